// Example host: plays the part of Minecraft, Fabric Loader and Mod Menu around the stand-ins, and prints what the mod does.
package dev.talreto.flashlight.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;
import dev.talreto.flashlight.client.FlashlightEngine;
import dev.talreto.flashlight.client.GlareRenderer;
import dev.talreto.flashlight.client.LanternHumSound;
import dev.talreto.flashlight.client.ShadowAtlas;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelTerrainRenderContext;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the mod from main the way the game would: builds and runs its entrypoints, then plays
 * four scenes (settings screen, lantern hum, flash-blind, shadow atlas) and prints what each one
 * leaves behind.
 */
public final class ExampleHost {
    /**
     * The single client instance that every scene and helper below fills with a level and players;
     * its tick() is what makes the mod react between steps.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    public static void main(String[] args) throws Exception {
        // The config directory resolves under this game directory, so the settings file is looked
        // up under target/example-game; deleting it first makes the screen open without values
        // saved by an earlier run.
        FabricLoader.getInstance().gameDir = Path.of("target", "example-game");
        Path configFile = FabricLoader.getInstance().getConfigDir().resolve("flashlight.json");
        Files.deleteIfExists(configFile);

        // Fabric reads the entrypoints from fabric.mod.json and calls them: main, then client.
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject().getAsJsonObject("entrypoints");
        // Main entrypoints run before client ones, as the loader orders them; item() below looks
        // items up in the registry, so it only works after the main entrypoint has registered
        // them.
        for (Object main : create(entrypoints, "main")) ((ModInitializer) main).onInitialize();
        for (Object client : create(entrypoints, "client")) ((ClientModInitializer) client).onInitializeClient();

        System.out.println("== Mod Menu's configure button opens the settings screen");
        // Only the first class listed under "modmenu" is used; null is passed as the parent
        // screen.
        YACLScreen screen = (YACLScreen) ((ModMenuApi) create(entrypoints, "modmenu").get(0))
                .getModConfigScreenFactory().create(null);
        System.out.println(screen.getTitle().getString());
        // Prints every tab and each option's value as its state manager currently holds it, before
        // anything is changed.
        for (ConfigCategory tab : screen.config.categories()) {
            System.out.println("  [" + tab.name().getString() + "]");
            for (Option<?> option : tab.options()) {
                System.out.println("    " + option.name().getString() + " = " + option.stateManager().get());
            }
        }
        set(screen, 1, 1900);
        set(screen, 3, 50.3F);
        // The two set calls above only change live values; save() writes them to flashlight.json,
        // which is read back here to show what reached the disk.
        screen.save();
        System.out.println("Saved " + configFile + ":\n" + Files.readString(configFile));

        // The level must exist before player(), which adds each new player to MC.level.players();
        // the local player at z 0 looks along +z and the other at z 10 looks along +x.
        MC.level = new ClientLevel();
        MC.player = player(0, new Vec3(0, 0, 1));
        Player other = player(10, new Vec3(1, 0, 0));

        System.out.println("== Lantern hum");
        // Each call moves the local player, puts the item in the main hand and ticks once; the
        // last swaps to the narrow flashlight, after which LanternHumTest expects nothing to be
        // playing.
        hum("takes the lantern", 0, "lantern");
        hum("walks", 3, "lantern");
        hum("takes the narrow flashlight", 3, "flashlight");

        System.out.println("== Flash-blind: the other player aims a flashlight at the local player's eyes");
        // Back at the origin, with the other player ten blocks along +z looking along -z and both
        // eyes at the same height, the beam hits on axis and the local player looks straight back,
        // so glare gives 1 × 1 × (1 − 10/32) ≈ 0.69.
        MC.player.setPos(0, 64, 0);
        other.setItemInHand(InteractionHand.MAIN_HAND, item("flashlight"));
        other.setLookAngle(new Vec3(0, 0, -1));
        // Five ticks aimed, five turned away: blindStrength drops to 0 on the first tick after the
        // turn, while the drawn halo alpha rises and fades over several frames, as FlashBlindTest
        // checks.
        for (int i = 0; i < 10; i++) {
            if (i == 5) {
                System.out.println("It turns away");
                other.setLookAngle(new Vec3(1, 0, 0));
            }
            // The tick recomputes blindStrength before the frame below reads it.
            MC.tick();
            System.out.printf("  blindStrength %.3f", GlareRenderer.blindStrength);
            // frame(null) skips the terrain event, so the only pass recorded here is the halo; the
            // alpha printed is the first float of its BlindHalo uniform, and no pass appears when
            // drawBlindHalo returns early.
            for (RenderPass pass : frame(null)) {
                System.out.printf(", halo alpha %.3f drawn on %s", pass.uniforms().get("BlindHalo").buffer().contents()
                        .getFloat(0), pass.color().texture().getLabel());
            }
            System.out.println();
        }

        System.out.println("== Shadow atlas: both players hold a flashlight");
        // The same chunk sections are handed to every frame, so changes in the atlas come from the
        // players alone.
        ChunkSectionsToRender sections = sections();
        // First frame, an unchanged frame, then the other player moves to (2, 64, 10), to show how
        // slots and tiles behave across frames.
        for (String frame : List.of("first frame", "still frame", "the other player moves")) {
            if (frame.startsWith("the other")) other.setPos(2, 64, 10);
            List<RenderPass> passes = frame(sections);
            // Read after the frame, from the atlas as that frame left it.
            GpuTexture atlas = ShadowAtlas.textureView().texture();
            System.out.println(frame + ": atlas " + atlas.width() + "x" + atlas.height());
            for (Player player : MC.level.players()) {
                // Looked up with the same key the engine claims slots with, getId() + 1.
                int slot = ShadowAtlas.slotOf(FlashlightEngine.slotKey(player));
                System.out.println("  player " + player.getId() + ": slot " + slot + ", tile at ("
                        + ShadowAtlas.tileX(slot) + ", " + ShadowAtlas.tileY(slot) + ")");
            }
            for (RenderPass pass : passes) {
                // The halo pass is created without a depth target and is skipped; what remains is
                // the atlas work with the commands it recorded.
                if (pass.depth() == null) continue;
                System.out.println("  pass '" + pass.label() + "' into " + pass.depth().texture().getLabel());
                pass.commands().forEach(command -> System.out.println("    " + command));
            }
        }
    }

    /**
     * Instantiates each class named under entrypoints[name] through its no-argument constructor,
     * in the order listed.
     */
    private static List<Object> create(JsonObject entrypoints, String name) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        for (JsonElement type : entrypoints.getAsJsonArray(name)) {
            created.add(Class.forName(type.getAsString()).getDeclaredConstructor().newInstance());
        }
        return created;
    }

    /** Moves an option of the first tab to this value, as a slider would. */
    @SuppressWarnings("unchecked")
    private static <T> void set(YACLScreen screen, int index, T value) {
        // The index counts options of the first tab only; value must be of the option's own type,
        // because the cast is unchecked.
        Option<T> option = (Option<T>) screen.config.categories().get(0).options().get(index);
        // Accepting through the controller goes the same way a slider does, so the printed state
        // can differ from the value asked for, as SettingsTest shows with 1900 stored as 2048.
        option.controller().accept(value);
        System.out.println("Set " + option.name().getString() + " to " + value + ": " + option.stateManager().get());
    }

    /**
     * Every player sits at x 0, y 64; MC.level must be set before this is called.
     */
    private static Player player(double z, Vec3 look) {
        Player player = new Player();
        player.setPos(0, 64, z);
        player.setLookAngle(look);
        MC.level.players().add(player);
        return player;
    }

    /**
     * Resolves flashlight:flashlight or flashlight:lantern, which exist only after
     * Flashlight.onInitialize has registered them.
     */
    private static ItemStack item(String path) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("flashlight", path)));
    }

    private static void hum(String what, double x, String held) {
        MC.player.setPos(x, 64, 0);
        MC.player.setItemInHand(InteractionHand.MAIN_HAND, item(held));
        MC.tick();
        System.out.print("Player at x " + x + " " + what + ":");
        // Each playing sound is cast to LanternHumSound, so the scene expects the mod's hum to be
        // the only sound.
        for (Object sound : MC.getSoundManager().playing()) {
            LanternHumSound hum = (LanternHumSound) sound;
            System.out.printf(" %s at x %.1f, volume %.2f", hum.getSound().location(), hum.getX(), hum.getVolume());
        }
        // Ends the printed line, noting when no sound is playing at all.
        System.out.println(MC.getSoundManager().playing().isEmpty() ? " no sound" : "");
    }

    /** One chunk with solid and cut-out blocks, as the game's section renderer hands them over. */
    public static ChunkSectionsToRender sections() {
        // A 1024 × 1024 block atlas, a solid layer with one 36-index draw and a cut-out layer with
        // one 12-index draw, each under key 0.
        return new ChunkSectionsToRender(new GpuTextureView(new GpuTexture("Block atlas", 1024, 1024)),
                Map.of(ChunkSectionLayer.SOLID, draws("chunk 0 0 solid", 36),
                        ChunkSectionLayer.CUTOUT, draws("chunk 0 0 cutout", 12)), 36, new GpuBufferSlice[0]);
    }

    /**
     * One draw of the given index count over a buffer labelled with the chunk name, filed under
     * key 0.
     */
    private static Int2ObjectOpenHashMap<List<RenderPass.Draw<GpuBufferSlice[]>>> draws(String chunk, int indices) {
        return new Int2ObjectOpenHashMap<>(Map.of(0, List.of(new RenderPass.Draw<>(new GpuBuffer(chunk, null), indices))));
    }

    /** One frame at about 60 fps: the terrain pass when there are sections, then the HUD; the passes it recorded. */
    public static List<RenderPass> frame(ChunkSectionsToRender sections) throws InterruptedException {
        // Sleeping about one frame gives renderShadows a measured dt near 16 ms; it caps dt at 0.1
        // s and assumes 0.016 s on its first frame.
        Thread.sleep(16);
        // Clears the recorded passes, so the list returned holds only this frame's passes.
        RenderSystem.getDevice().passes.clear();
        // Null sections skip the level render event, so no shadow work runs in that frame.
        if (sections != null) LevelRenderEvents.START_MAIN.invoker().startMain(new LevelTerrainRenderContext(sections));
        // Renders every registered HUD element, the blind overlay among them.
        for (HudElement element : HudElementRegistry.ELEMENTS.values()) {
            element.extractRenderState(new GuiGraphicsExtractor(), DeltaTracker.ZERO);
        }
        // A copy, so the next frame's clear does not empty the list already handed out.
        return List.copyOf(RenderSystem.getDevice().passes);
    }
}
