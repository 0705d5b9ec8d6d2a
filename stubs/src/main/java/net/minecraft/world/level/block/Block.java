// Stand-in for Minecraft's Block: a kind of block, with one state. The host gives each its hardness,
// collision shape, the tool tag that mines it and the tool level it needs to drop anything, what it
// drops, whether Fortune multiplies that (ores), and its block entity type (containers).
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final float hardness;
    private final VoxelShape shape;
    private final BlockState defaultState = new BlockState(this);
    private TagKey<Item> tool;
    private int toolLevel = -1;
    private ResourceLocation drop;
    private boolean ore;
    private Supplier<BlockEntityType<?>> entityType;

    public Block(float hardness, VoxelShape shape) {
        this.hardness = hardness;
        this.shape = shape;
    }

    /** Host: mined fast with tools of this tag; with toolLevel >= 0, drops only for such a tool of at least that level. */
    public Block minedWith(TagKey<Item> tool, int toolLevel) {
        this.tool = tool;
        this.toolLevel = toolLevel;
        return this;
    }

    /** Host: drops this item instead of itself; ore: Fortune multiplies the count, Silk Touch drops the block. */
    public Block drops(ResourceLocation item, boolean ore) {
        this.drop = item;
        this.ore = ore;
        return this;
    }

    /** Host: the block keeps a block entity of this type. */
    public Block withEntity(Supplier<BlockEntityType<?>> type) {
        this.entityType = type;
        return this;
    }

    /** Host: the one state of the block. */
    public BlockState defaultState() {
        return defaultState;
    }

    public float hardness() {
        return hardness;
    }

    public VoxelShape shape() {
        return shape;
    }

    /** Host: the block entity type, or null. */
    public BlockEntityType<?> entityType() {
        return entityType == null ? null : entityType.get();
    }

    /** Host: whether the tool is of this block's tool tag. */
    public boolean isCorrectTool(ItemStack tool) {
        return this.tool != null && !tool.m_41619_() && tool.is(this.tool);
    }

    /** Host: whether mining with the tool drops anything. */
    public boolean canHarvest(ItemStack tool) {
        return toolLevel < 0 || isCorrectTool(tool) && tool.m_41720_() instanceof TieredItem t && t.level() >= toolLevel;
    }

    /** Host: the break speed of the tool on this block (its tier speed when it is the right tool, else 1). */
    public float toolSpeed(ItemStack tool) {
        return isCorrectTool(tool) && tool.m_41720_() instanceof TieredItem t ? t.speed() : 1.0F;
    }

    /**
     * Host: the drops. Nothing without a harvesting tool. Ores: Silk Touch drops the block itself;
     * Fortune N multiplies the drop by 1 + a random whole number from 0 to N (each equally likely).
     */
    public List<ItemStack> drops(LootParams params) {
        ItemStack tool = params.get(LootContextParams.TOOL);
        tool = tool == null ? ItemStack.f_41583_ : tool;
        if (!canHarvest(tool)) {
            return List.of();
        }
        if (ore && tool.getEnchantmentLevel(Enchantments.SILK_TOUCH) > 0) {
            return List.of(new ItemStack(this));
        }
        Item item = drop == null ? m_5456_() : ForgeRegistries.ITEMS.getValue(drop);
        if (item == null || item == Items.f_41852_) {
            return List.of();
        }
        int count = 1;
        int fortune = tool.getEnchantmentLevel(Enchantments.BLOCK_FORTUNE);
        if (ore && fortune > 0) {
            RandomSource random = params.random();
            // Each multiplier from 1 to N+1 is equally likely here; Minecraft's ore bonus favours
            // x1 (Fortune III: 2 in 5).
            count *= 1 + random.m_188503_(fortune + 1);
        }
        return List.of(new ItemStack(item, count));
    }

    /** asItem: the item registered under the block's id. */
    @Override
    public Item m_5456_() {
        Item item = ForgeRegistries.ITEMS.getValue(ForgeRegistries.BLOCKS.getKey(this));
        return item == null ? Items.f_41852_ : item;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key == null ? "unregistered block" : key.toString();
    }
}
