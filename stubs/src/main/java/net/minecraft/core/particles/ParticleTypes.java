// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mods spawn. Their ids are the field
// names, since only the host's particle log shows them.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * A lookup or comparison by a particle's real registry id will not match any of these ids.
     */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("minecraft:f_123745_");
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:f_123747_");
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:f_123762_");
    public static final SimpleParticleType f_123771_ = new SimpleParticleType("minecraft:f_123771_");
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("minecraft:f_123777_");
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("minecraft:f_123784_");
    public static final SimpleParticleType f_123789_ = new SimpleParticleType("minecraft:f_123789_");
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("minecraft:f_123799_");
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:f_123809_");
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:f_123810_");
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:f_123813_");
}
