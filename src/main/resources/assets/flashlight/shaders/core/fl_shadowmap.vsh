#version 330

#moj_import <minecraft:projection.glsl>

layout(std140) uniform ChunkSection {
    mat4 ModelViewMat;
    float ChunkVisibility;
    ivec2 TextureSize;
    vec3 ChunkOffset;
};

in vec3 Position;
in vec4 Color;
in vec2 UV0;

out vec2 texCoord0;

void main() {
    gl_Position = ProjMat * vec4(Position + ChunkOffset, 1.0);
    texCoord0 = UV0;
}
