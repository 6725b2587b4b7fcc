/*
 * Measures how strongly other players' lit flashlights dazzle the local player and draws the
 * full-screen white halo. Each tick, tick() keeps the largest glare() over every other player
 * holding a lit flashlight in the public blindStrength, which is 0 with no player, no level or no
 * such light. glare() multiplies how deep the eye sits in the beam's cone, how directly the viewer
 * looks back at the light and a linear fall-off to zero at 32 blocks. drawBlindHalo() records one
 * pass on the main color target with the alpha in a uniform buffer.
 */
package dev.talreto.flashlight.client;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.talreto.flashlight.FlashlightItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Ослепление чужими фонарями и белый ореол на весь экран. */
public final class GlareRenderer {

    /** Сила ослепления 0..1, считается каждый тик. */
    public static float blindStrength = 0.0F;

    /**
     * Past this distance glare is 0, and it is also the divisor of the linear fall-off.
     */
    private static final float GLARE_RANGE = 32.0F;

    private static final Identifier HALO_SHADER =
            Identifier.fromNamespaceAndPath("flashlight", "core/fl_blind_halo");

    /**
     * An empty vertex format means the three drawn vertices get their positions in the shader;
     * translucent blending lets the halo's alpha mix with the scene, and culling is off.
     */
    public static final RenderPipeline FL_BLIND_HALO = RenderPipeline.builder()
            .withLocation(Identifier.fromNamespaceAndPath("flashlight", "pipeline/fl_blind_halo"))
            .withVertexShader(HALO_SHADER)
            .withFragmentShader(HALO_SHADER)
            .withVertexFormat(DefaultVertexFormat.EMPTY, VertexFormat.Mode.TRIANGLES)
            .withUniform("BlindHalo", UniformType.UNIFORM_BUFFER)
            .withColorTargetState(new ColorTargetState(Optional.of(BlendFunction.TRANSLUCENT), ColorTargetState.WRITE_ALL))
            .withCull(false)
            .build();

    private GlareRenderer() {
    }

    /** Сильнейший блик среди чужих горящих фонарей, 0 — если их нет. */
    public static void tick(Minecraft mc) {
        float strongest = 0.0F;
        if (mc.player != null && mc.level != null) {
            for (Player other : mc.level.players()) {
                FlashlightItem lit = FlashlightEngine.litFlashlight(other);
                // The local player never dazzles themself, and players with no lit flashlight add
                // nothing.
                if (other == mc.player || lit == null) continue;
                strongest = Math.max(strongest, glare(other.getEyePosition(), other.getLookAngle(),
                        FlashlightEngine.cone(lit), mc.player.getEyePosition(), mc.player.getLookAngle()));
            }
        }
        blindStrength = strongest;
    }

    /** Блик: глубина глаз в конусе (1 на оси, 0 на краю) × прямота взгляда на фонарь, к нулю на 32 блоках. */
    public static float glare(Vec3 light, Vec3 beam, float cone, Vec3 eye, Vec3 view) {
        Vec3 toEye = eye.subtract(light);
        double distance = toEye.length();
        // Below 1e-4 the direction from light to eye cannot be normalized reliably; at 32 blocks
        // or more there is no glare.
        if (distance < 1.0E-4 || distance >= GLARE_RANGE) return 0.0F;
        Vec3 along = toEye.normalize();
        // Clamping keeps acos defined when rounding pushes the dot product just past ±1; e.g. 30°
        // off axis in the narrow 40° cone gives 1 − 30/20 < 0, so no glare, and in the wide 100°
        // cone 1 − 30/50 = 0.4.
        double offAxis = Math.acos(Math.max(-1.0, Math.min(1.0, along.dot(beam))));
        double inCone = 1.0 - offAxis / (cone / 2.0);
        // Cosine between the view and the direction back to the light: 1 when looking straight at
        // it, 0 or less when looking across or away.
        double facing = -along.dot(view);
        if (inCone <= 0.0 || facing <= 0.0) return 0.0F;
        return (float) (inCone * facing * (1.0 - distance / GLARE_RANGE));
    }

    /** Белый ореол с непрозрачностью strength. */
    public static void drawBlindHalo(float strength) {
        // Alpha that rounds to zero in 8 bits, below about 1/510, draws nothing, so no pass is
        // recorded.
        if (Math.round(strength * 255.0F) <= 0) return;
        GpuDevice device = RenderSystem.getDevice();
        // Sixteen bytes in native order with the strength as the float at offset 0; the rest stays
        // zero.
        ByteBuffer data = ByteBuffer.allocateDirect(16).order(ByteOrder.nativeOrder()).putFloat(0, strength);
        // Both the uniform buffer and the pass close when the block ends, right after the draw.
        try (GpuBuffer uniform = device.createBuffer(() -> "Flashlight blind halo", GpuBuffer.USAGE_UNIFORM, data);
             RenderPass pass = device.createCommandEncoder().createRenderPass(() -> "Flashlight blind halo",
                     Minecraft.getInstance().getMainRenderTarget().getColorTextureView(), OptionalInt.empty())) {
            pass.setPipeline(FL_BLIND_HALO);
            pass.setUniform("BlindHalo", uniform.slice());
            // Three vertices, one triangle.
            pass.draw(0, 3);
        }
    }
}
