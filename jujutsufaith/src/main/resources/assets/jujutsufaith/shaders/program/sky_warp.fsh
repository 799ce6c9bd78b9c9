#version 150

// A slow wave through the whole picture; Time runs 0..1 over a second.
uniform sampler2D DiffuseSampler;
uniform float Time;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float phase = Time * 6.2831853;
    vec2 wave = vec2(sin(texCoord.y * 18.0 + phase), cos(texCoord.x * 18.0 + phase)) * 0.008;
    fragColor = vec4(texture(DiffuseSampler, texCoord + wave).rgb, 1.0);
}
