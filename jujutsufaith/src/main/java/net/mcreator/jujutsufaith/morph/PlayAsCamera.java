/*
 * On the client, after other handlers have set the camera (lowest priority), raises the
 * third-person camera when the focused player is morphed into a taller entity type. It acts only
 * when the camera is detached, the focus is a player with a client-side morph id, the play-as
 * gamerule is on, and the morph id resolves to a type whose height can be read. The lift is pulled
 * back to the first block hit on a line from the player's eye, so the camera does not end up
 * inside walls.
 */
package net.mcreator.jujutsufaith.morph;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.mixins.CameraAccessor;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsufaith", value = Dist.CLIENT)
public class PlayAsCamera {

    private static final float LIFT_FACTOR = 0.45F;
    private static final float MAX_LIFT = 2.5F;

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Camera camera = event.getCamera();
        if (camera == null || !camera.m_90594_()) return;

        Entity focus = camera.m_90592_();
        if (!(focus instanceof Player player)) return;

        ResourceLocation morphId = PlayAsState.getClient(player.m_20148_());
        if (morphId == null) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || !ModGameRules.isPlayAsMorphEnabled(mc.f_91073_)) return;

        EntityType<?> type = PlayAsState.resolve(morphId);
        if (type == null) return;

        float modelHeight;
        try {
            modelHeight = type.m_20680_().f_20378_;
        } catch (Exception ignored) {
            return;
        }
        // Raise the third-person camera for models taller than the player, without passing through blocks.
        float extra = Mth.m_14036_((modelHeight - player.m_20206_()) * LIFT_FACTOR, 0.0F, MAX_LIFT);
        // Lifts below 0.01 blocks leave the camera where it was.
        if (extra < 0.01F) return;

        try {
            Vec3 target = camera.m_90583_().m_82520_(0.0, extra, 0.0);
            // Eye position interpolated by the partial tick, so the ray starts where the player is
            // drawn this frame.
            Vec3 eye = player.m_20299_((float) event.getPartialTick());
            // Clips against block collision shapes only, ignoring fluids; when nothing is in the
            // way the hit location is the raised target itself.
            BlockHitResult hit = mc.f_91073_.m_45547_(new ClipContext(eye, target,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            ((CameraAccessor) camera)
                    .jujutsufaith$setPosition(hit.m_82450_());
        } catch (Exception ignored) {}
    }
}
