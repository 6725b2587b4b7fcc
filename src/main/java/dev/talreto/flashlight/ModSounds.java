package dev.talreto.flashlight;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/** Звуки мода (регистрирует {@link Flashlight}). */
public final class ModSounds {

    /** Гудение лампы, пока она горит в руке (sounds.json: lantern_loop). */
    public static final SoundEvent LANTERN_LOOP =
            SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(Flashlight.MOD_ID, "lantern_loop"));

    /**
     * Holds constants only; they are registered by Flashlight.onInitialize.
     */
    private ModSounds() {
    }
}
