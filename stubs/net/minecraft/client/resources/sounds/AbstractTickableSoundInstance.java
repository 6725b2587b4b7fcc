// Stand-in for Minecraft's tickable sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Holds the state a ticking sound reports; unlike Minecraft's, it ignores the source and random
 * passed in.
 */
public abstract class AbstractTickableSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected boolean looping;
    protected float volume = 1.0F;
    protected double x;
    protected double y;
    protected double z;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
    }

    public abstract void tick();

    public SoundEvent getSound() { return sound; }
    public boolean isLooping() { return looping; }
    public float getVolume() { return volume; }
    public double getX() { return x; }
    public boolean isStopped() { return stopped; }

    protected final void stop() { stopped = true; }
}
