// Stand-in for blaze3d render pass: draws nothing, records each command as a line.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public record RenderPass(String label, GpuTextureView color, GpuTextureView depth, List<String> commands,
                         Map<String, GpuBufferSlice> uniforms) implements AutoCloseable {
    RenderPass(String label, GpuTextureView color, GpuTextureView depth) {
        this(label, color, depth, new ArrayList<>(), new HashMap<>());
    }

    public record Draw<T>(GpuBuffer vertexBuffer, int indexCount) { }

    public void setPipeline(RenderPipeline pipeline) { commands.add("pipeline " + pipeline.getLocation()); }

    public void bindTexture(String name, GpuTextureView view, GpuSampler sampler) {
        commands.add("texture " + name + " " + view.texture().getLabel());
    }

    public void setUniform(String name, GpuBufferSlice slice) {
        uniforms.put(name, slice);
        commands.add("uniform " + name + " " + slice.buffer().label());
    }

    public void enableScissor(int x, int y, int width, int height) {
        commands.add("scissor " + x + " " + y + " " + width + " " + height);
    }

    public void disableScissor() { commands.add("scissor off"); }

    public void draw(int firstVertex, int vertexCount) { commands.add("draw " + firstVertex + " " + vertexCount); }

    public <T> void drawMultipleIndexed(Collection<Draw<T>> draws, GpuBuffer indexBuffer, VertexFormat.IndexType type,
                                        Collection<String> dynamicUniforms, T uniformArgument) {
        // Only each draw's vertex buffer label and index count are recorded. The index buffer,
        // index type, dynamic uniforms and argument are ignored, whereas blaze3d draws with them.
        draws.forEach(d -> commands.add("draw " + d.vertexBuffer().label() + " " + d.indexCount()));
    }

    @Override
    public void close() { }
}
