// Stand-in for Minecraft's Items: the vanilla items the mods name (tools of their own classes, so the
// host's world treats them as tools).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers a few vanilla items, each under its bare path, into ForgeRegistries.ITEMS as the class
 * loads. Unlike Minecraft, where the shield is a ShieldItem and the iron pickaxe a PickaxeItem,
 * this stub makes the shield a plain Item and the iron pickaxe a bare TieredItem.
 */
public final class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** barrier */
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    /** iron_pickaxe */
    public static final Item f_42385_ = register("iron_pickaxe", new TieredItem(6.0F, 2, new Item.Properties().m_41503_(250)));
    /** iron_sword */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(6.0F, 2, new Item.Properties().m_41503_(250)));
    /** enchanted_book */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties()));
    /** compass */
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    /** blaze_powder */
    public static final Item f_42593_ = register("blaze_powder", new Item(new Item.Properties()));
    /** dragon_breath */
    public static final Item f_42683_ = register("dragon_breath", new Item(new Item.Properties()));
    /** wither_skeleton_skull */
    public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties()));
    /** echo_shard */
    public static final Item f_220224_ = register("echo_shard", new Item(new Item.Properties()));
    /** heart_of_the_sea */
    public static final Item f_42695_ = register("heart_of_the_sea", new Item(new Item.Properties()));
    /** skeleton_skull */
    public static final Item f_42678_ = register("skeleton_skull", new Item(new Item.Properties()));
    /** nether_brick */
    public static final Item f_42691_ = register("nether_brick", new Item(new Item.Properties()));
    /** ender_eye */
    public static final Item f_42102_ = register("ender_eye", new Item(new Item.Properties()));
    /** sculk */
    public static final Item f_220192_ = register("sculk", new Item(new Item.Properties()));
    /** emerald */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** prismarine_shard */
    public static final Item f_42192_ = register("prismarine_shard", new Item(new Item.Properties()));
    /** map */
    public static final Item f_42573_ = register("map", new Item(new Item.Properties()));
    /** paper */
    public static final Item f_41962_ = register("paper", new Item(new Item.Properties()));
    /** shield */
    public static final Item f_42740_ = register("shield", new Item(new Item.Properties()));
    /** bow */
    public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** diamond */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** scaffolding */
    public static final Item f_41869_ = register("scaffolding", new Item(new Item.Properties()));
    /** experience_bottle */
    public static final Item f_42612_ = register("experience_bottle", new Item(new Item.Properties()));
    /** feather */
    public static final Item f_41963_ = register("feather", new Item(new Item.Properties()));
    /** chest */
    public static final Item f_42009_ = register("chest", new Item(new Item.Properties()));
    /** rabbit_foot */
    public static final Item f_42648_ = register("rabbit_foot", new Item(new Item.Properties()));
    /** gold_nugget */
    public static final Item f_42584_ = register("gold_nugget", new Item(new Item.Properties()));

    static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
