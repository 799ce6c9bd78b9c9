#version 150

// Space bent around Infinity sources. Per source: Center = (u, v, radius, strength) in screen UV,
// Axis = head and feet UV of a body (mode 0) or the rip's pull direction and kind (mode 1, 2).
uniform sampler2D DiffuseSampler;
uniform vec2 OutSize;
uniform float CenterCount;
uniform float Intensity;
uniform float CAAmount;
uniform float RimGlow;
uniform float BodyKeep;
uniform vec4 Center0;
uniform vec4 Axis0;
uniform float Mode0;
uniform vec4 Center1;
uniform vec4 Axis1;
uniform float Mode1;
uniform vec4 Center2;
uniform vec4 Axis2;
uniform float Mode2;
uniform vec4 Center3;
uniform vec4 Axis3;
uniform float Mode3;
uniform vec4 Center4;
uniform vec4 Axis4;
uniform float Mode4;
uniform vec4 Center5;
uniform vec4 Axis5;
uniform float Mode5;
uniform vec4 Center6;
uniform vec4 Axis6;
uniform float Mode6;
uniform vec4 Center7;
uniform vec4 Axis7;
uniform float Mode7;
uniform vec4 Center8;
uniform vec4 Axis8;
uniform float Mode8;
uniform vec4 Center9;
uniform vec4 Axis9;
uniform float Mode9;
uniform vec4 Center10;
uniform vec4 Axis10;
uniform float Mode10;
uniform vec4 Center11;
uniform vec4 Axis11;
uniform float Mode11;

in vec2 texCoord;

out vec4 fragColor;

vec2 shift = vec2(0.0);
float split = 0.0;
float glow = 0.0;

void bend(float index, vec4 c, vec4 a, float mode) {
    if (index >= CenterCount || c.w <= 0.0) return;
    vec2 aspect = vec2(OutSize.x / OutSize.y, 1.0);
    vec2 d = (texCoord - c.xy) * aspect;
    float r = length(d) / c.z;
    if (r >= 1.0 || r < 1e-4) return;
    float keep = 1.0;
    if (mode < 0.5) {
        // the body itself stays clear, the space around it bends
        vec2 ab = (a.zw - a.xy) * aspect;
        vec2 ap = (texCoord - a.xy) * aspect;
        float t = clamp(dot(ap, ab) / max(dot(ab, ab), 1e-6), 0.0, 1.0);
        keep = mix(1.0, smoothstep(0.0, 0.5, length(ap - ab * t) / c.z), BodyKeep);
    }
    vec2 dir = mode < 0.5 ? normalize(d) : a.xy;
    float w = (1.0 - r) * (1.0 - r) * c.w * Intensity * keep;
    shift -= dir / aspect * w * 0.05;
    split += w * CAAmount;
    glow += (1.0 - smoothstep(0.0, 0.08, abs(r - 0.9))) * c.w * RimGlow;
}

void main() {
    bend(0.0, Center0, Axis0, Mode0);
    bend(1.0, Center1, Axis1, Mode1);
    bend(2.0, Center2, Axis2, Mode2);
    bend(3.0, Center3, Axis3, Mode3);
    bend(4.0, Center4, Axis4, Mode4);
    bend(5.0, Center5, Axis5, Mode5);
    bend(6.0, Center6, Axis6, Mode6);
    bend(7.0, Center7, Axis7, Mode7);
    bend(8.0, Center8, Axis8, Mode8);
    bend(9.0, Center9, Axis9, Mode9);
    bend(10.0, Center10, Axis10, Mode10);
    bend(11.0, Center11, Axis11, Mode11);
    vec2 uv = texCoord + shift;
    vec2 ca = shift * split;
    vec3 color = vec3(texture(DiffuseSampler, uv + ca).r, texture(DiffuseSampler, uv).g, texture(DiffuseSampler, uv - ca).b);
    fragColor = vec4(color + glow * vec3(0.55, 0.75, 1.0), 1.0);
}
