// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play. Their ids are the field
// names, since only the host's sound log shows them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /**
     * Minecraft registers these sounds under their sound names, so a location compared with a real
     * sound id never matches one of these.
     */
    public static final SoundEvent f_11668_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11668_"));
    public static final SoundEvent f_11736_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11736_"));
    public static final SoundEvent f_11749_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11749_"));
    public static final SoundEvent f_11868_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11868_"));
    public static final SoundEvent f_11871_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11871_"));
    public static final SoundEvent f_11887_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11887_"));
    public static final SoundEvent f_11892_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11892_"));
    public static final SoundEvent f_11913_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_11913_"));
    public static final SoundEvent f_12019_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12019_"));
    public static final SoundEvent f_12286_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12286_"));
    public static final SoundEvent f_12312_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12312_"));
    public static final SoundEvent f_12316_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12316_"));
    public static final SoundEvent f_12317_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_12317_"));
    public static final SoundEvent f_144243_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_144243_"));
    public static final SoundEvent f_215762_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_215762_"));
    public static final SoundEvent f_215764_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_215764_"));
    public static final SoundEvent f_215771_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "f_215771_"));
}
