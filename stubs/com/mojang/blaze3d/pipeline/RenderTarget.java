// Stand-in for Minecraft's render target: a colour texture that passes can name as target.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;

public class RenderTarget {
    private final GpuTextureView colorView;

    public RenderTarget(String label, int width, int height) {
        colorView = new GpuTextureView(new GpuTexture(label, width, height));
    }

    public GpuTextureView getColorTextureView() { return colorView; }
}
