// Stand-in for the host mod's JujutsucraftModEntities (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.init;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.entity.ProjectileSlashEntity;
import net.mcreator.jujutsucraft.entity.PureLoveCannonEntity;
import net.mcreator.jujutsucraft.entity.EntityCrackEntity;
import net.mcreator.jujutsucraft.entity.FrameEntity;
import net.mcreator.jujutsucraft.entity.SukunaEntity;
import net.mcreator.jujutsucraft.entity.SukunaPerfectEntity;
import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.EntityMalevolentShrineEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");
	private static final List<RegistryObject<? extends EntityType<? extends Monster>>> TYPES = new ArrayList<>();
	public static final RegistryObject<EntityType<ProjectileSlashEntity>> PROJECTILE_SLASH = register("projectile_slash", ProjectileSlashEntity::new, 1.0f, 1.0f);
	public static final RegistryObject<EntityType<PureLoveCannonEntity>> PURE_LOVE_CANNON = register("pure_love_cannon", PureLoveCannonEntity::new, 1.0f, 1.0f);
	public static final RegistryObject<EntityType<EntityCrackEntity>> ENTITY_CRACK = register("entity_crack", EntityCrackEntity::new, 1.0f, 0.2f);
	public static final RegistryObject<EntityType<FrameEntity>> FRAME = register("frame", FrameEntity::new, 1.0f, 1.8f);
	public static final RegistryObject<EntityType<SukunaEntity>> SUKUNA = register("sukuna", SukunaEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<SukunaPerfectEntity>> SUKUNA_PERFECT = register("sukuna_perfect", SukunaPerfectEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<SukunaFushiguroEntity>> SUKUNA_FUSHIGURO = register("sukuna_fushiguro", SukunaFushiguroEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<EntityMalevolentShrineEntity>> ENTITY_MALEVOLENT_SHRINE = register("entity_malevolent_shrine", EntityMalevolentShrineEntity::new, 4.0f, 8.0f);

	private static <T extends Monster> RegistryObject<EntityType<T>> register(String id, EntityType.EntityFactory<T> factory, float width, float height) {
		RegistryObject<EntityType<T>> type = REGISTRY.register(id, () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MONSTER).m_20699_(width, height).m_20712_(id));
		TYPES.add(type);
		return type;
	}

	public static void registerAttributes(EntityAttributeCreationEvent event) {
		for (RegistryObject<? extends EntityType<? extends Monster>> type : TYPES)
			event.put(type.get(), Monster.m_33035_().m_22268_(JujutsucraftModAttributes.SIZE.get(), 1).m_22265_());
	}
}
