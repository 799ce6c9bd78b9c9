// Stand-in for Brigadier's Suggestions (not the real class): the completion texts offered.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> getList) {
}
