// Stand-in for Minecraft 1.20.1's Entity (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource {
	private static final AtomicInteger COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private Vec3 position = new Vec3(0, 0, 0), deltaMovement = new Vec3(0, 0, 0);
	public double f_19854_, f_19855_, f_19856_, f_19790_, f_19791_, f_19792_;
	private float yRot, xRot, eyeHeight;
	public float f_19859_, f_19860_, f_19789_;
	private EntityDimensions dimensions;
	private AABB bb;
	public int f_19797_, tickCount, f_19802_;
	private int airSupply = 300;
	public boolean f_19794_, f_19811_, f_19864_, hurtMarked;
	private boolean noGravity, onGround, invulnerable, shiftKeyDown, sprinting, hasGlowingTag;
	protected static final EntityDataAccessor<Byte> f_19805_ = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
	protected final SynchedEntityData f_19804_;
	private CompoundTag persistentData;
	private final Set<String> tags = new HashSet<>();
	private Component customName;
	private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		super(Entity.class);
		this.type = type;
		this.level = level;
		this.dimensions = type.m_20680_();
		// Eye height is fixed at 0.85 of the height, and no Size or EntityConstructing event is
		// posted, unlike Forge's Entity.
		this.eyeHeight = dimensions.f_20378_ * 0.85F;
		m_6034_(0, 0, 0);
		this.f_19804_ = new SynchedEntityData(this);
		f_19804_.m_135372_(f_19805_, (byte) 0);
		m_8097_();
		gatherCapabilities();
	}

	protected abstract void m_8097_();
	protected abstract void m_7378_(CompoundTag tag);
	protected abstract void m_7380_(CompoundTag tag);

	public Packet<ClientGamePacketListener> m_5654_() { return null; }

	// The level counts the tick before the entity ticks, so a baseTick that is cancelled still ages the entity.
	public void m_8119_() { tickCount = ++f_19797_; m_6075_(); }

	/**
	 * Only saves the previous position and rotation, counts one field down and syncs glowing; none
	 * of Minecraft's fire, water, portal or void handling runs.
	 */
	public void m_6075_() {
		f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_();
		f_19859_ = yRot; f_19860_ = xRot;
		if (f_19802_ > 0) f_19802_--;
		if (!level.m_5776_()) m_20115_(6, m_142038_());
	}

	public Level m_9236_() { return level; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
	public EntityType<?> m_6095_() { return type; }
	public EntityType<?> getType() { return type; }
	public int m_19879_() { return id; }
	public void m_20234_(int id) { this.id = id; }
	public UUID m_20148_() { return uuid; }
	public UUID getUUID() { return uuid; }
	public void m_20084_(UUID uuid) { this.uuid = uuid; }
	public String m_20149_() { return uuid.toString(); }
	public String getStringUUID() { return m_20149_(); }
	public SynchedEntityData m_20088_() { return f_19804_; }
	public SynchedEntityData getEntityData() { return f_19804_; }

	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}

	public double m_20185_() { return position.f_82479_; }
	public double m_20186_() { return position.f_82480_; }
	public double m_20189_() { return position.f_82481_; }
	public double getX() { return m_20185_(); }
	public double getY() { return m_20186_(); }
	public double getY(double scale) { return m_20186_() + m_20206_() * scale; }
	public double getZ() { return m_20189_(); }
	public Vec3 m_20182_() { return position; }
	public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }
	public int m_146903_() { return (int) Math.floor(m_20185_()); }
	public int m_146907_() { return (int) Math.floor(m_20189_()); }

	public void m_6034_(double x, double y, double z) {
		position = new Vec3(x, y, z);
		bb = dimensions.m_20393_(x, y, z);
	}
	public void setPos(double x, double y, double z) { m_6034_(x, y, z); }
	public void m_146884_(Vec3 p) { m_6034_(p.f_82479_, p.f_82480_, p.f_82481_); }
	public void setPos(Vec3 p) { m_146884_(p); }
	public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
	public void teleportTo(double x, double y, double z) { m_6021_(x, y, z); }
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
		m_146922_(yRot); m_146926_(xRot);
		m_6034_(x, y, z);
	}

	public Vec3 m_20184_() { return deltaMovement; }
	public Vec3 getDeltaMovement() { return m_20184_(); }
	public void m_20256_(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(Vec3 v) { m_20256_(v); }
	public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

	public float m_146908_() { return yRot; }
	public float m_146909_() { return xRot; }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
	public void m_146922_(float r) { yRot = r; }
	public void m_146926_(float r) { xRot = r; }
	public void setYRot(float r) { yRot = r; }
	public void setXRot(float r) { xRot = r; }
	public float m_6080_() { return 0; }
	public void m_5616_(float r) {}
	public void m_5618_(float r) {}

	public Vec3 m_20156_() { return m_20252_(1); }
	public Vec3 m_20154_() { return m_20252_(1); }
	public Vec3 getLookAngle() { return m_20154_(); }
	/**
	 * Partial ticks are ignored; Minecraft interpolates between the previous and current rotation.
	 */
	public Vec3 m_20252_(float partial) {
		double p = Math.toRadians(xRot), y = Math.toRadians(-yRot);
		return new Vec3(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
	}
	public float m_20192_() { return eyeHeight; }
	public double m_20188_() { return m_20186_() + m_20192_(); }
	public double getEyeY() { return m_20188_(); }
	public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
	public Vec3 m_20299_(float partial) { return m_146892_(); }

	public AABB m_20191_() { return bb; }
	public void m_20011_(AABB bb) { this.bb = bb; }
	public AABB m_6921_() { return bb; }
	public float m_20205_() { return dimensions.f_20377_; }
	public float m_20206_() { return dimensions.f_20378_; }
	public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
	public Pose m_20089_() { return Pose.STANDING; }
	public void m_6210_() {
		EntityDimensions fresh = m_6972_(m_20089_());
		EntityEvent.Size ev = new EntityEvent.Size(this, fresh, fresh.f_20378_ * 0.85F);
		MinecraftForge.EVENT_BUS.post(ev);
		dimensions = ev.getNewSize();
		eyeHeight = ev.getNewEyeHeight();
		m_6034_(m_20185_(), m_20186_(), m_20189_());
	}

	public double m_20280_(Entity e) { return m_20275_(e.m_20185_(), e.m_20186_(), e.m_20189_()); }
	public double m_20275_(double x, double y, double z) {
		double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
		return dx * dx + dy * dy + dz * dz;
	}
	public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
	public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

	public boolean m_20068_() { return noGravity; }
	public void m_20242_(boolean b) { noGravity = b; }
	public boolean m_20096_() { return onGround; }
	public void m_6853_(boolean b) { onGround = b; }
	public boolean m_20147_() { return invulnerable; }
	public void m_20331_(boolean b) { invulnerable = b; }
	/**
	 * Shift and sprint are plain fields, not shared flags 1 and 3 as in Minecraft, so they never
	 * reach the synced byte.
	 */
	public boolean m_6144_() { return shiftKeyDown; }
	public boolean m_20142_() { return sprinting; }
	public void m_6858_(boolean b) { sprinting = b; }
	// Glowing as in 1.20.1: the server keeps the glowing tag and writes it to shared flag 6, which is what a client reads.
	public void m_146915_(boolean b) { hasGlowingTag = b; m_20115_(6, m_142038_()); }
	public boolean m_142038_() { return level.m_5776_() ? m_20291_(6) : hasGlowingTag; }
	protected boolean m_20291_(int flag) { return (f_19804_.m_135370_(f_19805_) & 1 << flag) != 0; }
	protected void m_20115_(int flag, boolean set) {
		byte flags = f_19804_.m_135370_(f_19805_);
		f_19804_.m_135381_(f_19805_, (byte) (set ? flags | 1 << flag : flags & ~(1 << flag)));
	}
	public boolean m_5833_() { return false; }
	public int m_6062_() { return 300; }
	public int m_20146_() { return airSupply; }
	public void m_20301_(int air) { airSupply = air; }
	/**
	 * There is no riding here, so the root vehicle is always the entity itself.
	 */
	public Entity m_20201_() { return this; }
	public void m_20260_(boolean b) { shiftKeyDown = b; }
	public boolean m_6097_() { return true; }
	public boolean m_6087_() { return false; }
	public void m_7334_(Entity e) {}
	protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {}
	public boolean m_6469_(DamageSource source, float amount) { return false; }
	public boolean hurt(DamageSource source, float amount) { return m_6469_(source, amount); }

	public DamageSources m_269291_() { return level.damageSources(); }
	public Vec2 m_20155_() { return new Vec2(xRot, yRot); }
	public String m_6302_() { return m_20149_(); }
	protected int m_8088_() { return 0; }
	public boolean m_20310_(int level) { return m_8088_() >= level; }
	public void m_213846_(Component message) {}
	public CommandSourceStack m_20203_() {
		return new CommandSourceStack(this, m_20182_(), m_20155_(), level instanceof ServerLevel sl ? sl : null, m_8088_(), m_7755_().getString(), m_5446_(), m_20194_(), this);
	}

	public Set<String> m_19880_() { return tags; }
	/**
	 * There is no cap on tags, unlike Minecraft, which refuses a new one once an entity has 1024.
	 */
	public boolean m_20049_(String tag) { return tags.add(tag); }

	public Component m_7770_() { return customName; }
	public void m_6593_(Component name) { customName = name; }
	/**
	 * Without a custom name this is the type's toString as literal text, not its translated
	 * description as in Minecraft.
	 */
	public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.toString()); }
	public Component m_5446_() { return m_7755_(); }

	public boolean m_6084_() { return !m_213877_(); }
	public boolean isAlive() { return m_6084_(); }
	public boolean m_213877_() { return removalReason != null; }
	public boolean isRemoved() { return m_213877_(); }
	public void m_142687_(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
	public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
	public void discard() { m_146870_(); }
	public void m_6074_() { m_142687_(RemovalReason.KILLED); }

	/**
	 * Position, motion and rotation go under single keys instead of Minecraft's Pos, Motion and
	 * Rotation lists, and air, tags, name, flags and capabilities are not saved.
	 */
	public CompoundTag m_20240_(CompoundTag tag) {
		tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
		tag.m_128347_("MX", deltaMovement.f_82479_); tag.m_128347_("MY", deltaMovement.f_82480_); tag.m_128347_("MZ", deltaMovement.f_82481_);
		tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
		tag.m_128362_("UUID", uuid);
		if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
		m_7380_(tag);
		return tag;
	}

	public void m_20258_(CompoundTag tag) {
		m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
		m_20334_(tag.m_128459_("MX"), tag.m_128459_("MY"), tag.m_128459_("MZ"));
		if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
		if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
		m_7378_(tag);
	}

	/**
	 * Only two of Minecraft's five reasons; the unload and dimension-change ones are not here.
	 */
	public enum RemovalReason { KILLED, DISCARDED }
}
