package dev.talreto.flashlight.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talreto.flashlight.FlashlightItem;
import dev.talreto.flashlight.math.ShadowMath;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Горящие фонари, конусы лучей и покадровая работа {@link ShadowAtlas}. */
public final class FlashlightEngine {

    /** Полный угол конуса луча, радианы. */
    public static final float NARROW_CONE = (float) Math.toRadians(40);
    /**
     * Full angles; glare compares against half of them.
     */
    public static final float WIDE_CONE = (float) Math.toRadians(100);

    /** Zero marks "no previous frame", as in {@link FlashBlindOverlay}. */
    private static long lastNanos = 0L;

    private FlashlightEngine() {
    }

    /** Горящий фонарь игрока: в основной руке, иначе во второй, иначе null. */
    public static FlashlightItem litFlashlight(Player player) {
        // The main hand wins: with a flashlight in the main hand and a lantern in the off hand,
        // the narrow beam is lit.
        if (player.getMainHandItem().getItem() instanceof FlashlightItem item) {
            return item;
        }
        return player.getOffhandItem().getItem() instanceof FlashlightItem item ? item : null;
    }

    public static float cone(FlashlightItem flashlight) {
        return flashlight.isWideBeam() ? WIDE_CONE : NARROW_CONE;
    }

    /** Кадр теней до непрозрачной геометрии: слоты ближайшим фонарям и проход атласа. */
    public static void renderShadows(ChunkSectionsToRender sections) {
        long now = System.nanoTime();
        // The first frame assumes 16 ms, and gaps are capped at 0.1 s, so a 250 ms stall counts as
        // 0.1.
        float dt = lastNanos == 0L ? 0.016F : Math.min((now - lastNanos) / 1_000_000_000.0F, 0.1F);
        // Updated before the early return, so a frame without a level or atlas still counts as the
        // previous one.
        lastNanos = now;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !ShadowAtlas.available()) return;
        Vec3 camera = mc.gameRenderer.getMainCamera().position();
        List<Player> lights = new ArrayList<>();
        for (Player player : mc.level.players()) {
            if (litFlashlight(player) != null) lights.add(player);
        }
        // Nearest eyes to the camera come first, so when the count cuts the list, the farthest
        // lights lose their shadows.
        lights.sort(Comparator.comparingDouble(p -> p.getEyePosition().subtract(camera).length()));
        // The smallest of lights, configured maximum and atlas budget, never below 0.
        int count = Math.max(0, Math.min(lights.size(), Math.min(FlashlightConfig.get().maxLights, ShadowAtlas.budget())));

        // A light keeps its slot below the count; the rest fill free slots from 0, so they stay packed.
        int[] slots = new int[count];
        Set<Integer> claimed = new HashSet<>();
        for (int i = 0; i < count; i++) {
            slots[i] = ShadowAtlas.slotOf(slotKey(lights.get(i)));
            // A slot at or above count lies outside the active range, so it is dropped and
            // reassigned. With count 2, a light holding slot 3 takes the lowest free slot.
            if (slots[i] >= count) slots[i] = -1;
            if (slots[i] >= 0) claimed.add(slots[i]);
        }
        int free = 0;
        for (int i = 0; i < count; i++) {
            if (slots[i] < 0) {
                while (claimed.contains(free)) free++;
                slots[i] = free;
                claimed.add(free);
            }
            Player light = lights.get(i);
            // Capped at what the atlas allows.
            float fov = Math.min(cone(litFlashlight(light)), ShadowAtlas.maxFov());
            Vec3 eye = light.getEyePosition();
            Vector3f dir = light.getLookAngle().toVector3f();
            // Claimed before prepare, under the same key later frames look up.
            ShadowAtlas.claim(slots[i], slotKey(light));
            ShadowAtlas.prepare(slots[i], ShadowMath.tiledViewProjection(
                            viewProjection(eye.subtract(camera).toVector3f(), dir, fov), ShadowAtlas.tileRect(slots[i])),
                    fov, dt, eye.x, eye.y, eye.z, dir);
        }
        ShadowAtlas.setActiveSlots(count);
        // Slots no light claimed this frame are released, so a light that dropped out frees its
        // tile.
        ShadowAtlas.releaseUnclaimed(claimed);
        ShadowAtlas.render(sections);
    }

    /** Ключ слота: свой у каждого игрока и не ноль (0 — свободный слот). */
    public static long slotKey(Player player) {
        // Widened to long before adding, so id Integer.MAX_VALUE gives 2147483648 instead of
        // wrapping.
        return player.getId() + 1L;
    }

    /** Перспектива фонаря из глаз вдоль взгляда. */
    private static Matrix4f viewProjection(Vector3f eye, Vector3f dir, float fov) {
        // Straight up or down, the world's up axis would be parallel to the beam.
        Vector3f up = Math.abs(dir.y) > 0.99f ? new Vector3f(0f, 0f, 1f) : new Vector3f(0f, 1f, 0f);
        // The eye arrives relative to the camera. Depth range follows the device, 0..1 or −1..1.
        return new Matrix4f()
                .perspective(fov, 1f, ShadowAtlas.nearPlane(), ShadowAtlas.shadowFar(),
                        RenderSystem.getDevice().isZZeroToOne())
                .lookAlong(dir, up)
                .translate(-eye.x, -eye.y, -eye.z);
    }
}
