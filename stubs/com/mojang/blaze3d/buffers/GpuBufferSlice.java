// Stand-in for blaze3d buffer slice: a range of a stand-in buffer.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
}
