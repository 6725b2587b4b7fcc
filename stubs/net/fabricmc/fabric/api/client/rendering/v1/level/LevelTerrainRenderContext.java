// Stand-in for Fabric API's terrain render context, filled by the host.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.renderer.chunk.ChunkSectionsToRender;

public record LevelTerrainRenderContext(ChunkSectionsToRender sectionsToRender) {
}
