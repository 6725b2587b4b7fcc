// Stand-in for Minecraft's projection uniform buffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.nio.ByteBuffer;

import org.joml.Matrix4f;

public class ProjectionMatrixBuffer implements AutoCloseable {
    private final GpuBuffer buffer;

    public ProjectionMatrixBuffer(String name) { buffer = new GpuBuffer(name, ByteBuffer.allocateDirect(64)); }

    public GpuBufferSlice getBuffer(Matrix4f projection) {
        projection.get(0, buffer.contents());
        return buffer.slice();
    }

    /**
     * This frees nothing here, whereas Minecraft's version closes its GPU buffer.
     */
    @Override
    public void close() { }
}
