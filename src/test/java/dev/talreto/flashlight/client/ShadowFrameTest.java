/*
 * Drives frames through the example host with players holding lit flashlights, then checks the
 * commands recorded in the returned render passes and the atlas slot that each light is given. The
 * client initializer runs once for the whole class. Before each test, a new level is created with
 * a lit local player at x = 0, and the light budget is set to four. Slots are read back through
 * ShadowAtlas.slotOf on each player's engine key.
 */
package dev.talreto.flashlight.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderPass;

import dev.talreto.flashlight.Flashlight;
import dev.talreto.flashlight.example.ExampleHost;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShadowFrameTest {

    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void startClient() {
        new FlashlightClient().onInitializeClient();
    }

    @BeforeEach
    void newLevel() {
        MC.level = new ClientLevel();
        MC.player = light(0);
        // This is reset before every test because the second test lowers it to 1, which would
        // otherwise carry into whichever test runs next.
        FlashlightConfig.get().shadowLights = 4;
    }

    /** A player this far along x who holds a lit flashlight. */
    private static Player light(double x) {
        Player player = new Player();
        player.setPos(x, 64, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Flashlight.FLASHLIGHT));
        MC.level.players().add(player);
        return player;
    }

    private static List<Integer> slots(Player... players) {
        // A slot of -1 means the player has none; the second test expects this for a player whose
        // hand was emptied.
        return List.of(players).stream().map(p -> ShadowAtlas.slotOf(FlashlightEngine.slotKey(p))).toList();
    }

    @Test
    void twoLightsDrawTheirTilesOnlyWhenSomethingMoved() throws Exception {
        Player other = light(4);
        List<RenderPass> passes = ExampleHost.frame(ExampleHost.sections());
        // Both lights land in one pass. Each light gets a 1024 by 1024 scissor tile, placed side
        // by side at x 0 and x 1024. The same solid and cutout chunk draws follow each scissor, at
        // commands 4 to 7 and 10 to 13.
        assertEquals(1, passes.size());
        List<String> tile = List.of("pipeline flashlight:pipeline/fl_shadowmap_solid", "draw chunk 0 0 solid 36",
                "pipeline flashlight:pipeline/fl_shadowmap_cutout", "draw chunk 0 0 cutout 12");
        List<String> commands = passes.get(0).commands();
        assertEquals("scissor 0 0 1024 1024", commands.get(2));
        assertEquals(tile, commands.subList(4, 8));
        assertEquals("scissor 1024 0 1024 1024", commands.get(8));
        assertEquals(tile, commands.subList(10, 14));

        // When nothing has moved since the last frame, no pass is opened at all.
        assertEquals(List.of(), ExampleHost.frame(ExampleHost.sections()));
        // Moving one light by a single block on z is enough to make the next frame open a pass
        // again.
        other.setPos(4, 64, 1);
        assertEquals(1, ExampleHost.frame(ExampleHost.sections()).size());
    }

    @Test
    void lightsKeepTheirSlotsPackedWithinTheBudget() throws Exception {
        Player second = light(2);
        Player third = light(3);
        ExampleHost.frame(ExampleHost.sections());
        // The three lights get slots 0, 1 and 2, in the order the players were added.
        assertEquals(List.of(0, 1, 2), slots(MC.player, second, third));

        second.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        third.setPos(-1, 64, 0);
        ExampleHost.frame(ExampleHost.sections());
        // Once the second player's hand is emptied and the third player moves, the second player
        // has no slot and the third drops from 2 to 1, so the used slots stay packed from 0.
        assertEquals(List.of(0, -1, 1), slots(MC.player, second, third));

        FlashlightConfig.get().shadowLights = 1;
        ExampleHost.frame(ExampleHost.sections());
        // With the budget cut to one, only the local player keeps a slot.
        assertEquals(List.of(0, -1), slots(MC.player, third));
    }
}
