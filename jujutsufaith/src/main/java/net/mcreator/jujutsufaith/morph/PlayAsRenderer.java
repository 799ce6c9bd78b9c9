// Client side of Play As drawing; rests on PlayAsClient (getProxy, evict), PlayAsClientEvents (clearAll) and the uses PlayAsProxy, PlayAsAnimations and PlayAsCaamBridge.hideVanilla were written for.
package net.mcreator.jujutsufaith.morph;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.jujutsufaith.init.ModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps one PlayAsProxy per morphed player (the host mob built from PlayAsState's client id, with
 * the GeckoLib animation file "animations/<path>.animation.json" of its namespace), draws it in
 * place of the player and drives its walk/run/guard/attack animations once per player tick.
 */
@Mod.EventBusSubscriber(modid = "jujutsufaith", value = Dist.CLIENT)
public final class PlayAsRenderer {
    /**
     * One proxy per player UUID, built lazily by proxyFor and replaced when that player's morph id
     * changes. When the morph id goes away or the game rule is off, onRenderPlayer stops using the
     * entry but leaves it in the map until evict or clearAll drops it.
     */
    private static final Map<UUID, PlayAsProxy> PROXIES = new ConcurrentHashMap<>();
    /** Ticks an attack animation keeps the loop animations from taking over. */
    private static final int ATTACK_HOLD_TICKS = 10;

    private PlayAsRenderer() {}

    /**
     * Returns null for a null id and for a player with no cached proxy.
     */
    public static PlayAsProxy getProxy(UUID playerId) {
        return playerId == null ? null : PROXIES.get(playerId);
    }

    /**
     * A null id is ignored, so callers need not check it first.
     */
    public static void evict(UUID playerId) {
        if (playerId != null) PROXIES.remove(playerId);
    }

    public static void clearAll() {
        PROXIES.clear();
    }

    /**
     * Runs once per rendered player per frame. A morphed player whose proxy can be built gets the
     * host mob drawn and the vanilla model cancelled. Otherwise the vanilla model is drawn and
     * unhidden.
     */
    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        ResourceLocation id = PlayAsState.getClient(player.m_20148_());
        // The game rule is read every frame, so turning it off shows the player again at once
        // without evicting the proxy.
        PlayAsProxy proxy = id != null && ModGameRules.isPlayAsMorphEnabled(player.m_9236_()) ? proxyFor(player, id) : null;
        if (proxy == null) {
            // Called on every non-morph frame so that a player who was hidden while morphed
            // becomes visible again.
            PlayAsCaamBridge.hideVanilla(player, false);
            return;
        }
        // Pose and animation are updated before the draw so the mob appears at this frame's
        // position and state.
        follow(proxy.entity, player);
        animate(proxy, player);
        event.setCanceled(true);
        PlayAsCaamBridge.hideVanilla(player, true);
        // The offset is 0,0,0 because the pose stack from the event is already at the player, and
        // the player's yaw is passed through.
        Minecraft.m_91087_().m_91290_().m_114384_(proxy.entity, 0.0, 0.0, 0.0, player.m_146908_(), event.getPartialTick(),
                event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
    }

    /**
     * Reuses the cached proxy while its id matches. Otherwise it resolves the type and creates a
     * fresh entity. If that fails it returns null and leaves any older entry in place.
     */
    private static PlayAsProxy proxyFor(Player player, ResourceLocation id) {
        PlayAsProxy proxy = PROXIES.get(player.m_20148_());
        if (proxy != null && id.equals(proxy.id)) return proxy;
        EntityType<?> type = PlayAsState.resolve(id);
        Entity entity = type == null ? null : type.m_20615_(player.m_9236_());
        if (entity == null) return null;
        // For id a:b the file is a:animations/b.animation.json.
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "animations/" + id.m_135815_() + ".animation.json");
        proxy = new PlayAsProxy(id, entity, file);
        // The available loops are probed once here, so animate never looks them up again per tick.
        proxy.hasWalk = PlayAsAnimations.has(file, "walk");
        proxy.hasSprint = PlayAsAnimations.has(file, "run");
        proxy.hasGuard = PlayAsAnimations.has(file, "guard");
        PROXIES.put(player.m_20148_(), proxy);
        return proxy;
    }

    /**
     * Copies position, yaw, pitch, the previous rotations, f_19797_ and, for living mobs, the four
     * extra rotation fields from the player.
     */
    private static void follow(Entity entity, Player player) {
        entity.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        entity.m_146922_(player.m_146908_());
        entity.m_146926_(player.m_146909_());
        // The previous rotations too: the renderers turn the mob from them to the current ones.
        entity.f_19859_ = player.f_19859_;
        entity.f_19860_ = player.f_19860_;
        entity.f_19797_ = player.f_19797_;
        if (entity instanceof LivingEntity living) {
            living.f_20883_ = player.f_20883_;
            living.f_20884_ = player.f_20884_;
            living.f_20885_ = player.f_20885_;
            living.f_20886_ = player.f_20886_;
        }
    }

    /**
     * Runs at most once per value of the player's f_19797_, even though rendering calls it every
     * frame. An attack starts only when f_20911_ is set and more than ATTACK_HOLD_TICKS have
     * passed since the last one. For example, an attack at tick 100 freezes the loops through tick
     * 110, and tick 111 may start a loop or a new attack.
     */
    private static void animate(PlayAsProxy proxy, Player player) {
        int tick = player.f_19797_;
        if (proxy.lastTick == tick) return;
        proxy.lastTick = tick;
        if (player.f_20911_ && (long) tick - proxy.lastAttackTick > ATTACK_HOLD_TICKS) {
            proxy.lastAttackTick = tick;
            // The last argument alternates with tick parity: true on odd ticks, false on even
            // ones.
            PlayAsAnimations.playAttack(proxy.entity, proxy.animationFile, player.m_6144_(), (tick & 1) == 1);
            proxy.lastPlayed = "attack";
            return;
        }
        if ((long) tick - proxy.lastAttackTick <= ATTACK_HOLD_TICKS) return;
        // Counts as moving when the summed horizontal change between m_20185_/m_20189_ and
        // f_19854_/f_19856_ exceeds 0.001.
        boolean moving = Math.abs(player.m_20185_() - player.f_19854_) + Math.abs(player.m_20189_() - player.f_19856_) > 1.0E-3;
        // Priority is guard, then run, then walk, then empty, and each loop is chosen only if the
        // file has it.
        String want = proxy.hasGuard && player.m_21254_() ? "guard"
                : proxy.hasSprint && moving && player.m_20142_() ? "run"
                : proxy.hasWalk && moving ? "walk" : "empty";
        // Skips repeats so a loop is not restarted every tick. After an attack lastPlayed is
        // "attack", so the first loop choice afterwards always plays, including a stop for
        // "empty".
        if (want.equals(proxy.lastPlayed)) return;
        if (want.equals("empty")) PlayAsAnimations.stop(proxy.entity);
        else PlayAsAnimations.play(proxy.entity, want);
        proxy.lastPlayed = want;
    }
}
