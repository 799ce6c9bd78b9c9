// Stand-in for Minecraft 1.20.1's SoundEvents (not the real class): only the members this mod calls (ids are the SRG field names).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11913_"));
	public static final SoundEvent f_11983_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11983_"));
	public static final SoundEvent f_12090_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12090_"));
	public static final SoundEvent f_12275_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12275_"));
	public static final SoundEvent f_12313_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12313_"));
	public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12317_"));
	public static final SoundEvent f_12442_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12442_"));
	public static final SoundEvent f_12554_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12554_"));
}
