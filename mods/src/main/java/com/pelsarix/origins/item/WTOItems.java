/*
 * Holds the deferred item register for the pelsarix_origins namespace and its one entry,
 * origin_shard, whose supplier builds an OriginShardItem from properties set by m_41487_(16).
 */
package com.pelsarix.origins.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WTOItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "pelsarix_origins");

    public static final RegistryObject<Item> ORIGIN_SHARD = ITEMS.register("origin_shard",
            () -> new OriginShardItem(new Item.Properties().m_41487_(16)));
}
