// Stand-in for Minecraft 1.20.1's SimpleCriterionTrigger (not the real class): no advancement listeners here, so each fire is only recorded.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.server.level.ServerPlayer;

public abstract class SimpleCriterionTrigger<T extends AbstractCriterionTriggerInstance> implements CriterionTrigger<T> {
    public final List<ServerPlayer> fired = new ArrayList<>();
    protected abstract T m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context);
    protected void m_66234_(ServerPlayer player, Predicate<T> test) { fired.add(player); }
}
