// Stand-in for Minecraft 1.20.1's MutableComponent (not the real class): plain text, translation keys shown as is.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final StringBuilder text;
    MutableComponent(String text) { this.text = new StringBuilder(text); }
    public String getString() { return text.toString(); }
    public String toString() { return getString(); }
}
