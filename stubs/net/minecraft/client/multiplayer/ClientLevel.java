// Stand-in for Minecraft's client world: the players in it, filled by the host.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

public record ClientLevel(List<Player> players) {
    public ClientLevel() { this(new ArrayList<>()); }
}
