// Stand-in for Minecraft's chunk render layers.
package net.minecraft.client.renderer.chunk;

public enum ChunkSectionLayer {
    SOLID, CUTOUT
}
