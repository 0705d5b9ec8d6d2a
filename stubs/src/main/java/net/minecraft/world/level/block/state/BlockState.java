// Stand-in for Minecraft's BlockState: a block as placed (here each block has one state).
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** isAir */
    public boolean m_60795_() {
        // Only the host's AIR counts; Minecraft also treats cave and void air as air.
        return block == host.WorldBlocks.AIR;
    }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(ForgeRegistries.BLOCKS.getKey(block));
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(LevelAccessor level, BlockPos pos) {
        return block.shape();
    }

    /** getDestroySpeed: the block's hardness. */
    public float m_60800_(LevelAccessor level, BlockPos pos) {
        return block.hardness();
    }

    /** Forge's getDrops: what breaking the block drops with the builder's tool. */
    public List<ItemStack> getDrops(LootParams.Builder builder) {
        return block.drops(builder.create());
    }

    @Override
    public String toString() {
        return "Block{" + block + "}";
    }
}
