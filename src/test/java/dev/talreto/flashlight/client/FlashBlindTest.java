/*
 * Checks the flash-blind path end to end and the glare formula on its own. The first test
 * registers the client hooks, places a second player eight blocks along z with a narrow
 * flashlight, and alternates ticks and HUD frames: aimed away, nothing is drawn; aimed along -z,
 * the halo alpha rises every frame; aimed away again, it falls every frame, losing a smaller share
 * of its peak than the share of blindStrength it reached while rising. The second test calls
 * glare() at chosen points and directions.
 */
package dev.talreto.flashlight.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderPass;

import dev.talreto.flashlight.Flashlight;
import dev.talreto.flashlight.example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class FlashBlindTest {

    private static final Minecraft MC = Minecraft.getInstance();
    private static final Vec3 AWAY = new Vec3(1, 0, 0);

    /** A client tick and a frame; the halo alpha drawn, or -1 when nothing was drawn. */
    private static float frame() throws InterruptedException {
        MC.tick();
        List<RenderPass> passes = ExampleHost.frame(null);
        return passes.isEmpty() ? -1f : passes.get(0).uniforms().get("BlindHalo").buffer().contents().getFloat(0);
    }

    @Test
    void aimedFlashlightBlindsAndTheHaloFadesSlowly() throws Exception {
        new FlashlightClient().onInitializeClient();
        MC.level = new ClientLevel();
        MC.player = new Player();
        Player other = new Player();
        other.setPos(0, 0, 8);
        other.setLookAngle(AWAY);
        other.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Flashlight.FLASHLIGHT));
        MC.level.players().addAll(List.of(MC.player, other));
        // The beam points along +x, away from the local player, so blindStrength is 0 and no halo
        // pass is drawn.
        assertEquals(-1f, frame());

        other.setLookAngle(new Vec3(0, 0, -1));
        float alpha = 0f;
        for (int i = 0; i < 5; i++) {
            float next = frame();
            // The alpha climbs strictly every frame, so it reaches blindStrength gradually rather
            // than in one step.
            assertTrue(next > alpha);
            alpha = next;
        }
        // Share of the target strength reached after five rising frames.
        float rose = alpha / GlareRenderer.blindStrength;
        float peak = alpha;
        other.setLookAngle(AWAY);
        for (int i = 0; i < 5; i++) {
            float next = frame();
            assertTrue(next < alpha);
            alpha = next;
        }
        // Share of the peak lost over five fading frames, compared with the share gained over five
        // rising ones.
        assertTrue((peak - alpha) / peak < rose, "fades out more slowly than it came");
    }

    @Test
    void glareNeedsTheConeTheViewAndRange() {
        Vec3 light = new Vec3(0, 0, 0);
        Vec3 beam = new Vec3(0, 0, 1);
        Vec3 back = new Vec3(0, 0, -1);
        // 30 degrees off the beam's axis, ten blocks away, looking at the light.
        Vec3 offAxis = new Vec3(5, 0, 8.66);
        Vec3 towardLight = new Vec3(-0.5, 0, -0.866);

        // On axis, ten blocks away, looking back: 1 × 1 × (1 − 10/32) ≈ 0.69.
        assertTrue(GlareRenderer.glare(light, beam, FlashlightEngine.NARROW_CONE, new Vec3(0, 0, 10), back) > 0f);
        // The narrow cone's half-angle is 20°, so 30° off axis gives 1 − 30/20 < 0.
        assertEquals(0f, GlareRenderer.glare(light, beam, FlashlightEngine.NARROW_CONE, offAxis, towardLight));
        // The wide cone's half-angle is 50°: 0.4 × 1 × (1 − 10/32) ≈ 0.28.
        assertTrue(GlareRenderer.glare(light, beam, FlashlightEngine.WIDE_CONE, offAxis, towardLight) > 0f);
        // Looking along the beam, away from the light, gives facing −1.
        assertEquals(0f, GlareRenderer.glare(light, beam, FlashlightEngine.WIDE_CONE, new Vec3(0, 0, 10), beam));
        // 32.5 blocks is past the 32-block range.
        assertEquals(0f, GlareRenderer.glare(light, beam, FlashlightEngine.WIDE_CONE, new Vec3(0, 0, 32.5), back));
    }
}
