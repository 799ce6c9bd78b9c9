// Stand-in for Minecraft 1.20.1's Window (not the real class): a fixed 854x480 window at gui scale 2, no GL.
package com.mojang.blaze3d.platform;

public final class Window {
    public int m_85443_() { return 854; }
    public int m_85444_() { return 480; }
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
