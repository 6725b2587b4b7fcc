// Stand-in for blaze3d's render pipeline: only its location is kept.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.shaders.UniformType;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier getLocation) {
    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Identifier location;

        public Builder withLocation(Identifier location) { this.location = location; return this; }

        /**
         * These settings are dropped in this stub; blaze3d's builder stores them in the pipeline
         * it builds.
         */
        public Builder withVertexShader(Identifier shader) { return this; }
        public Builder withFragmentShader(Identifier shader) { return this; }
        public Builder withShaderDefine(String name, float value) { return this; }
        public Builder withSampler(String name) { return this; }
        public Builder withUniform(String name, UniformType type) { return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) { return this; }
        public Builder withDepthStencilState(DepthStencilState state) { return this; }
        public Builder withColorTargetState(ColorTargetState state) { return this; }
        public Builder withCull(boolean cull) { return this; }
        public RenderPipeline build() { return new RenderPipeline(location); }
    }
}
