// Stand-in for blaze3d's render system: one stand-in device and shared objects.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final GpuBuffer GLOBALS = new GpuBuffer("Globals", ByteBuffer.allocate(64));
    private static final GpuBuffer QUAD_INDICES = new GpuBuffer("Quad indices", ByteBuffer.allocate(0));
    private static final GpuSampler CLAMP_TO_EDGE = new GpuSampler();

    private RenderSystem() { }

    public static GpuDevice getDevice() { return DEVICE; }

    public static void bindDefaultUniforms(RenderPass pass) { pass.setUniform("Globals", GLOBALS.slice()); }

    public static AutoStorageIndexBuffer getSequentialBuffer(VertexFormat.Mode mode) { return new AutoStorageIndexBuffer(); }

    public static SamplerCache getSamplerCache() { return new SamplerCache(); }

    public static final class AutoStorageIndexBuffer {
        /**
         * This stub returns the same empty buffer for any index count, whereas blaze3d's
         * sequential buffer grows to hold that many indices.
         */
        public GpuBuffer getBuffer(int indexCount) { return QUAD_INDICES; }
        public VertexFormat.IndexType type() { return VertexFormat.IndexType.INT; }
    }

    public static final class SamplerCache {
        public GpuSampler getClampToEdge(FilterMode filter) { return CLAMP_TO_EDGE; }
    }
}
