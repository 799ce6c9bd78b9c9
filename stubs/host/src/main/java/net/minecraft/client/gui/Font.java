// Stand-in for Minecraft 1.20.1's Font (not the real class): fixed 6-pixel glyphs, no glyph rendering.
package net.minecraft.client.gui;

public class Font {
    public int m_92895_(String text) { return text.length() * 6; }
}
