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
import net.mcreator.jujutsucraft.entity.HanamiEntity;
import net.mcreator.jujutsucraft.entity.GojoSatoruEntity;
import net.mcreator.jujutsucraft.entity.RikaEntity;
import net.mcreator.jujutsucraft.entity.UzumakiEntity;
import net.mcreator.jujutsucraft.entity.FlameArrowEntity;
import net.mcreator.jujutsucraft.entity.EntityJacobsLadderCircleEntity;
import net.mcreator.jujutsucraft.entity.EnergyBallWhiteEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Builds each entity type through the private register helper as a MONSTER-category type of the
 * given width and height, and records it in TYPES. registerAttributes then puts, for every
 * recorded type, the Monster attribute set plus size at base 1 and both animation attributes.
 * TYPES must stay declared above the registered fields, because register adds to it while those
 * fields initialize. The jogo, dagon, mahito and cursed-spirit types each build an anonymous plain
 * Monster.
 */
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
	public static final RegistryObject<EntityType<HanamiEntity>> HANAMI = register("hanami", HanamiEntity::new, 1.2f, 6.0f);
	// Bosses of the mod's boss arenas (with gojo_satoru), reached by id only.
	public static final RegistryObject<EntityType<Monster>> JOGO = register("jogo", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<Monster>> DAGON = register("dagon", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<Monster>> MAHITO = register("mahito", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<GojoSatoruEntity>> GOJO_SATORU = register("gojo_satoru", GojoSatoruEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<RikaEntity>> RIKA = register("rika", RikaEntity::new, 1.2f, 3.0f);
	public static final RegistryObject<EntityType<UzumakiEntity>> UZUMAKI = register("uzumaki", UzumakiEntity::new, 1.0f, 1.0f);
	public static final RegistryObject<EntityType<FlameArrowEntity>> FLAME_ARROW = register("flame_arrow", FlameArrowEntity::new, 0.5f, 0.5f);
	public static final RegistryObject<EntityType<EntityJacobsLadderCircleEntity>> ENTITY_JACOBS_LADDER_CIRCLE = register("entity_jacobs_ladder_circle", EntityJacobsLadderCircleEntity::new, 1.0f, 0.2f);
	public static final RegistryObject<EntityType<EnergyBallWhiteEntity>> ENERGY_BALL_WHITE = register("energy_ball_white", EnergyBallWhiteEntity::new, 1.0f, 1.0f);
	// Mobs the mod's AI mixins and ice visuals single out by class, and cursed spirits of grades 1-3 its regeneration reads by id.
	public static final RegistryObject<EntityType<net.mcreator.jujutsucraft.entity.ZeninNaoyaEntity>> ZENIN_NAOYA = register("zenin_naoya", net.mcreator.jujutsucraft.entity.ZeninNaoyaEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<net.mcreator.jujutsucraft.entity.FushiguroMegumiEntity>> FUSHIGURO_MEGUMI = register("fushiguro_megumi", net.mcreator.jujutsucraft.entity.FushiguroMegumiEntity::new, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity>> MAHORAGA = register("eight_handled_sword_divergent_sila_divine_general_mahoraga", net.mcreator.jujutsucraft.entity.EightHandledSwordDivergentSilaDivineGeneralMahoragaEntity::new, 1.2f, 4.0f);
	public static final RegistryObject<EntityType<net.mcreator.jujutsucraft.entity.IceSpearEntity>> ICE_SPEAR = register("ice_spear", net.mcreator.jujutsucraft.entity.IceSpearEntity::new, 0.5f, 0.5f);
	public static final RegistryObject<EntityType<Monster>> CURSED_SPIRIT_GRADE_12 = register("cursed_spirit_grade_12", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<Monster>> CURSED_SPIRIT_GRADE_21 = register("cursed_spirit_grade_21", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);
	public static final RegistryObject<EntityType<Monster>> CURSED_SPIRIT_GRADE_31 = register("cursed_spirit_grade_31", (type, level) -> new Monster(type, level) {}, 0.6f, 1.8f);

	private static <T extends Monster> RegistryObject<EntityType<T>> register(String id, EntityType.EntityFactory<T> factory, float width, float height) {
		RegistryObject<EntityType<T>> type = REGISTRY.register(id, () -> EntityType.Builder.<T>m_20704_(factory, MobCategory.MONSTER).m_20699_(width, height).m_20712_(id));
		TYPES.add(type);
		return type;
	}

	public static void registerAttributes(EntityAttributeCreationEvent event) {
		for (RegistryObject<? extends EntityType<? extends Monster>> type : TYPES)
			event.put(type.get(), Monster.m_33035_().m_22268_(JujutsucraftModAttributes.SIZE.get(), 1).m_22266_(JujutsucraftModAttributes.ANIMATION_1.get()).m_22266_(JujutsucraftModAttributes.ANIMATION_2.get()).m_22265_());
	}
}
