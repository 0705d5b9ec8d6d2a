// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    /** EMPTY, as the readable-name code reads it */
    public static final ItemStack EMPTY = f_41583_;

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean isEmpty() {
        return m_41619_();
    }

    public Item getItem() {
        return m_41720_();
    }

    public int getCount() {
        return m_41613_();
    }

    public void setCount(int count) {
        m_41764_(count);
    }

    public ItemStack copy() {
        return m_41777_();
    }

    /** getItem */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int n) {
        count += n;
    }

    /** shrink */
    public void m_41774_(int n) {
        count -= n;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().m_41462_();
    }

    /** hasTag */
    public boolean m_41782_() {
        return tag != null && !tag.m_128431_().isEmpty();
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack c = new ItemStack(item, count);
        c.tag = tag == null ? null : tag.copy();
        return c;
    }

    /** is(TagKey): the item's registry id is in the tag. */
    public boolean m_204117_(net.minecraft.tags.TagKey<Item> tag) {
        return !m_41619_() && tag.contains(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(item));
    }

    public boolean is(net.minecraft.tags.TagKey<Item> tag) {
        return m_204117_(tag);
    }

    /** Forge's getEnchantmentLevel: the level in the stack's Enchantments list, 0 when absent. */
    public int getEnchantmentLevel(net.minecraft.world.item.enchantment.Enchantment enchantment) {
        if (tag == null) {
            return 0;
        }
        net.minecraft.nbt.ListTag list = tag.m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = (CompoundTag) list.get(i);
            if (enchantment.id().toString().equals(e.m_128461_("id"))) {
                return e.m_128451_("lvl");
            }
        }
        return 0;
    }

    /** enchant: adds the enchantment at the level to the stack's Enchantments list. */
    public void enchant(net.minecraft.world.item.enchantment.Enchantment enchantment, int level) {
        if (!m_41784_().m_128425_("Enchantments", 9)) {
            tag.m_128365_("Enchantments", new net.minecraft.nbt.ListTag());
        }
        CompoundTag e = new CompoundTag();
        e.m_128359_("id", enchantment.id().toString());
        e.m_128405_("lvl", level);
        tag.m_128437_("Enchantments", 10).add(e);
    }

    /** hasFoil */
    public boolean m_41790_() {
        // Always false, even for an enchanted stack, unlike Minecraft, where a plain item glints
        // once enchanted.
        return false;
    }

    /** getHoverName */
    public Component m_41786_() {
        // A custom name in the stack's display tag is ignored here; Minecraft's hover name prefers
        // it over the item's name.
        return m_41720_().m_7626_(this);
    }

    /** getTooltipLines: the name, then the item's hover text. */
    public List<Component> m_41651_(net.minecraft.world.entity.player.Player player, TooltipFlag flag) {
        // Only the name and the item's hover text; Minecraft also adds enchantment, attribute and
        // other lines.
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : (Level) player.m_9236_(), lines, flag);
        return lines;
    }

    /** save: id, Count and tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Count is written as an int here, while Minecraft saves it as a byte.
        out.m_128405_("Count", m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    /** of: the stack a saved compound holds, or EMPTY for an unknown item. */
    public static ItemStack m_41712_(CompoundTag in) {
        net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.m_135820_(in.m_128461_("id"));
        Item item = id == null ? null : net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128441_("tag")) {
            stack.tag = in.m_128469_("tag").copy();
        }
        return stack;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
