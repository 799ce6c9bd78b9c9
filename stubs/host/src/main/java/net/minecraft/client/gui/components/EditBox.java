// Stand-in for Minecraft 1.20.1's EditBox (not the real class): a text field typed at its end while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String m_94155_() { return value; }
    public void m_94199_(int max) { maxLength = max; m_94144_(value); }

    public boolean m_5534_(char c, int modifiers) {
        if (!m_93696_() || !f_93623_ || c < ' ' || c == 127) return false;
        m_94144_(value + c);
        return true;
    }

    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only backspace is handled, and it always cuts the last character; Minecraft's box also
        // handles arrows, delete, selection and clipboard at the cursor.
        if (!m_93696_() || key != 259 || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
        g.m_280653_(font, Component.m_237113_(value), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0);
    }
}
