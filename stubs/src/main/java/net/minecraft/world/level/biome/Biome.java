// Stand-in for Minecraft's Biome: only a type for biome keys (no world generation here).
package net.minecraft.world.level.biome;

public final class Biome {
}
