// The mod's access to an entity's shared flags, for FakeGlowPacket.
package net.mcreator.jujutsufaith.mixins;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for Entity's setSharedFlag: on a client, flag 6 is the glow the outline is drawn from.
 */
@Mixin(value = Entity.class, remap = false)
public interface EntityAccessor {
	@Invoker("m_20115_")
	void jujutsufaith$setSharedFlag(int flag, boolean set);
}
