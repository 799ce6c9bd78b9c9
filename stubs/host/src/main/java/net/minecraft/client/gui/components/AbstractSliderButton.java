// Stand-in for Minecraft 1.20.1's AbstractSliderButton (not the real class): a 0..1 value set by clicks and arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        f_93577_ = value;
    }

    protected abstract void m_5695_();
    protected abstract void m_5697_();

    /**
     * Only a click sets the value in this stub; Minecraft's slider also follows mouse drags.
     */
    public void m_5716_(double mx, double my) { m_93611_((mx - (m_252754_() + 4)) / (f_93618_ - 8)); }
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key != 263 && key != 262) return false;
        m_93611_(f_93577_ + (key == 263 ? -1.0 : 1.0) / (f_93618_ - 8));
        return true;
    }

    private void m_93611_(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, value));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int handle = m_252754_() + (int) (f_93577_ * (f_93618_ - 8));
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF2F2F2F);
        g.m_280509_(handle, m_252907_(), handle + 8, m_252907_() + f_93619_, 0xFFA0A0A0);
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, 0xFFFFFF);
    }
}
