// Stand-in for blaze3d sampler: an object to bind; it samples nothing.
package com.mojang.blaze3d.textures;

public class GpuSampler implements AutoCloseable {
    public void close() {
    }
}
