// Stand-in for Minecraft's BlockEntity: the data a block keeps at its position (a chest's items).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private Level level;

    /**
     * The state is not kept here; Minecraft keeps it for getBlockState.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.pos = pos;
    }

    /** getType */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return pos;
    }

    /** Host: placed in a level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + " at " + pos + "]";
    }
}
