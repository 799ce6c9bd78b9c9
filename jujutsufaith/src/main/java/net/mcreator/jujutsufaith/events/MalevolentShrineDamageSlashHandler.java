package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsufaith.client.SlashTextureConfig;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Malevolent Shrine Damage Slash Handler
 * 
 * When ANY entity just takes damage from inside Sukuna's Malevolent Shrine:
 * - Spawn 3 random visual slashes on that entity's body
 * - Looks like Sukuna is slashing them over and over
 * - Slash texture follows the SlashTextureConfig mode
 * - The domain owner never gets slashes spawned on themselves
 * - Slashes are visual only
 * 
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MalevolentShrineDamageSlashHandler {

    /**
     * Slashes spawned per hit. The loop also caps this at the number of body offsets, so a value
     * above 3 still spawns three.
     */
    private static final int SLASHES_PER_HIT = 3;
    /**
     * Slash size as a fraction of the victim's width. A 0.6-wide victim gives 0.54.
     */
    private static final double SLASH_SIZE_RATIO = 0.9;
    private static final int SLASH_LIFESPAN = 6;  // Very short — visual flickers one-time


    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // Slashes are only spawned on the server. This early return is what makes the ServerLevel
        // cast further down hold.
        if (victim.m_9236_().m_5776_()) return;

        // Damage with no causing entity never produces slashes.
        Entity attacker = event.getSource().m_7639_();
        if (attacker == null) return;

        // A living attacker that is alive is used as is. Otherwise attacker.m_20201_() is tried,
        // and anything that is not living ends the handler.
        Entity root;
        if (attacker instanceof LivingEntity livingAttacker && livingAttacker.m_6084_()) {
            root = (Entity) livingAttacker;
        } else {
            root = attacker.m_20201_();
        }
        if (!(root instanceof LivingEntity livingAttacker)) {
            return;
        }

        boolean isSukunaPlayer = false;
        boolean isSukunaNPC = false;
        if (livingAttacker instanceof Player player) {
            // This is a one-element array so the lambda can write to it. If the capability is
            // absent it stays 0.0, which counts as not Sukuna.
            double[] techId = {0.0};
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                  .ifPresent(vars -> { techId[0] = vars.PlayerCurseTechnique; });
            // Technique id 1 is Sukuna.
            isSukunaPlayer = techId[0] == 1.0;
        } else {
            EntityType<?> type = livingAttacker.m_6095_();
            isSukunaNPC = (type == JujutsucraftModEntities.SUKUNA.get()
                        || type == JujutsucraftModEntities.SUKUNA_PERFECT.get()
                        || type == JujutsucraftModEntities.SUKUNA_FUSHIGURO.get());
        }
        if (!isSukunaPlayer && !isSukunaNPC) return;

        // The attacker needs both the domain expansion effect and a positive skill_domain value. A
        // missing key reads as 0 and exits.
        if (!livingAttacker.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) return;

        double skillDomain = livingAttacker.getPersistentData().m_128459_("skill_domain");
        if (skillDomain <= 0) return;

        // Slash entities, and anything flagged DomainSureHit (including the slashes made here),
        // are skipped. This stops visuals from spawning more visuals.
        if (victim.m_6095_() == JujutsucraftModEntities.PROJECTILE_SLASH.get()) return;
        if (victim.getPersistentData().m_128471_("DomainSureHit")) return;
        // The domain owner never gets slashes, checked by UUID.
        if (victim.m_20148_().equals(livingAttacker.m_20148_())) return;

        ServerLevel serverLevel = (ServerLevel) victim.m_9236_();
        spawnHitSlashes(serverLevel, livingAttacker, victim);
    }

    /**
     * Spawn SLASHES_PER_HIT visual slashes on the victim's body.
     * The offsets hit different parts of the body so it looks like
     * Sukuna is carving into them bit by bit.
     */
    private static void spawnHitSlashes(ServerLevel level, LivingEntity attacker, LivingEntity victim) {
        double targetHeight = victim.m_20206_();
        double targetWidth = victim.m_20205_();
        double baseX = victim.m_20185_();
        double baseY = victim.m_20186_();
        double baseZ = victim.m_20189_();

        // Hit different body zones: upper, middle and lower body
        double[][] bodyOffsets = {
                { 0.0,  0.75,  0.2 },     // Upper body/chest
                {-0.25, 0.5,  -0.15},      // Left flank
                { 0.2,  0.25,  0.1 },      // Lower body/legs
        };

        // Bounded by the array length so raising SLASHES_PER_HIT cannot index past bodyOffsets.
        for (int i = 0; i < Math.min(SLASHES_PER_HIT, bodyOffsets.length); i++) {
            // Offsets are fractions of the victim's size. For a 0.6 wide, 1.8 tall victim, the
            // first slash sits 1.35 above the base and 0.12 along z.
            double x = baseX + bodyOffsets[i][0] * targetWidth;
            double y = baseY + bodyOffsets[i][1] * targetHeight;
            double z = baseZ + bodyOffsets[i][2] * targetWidth;

            spawnSingleVisualSlash(level, attacker, victim, x, y, z);
        }
    }

    /**
     * Spawn a single visual-only slash entity at the given position.
     * No movement. Mimics Sukuna's slash appearance with DomainSureHit + NoDamage.
     */
    private static void spawnSingleVisualSlash(ServerLevel level, LivingEntity attacker, LivingEntity victim,
                                                double x, double y, double z) {
        // A failure is printed and drops only this slash. The other slashes of the same hit still
        // spawn.
        try {
            Entity slash = JujutsucraftModEntities.PROJECTILE_SLASH.get().m_20615_(level);
            if (slash == null) return;

            slash.m_6034_(x, y, z);
            // Zero velocity keeps the slash at the chosen body point.
            slash.m_20256_(Vec3.f_82478_);  // No movement — stationary visual
            slash.f_19794_ = true;

            double visualSize = victim.m_20205_() * SLASH_SIZE_RATIO;

            // Size and health attributes only apply to a living slash. Otherwise only the NBT size
            // below carries the scale.
            if (slash instanceof LivingEntity livingSlash) {
                RegistryObject<Attribute> sizeAttrOpt = JujutsucraftModAttributes.SIZE;
                if (sizeAttrOpt.isPresent()) {
                    AttributeInstance sizeAttr = livingSlash.m_21051_(sizeAttrOpt.get());
                    if (sizeAttr != null) {
                        sizeAttr.m_22100_(visualSize);
                    }
                }
                AttributeInstance hpAttr = livingSlash.m_21051_(Attributes.f_22276_);
                if (hpAttr != null) {
                    hpAttr.m_22100_(1.0);
                }
                // Health is set after max health so it fits the new maximum of 1.
                livingSlash.m_21153_(1.0F);
            }

            CompoundTag nbt = slash.getPersistentData();
            nbt.m_128379_("VisualOnly", true);
            nbt.m_128379_("PureVisual", true);
            nbt.m_128379_("NoDamage", true);
            nbt.m_128379_("noClip", true);
            // This flag also makes onLivingHurt ignore the slash if it is ever hurt.
            nbt.m_128379_("DomainSureHit", true);
            nbt.m_128359_("OWNER_UUID", attacker.m_20149_());
            // The NBT size is twice the attribute size times the config multiplier, e.g. 0.54 × 2
            // × 1.0 = 1.08.
            nbt.m_128347_("size", visualSize * 2.0 * SlashTextureConfig.getSizeMultiplier());
            nbt.m_128405_("lifespan", SLASH_LIFESPAN);
            nbt.m_128347_("damage", 0.0);
            nbt.m_128347_("cnt6", 0.0);

            // Texture mode from SlashTextureConfig: mode 1/2 force the chosen custom
            // texture; any other mode leaves the CustomTexture flags unset.
            int textureMode = SlashTextureConfig.getMode();
            if (textureMode == 1) {
                nbt.m_128379_("CustomTexture1", true);
            } else if (textureMode == 2) {
                nbt.m_128379_("CustomTexture2", true);
            }

            // Random rotation for visual variety (not facing attacker — stationary visuals)
            slash.m_146922_(level.f_46441_.m_188501_() * 360.0f);
            // Yaw covers 0 to 360 degrees, pitch -30 to +30.
            slash.m_146926_((level.f_46441_.m_188501_() - 0.5f) * 60.0f);

            // Invulnerable, NoAI, NoGravity, Silent
            if (slash.m_20194_() != null) {
                // The flags are set by a command run as the slash itself at permission level 4. It
                // runs before the slash is added to the level.
                slash.m_20194_().m_129892_().m_230957_(
                    new CommandSourceStack(CommandSource.f_80164_, slash.m_20182_(),
                            slash.m_20155_(), level, 4, "",
                            slash.m_5446_(), level.m_7654_(), slash),
                    "data merge entity @s {Invulnerable:1b,NoAI:1b,NoGravity:1b,Silent:1b}"
                );
            }

            // Added last so the slash enters the world with position, NBT and flags already set.
            level.m_7967_(slash);

        } catch (Exception e) {
            System.err.println("[MalevolentShrineDamageSlash] Failed: " + e.getMessage());
        }
    }
}
