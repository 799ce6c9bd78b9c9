// The mod's GUI theme: ThemedButton, ButtonStyle, renderDarkBackground and renderScaledTitle as DomainControlGUI calls them; plainest drawing with the given colours.
package net.mcreator.jujutsufaith.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only; these classes must not be loaded on a dedicated server.
 */
@OnlyIn(Dist.CLIENT)
public class FaithTheme {
    /**
     * Opaque dark fill drawn inside an ACTION button that is not toggled on.
     */
    private static final int PANEL = 0xFF1A1D2B;

    public enum ButtonStyle { LABEL, ACTION }

    // LABEL: text in the accent colour. ACTION: accent border, filled with the accent while toggled on.
    public static class ThemedButton extends Button {
        /**
         * Style, toggle state and accent are fixed at construction, so showing a new toggle state
         * needs a new button.
         */
        private final ButtonStyle style;
        private final boolean toggledOn;
        private final int accent;

        public ThemedButton(int x, int y, int width, int height, Component message, Button.OnPress onPress,
                            ButtonStyle style, boolean toggledOn, int accent) {
            // Position, size and press handler go to the vanilla button; this class only changes
            // how it is drawn.
            super(x, y, width, height, message, onPress, Button.f_252438_);
            this.style = style;
            this.toggledOn = toggledOn;
            this.accent = accent;
        }

        @Override
        protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            int x = m_252754_(), y = m_252907_(), w = m_5711_(), h = m_93694_();
            if (style == ButtonStyle.ACTION) {
                // Drawing the full accent rectangle and then a fill inset by 1 pixel leaves a
                // 1-pixel accent border.
                g.m_280509_(x, y, x + w, y + h, accent);
                // Toggled on keeps the accent's RGB and sets alpha to 0x66, about 40% opacity, so
                // the border stays stronger than the fill.
                g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, toggledOn ? (accent & 0x00FFFFFF) | 0x66000000 : PANEL);
            }
            // Centred horizontally on x + w / 2; the (h - 8) / 2 offset puts the text 6 pixels
            // down on a 20-high button. LABEL buttons draw only this text.
            g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), x + w / 2, y + (h - 8) / 2,
                    style == ButtonStyle.LABEL ? accent : 0xFFFFFFFF);
        }
    }

    public static void renderDarkBackground(GuiGraphics g, int width, int height, int accent) {
        // Translucent near-black over the whole area, framed by 1-pixel accent lines along the top
        // and bottom edges.
        g.m_280509_(0, 0, width, height, 0xE0101018);
        g.m_280509_(0, 0, width, 1, accent);
        g.m_280509_(0, height - 1, width, height, accent);
    }

    public static void renderScaledTitle(GuiGraphics g, String title, int width, int y, int color, float scale) {
        PoseStack pose = g.m_280168_();
        // This push and the pop below bracket the scale, so later drawing is not scaled.
        pose.m_85836_();
        pose.m_85841_(scale, scale, 1.0f);
        // Coordinates are divided by scale because the pose is already scaled; with width 200, y
        // 20 and scale 2 the text is placed at (50, 10), which lands at (100, 20) on screen.
        g.m_280137_(Minecraft.m_91087_().f_91062_, title, (int) (width / 2 / scale), (int) (y / scale), color);
        pose.m_85849_();
    }
}
