/*
 * Replaces skill 516 of the Okkotsu technique procedure with an order passed to a linked Rika
 * entity. The head injection cancels the original whenever the caster's skill is within 0.1 of
 * 516, then finds Rika through the stored RIKA_UUID. The caster's skill is cleared whether or not
 * Rika is found. The order works through Rika's own persistent data: her skill is set to 13 and
 * flag_attack is set, and her own code is left to act on them.
 */
package net.mcreator.jujutsufaith.mixins;

import net.mcreator.jujutsucraft.entity.Rika2Entity;
import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueOkkotsuProcedure;
import net.mcreator.jujutsucraft.procedures.GetEntityFromUUIDProcedure;
import net.mcreator.jujutsucraft.procedures.LocateRikaProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepte le skill 516 et ordonne à Rika d'utiliser son rayon (skill 13).
 *
 * Rika doit être invoquée, vivante et du même groupe (friend_num) que le joueur ;
 * elle prend alors l'orientation du joueur avant de tirer.
 */
@Mixin(value = CursedTechniqueOkkotsuProcedure.class, remap = false)
public class CursedTechniqueOkkotsuMixin {

    /**
     * require = 0 lets the game load without failing if the execute method cannot be matched; the
     * injection is then skipped.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private static void orderRikaBeam(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        if (entity == null) return;
        double skill = entity.getPersistentData().m_128459_("skill");

        // Compares with a tolerance: 516.05 still matches, but 515.8 falls through to the original
        // procedure.
        if (Math.abs(skill - 516) > 0.1) return;

        ci.cancel();

        Entity rika = null;

        try {
            try {
                // The UUID lookup only runs after LocateRikaProcedure reports success; a false
                // result leaves rika null.
                if (LocateRikaProcedure.execute(world, entity)) {
                    Entity rikaCandidate = GetEntityFromUUIDProcedure.execute(
                            world, entity.getPersistentData().m_128461_("RIKA_UUID"));

                    if ((rikaCandidate instanceof RikaEntity || rikaCandidate instanceof Rika2Entity)
                            && rikaCandidate.m_6084_()) {
                        double ownerFriend = entity.getPersistentData().m_128459_("friend_num");
                        double rikaFriend   = rikaCandidate.getPersistentData().m_128459_("friend_num");
                        // friend_num is stored as a double, so it is compared within 0.001 instead
                        // of with ==.
                        if (Math.abs(ownerFriend - rikaFriend) < 0.001) {
                            rika = rikaCandidate;
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Clearing the caster's skill here, before any return, stops skill 516 from firing
            // again on the next call.
            entity.getPersistentData().m_128347_("skill", 0);

            if (rika == null) {
                // The action-bar message is sent only on the server side, so the player sees it
                // once.
                if (entity instanceof Player player && !world.m_5776_())
                    player.m_5661_(Component.m_237113_("§dRika must be summoned first!"), true);
                return;
            }

            // If Rika is already on skill 13, the order is ignored, so her current beam is not
            // reset.
            if (Math.abs(rika.getPersistentData().m_128459_("skill") - 13) < 0.1) return;

            try {
                // Rika takes the caster's yaw and pitch; living Rika entities also get matching
                // body and head yaw, so the beam points where the player faces.
                rika.m_146922_(entity.m_146908_());
                rika.m_146926_(entity.m_146909_());
                if (rika instanceof LivingEntity rikaLe) {
                    rikaLe.m_5618_(rika.m_146908_());
                    rikaLe.m_5616_(rika.m_146908_());
                }
            } catch (Exception ignored) {}

            // ResetCounterProcedure is called on Rika before her skill is set to 13.
            ResetCounterProcedure.execute(rika);
            rika.getPersistentData().m_128347_("skill", 13);
            rika.getPersistentData().m_128379_("flag_attack", true);

        } catch (Exception e) {
            // Any failure after the cancel still tries to clear the caster's skill, so 516 does
            // not remain set.
            e.printStackTrace();
            try { entity.getPersistentData().m_128347_("skill", 0); } catch (Exception ignored2) {}
        }
    }
}
