// Stand-in for Minecraft 1.20.1's LivingEntity (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
	private final AttributeMap attributes;
	private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health, lastHurt;
	public float f_20883_, f_20884_, f_20885_, f_20886_;
	public int f_20919_, swingTime;
	public boolean f_20911_;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
		if (supplier == null) throw new IllegalStateException("No attributes registered for " + type);
		attributes = new AttributeMap(supplier);
		health = m_21233_();
	}

	public static AttributeSupplier.Builder m_21183_() {
		return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
	}

	protected void m_8097_() {}
	public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }
	public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health")); }

	public void m_8119_() {
		if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
		super.m_8119_();
		if (!m_9236_().m_5776_()) tickEffects();
		if (m_21224_() && ++f_20919_ >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) m_142687_(RemovalReason.KILLED);
		f_20884_ = f_20883_; f_20886_ = f_20885_;
		if (f_20911_ && ++swingTime >= 6) f_20911_ = false;
	}

	/** Walks the effect map itself, as the game does, so a listener that adds an effect there breaks the walk. */
	private void tickEffects() {
		for (Iterator<MobEffect> it = activeEffects.keySet().iterator(); it.hasNext();) {
			MobEffectInstance e = activeEffects.get(it.next());
			if (!e.m_19552_(this, null)) {
				MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, e));
				it.remove();
			}
		}
	}

	/**
	 * Empty, so nothing moves here; the game's travel moves the entity.
	 */
	public void m_7023_(Vec3 travel) {}
	public boolean m_6051_() { return true; }
	public void m_21373_() {}

	public AttributeMap m_21204_() { return attributes; }
	public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
	public double m_21133_(Attribute a) { return attributes.m_22181_(a); }

	public float m_21223_() { return health; }
	public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
	public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
	public boolean m_21224_() { return health <= 0; }
	public boolean m_6084_() { return !m_213877_() && health > 0; }

	public void m_5634_(float amount) {
		LivingHealEvent ev = new LivingHealEvent(this, amount);
		if (MinecraftForge.EVENT_BUS.post(ev) || m_21223_() <= 0) return;
		m_21153_(m_21223_() + ev.getAmount());
	}

	public boolean m_6469_(DamageSource source, float amount) {
		if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
		if (m_20147_() || m_9236_().m_5776_() || m_21224_()) return false;
		float dealt = amount;
		if (f_19802_ > 10) {
			if (amount <= lastHurt) return false;
			dealt = amount - lastHurt;
		} else f_19802_ = 20;
		lastHurt = amount;
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
		// Health drops by the hurt event's amount directly; the game's method also applies armor,
		// absorption and a damage event first.
		if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
		m_21153_(health - hurt.getAmount());
		// If a listener cancels the death event, health is raised back to 1 here; the game only
		// skips dying and leaves health as it is.
		if (m_21224_() && MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) health = Math.max(health, 1);
		return true;
	}

	public boolean m_7292_(MobEffectInstance e) { return m_147207_(e, null); }
	public boolean m_147207_(MobEffectInstance e, Entity source) {
		MobEffectInstance old = activeEffects.get(e.m_19544_());
		// A new effect replaces one of lower amplifier, or of equal amplifier and shorter
		// duration; the game merges into the existing instance and first asks whether the effect
		// may apply.
		if (old != null && (e.m_19564_() < old.m_19564_() || e.m_19564_() == old.m_19564_() && e.m_19557_() <= old.m_19557_())) return false;
		MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, e, source));
		activeEffects.put(e.m_19544_(), e);
		return true;
	}
	public void m_147215_(MobEffectInstance e, Entity source) { activeEffects.put(e.m_19544_(), e); }
	public MobEffectInstance m_6234_(MobEffect effect) { return activeEffects.remove(effect); }
	public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
	public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
	public boolean m_21195_(MobEffect effect) {
		if (!activeEffects.containsKey(effect) || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
		return m_6234_(effect) != null;
	}
	public boolean m_21219_() {
		boolean any = false;
		for (MobEffect e : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(e);
		return any;
	}
	public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

	public Iterable<ItemStack> m_6168_() { return equipment.values(); }
	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
	public void m_21011_(InteractionHand hand, boolean broadcast) { f_20911_ = true; swingTime = 0; }
	/**
	 * Never blocking, unlike the game, which checks for a raised shield.
	 */
	public boolean m_21254_() { return false; }
	public void m_5616_(float r) { f_20885_ = r; }
	public void m_5618_(float r) { f_20883_ = r; }
	public float m_6080_() { return f_20885_; }
	public boolean m_142582_(Entity e) {
		if (e.m_9236_() != m_9236_() || e.m_20280_(this) > 128 * 128) return false;
		Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(e.m_20185_(), e.m_20188_(), e.m_20189_());
		return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}
	public MobType m_6336_() { return MobType.f_21640_; }
}
