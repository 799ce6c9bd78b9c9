// Client-side per-slash rotation cache; rests on ProjectileSlashRendererMixin:201 (store(entity, yaw, pitch, roll)), the only caller.
package net.mcreator.jujutsufaith.procedures;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class SlashRotationData {
	// Weak keys: a slash entity dropped by the client level drops its rotation too.
	private static final Map<Entity, float[]> ROTATIONS = new WeakHashMap<>();

	public static void store(Entity entity, float yaw, float pitch, float roll) {
		ROTATIONS.put(entity, new float[]{yaw, pitch, roll});
	}

	/** {yaw, pitch, roll} last stored for this slash, or null. */
	public static float[] get(Entity entity) {
		return ROTATIONS.get(entity);
	}
}
