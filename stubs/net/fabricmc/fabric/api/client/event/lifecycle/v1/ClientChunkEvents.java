// Stand-in for Fabric API's client chunk events; the chunk is left untyped.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;

public final class ClientChunkEvents {
    public static final Event<Load> CHUNK_LOAD =
            new Event<>(listeners -> (level, chunk) -> listeners.forEach(l -> l.onChunkLoad(level, chunk)));
    public static final Event<Unload> CHUNK_UNLOAD =
            new Event<>(listeners -> (level, chunk) -> listeners.forEach(l -> l.onChunkUnload(level, chunk)));

    private ClientChunkEvents() { }

    public interface Load {
        /**
         * In Fabric API, the chunk passed here is a LevelChunk.
         */
        void onChunkLoad(ClientLevel level, Object chunk);
    }

    public interface Unload {
        void onChunkUnload(ClientLevel level, Object chunk);
    }
}
