// Stand-in for Brigadier's Message (not the real class): text of a command message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
