/*
 * Gives Adventurers extra loot when they open a Lootr container on the server, if the config
 * switch is on and Lootr is loaded. Each opening goes through a chain of early exits, is recorded
 * once per player, dimension and position in a shared in-memory set, then makes one chance roll
 * that gates two boosts: growing existing stacks and copying one stack into an empty slot.
 */
package com.pelsarix.origins.compat;

import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;
import com.pelsarix.origins.util.OriginHelper;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adventurer only: bump Lootr chest contents a bit.
 */
@Mod.EventBusSubscriber(modid = "pelsarix_origins")
public class LootrCompat {

    private static final Set<String> OPENED = new HashSet<>();
    /**
     * Null until the first lookup; the loaded check then runs only once.
     */
    private static Boolean lootrLoaded;

    private static boolean lootrPresent() {
        if (lootrLoaded == null) {
            lootrLoaded = ModList.get().isLoaded("lootr");
        }
        return lootrLoaded;
    }

    @SubscribeEvent
    public static void onOpen(PlayerContainerEvent.Open event) {
        if (!WTOConfig.SERVER.adventurerLootEnabled.get()) {
            return;
        }
        if (!lootrPresent()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        if (!OriginHelper.is(sp, PlayerOrigin.ADVENTURER)) {
            return;
        }

        BlockEntity be = null;
        if (event.getContainer() instanceof ChestMenu chest && chest.m_39261_() instanceof BlockEntity blockEntity) {
            be = blockEntity;
        }
        if (be == null) {
            return;
        }

        // Only block entities whose registry id is in the lootr namespace count.
        ResourceLocation id = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_());
        if (id == null || !id.m_135827_().equals("lootr")) {
            return;
        }

        // Only once per player, dimension and chest position.
        BlockPos pos = be.m_58899_();
        String key = sp.m_20148_() + "@" + sp.m_9236_().m_46472_().m_135782_() + "@" + pos.m_121878_();
        // The key is recorded before the roll, so a failed roll does not get another try on the
        // next open.
        if (!OPENED.add(key)) {
            return;
        }

        if (!(be instanceof BaseContainerBlockEntity container)) {
            return;
        }

        RandomSource random = sp.m_217043_();
        double bonus = OriginBonuses.adventurerLootBonus(sp);
        // The whole boost happens only when the draw is at most bonus + 0.35; with bonus 0.2 the
        // cutoff is 0.55.
        if (random.m_188500_() > bonus + 0.35) {
            return;
        }

        int size = container.m_6643_();
        for (int i = 0; i < size; i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) {
                continue;
            }
            if (random.m_188500_() < bonus) {
                // Each slot grows by at least one. With count 10 and bonus 0.2, ceil(2.0) = 2,
                // capped so the stack never goes past its max size.
                int add = Math.max(1, (int) Math.ceil(stack.m_41613_() * bonus));
                stack.m_41769_(Math.min(add, stack.m_41741_() - stack.m_41613_()));
                container.m_6836_(i, stack);
            }
        }

        if (random.m_188500_() < bonus * 0.5) {
            // Up to size random picks look for a non-empty source slot. The copy, a quarter of its
            // count but at least one, goes into the first empty slot, and then the method returns.
            for (int attempt = 0; attempt < size; attempt++) {
                int slot = random.m_188503_(size);
                ItemStack existing = container.m_8020_(slot);
                if (existing.m_41619_()) {
                    continue;
                }
                for (int empty = 0; empty < size; empty++) {
                    if (container.m_8020_(empty).m_41619_()) {
                        ItemStack extra = existing.m_41777_();
                        extra.m_41764_(Math.max(1, existing.m_41613_() / 4));
                        container.m_6836_(empty, extra);
                        return;
                    }
                }
            }
        }
    }
}
