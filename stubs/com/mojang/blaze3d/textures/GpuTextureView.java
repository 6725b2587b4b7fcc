// Stand-in for blaze3d texture view: names the texture it shows.
package com.mojang.blaze3d.textures;

public record GpuTextureView(GpuTexture texture) implements AutoCloseable {
    @Override
    public void close() { }
}
