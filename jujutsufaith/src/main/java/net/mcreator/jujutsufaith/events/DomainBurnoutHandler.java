package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsufaith.config.ModConfig;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber
public class DomainBurnoutHandler {

    // 1. When effect EXPIRES naturally
    @SubscribeEvent
    public static void onEffectExpire(MobEffectEvent.Expired event) {
        handleDomainEnd(event.getEntity(), event.getEffectInstance());
    }

    // 2. When effect is MANUALLY REMOVED
    @SubscribeEvent
    public static void onEffectRemove(MobEffectEvent.Remove event) {
        handleDomainEnd(event.getEntity(), event.getEffectInstance());
    }

    /**
     * Both Expired and Remove route here, so this method must tolerate seeing the same domain end
     * twice.
     */
    private static void handleDomainEnd(LivingEntity entity, MobEffectInstance effectInstance) {
        if (!ModConfig.DOMAIN_BURNOUT_ENABLED) return;
        if (entity == null || effectInstance == null) return;
        // Server side only.
        if (entity.m_9236_().m_5776_()) return;

        // 1. Skip exempt non-player entities (Sukuna/Gojo).
        // isExemptNPC never matches players, so a player named "Sukuna"
        // still gets the burnout penalty — no spoofable display-name check.
        if (isExemptNPC(entity)) return;

        if (effectInstance.m_19544_() == JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()) {

            if (entity instanceof Player player) {
                // Creative and spectator players get no penalty.
                if (player.m_7500_() || player.m_5833_()) return;
            }

            // ── PER-TICK DEDUP GUARD ──────────────────────────────
            // The Expired/Remove events can both fire for the same end. Tag the
            // entity with the current game tick and skip the second firing
            // within the SAME tick so we don't apply Unstable twice.
            long now = entity.m_9236_().m_46467_();
            // Uses its own key, separate from DomainExpansionCleanupHandler's, so neither
            // handler's dedup blocks the other.
            if (entity.getPersistentData().m_128454_("jjf_burnout_tick") == now) return;
            entity.getPersistentData().m_128356_("jjf_burnout_tick", now);
            // ──────────────────────────────────────────────────────

            // These events fire while the entity's effect map is being iterated, so the
            // Unstable effect is added on a queued server task instead of right here.
            MinecraftServer server = entity.m_20194_();
            if (server != null) {
                server.m_6937_(new TickTask(server.m_129921_(), () -> {
                    // 2. Apply the configurable burnout duration (Unstable)
                    int duration = ModConfig.BURNOUT_DURATION;

                    // 3. Ensure we NEVER downgrade an existing longer Unstable effect
                    try {
                        // A longer Unstable already running is kept: an existing 600 ticks beats a
                        // configured 200. Any lookup error falls back to the configured duration.
                        MobEffectInstance existing = entity.m_21124_(JujutsucraftModMobEffects.UNSTABLE.get());
                        if (existing != null && existing.m_19557_() > duration) {
                            duration = existing.m_19557_(); // Keep the longer one
                        }
                    } catch (Exception ignored) {}

                    // Amplifier 0, not ambient, particles hidden, icon shown.
                    entity.m_7292_(new MobEffectInstance(
                            JujutsucraftModMobEffects.UNSTABLE.get(),
                            duration, 0, false, false, true));
                }));
            }

            // 4. Reset skill to 0
            entity.getPersistentData().m_128347_("skill", 0);
        }
    }

    // ── Exempt NPC logic (hardcoded Sukuna/Gojo) ──────────────────────────
    private static boolean isExemptNPC(LivingEntity entity) {
        // Players are never exempt, whatever their name.
        if (entity instanceof Player) return false;

        ResourceLocation registryID =
                ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (registryID == null) return false;

        // Only the path is checked, lowercased and by substring, so a type from any namespace
        // whose path contains one of these words is exempt.
        String id = registryID.m_135815_().toLowerCase();
        if (id.contains("gojo")   || id.contains("satoru"))  return true;
        if (id.contains("sukuna") || id.contains("ryomen"))   return true;

        return false;
    }
}
