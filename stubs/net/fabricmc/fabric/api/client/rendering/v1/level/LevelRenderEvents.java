// Stand-in for Fabric API's level render events: the one before opaque terrain.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<StartMain> START_MAIN =
            new Event<>(listeners -> context -> listeners.forEach(l -> l.startMain(context)));

    private LevelRenderEvents() { }

    public interface StartMain {
        void startMain(LevelTerrainRenderContext context);
    }
}
