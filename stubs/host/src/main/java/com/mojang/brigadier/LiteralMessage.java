// Stand-in for Brigadier's LiteralMessage (not the real class): a plain-text message.
package com.mojang.brigadier;

public record LiteralMessage(String getString) implements Message {
}
