// Stand-in for Minecraft's BaseContainerBlockEntity: a block entity that is a container of item
// stacks (chests).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final List<ItemStack> items;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        // No stack limit or setChanged here, unlike Minecraft's chests.
        items.set(slot, stack);
    }

    /** Host: a player opens the container (before the open event). */
    public void startOpen(Player player) {
    }
}
