package dev.talreto.flashlight.client;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Читает {@link GlareRenderer#blindStrength}, сглаживает его во времени
 * и рисует белое ослепление в GUI.
 */
public final class FlashBlindOverlay implements HudElement {

    /**
     * Static state shared by every instance of this element, so a second registration would
     * double-advance the smoothing.
     */
    private static float smooth = 0.0F;
    /**
     * Zero marks "no previous frame". The next frame then uses a fixed 0.016 s step instead of a
     * huge gap.
     */
    private static long lastNanos = 0L;

    /** Сбросить сглаживание. */
    public static void reset() {
        // Clearing lastNanos also avoids one giant dt after a pause. The dt is capped anyway, at
        // 0.1 s.
        smooth = 0.0F;
        lastNanos = 0L;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        long now = System.nanoTime();
        // Capping at 0.1 s keeps a stalled frame from jumping straight to the target.
        float dt = lastNanos == 0L ? 0.016F : Math.min((now - lastNanos) / 1_000_000_000.0F, 0.1F);
        lastNanos = now;

        float target = GlareRenderer.blindStrength;
        // Ослепляет быстро, а спадает медленнее — глаз отходит не сразу.
        float tau = target > smooth ? 0.07F : 0.18F;
        // Frame-rate-independent exponential approach. With dt 0.016 and tau 0.07, the step covers
        // about 20% of the gap toward the target.
        smooth += (target - smooth) * (1.0F - (float) Math.exp(-dt / tau));

        GlareRenderer.drawBlindHalo(smooth);
    }
}
