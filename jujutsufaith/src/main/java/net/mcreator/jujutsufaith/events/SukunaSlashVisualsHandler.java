/*
 * At the end of each client tick, advances the slash animations held by EntitySlashManager, then
 * scans every entity in the client level for a persistent skill of 105 or 106. When such a caster
 * starts a new slash, findNearestTarget picks a living entity in front of it and
 * spawnSlashesOnTarget queues several random SlashEffect instances on that target. The two maps,
 * keyed by entity UUID, remember each caster's last skill and game time; they are written together
 * and pruned every 100 ticks.
 */
package net.mcreator.jujutsufaith.events;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.jujutsufaith.client.visual.EntitySlashManager;
import net.mcreator.jujutsufaith.client.visual.SlashEffect;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side detection of slash skills, spawning slash visuals on the nearest target in front.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SukunaSlashVisualsHandler {

    private static final Map<UUID, Double> lastSkillUsed = new HashMap<>();
    private static final Map<UUID, Long> lastSlashTime = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase passes, so the work runs once per client tick instead of twice.
        if (event.phase != TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null)
            return;
        if (mc.m_91104_())
            return;

        ClientLevel level = mc.f_91073_;

        // Advance slash animations
        EntitySlashManager.tick();

        // Detect new slashes
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof LivingEntity))
                continue;

            UUID entityId = entity.m_20148_();
            double currentSkill = entity.getPersistentData().m_128459_("skill");
            // Game time from m_46467_ drives both the 20-tick repeat rule below and the 600-tick
            // expiry in the cleanup.
            long currentTime = level.m_46467_();

            if (currentSkill != 105 && currentSkill != 106)
                continue;

            Double lastSkill = lastSkillUsed.get(entityId);
            Long lastTime = lastSlashTime.get(entityId);

            boolean isNewSlash = false;
            // A slash counts as new when the caster has no record, switches between 105 and 106,
            // or has held the same skill for at least 20 ticks; holding 105 from time 1000 fires
            // at 1000, 1020, 1040 and so on.
            if (lastSkill == null || lastTime == null) {
                isNewSlash = true;
            } else if (Double.compare(lastSkill, currentSkill) != 0) {
                isNewSlash = true;
            } else if (currentTime - lastTime >= 20) {
                isNewSlash = true;
            }

            if (isNewSlash) {
                Entity target = findNearestTarget(entity, level);
                if (target != null) {
                    // Skill 105 maps to slash type 1 and 106 to type 0.
                    int slashType = currentSkill == 105 ? 1 : 0;
                    spawnSlashesOnTarget(target, slashType);
                }

                // Recorded even when no target was found, so a caster with nobody in front tries
                // again only after 20 ticks.
                lastSkillUsed.put(entityId, currentSkill);
                lastSlashTime.put(entityId, currentTime);
            }
        }

        // Clean up stale entries (every 100 ticks)
        if (level.m_46467_() % 100 == 0) {
            Set<UUID> alive = new HashSet<>();
            for (Entity e : level.m_104735_()) {
                try {
                    alive.add(e.m_20148_());
                } catch (Exception ignored) {}
            }
            long now = level.m_46467_();
            // This map is pruned first because its rule reads lastSlashTime; if that entry were
            // already gone, t would be null and a stale skill entry for a living entity would be
            // kept. Entries go when the entity is no longer in the level or its last slash is more
            // than 600 ticks old.
            lastSkillUsed.entrySet().removeIf(entry -> {
                if (!alive.contains(entry.getKey())) return true;
                Long t = lastSlashTime.get(entry.getKey());
                return t != null && now - t > 600;
            });
            lastSlashTime.entrySet().removeIf(entry -> {
                if (!alive.contains(entry.getKey())) return true;
                return now - entry.getValue() > 600;
            });
        }
    }

    /**
     * Picks the closest living entity within 10 blocks whose horizontal direction is less than 90
     * degrees from the attacker's facing, taken as m_146908_ plus 90 degrees; a target straight
     * along +Z (dx 0, dz 5) gives angle π/2, matching an m_146908_ of 0.
     */
    private static Entity findNearestTarget(Entity attacker, ClientLevel level) {
        double range = 10.0;
        Entity nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (Entity entity : level.m_104735_()) {
            if (entity == attacker || !(entity instanceof LivingEntity))
                continue;

            double dist = attacker.m_20270_(entity);
            if (dist < range && dist < nearestDist) {
                double dx = entity.m_20185_() - attacker.m_20185_();
                double dz = entity.m_20189_() - attacker.m_20189_();
                double angle = Math.atan2(dz, dx);
                double attackerYaw = Math.toRadians(attacker.m_146908_() + 90);
                double angleDiff = Math.abs(angle - attackerYaw);
                // Only subtracts, so a large positive difference from a big yaw value wraps into
                // range; a target directly behind, at angle -π/2 against π/2, stays at π and is
                // rejected.
                while (angleDiff > Math.PI)
                    angleDiff -= Math.PI * 2;
                angleDiff = Math.abs(angleDiff);

                if (angleDiff < Math.PI / 2) {
                    nearest = entity;
                    nearestDist = dist;
                }
            }
        }
        return nearest;
    }

    private static void spawnSlashesOnTarget(Entity target, int slashType) {
        Random random = new Random();
        // nextInt(5) yields 0 to 4, so 3 to 7 slashes; each offset spreads over twice the target
        // width horizontally and its full height vertically, size falls in [0.5, 1.0) and lifetime
        // in 8 to 15 ticks.
        int slashCount = 3 + random.nextInt(5);
        double entityHeight = target.m_20206_();
        double entityWidth = target.m_20205_();

        for (int i = 0; i < slashCount; i++) {
            float offsetX = (random.nextFloat() - 0.5f) * (float) entityWidth * 2f;
            float offsetY = random.nextFloat() * (float) entityHeight;
            float offsetZ = (random.nextFloat() - 0.5f) * (float) entityWidth * 2f;
            float rotation = random.nextFloat() * 360f;
            float size = 0.5f + random.nextFloat() * 0.5f;
            int lifetime = 8 + random.nextInt(8);

            SlashEffect slash = new SlashEffect(offsetX, offsetY, offsetZ, rotation, size, slashType, lifetime);
            EntitySlashManager.addSlash(target.m_20148_(), slash);
        }
    }
}
