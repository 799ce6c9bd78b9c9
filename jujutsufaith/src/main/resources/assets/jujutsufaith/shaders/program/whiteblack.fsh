#version 150

// Six Eyes blindvision: the scene in pure white and black.
uniform sampler2D DiffuseSampler;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float luma = dot(texture(DiffuseSampler, texCoord).rgb, vec3(0.299, 0.587, 0.114));
    fragColor = vec4(vec3(step(0.5, luma)), 1.0);
}
