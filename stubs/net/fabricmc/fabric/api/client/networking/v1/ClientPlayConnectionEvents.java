// Stand-in for Fabric API's disconnect event; the handler is untyped.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT =
            new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayDisconnect(handler, client)));

    private ClientPlayConnectionEvents() { }

    public interface Disconnect {
        /**
         * In Fabric API, the handler passed here is a ClientPacketListener.
         */
        void onPlayDisconnect(Object handler, Minecraft client);
    }
}
