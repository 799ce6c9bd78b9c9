// Stand-in for Minecraft 1.20.1's Screen (not the real class): builds its widgets, takes clicks and keys.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    public final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    protected void m_232761_() { m_169413_(); m_7856_(); }
    protected void m_7856_() {}
    protected void m_169413_() { children.clear(); focused = null; }
    protected <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : children) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : List.copyOf(children)) if (w.m_6375_(x, y, button)) {
            if (focused != null) focused.m_93692_(false);
            focused = w;
            w.m_93692_(true);
            return true;
        }
        return false;
    }

    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape closes the screen without consulting m_7043_, unlike Minecraft, which closes only
        // when it returns true; Minecraft also moves focus on Tab and arrow keys, which this stub
        // ignores.
        if (key == 256) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    public void m_7379_() { f_96541_.m_91152_(null); }
    public void m_7861_() {}
    public boolean m_7043_() { return true; }
}
