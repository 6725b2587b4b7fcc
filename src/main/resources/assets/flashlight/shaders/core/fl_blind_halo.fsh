#version 330

layout(std140) uniform BlindHalo {
    float Strength;
};

out vec4 fragColor;

void main() {
    fragColor = vec4(1.0, 1.0, 1.0, Strength);
}
