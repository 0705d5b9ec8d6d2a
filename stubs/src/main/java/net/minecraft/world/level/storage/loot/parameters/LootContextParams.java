// Stand-in for Minecraft's LootContextParams: the loot inputs the code passes (readable names, as
// GameplayEvents names them).
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Only four parameters here; Minecraft also defines others, such as the damage source and block
 * state.
 */
public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(new ResourceLocation("this_entity"));
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>(new ResourceLocation("origin"));
    public static final LootContextParam<ItemStack> TOOL = new LootContextParam<>(new ResourceLocation("tool"));
    public static final LootContextParam<BlockEntity> BLOCK_ENTITY = new LootContextParam<>(new ResourceLocation("block_entity"));
}
