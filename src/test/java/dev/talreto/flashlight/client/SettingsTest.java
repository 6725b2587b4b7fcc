/*
 * Checks the settings round trip through FlashlightConfig. Before each test the game directory
 * moves to a fresh temporary one and the cached instance is cleared by reflection, so the next
 * get() reads the file again. One test opens the Mod Menu screen, checks its three tabs and eleven
 * options, moves two options, sees the live config change at once, then saves and reloads. The
 * other shows a partial file keeping defaults for absent fields and a truncated file falling back
 * to defaults.
 */
package dev.talreto.flashlight.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.gui.YACLScreen;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsTest {

    @TempDir
    Path gameDir;

    /** The next get() loads the file again, as a new start of the game would. */
    @BeforeEach
    void newStart() throws Exception {
        FabricLoader.getInstance().gameDir = gameDir;
        // A static field, so null is passed as the target object.
        Field instance = FlashlightConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    @SuppressWarnings("unchecked")
    void screenFromModMenuWritesLiveConfigAndSaves() throws Exception {
        YACLScreen screen = (YACLScreen) new FlashlightModMenu().getModConfigScreenFactory().create(null);
        List<ConfigCategory> tabs = screen.config.categories();
        assertEquals(List.of("Shadows", "Beam and Light", "NVG Goggles"),
                tabs.stream().map(tab -> tab.name().getString()).toList());
        assertEquals(11, tabs.stream().mapToInt(tab -> tab.options().size()).sum());

        ((Option<Integer>) tabs.get(0).options().get(1)).controller().accept(1900);
        ((Option<Float>) tabs.get(0).options().get(4)).controller().accept(9f);
        // The live config changes before any save, and holds adjusted values: 1900 is stored as
        // 2048 and 9 as 3.0.
        assertEquals(2048, FlashlightConfig.get().shadowTilePixels);
        assertEquals(3.0f, FlashlightConfig.get().shadowSoftness);

        screen.save();
        newStart();
        // Read back from the saved file, not from the instance changed above.
        assertEquals(2048, FlashlightConfig.get().shadowTilePixels);
    }

    @Test
    void loadKeepsDefaultsForMissingFieldsAndBadFiles() throws Exception {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("flashlight.json");
        Files.createDirectories(file.getParent());
        // Only shadowLights is given; shadowTilePixels keeps its default of 1024.
        Files.writeString(file, "{\"shadowLights\": 2}");
        assertEquals(2, FlashlightConfig.get().shadowLights);
        assertEquals(1024, FlashlightConfig.get().shadowTilePixels);

        // A truncated file that cannot be parsed; after the reload shadowLights is back at its
        // default of 4.
        Files.writeString(file, "{\"shadowLights\": ");
        newStart();
        assertEquals(4, FlashlightConfig.get().shadowLights);
    }
}
