// Stand-in for Minecraft's CreativeModeTab: a title, an icon and the items the build event gave it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    public static class Builder {
        private Component title = Component.m_237119_();
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title, icon);
        }
    }

    private final Component title;
    private final Supplier<ItemStack> icon;
    private final List<ItemStack> items = new ArrayList<>();

    CreativeModeTab(Component title, Supplier<ItemStack> icon) {
        this.title = title;
        this.icon = icon;
    }

    /** builder */
    public static Builder m_257815_() {
        return new Builder();
    }

    /** getDisplayName */
    public Component m_40786_() {
        return title;
    }

    /** getIconItem */
    public ItemStack m_40787_() {
        // Calls the supplier each time; the game calls it once and keeps the stack.
        return icon.get();
    }

    /** Host: the items the last build gave the tab. */
    public List<ItemStack> items() {
        return items;
    }
}
