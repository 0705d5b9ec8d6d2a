// Stand-in for Minecraft's Shapes: the shapes the host gives its blocks (full cube, none, a box).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(new AABB(0, 0, 0, 1, 1, 1));
    private static final VoxelShape EMPTY = new VoxelShape(null);

    /** Host: the full cube. */
    public static VoxelShape block() {
        return BLOCK;
    }

    /** Host: no shape (air). */
    public static VoxelShape empty() {
        return EMPTY;
    }

    /** Host: one box, in block-local coordinates 0..1. */
    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Unlike Minecraft, which throws IllegalArgumentException when a min exceeds its max, this
        // stub makes any box.
        return new VoxelShape(new AABB(x1, y1, z1, x2, y2, z2));
    }
}
