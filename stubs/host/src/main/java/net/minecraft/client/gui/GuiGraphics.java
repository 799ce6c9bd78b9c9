// Stand-in for Minecraft 1.20.1's GuiGraphics (not the real class): records the draw calls it gets.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Draw(String kind, int x1, int y1, int x2, int y2, int color, String text) {}

    /**
     * Draws are only recorded here, while Minecraft's GuiGraphics renders fills and text to the
     * screen.
     */
    public final List<Draw> draws = new ArrayList<>();

    private final PoseStack pose = new PoseStack();

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { draws.add(new Draw("fill", x1, y1, x2, y2, color, null)); }

    public void m_280137_(Font font, String s, int x, int y, int color) {
        draws.add(new Draw("text", x - font.m_92895_(s) / 2, y, x + font.m_92895_(s) / 2, y + 9, color, s));
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }
}
