package dev.talreto.flashlight.client;

import dev.talreto.flashlight.FlashlightItem;
import dev.talreto.flashlight.ModSounds;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Тихое гудение фонаря в руке.
 * Игра дёргает tick() каждый тик: двигаем звук за игроком (x/y/z) и следим,
 * что фонарь всё ещё включён в широком режиме.
 *
 * Игрок удалён или фонаря больше нет / он не в широком режиме — звук останавливается.
 */
public class LanternHumSound extends AbstractTickableSoundInstance {

    /**
     * The position is re-read from this player every tick. Once stopped, the instance must be
     * replaced rather than reused.
     */
    private final Player player;

    public LanternHumSound(Player player) {
        super(ModSounds.LANTERN_LOOP, SoundSource.PLAYERS, SoundInstance.createUnseededRandom());
        this.player = player;
        // Looping relies on tick() to stop it. Nothing else ends the sound.
        this.looping = true;
        this.volume = 0.45F;
        // The initial position is set here so the first frame doesn't play from the origin before
        // tick() runs.
        this.x = player.getX();
        this.y = player.getY();
        this.z = player.getZ();
    }

    @Override
    public void tick() {
        // Looked up every tick, so switching items or modes silences the hum on the next tick.
        FlashlightItem lit = FlashlightEngine.litFlashlight(this.player);
        // Стоп, если игрок удалён или горящего фонаря в широком режиме нет.
        if (this.player.isRemoved() || lit == null || !lit.isWideBeam()) {
            // Returning without moving the sound skips reading the position of a removed player.
            this.stop();
            return;
        }
        this.x = this.player.getX();
        this.y = this.player.getY();
        this.z = this.player.getZ();
    }
}
