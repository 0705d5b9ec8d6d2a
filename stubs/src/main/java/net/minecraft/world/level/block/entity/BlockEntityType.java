// Stand-in for Minecraft's BlockEntityType: makes the block entity of a block (registered in
// ForgeRegistries.BLOCK_ENTITY_TYPES).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockEntityType<T extends BlockEntity> {
    /** Host: how a block entity of this type is made. */
    public interface Factory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }

    private final Factory<T> factory;

    public BlockEntityType(Factory<T> factory) {
        this.factory = factory;
    }

    /** Host: a new block entity of this type at pos. */
    public T create(BlockPos pos, BlockState state) {
        return factory.create(this, pos, state);
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(this);
        return key == null ? "unregistered block entity type" : key.toString();
    }
}
