// Stand-in for blaze3d texture: keeps its label and size; holds no pixels.
package com.mojang.blaze3d.textures;

public record GpuTexture(String getLabel, int width, int height) implements AutoCloseable {
    public static final int USAGE_COPY_DST = 1;
    public static final int USAGE_COPY_SRC = 2;
    public static final int USAGE_TEXTURE_BINDING = 4;
    public static final int USAGE_RENDER_ATTACHMENT = 8;

    @Override
    public void close() { }
}
