// Stand-in for Minecraft's sound manager: silent; ticks sounds, drops stopped ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Only records and ticks sounds, dropping stopped ones; Minecraft's manager also plays them
 * through its sound engine.
 */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) { playing.add(sound); }

    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }

    public List<SoundInstance> playing() { return playing; }

    public void tick() {
        for (SoundInstance sound : playing) {
            if (sound instanceof AbstractTickableSoundInstance tickable && !tickable.isStopped()) tickable.tick();
        }
        playing.removeIf(sound -> sound instanceof AbstractTickableSoundInstance tickable && tickable.isStopped());
    }
}
