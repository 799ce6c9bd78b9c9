// Stand-in for Minecraft 1.20.1's AbstractWidget (not the real class): position, size, message, click and focus state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    public boolean f_93623_ = true, f_93624_ = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }

    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    /**
     * Draws only when visible, as in Minecraft, but tracks no hover state and never shows the
     * stored tooltip.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { if (f_93624_) m_87963_(g, mouseX, mouseY, partialTick); }
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    protected boolean m_93680_(double mx, double my) { return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    /**
     * A left click inside the bounds reaches the click handler, as in Minecraft, but without its
     * click sound.
     */
    public boolean m_6375_(double mx, double my, int button) {
        if (button != 0 || !m_93680_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }
    public void m_5716_(double mx, double my) {}
    public boolean m_7933_(int key, int scanCode, int modifiers) { return false; }
    public boolean m_5534_(char c, int modifiers) { return false; }
}
