// Stand-in for Minecraft 1.20.1's Uniform (not the real class): holds up to four float values, no GL.
package com.mojang.blaze3d.shaders;

public class Uniform {
    public final float[] values = new float[4];

    public void m_5985_(float a) { values[0] = a; }
    public void m_5805_(float a, float b, float c, float d) { values[0] = a; values[1] = b; values[2] = c; values[3] = d; }
}
