package net.mcreator.jujutsufaith.client;

import java.util.UUID;

import net.mcreator.jujutsufaith.morph.PlayAsCaamBridge;
import net.mcreator.jujutsufaith.morph.PlayAsRenderer;
import net.mcreator.jujutsufaith.morph.PlayAsState;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side application of a play-as sync. Updates the shared
 * PlayAsState map and evicts the render proxy; when a morph is removed
 * (or the entity id is invalid) the bridge state is forgotten as well.
 */
@OnlyIn(Dist.CLIENT)
public class PlayAsClient {

    /**
     * A null UUID is ignored. A null or empty entityId means the morph was removed, so state,
     * render proxy and bridge entry are all cleared and nothing stale outlives it.
     */
    public static void applySync(UUID playerUuid, String entityId) {
        if (playerUuid == null) return;
        if (entityId == null || entityId.isEmpty()) {
            PlayAsState.removeClient(playerUuid);
            PlayAsRenderer.evict(playerUuid);
            PlayAsCaamBridge.forget(playerUuid);
            return;
        }
        // A null result marks an unparseable id, which is handled exactly like removal.
        ResourceLocation rl = ResourceLocation.m_135820_(entityId);
        if (rl == null) {
            // Bad entity id — treat as removal.
            PlayAsState.removeClient(playerUuid);
            PlayAsRenderer.evict(playerUuid);
            PlayAsCaamBridge.forget(playerUuid);
            return;
        }
        // The state is written before the eviction, so a proxy rebuilt after it reads the new id.
        // Unlike removal, the bridge entry is kept here.
        PlayAsState.putClient(playerUuid, rl);
        // Evict any previous proxy so the rebuild picks up the new entityId.
        PlayAsRenderer.evict(playerUuid);
    }

    /**
     * Pushes animation and skill values onto the cached proxy, then fires
     * the "jujutsucraft:start_animation" damage on the proxy itself and
     * restores its health afterwards.
     */
    public static void applySkill(UUID playerUuid, double animVal1, double animVal2, double skill, double cnt5) {
        if (playerUuid == null) return;
        // Both nested catches swallow every exception, including from getProxy, so a failed skill
        // push never reaches the caller.
        try {
        net.mcreator.jujutsufaith.morph.PlayAsProxy proxy =
                net.mcreator.jujutsufaith.morph.PlayAsRenderer.getProxy(playerUuid);
        // With no cached proxy the values are dropped, not queued for a later rebuild.
        if (proxy == null || proxy.entity == null) return;
        net.minecraft.world.entity.Entity ent = proxy.entity;

        // Defensive setAttribute on the proxy (skips missing attrs silently).
        try {
            if (ent instanceof net.minecraft.world.entity.LivingEntity living) {
                setAttribute(living, net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.ANIMATION_1.get(), animVal1);
                setAttribute(living, net.mcreator.jujutsucraft.init.JujutsucraftModAttributes.ANIMATION_2.get(), animVal2);
                // Only a living proxy gets the attributes and the "skill"/"cnt5" persistent
                // values. A non-living proxy still takes the damage below.
                ent.getPersistentData().m_128347_("skill", skill);
                ent.getPersistentData().m_128347_("cnt5", cnt5);
            }

            net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
            // Without a client level the damage type registry can't be reached, so the trigger is
            // skipped. Values already written stay on the proxy.
            if (mc.f_91073_ == null) return;
            net.minecraft.world.damagesource.DamageSource dmg = new net.minecraft.world.damagesource.DamageSource(
                mc.f_91073_.m_9598_()
                    .m_175515_(net.minecraft.core.registries.Registries.f_268580_)
                    .m_246971_(net.minecraft.resources.ResourceKey.m_135785_(
                        net.minecraft.core.registries.Registries.f_268580_,
                        net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("jujutsucraft", "start_animation"))));
            // The amount is 1, and the health is set back right after, so the hit only matters
            // through its damage type.
            ent.m_6469_(dmg, 1f);
            // Restore full HP after the start_animation damage so the proxy stays renderable.
            if (ent instanceof net.minecraft.world.entity.LivingEntity livingAfter) {
                try {
                    livingAfter.m_21153_(livingAfter.m_21233_());
                } catch (Exception ignored) {}
            }
        } catch (Exception ignored) {}
        } catch (Exception ignored) {}
    }

    /**
     * Skips a null attribute or one the entity lacks, so a proxy type without the attribute is
     * left unchanged instead of throwing. Any exception is swallowed.
     */
    private static void setAttribute(net.minecraft.world.entity.LivingEntity entity,
                                     net.minecraft.world.entity.ai.attributes.Attribute attr, double value) {
        try {
            if (attr == null) return;
            if (!entity.m_21204_().m_22171_(attr)) return;
            net.minecraft.world.entity.ai.attributes.AttributeInstance inst = entity.m_21051_(attr);
            if (inst != null) inst.m_22100_(value);
        } catch (Exception ignored) {}
    }
}
