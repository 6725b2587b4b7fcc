// Stand-in for blaze3d's GPU device: makes stand-in objects, keeps the passes recorded.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.AddressMode;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalDouble;
import java.util.function.Supplier;

public class GpuDevice {
    /**
     * This is a fixed value that the host may change; blaze3d reports the graphics driver's limit
     * instead.
     */
    public int maxTextureSize = 16384;
    /** Every render pass opened, in order; the host reads and clears it. */
    public final List<RenderPass> passes = new ArrayList<>();

    public GpuTexture createTexture(Supplier<String> label, int usage, TextureFormat format, int width, int height,
                                    int depthOrLayers, int mipLevels) {
        // Usage, format, layers and mip levels are ignored in this stub; blaze3d allocates the
        // texture with them.
        return new GpuTexture(label.get(), width, height);
    }

    public GpuTextureView createTextureView(GpuTexture texture) { return new GpuTextureView(texture); }

    public GpuSampler createSampler(AddressMode u, AddressMode v, FilterMode min, FilterMode mag, int maxAnisotropy,
                                    OptionalDouble maxLod) {
        return new GpuSampler();
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) { return new GpuBuffer(label.get(), data); }

    public CommandEncoder createCommandEncoder() { return new CommandEncoder(this); }

    public void precompilePipeline(RenderPipeline pipeline) { }

    public int getMaxTextureSize() { return maxTextureSize; }

    public boolean isZZeroToOne() { return false; }
}
