// Stand-in for Minecraft's chunk sections of a frame, filled by the host.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.textures.GpuTextureView;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.Map;

public record ChunkSectionsToRender(GpuTextureView textureView,
                                    Map<ChunkSectionLayer, Int2ObjectOpenHashMap<List<RenderPass.Draw<GpuBufferSlice[]>>>> drawGroupsPerLayer,
                                    int maxIndicesRequired, GpuBufferSlice[] chunkSectionInfos) {
}
