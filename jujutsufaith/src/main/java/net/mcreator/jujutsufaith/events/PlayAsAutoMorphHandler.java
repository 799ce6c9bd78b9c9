package net.mcreator.jujutsufaith.events;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.mcreator.jujutsufaith.morph.PlayAsChoice;
import net.mcreator.jujutsufaith.morph.PlayAsEvents;
import net.mcreator.jujutsufaith.morph.PlayAsState;
import net.mcreator.jujutsufaith.util.MahoragaTechRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Mahoraga Play-As auto-morph dispatcher.
 *
 * Every 20 ticks (~1 second) for each online player, looks up the
 * {@link MahoragaTechRegistry.TechniqueData} and, when the technique has
 * changed, compares the resolved {@link ResourceLocation} to the player's
 * current Play-As state. If they differ, applies the new morph and
 * broadcasts via {@link PlayAsEvents} so nearby clients update
 * the rendered texture.
 *
 * Listens for login/respawn/dimension changes so the morph updates
 * immediately rather than waiting up to a second for the next tick check.
 *
 * Respects the Play-As morph and auto-morph gamerules.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayAsAutoMorphHandler {

    /**
     * Persistent-data key holding the last technique id this handler acted on. A missing key
     * forces a full check.
     */
    private static final String LAST_TECH_KEY = "jujutsufaith_playas_auto_tech";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END, on server players only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        // Only re-evaluate every 20 ticks
        if ((player.f_19797_ % 20) != 0) return;

        tryApply(player);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Login, respawn and dimension change check at once instead of waiting for the 20-tick
        // check. They still stop early if the cached technique id is unchanged.
        if (event.getEntity() instanceof ServerPlayer player) tryApply(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) tryApply(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) tryApply(player);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    /**
     * Idempotent single-call: re-derive the desired morph from the player's
     * current technique, compare to their current Play-As state, and apply
     * only on a real change. No-op if a gamerule is off.
     */
    private static void tryApply(ServerPlayer player) {
        if (player == null || player.m_284548_() == null) return;
        // Both gamerules must be on. While either is off the cache is left untouched.
        try {
            if (!ModGameRules.isPlayAsMorphEnabled(player.m_284548_())) return;
            if (!ModGameRules.isPlayAsAutoMorphEnabled(player.m_284548_())) return;

            MahoragaTechRegistry.TechniqueData data = MahoragaTechRegistry.forEntity(player);
            // A player with no technique record is cached as id 0.0.
            double techId = (data == null) ? 0.0 : data.curseTechniqueId;
            // NaN marks "never seen". NaN never passes the compare below, so the first call always
            // continues.
            double lastSeen = player.getPersistentData().m_128441_(LAST_TECH_KEY)
                    ? player.getPersistentData().m_128459_(LAST_TECH_KEY)
                    : Double.NaN;

            if (!Double.isNaN(lastSeen) && Double.compare(lastSeen, techId) == 0) {
                return; // technique unchanged
            }
            // Cached before the morph checks, so a skipped apply is not retried until the
            // technique id changes.
            player.getPersistentData().m_128347_(LAST_TECH_KEY, techId);

            // No technique → leave the morph as-is.
            if (data == null) return;

            ResourceLocation auto = PlayAsChoice.autoFor(player);
            if (auto == null) return;

            ResourceLocation current = PlayAsState.get(player);
            if (auto.equals(current)) return; // morph already matches

            // State is set before the broadcast so clients receive the new morph. Errors from
            // m_6210_ afterwards are ignored.
            PlayAsState.set(player, auto);
            PlayAsEvents.broadcast(player);
            try { player.m_6210_(); } catch (Exception ignored) {}
        } catch (Exception ignored) {
            // Defensive: never let an exception in morph logic blow up the tick.
        }
    }
}
