package com.belbevex.pelsarix.registry;

import com.belbevex.pelsarix.item.AdminOrbItem;
import com.belbevex.pelsarix.item.IgnisOrbItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "pelsarix");

    /**
     * The throwable orb stacks to 16; the entity falls back to this item for its rendered stack
     * and for pickup.
     */
    public static final RegistryObject<Item> UNSTABLE_ORB =
            ITEMS.register("unstable_orb", () -> new IgnisOrbItem(
                    new Item.Properties().m_41487_(16)
            ));

    /**
     * Stack size 1 and plain Item behaviour; nothing in this class gives it use logic.
     */
    public static final RegistryObject<Item> UNSTABLE_ORB_GUI =
            ITEMS.register("unstable_orb_gui", () -> new Item(
                    new Item.Properties().m_41487_(1)
            ));

    /**
     * The scripted hovering orb swaps its displayed stack to this item, so it must stay registered
     * alongside UNSTABLE_ORB.
     */
    public static final RegistryObject<Item> UNSTABLE_ORB_ADMIN =
            ITEMS.register("unstable_orb_admin", () -> new AdminOrbItem(
                    new Item.Properties().m_41487_(1)
            ));

    public static final RegistryObject<Item> WORLD_TERRA_TAB_ICON =
            ITEMS.register("world_terra_tab_icon", () -> new Item(
                    new Item.Properties().m_41487_(1)
            ));

    /**
     * Registers every item above on the mod event bus; entries resolve only after this has been
     * called once.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
