/*
 * Fills the pelsarix world_terra creative tab with the nine single-colour star items followed by
 * the Terra Stars item. The class annotation subscribes the static handler to Forge's tab-build
 * event on the mod bus, so no explicit registration call is needed.
 */
package com.belbevex.pelsarix.event;

import com.belbevex.pelsarix.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "pelsarix", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class StarCreativeTabEvents {

    private static final ResourceLocation WORLD_TERRA_TAB =
            new ResourceLocation("pelsarix", "world_terra");

    private StarCreativeTabEvents() {}

    @SubscribeEvent
    public static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for every creative tab, so every tab other than world_terra is
        // returned untouched.
        if (!event.getTabKey().m_135782_().equals(WORLD_TERRA_TAB)) return;

        // Entries are appended in call order, so this sequence is the order shown in the tab,
        // which differs from the declaration order in ModItems.
        accept(event, ModItems.ASTRAL_STAR);
        accept(event, ModItems.EARTHEN_STAR);
        accept(event, ModItems.VERDANT_STAR);
        accept(event, ModItems.INFERNAL_STAR);
        accept(event, ModItems.ETHEREAL_STAR);
        accept(event, ModItems.ARCANE_STAR);
        accept(event, ModItems.RUINOUS_STAR);
        accept(event, ModItems.CELESTIAL_STAR);
        accept(event, ModItems.RADIANT_STAR);
            accept(event, ModItems.TERRA_STARS);
    }

    /**
     * Passes the RegistryObject itself rather than an Item, so the item is resolved by the event,
     * not here.
     */
    private static void accept(BuildCreativeModeTabContentsEvent event, RegistryObject<Item> obj) {
        event.accept(obj);
    }
}
