package net.mcreator.jujutsufaith.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.jujutsufaith.compat.JujutsuCraftCompat;
import net.mcreator.jujutsufaith.init.ModEffects;
import net.mcreator.jujutsufaith.network.FakeGlowPacket;
import net.mcreator.jujutsufaith.network.PacketHandler;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles periodic effect updates for Six Eyes, with or without a blindfold.
 * With a blindfold, grants blindvision and highlights nearby visible entities;
 * without one, highlights visible entities at a wider range.
 * If Six Eyes is missing, blindvision and the glow list are cleared.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SixEyesWithBlindfoldProcedure {

    // Tick counters kept per player
    private static final Map<UUID, Integer> effectUpdateCounters = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, so the work happens once per tick per player, and only on the
        // server.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) {
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        if (hasOriginalSixEyes(player)) {
            ItemStack headItem = player.m_6844_(EquipmentSlot.HEAD);
            // An empty head slot is not in the forge:blindfold tag, so it falls to normal mode.
            boolean hasBlindfold = headItem.m_204117_(ItemTags.create(ResourceLocation.parse("forge:blindfold")));

            if (hasBlindfold) {
                handleBlindfoldMode(player, serverPlayer);
            } else {
                handleNormalMode(player, serverPlayer);
            }
        } else {
            // A player without Six Eyes is sent an empty glow list every tick.
            cleanupEffects(player, serverPlayer);
        }
    }

    /** Grant blindvision and send glow every 20 ticks. */
    private static void handleBlindfoldMode(Player player, ServerPlayer serverPlayer) {
        if (ModEffects.SIX_EYES_BLINDVISION != null && ModEffects.SIX_EYES_BLINDVISION.get() != null) {
            // The 40-tick effect is reapplied every tick, so it never lapses while the blindfold
            // is worn. Normal mode removes it at once.
            player.m_7292_(new MobEffectInstance(ModEffects.SIX_EYES_BLINDVISION.get(), 40, 0, false, false));
        }

        // Both modes share one counter per player UUID. After switching modes, the first send can
        // come early, e.g. a count of 25 from normal mode triggers the blindfold send on the next
        // tick.
        int effectUpdateCounter = effectUpdateCounters.merge(player.m_20148_(), 1, Integer::sum);
        if (effectUpdateCounter >= 20) {
            effectUpdateCounters.put(player.m_20148_(), 0);
            sendFakeGlowPacket(player, serverPlayer, 15.0);
        }
    }

    /** Six Eyes alone: no blindvision, glow at a wider range every 30 ticks. */
    private static void handleNormalMode(Player player, ServerPlayer serverPlayer) {
        // Remove blindvision when the blindfold is off
        if (ModEffects.SIX_EYES_BLINDVISION != null && ModEffects.SIX_EYES_BLINDVISION.get() != null) {
            player.m_21195_(ModEffects.SIX_EYES_BLINDVISION.get());
        }

        int effectUpdateCounter = effectUpdateCounters.merge(player.m_20148_(), 1, Integer::sum);
        if (effectUpdateCounter >= 30) {
            effectUpdateCounters.put(player.m_20148_(), 0);
            sendFakeGlowPacket(player, serverPlayer, 64.0);
        }
    }

    /** Collect visible living entities in range and send their ids as the fake-glow list. */
    private static void sendFakeGlowPacket(Player player, ServerPlayer serverPlayer, double range) {
        Vec3 center = player.m_20182_();
        // The box is a cube of side 2*range, so its corners reach about range*1.73 away. Line of
        // sight is the only other filter.
        AABB area = new AABB(
                center.f_82479_ - range, center.f_82480_ - range, center.f_82481_ - range,
                center.f_82479_ + range, center.f_82480_ + range, center.f_82481_ + range
        );

        List<Entity> nearby = player.m_9236_().m_45933_(player, area);
        List<Integer> glowIds = new ArrayList<>();

        for (Entity entity : nearby) {
            if (entity instanceof LivingEntity && entity != player && player.m_142582_(entity)) {
                glowIds.add(entity.m_19879_());
            }
        }

        PacketHandler.sendToPlayer(new FakeGlowPacket(glowIds), serverPlayer);
    }

    /** Remove blindvision and clear the client glow list. */
    private static void cleanupEffects(Player player, ServerPlayer serverPlayer) {
        if (ModEffects.SIX_EYES_BLINDVISION != null && ModEffects.SIX_EYES_BLINDVISION.get() != null) {
            player.m_21195_(ModEffects.SIX_EYES_BLINDVISION.get());
        }
        PacketHandler.sendToPlayer(new FakeGlowPacket(List.of()), serverPlayer);
    }

    /** Check for the host's active Six Eyes effect by its registry id (not this mod's blindvision). */
    private static boolean hasOriginalSixEyes(LivingEntity entity) {
        return JujutsuCraftCompat.hasSixEyes(entity);
    }
}
