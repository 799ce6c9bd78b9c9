/*
 * Reacts to a jujutsucraft slash entity joining a server level by adding visual companions that
 * follow it. Slashes with an exclusion flag, or not qualifying as world cuts by mode, cnt6 or
 * size, are skipped. A qualifying slash gets a dismantle blade entity that stores the slash's
 * UUID, its travel vector and its lifespan. A lens entity is also spawned unless the slash's own
 * jjf_lens_until tick is still ahead.
 */
package net.mcreator.jujutsufaith.events;

import java.lang.reflect.Field;

import net.mcreator.jujutsufaith.entity.EntityDismantleEntity;
import net.mcreator.jujutsufaith.entity.UroRipEntity;
import net.mcreator.jujutsufaith.init.ModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * When a world-cutting jujutsucraft slash joins the level, spawns a large visual-only {@link EntityDismantleEntity}
 * blade following it and, at most once every 30 ticks per slash, a {@link UroRipEntity} lens along its travel.
 * The real slash entity is left untouched. Slashes flagged as visual-only, sure-hit or no-damage are ignored.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SlashLensHandler {
	private static final double LENS_SIZE_THRESHOLD = 9.0;

	@SubscribeEvent
	public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
		Entity ent = event.getEntity();
		if (ent == null || event.getLevel().isClientSide())
			return;
		if (!(event.getLevel() instanceof ServerLevel level))
			return;

		ResourceLocation key;
		try {
			key = ForgeRegistries.ENTITY_TYPES.getKey(ent.getType());
		} catch (Exception ignored) {
			return;
		}
		// Only entity types in the jujutsucraft namespace whose registry path contains "slash",
		// ignoring case.
		if (key == null || !"jujutsucraft".equals(key.getNamespace()))
			return;
		if (!key.getPath().toLowerCase().contains("slash"))
			return;

		try {
			CompoundTag pd = ent.getPersistentData();
			if (pd.getBoolean("DomainSureHit") || pd.getBoolean("VisualOnly") || pd.getBoolean("PureVisual") || pd.getBoolean("NoDamage")
					|| pd.getBoolean("jjf_visual_only"))
				return;
		} catch (Exception ignored) {
		}

		double size = 0.0;
		double cnt6 = 0.0;
		try {
			size = ent.getPersistentData().getDouble("size");
			cnt6 = ent.getPersistentData().getDouble("cnt6");
		} catch (Exception ignored) {
		}
		int worldMode = readWorldSlashMode(ent);
		// Example: size 10 with mode 0 and cnt6 0 still qualifies, since 10 ≥ 9.
		boolean isWorldCut = worldMode == 1 || worldMode == 2 || cnt6 >= 5.0 || size >= LENS_SIZE_THRESHOLD;
		if (!isWorldCut)
			return;

		boolean useVerticalCut = ent.getPersistentData().getBoolean("jjf_vertical") || worldMode == 2;

		Vec3 travel;
		try {
			// Velocity gives the direction; a slash that is nearly at rest (squared speed below
			// 1e-6) uses its look vector instead.
			travel = ent.getDeltaMovement();
			if (travel.lengthSqr() < 1.0e-6)
				travel = ent.getLookAngle();
		} catch (Exception ignored) {
			travel = ent.getLookAngle();
		}

		try {
			Entity cut = ModEntities.ENTITY_DISMANTLE.get().create(level);
			if (cut != null) {
				cut.setPos(ent.getX(), ent.getY(), ent.getZ());
				cut.setYRot(ent.getYRot());
				cut.setXRot(ent.getXRot());
				CompoundTag pd = cut.getPersistentData();
				pd.putBoolean("jjf_visual_only", true);
				pd.putString("jjf_follow_uuid", ent.getStringUUID());
				pd.putDouble("x_power", travel.x);
				pd.putDouble("y_power", travel.y);
				pd.putDouble("z_power", travel.z);
				pd.putDouble("size", 30.0);
				double life = ent.getPersistentData().getDouble("lifespan");
				// The slash's lifespan, capped at 200; missing or non-positive values give 60, so
				// 350 becomes 200.
				pd.putInt("lifespan", life > 0 ? (int) Math.min(life, 200) : 60);
				if (cut instanceof EntityDismantleEntity dis) {
					dis.getEntityData().set(EntityDismantleEntity.DATA_size, 200);
					// A vertical cut, from the jjf_vertical flag or mode 2, turns the blade by 90.
					dis.getEntityData().set(EntityDismantleEntity.DATA_rotate, useVerticalCut ? 90 : 0);
					dis.setUsingDismantleAnimation(true);
					dis.setWorldCut(true);
					dis.setSimpleBlade(true);
				}
				level.addFreshEntity(cut);
			}
		} catch (Exception ignored) {
		}

		long gameTime = 0L;
		try {
			gameTime = level.getGameTime();
		} catch (Exception ignored) {
		}
		// The cooldown lives in the slash's own data, and is set to 30 ticks ahead only after a
		// lens actually spawns.
		if (ent.getPersistentData().getLong("jjf_lens_until") > gameTime)
			return;
		try {
			UroRipEntity lens = UroRipEntity.spawn(level, ent.getX(), ent.getY(), ent.getZ(), 6.0f, 1.1f, 30, travel, 3);
			if (lens != null) {
				try {
					lens.getPersistentData().putString("jjf_follow_uuid", ent.getStringUUID());
					ent.getPersistentData().putLong("jjf_lens_until", gameTime + 30);
				} catch (Exception ignored) {
				}
			}
		} catch (Exception ignored) {
		}
	}

	// Reads the slash's synced mode via reflection, falling back to the persistent "WorldSlashMode" value.
	private static int readWorldSlashMode(Entity ent) {
		try {
			// getDeclaredField looks only at the runtime class itself, not superclasses; reading
			// with null requires the field to be static. Any failure, or a value other than 1 or
			// 2, falls back to the persistent value, and then to 0.
			Field field = ent.getClass().getDeclaredField("DATA_mode");
			field.setAccessible(true);
			Object data = field.get(null);
			if (data instanceof EntityDataAccessor<?> dataAccessor) {
				EntityDataAccessor<Integer> modeAccessor = (EntityDataAccessor<Integer>) dataAccessor;
				int value = ent.getEntityData().get(modeAccessor);
				if (value == 1 || value == 2)
					return value;
			}
		} catch (Exception ignored) {
		}
		try {
			int value = ent.getPersistentData().getInt("WorldSlashMode");
			if (value == 1 || value == 2)
				return value;
		} catch (Exception ignored) {
		}
		return 0;
	}
}
