package net.mcreator.jujutsufaith.morph;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Where a "Play As" player's chosen morph is stored.
 *
 * Two stores exist:
 *   - the entity's persistent data, used on the server side;
 *   - a client-side map keyed by entity UUID, used on the client side.
 */
public final class PlayAsState {

	public static final String KEY = "jujutsufaith_playas";

	private static final Map<UUID, ResourceLocation> CLIENT = new ConcurrentHashMap<>();

	private PlayAsState() {}

	/* server / authoritative */

	public static ResourceLocation get(Entity entity) {
		if (entity == null) return null;
		try {
			String id = entity.getPersistentData().m_128461_(KEY);
			return id == null || id.isEmpty() ? null : ResourceLocation.m_135820_(id);
		} catch (Exception ignored) {
			return null;
		}
	}

	public static void set(Entity entity, ResourceLocation morph) {
		if (entity == null) return;
		if (morph == null) entity.getPersistentData().m_128473_(KEY);
		else entity.getPersistentData().m_128359_(KEY, morph.toString());
	}

	/* client mirror, keyed by entity UUID */

	public static void putClient(UUID uuid, ResourceLocation morph) {
		if (uuid == null || morph == null) return; CLIENT.put(uuid, morph);
	}

	public static ResourceLocation getClient(UUID uuid) {
		if (uuid == null) return null; return CLIENT.get(uuid);
	}

	public static void removeClient(UUID uuid) {
		if (uuid == null) return; CLIENT.remove(uuid);
	}

	public static void clearClient() {
		CLIENT.clear();
	}

	/**
	 * The morph an entity is currently playing as: the client mirror when the
	 * entity's level is client-side, otherwise the persistent-data store.
	 */
	public static ResourceLocation getEffective(Entity entity) {
		if (entity == null) return null;
		try {
			if (entity.m_9236_().m_5776_()) return getClient(entity.m_20148_());
		} catch (Exception ignored) {}
		return get(entity);
	}

	/** Resolve a morph id to its EntityType, or null if it cannot be resolved. */
	public static EntityType<?> resolve(ResourceLocation morph) {
		if (morph == null) return null;
		try {
			return ForgeRegistries.ENTITY_TYPES.getValue(morph);
		} catch (Exception ignored) {
			return null;
		}
	}

	public static boolean isValid(ResourceLocation morph) {
		return resolve(morph) != null;
	}
}
