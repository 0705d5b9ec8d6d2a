// Stand-in for Minecraft's SimpleParticleType: a particle with no options.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {
}
