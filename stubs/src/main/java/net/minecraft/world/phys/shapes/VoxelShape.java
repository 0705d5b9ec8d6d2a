// Stand-in for Minecraft's VoxelShape: a block's shape in block-local coordinates, here one box or
// nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    /** isEmpty */
    public boolean m_83281_() {
        return box == null;
    }

    /** bounds: the box around the shape (empty shapes have none). */
    public AABB m_83215_() {
        if (box == null) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        return box;
    }
}
