// Stand-in for Minecraft 1.20.1's AdvancementProgress (not the real class): which criteria of an advancement are done.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final String[][] requirements;
    private final Set<String> done = new HashSet<>();
    public AdvancementProgress(String[][] requirements) { this.requirements = requirements; }
    /**
     * Any name is granted here, even one outside the requirements, and returns true the first
     * time; Minecraft returns false for a criterion the advancement lacks.
     */
    public boolean m_8196_(String criterion) { return done.add(criterion); }
    public boolean m_8193_() {
        for (String[] any : requirements) if (done.stream().noneMatch(java.util.List.of(any)::contains)) return false;
        return true;
    }
    public Iterable<String> m_8219_() {
        List<String> left = new ArrayList<>();
        for (String[] any : requirements) for (String c : any) if (!done.contains(c)) left.add(c);
        return left;
    }
}
