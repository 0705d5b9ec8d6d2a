// Stand-in for Minecraft's LevelStem: only a type for dimension-stem keys (no world generation here).
package net.minecraft.world.level.dimension;

public final class LevelStem {
}
