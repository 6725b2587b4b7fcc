// Stand-in for blaze3d's command encoder.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

public record CommandEncoder(GpuDevice device) {
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor) {
        return createRenderPass(label, color, clearColor, null, OptionalDouble.empty());
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor,
                                       GpuTextureView depth, OptionalDouble clearDepth) {
        // The clear values are ignored here, whereas blaze3d clears the attachments when the pass
        // opens.
        RenderPass pass = new RenderPass(label.get(), color, depth);
        device.passes.add(pass);
        return pass;
    }
}
