/*
 * Checks how the atlas sizes itself and the tile math. With 512-pixel tiles the atlas texture is
 * 1024 wide; asking for 2048 on a device limited to 2048 gives 1024-pixel tiles; once a mod with
 * id sodium is loaded, available() is false. The second test sends clip-space corners through tile
 * 3 and finds they land at (0.5, 0.5) and (1, 1), so that tile spans the quarter of the atlas
 * between them.
 */
package dev.talreto.flashlight.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.talreto.flashlight.math.ShadowMath;

import net.fabricmc.loader.api.FabricLoader;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

class ShadowAtlasTest {

    @Test
    void atlasSizeFollowsSettingsAndDeviceAndSodiumTurnsItOff() {
        FlashlightConfig.get().shadowTilePixels = 512;
        assertTrue(ShadowAtlas.available());
        assertEquals(1024, ShadowAtlas.textureView().texture().width());

        // Closing between cases makes the next available() call size the atlas from the new
        // settings.
        ShadowAtlas.close();
        FlashlightConfig.get().shadowTilePixels = 2048;
        RenderSystem.getDevice().maxTextureSize = 2048;
        assertTrue(ShadowAtlas.available());
        assertEquals(1024, ShadowAtlas.tilePixels());

        ShadowAtlas.close();
        FabricLoader.getInstance().loadedMods.add("sodium");
        assertFalse(ShadowAtlas.available());
    }

    @Test
    void atlasLookupTakesClipCornersToTheTile() {
        Matrix4f lookup = ShadowMath.atlasLookup(ShadowMath.tiledViewProjection(new Matrix4f(), ShadowAtlas.tileRect(3)), false);
        // With depth not zero-to-one, clip z −1 maps to 0 and 1 maps to 1.
        assertEquals(new Vector4f(0.5f, 0.5f, 0f, 1f), lookup.transform(new Vector4f(-1f, -1f, -1f, 1f)));
        assertEquals(new Vector4f(1f, 1f, 1f, 1f), lookup.transform(new Vector4f(1f, 1f, 1f, 1f)));
    }
}
