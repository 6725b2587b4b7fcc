/*
 * Checks that a lantern in the off hand starts one looping hum, that after the player moves the
 * hum reports the new x at volume 0.45, and that a narrow flashlight put in the main hand leaves
 * nothing playing. litFlashlight checks the main hand first, so the flashlight then hides the
 * lantern.
 */
package dev.talreto.flashlight.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.talreto.flashlight.Flashlight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class LanternHumTest {

    @Test
    void humPlaysWhileTheLanternIsHeld() {
        new Flashlight().onInitialize();
        new FlashlightClient().onInitializeClient();
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new Player();
        mc.level.players().add(mc.player);

        mc.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Flashlight.LANTERN));
        // The first tick starts the hum; the two after the move let it pick up x 5.
        mc.tick();
        mc.player.setPos(5, 70, -3);
        mc.tick();
        mc.tick();
        assertEquals(1, mc.getSoundManager().playing().size());
        LanternHumSound hum = (LanternHumSound) mc.getSoundManager().playing().get(0);
        assertEquals(5.0, hum.getX());
        assertEquals(0.45f, hum.getVolume());
        assertTrue(hum.isLooping());

        // The main hand now holds a narrow flashlight, which litFlashlight returns ahead of the
        // off-hand lantern.
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Flashlight.FLASHLIGHT));
        mc.tick();
        assertTrue(mc.getSoundManager().playing().isEmpty());
    }
}
