// The mod's RCT mastery criterion: JujutsuFaith registers INSTANCE with CriteriaTriggers; RCTAdvancementHandler fires it with the mastery level.
package net.mcreator.jujutsufaith.advancements;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Trigger "jujutsufaith:rct_mastery" with condition {"level": N}: met once the mastery level reaches N.
 */
public class RCTAdvancementTrigger extends SimpleCriterionTrigger<RCTAdvancementTrigger.TriggerInstance> {
    /**
     * The ID that advancement JSON names as this criterion's trigger; the TriggerInstance
     * constructor passes the same ID, so a parsed criterion and its trigger agree.
     */
    public static final ResourceLocation ID = new ResourceLocation("jujutsufaith", "rct_mastery");
    /**
     * One shared object: registration and every trigger call must use this instance, since
     * listeners are kept per trigger object.
     */
    public static final RCTAdvancementTrigger INSTANCE = new RCTAdvancementTrigger();

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    protected TriggerInstance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
        // A criterion without "level" gets 0, so any firing with a mastery level of 0 or more
        // completes it.
        return new TriggerInstance(player, json.has("level") ? json.get("level").getAsInt() : 0);
    }

    public void trigger(ServerPlayer player, int masteryLevel) {
        // Tests each of the player's pending criteria for this trigger; fired with 45, criteria
        // asking for 25 and 40 are met while one asking for 50 keeps waiting.
        m_66234_(player, instance -> masteryLevel >= instance.level);
    }

    public static class TriggerInstance extends AbstractCriterionTriggerInstance {
        private final int level;

        public TriggerInstance(ContextAwarePredicate player, int level) {
            super(ID, player);
            this.level = level;
        }
    }
}
