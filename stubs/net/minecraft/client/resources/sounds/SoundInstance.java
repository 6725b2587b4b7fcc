// Stand-in for Minecraft's sound instance: what the sound manager plays.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    static RandomSource createUnseededRandom() {
        return new RandomSource();
    }
}
