// Stand-in for Minecraft 1.20.1's Button (not the real class): runs its OnPress when pressed.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractButton {
    public static final CreateNarration f_252438_ = Supplier::get;
    protected final OnPress f_93717_;

    /**
     * The narration argument is dropped here, unlike Minecraft, which keeps it to narrate the
     * button.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        f_93717_ = onPress;
    }

    public void m_5691_() { f_93717_.m_93750_(this); }

    public interface OnPress { void m_93750_(Button button); }
    public interface CreateNarration { MutableComponent m_253229_(Supplier<MutableComponent> message); }
}
