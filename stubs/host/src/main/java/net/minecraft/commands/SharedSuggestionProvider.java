// Stand-in for Minecraft 1.20.1's SharedSuggestionProvider (not the real class): only the members this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82967_(String[] values, SuggestionsBuilder builder) {
        String rest = builder.getRemaining().toLowerCase();
        for (String v : values) if (v.toLowerCase().startsWith(rest)) builder.suggest(v);
        return builder.buildFuture();
    }
}
