// Host: the blocks of the flat world, their items and tags, and the vanilla tools a player can hold.
//
// Ground (every level): stone below y=60, dirt y=60..62, grass_block at y=63, air from y=64 up (so
// entities stand at y=64). Blocks changed by /setblock or break are kept per level (Level).
// Drops: stone -> cobblestone, grass_block -> dirt, ores -> raw_iron / diamond / coal, others
// themselves; stone and ores drop only for a pickaxe of the needed tier (coal/stone any, iron ores
// stone+, diamond iron+). Fortune N on an ore multiplies its drop by 1 + a random whole number
// 0..N (each equally likely); Silk Touch drops the ore block itself.
// Lootr: lootr:lootr_chest (block entity type lootr:lootr_chest) fills itself with a small random
// loot the first time it is opened (one shared inventory, not one per player).
package host;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraftforge.common.Tags;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class WorldBlocks {
    public static final Block AIR = new Block(0.0F, Shapes.empty());
    public static final Block STONE = new Block(1.5F, Shapes.block()).minedWith(ItemTags.PICKAXES, 0).drops(id("cobblestone"), false);
    public static final Block DIRT = new Block(0.5F, Shapes.block()).minedWith(ItemTags.SHOVELS, -1);
    public static final Block GRASS_BLOCK = new Block(0.6F, Shapes.block()).minedWith(ItemTags.SHOVELS, -1).drops(id("dirt"), false);

    /** A chest's block entity: 27 slots. */
    public static class Chest extends BaseContainerBlockEntity {
        public Chest(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state, 27);
        }
    }

    /** Lootr's chest: rolls its loot into itself when first opened. */
    public static class LootrChest extends Chest {
        private boolean filled;

        public LootrChest(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }

        @Override
        public void startOpen(Player player) {
            if (filled) {
                return;
            }
            filled = true;
            RandomSource random = RandomSource.m_216327_();
            // Lootr fills a chest from its loot table, once per player. This stub rolls this fixed
            // table once for everyone. A roll that lands on a filled slot is lost, so fewer than
            // four stacks may appear.
            String[][] table = {{"iron_ingot", "1", "4"}, {"gold_ingot", "1", "3"}, {"bread", "1", "4"},
                    {"arrow", "2", "10"}, {"coal", "2", "8"}, {"diamond", "1", "2"}};
            int rolls = 4 + random.m_188503_(4);
            for (int i = 0; i < rolls; i++) {
                String[] e = table[random.m_188503_(table.length)];
                int min = Integer.parseInt(e[1]);
                int count = min + random.m_188503_(Integer.parseInt(e[2]) - min + 1);
                int slot = random.m_188503_(m_6643_());
                if (m_8020_(slot).m_41619_()) {
                    m_6836_(slot, new ItemStack(ForgeRegistries.ITEMS.getValue(id(e[0])), count));
                }
            }
            Console.log("[host] Lootr chest at " + BlockVerbs.xyz(m_58899_()) + " rolled its loot");
        }
    }

    static ResourceLocation id(String id) {
        return ResourceLocation.m_135820_(id);
    }

    /** The flat ground at height y. */
    public static BlockState ground(int y) {
        return (y < 60 ? STONE : y < 63 ? DIRT : y == 63 ? GRASS_BLOCK : AIR).defaultState();
    }

    /** Registers the blocks, block entity types, their items, the tools and the tags (once, at load). */
    public static void register() {
        Objects.requireNonNull(Items.f_41852_, "Items registers its own items first");
        BlockEntityType<Chest> chestType = new BlockEntityType<>(Chest::new);
        ForgeRegistries.BLOCK_ENTITY_TYPES.register(id("chest"), chestType);
        block("air", AIR);
        block("stone", STONE);
        block("cobblestone", new Block(2.0F, Shapes.block()).minedWith(ItemTags.PICKAXES, 0));
        block("dirt", DIRT);
        block("grass_block", GRASS_BLOCK);
        block("coal_ore", ore(3.0F, 0, "coal"), BlockTags.f_144262_);
        block("iron_ore", ore(3.0F, 1, "raw_iron"), BlockTags.f_144258_);
        block("deepslate_iron_ore", ore(4.5F, 1, "raw_iron"), BlockTags.f_144258_);
        block("diamond_ore", ore(3.0F, 2, "diamond"), BlockTags.f_144259_);
        block("chest", chest(() -> chestType));
        if (ModList.get().isLoaded("lootr")) {
            BlockEntityType<LootrChest> lootrType = new BlockEntityType<>(LootrChest::new);
            ForgeRegistries.BLOCK_ENTITY_TYPES.register(id("lootr:lootr_chest"), lootrType);
            ForgeRegistries.BLOCKS.register(id("lootr:lootr_chest"), chest(() -> lootrType).drops(id("chest"), false));
        }
        for (String plain : List.of("raw_iron", "diamond", "coal", "iron_ingot", "gold_ingot", "bread", "arrow",
                "nether_star", "bone", "rotten_flesh")) {
            item(plain, () -> new Item(new Item.Properties()));
        }
        item("iron_pickaxe", () -> new TieredItem(6.0F, 2, new Item.Properties().m_41503_(250)), ItemTags.PICKAXES);
        item("diamond_pickaxe", () -> new TieredItem(8.0F, 3, new Item.Properties().m_41503_(1561)), ItemTags.PICKAXES);
        item("iron_shovel", () -> new TieredItem(6.0F, 2, new Item.Properties().m_41503_(250)), ItemTags.SHOVELS);
        item("iron_axe", () -> new AxeItem(6.0F, 2, new Item.Properties().m_41503_(250)), ItemTags.AXES);
        item("iron_sword", () -> new SwordItem(6.0F, 2, new Item.Properties().m_41503_(250)));
        item("bow", () -> new BowItem(new Item.Properties().m_41503_(384)));
        item("crossbow", () -> new CrossbowItem(new Item.Properties().m_41503_(465)));
        item("trident", () -> new TridentItem(new Item.Properties().m_41503_(250)));
    }

    private static Block ore(float hardness, int tier, String drop) {
        return new Block(hardness, Shapes.block()).minedWith(ItemTags.PICKAXES, tier).drops(id(drop), true);
    }

    private static Block chest(Supplier<BlockEntityType<?>> type) {
        return new Block(2.5F, Shapes.box(1 / 16.0, 0, 1 / 16.0, 15 / 16.0, 14 / 16.0, 15 / 16.0))
                .minedWith(ItemTags.AXES, -1).withEntity(type);
    }

    /** A block, its item (unless air), and its tags; ores also get forge:ores. */
    @SafeVarargs
    private static void block(String name, Block block, TagKey<Block>... tags) {
        ResourceLocation id = id(name);
        ForgeRegistries.BLOCKS.register(id, block);
        if (block != AIR) {
            item(name, () -> new Item(new Item.Properties()));
        }
        for (TagKey<Block> tag : tags) {
            tag.bind(id);
            Tags.Blocks.ORES.bind(id);
        }
    }

    /**
     * An item, unless one is registered under the id already (by Items): then that one is kept and
     * tagged, with a warning when it is not of the class the host makes (a plain Item for a tool
     * has no tier: break speed 1, no harvest).
     */
    @SafeVarargs
    private static void item(String name, Supplier<Item> item, TagKey<Item>... tags) {
        ResourceLocation id = id(name);
        Item made = item.get();
        Item existing = ForgeRegistries.ITEMS.getValue(id);
        if (existing == null) {
            ForgeRegistries.ITEMS.register(id, made);
        } else if (existing.getClass() != made.getClass()) {
            System.err.println("[host] warning: " + id + " is registered as " + existing.getClass().getName()
                    + ", the host's world expects " + made.getClass().getName());
        }
        for (TagKey<Item> tag : tags) {
            tag.bind(id);
        }
    }
}
