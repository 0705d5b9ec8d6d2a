/*
 * Declares the mod's items in a Forge DeferredRegister under the pelsarix namespace. Each static
 * RegistryObject holds only a supplier until register(bus) attaches ITEMS to the mod event bus,
 * after which Forge runs the suppliers during registration. The orbs and the tab icon use plain or
 * custom item classes. The nine star items share starProps() and differ only by the base colour
 * handed to StarItem, which uses it for its pulsing name. These colours are the same values, in
 * the same order, as the palette TerraStarsItem cycles through.
 */
package com.belbevex.pelsarix.registry;

import com.belbevex.pelsarix.item.AdminOrbItem;
import com.belbevex.pelsarix.item.IgnisOrbItem;
import com.belbevex.pelsarix.item.StarItem;
import com.belbevex.pelsarix.item.TerraStarsItem;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * This namespace must match the one in StarCreativeTabEvents' tab location, or the stars would
     * belong to a different mod id.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "pelsarix");

    /**
     * The lambda defers construction, so no item object exists when the class loads, only after
     * registration runs.
     */
    public static final RegistryObject<Item> UNSTABLE_ORB =
            ITEMS.register("unstable_orb", () -> new IgnisOrbItem(
                    new Item.Properties().m_41487_(16)
            ));

    public static final RegistryObject<Item> UNSTABLE_ORB_GUI =
            ITEMS.register("unstable_orb_gui", () -> new Item(
                    new Item.Properties().m_41487_(1)
            ));

    public static final RegistryObject<Item> UNSTABLE_ORB_ADMIN =
        ITEMS.register("unstable_orb_admin", () -> new AdminOrbItem(new Item.Properties().m_41487_(1)));

public static final RegistryObject<Item> WORLD_TERRA_TAB_ICON =
        ITEMS.register("world_terra_tab_icon", () -> new Item(
                new Item.Properties().m_41487_(1)
        ));

    // ---------- ÉTOILES (premium, décoratives) ----------

    private static Item.Properties starProps() {
        // A new Properties is built on every call, so each star gets its own instance rather than
        // sharing one mutable object; all of them get Rarity.EPIC.
        return new Item.Properties()
                .m_41487_(1)
                .m_41486_()
                .m_41497_(Rarity.EPIC);
    }

    // Couleurs exactes.

    public static final RegistryObject<Item> CELESTIAL_STAR =
            ITEMS.register("celestial_star", () -> new StarItem(starProps(), 0xC8C8C6));

    /**
     * Each star passes only its base colour, so StarItem's two-argument constructor applies its
     * default pulse period of 2800 ms.
     */
    public static final RegistryObject<Item> EARTHEN_STAR =
            ITEMS.register("earthen_star", () -> new StarItem(starProps(), 0xB4543C));

    public static final RegistryObject<Item> ARCANE_STAR =
            ITEMS.register("arcane_star", () -> new StarItem(starProps(), 0x8A28C4));

    public static final RegistryObject<Item> ASTRAL_STAR =
            ITEMS.register("astral_star", () -> new StarItem(starProps(), 0x4A8EE8));

    public static final RegistryObject<Item> VERDANT_STAR =
            ITEMS.register("verdant_star", () -> new StarItem(starProps(), 0x2AB02E));

    public static final RegistryObject<Item> INFERNAL_STAR =
            ITEMS.register("infernal_star", () -> new StarItem(starProps(), 0xF08820));

    public static final RegistryObject<Item> ETHEREAL_STAR =
            ITEMS.register("ethereal_star", () -> new StarItem(starProps(), 0xF098F0));

    public static final RegistryObject<Item> RUINOUS_STAR =
            ITEMS.register("ruinous_star", () -> new StarItem(starProps(), 0xD03050));

    public static final RegistryObject<Item> RADIANT_STAR =
            ITEMS.register("radiant_star", () -> new StarItem(starProps(), 0xE8D050));

    /**
     * TerraStarsItem takes no colour; its name colours come from its own fixed palette.
     */
    public static final RegistryObject<Item> TERRA_STARS =
        ITEMS.register("terra_stars", () -> new TerraStarsItem(starProps()));

    /**
     * Must be called with the mod event bus before item registration fires; otherwise none of the
     * suppliers above ever runs.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
