// Stand-in for blaze3d's GPU buffer: keeps its label and contents in memory.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public record GpuBuffer(String label, ByteBuffer contents) implements AutoCloseable {
    public static final int USAGE_UNIFORM = 128;

    public GpuBufferSlice slice() { return new GpuBufferSlice(this, 0, contents.capacity()); }

    @Override
    public void close() { }
}
