/*
 * Hooks the client side to game events. Each client tick first starts the lantern hum when needed,
 * then recomputes glare strength; the blind overlay is added as the last HUD element; the start of
 * main level rendering runs the shadow pass with that frame's chunk sections; chunk loads and
 * unloads mark the atlas geometry as changed; a disconnect resets the overlay and closes the
 * atlas. The current hum is the only state kept here.
 */
package dev.talreto.flashlight.client;

import dev.talreto.flashlight.Flashlight;
import dev.talreto.flashlight.FlashlightItem;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

/** Клиентская точка входа: подключает гудение, ослепление и тени к событиям игры. */
public final class FlashlightClient implements ClientModInitializer {

    /** Our hum while it plays; a stopped one is replaced, never reused. */
    private LanternHumSound hum;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            startHum(client);
            GlareRenderer.tick(client);
        });
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(Flashlight.MOD_ID, "blind_overlay"),
                new FlashBlindOverlay());
        LevelRenderEvents.START_MAIN.register(context -> FlashlightEngine.renderShadows(context.sectionsToRender()));
        ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> ShadowAtlas.onGeometryChanged());
        ClientChunkEvents.CHUNK_UNLOAD.register((level, chunk) -> ShadowAtlas.onGeometryChanged());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            FlashBlindOverlay.reset();
            ShadowAtlas.close();
        });
    }

    /** Лампа в широком режиме горит в руке, а нашего гудения не слышно — запускаем новое. */
    private void startHum(Minecraft client) {
        // No player yet, as in menus, means nothing to hum for.
        if (client.player == null) return;
        FlashlightItem lit = FlashlightEngine.litFlashlight(client.player);
        // A new hum starts only for a lit wide-beam lantern, and only when there is no earlier hum
        // or the sound manager no longer reports it active; a narrow flashlight never starts one.
        if (lit != null && lit.isWideBeam() && (hum == null || !client.getSoundManager().isActive(hum))) {
            hum = new LanternHumSound(client.player);
            client.getSoundManager().play(hum);
        }
    }
}
