/*
 * Gives a player the Enigmatic Legacy cursed ring in one of two ways, chosen from a server config
 * flag and from whether Curios is loaded. grant always checks Curios first for an equipped copy.
 * In Curios mode it moves an inventory copy into a ring slot or equips a fresh stack, and it never
 * falls back to the inventory. In the other mode it adds one stack to the inventory. Every Curios
 * call goes through reflection inside withCuriosHandler, so the class runs without Curios, and any
 * reflective failure becomes "not equipped" or "not placed".
 */
package com.pelsarix.origins.cursedring;

import com.pelsarix.origins.PelsaRixOrigins;
import com.pelsarix.origins.config.WTOConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Delivers the Enigmatic Legacy Cursed Ring to the player.
 * <p>
 * If Curios API is present and auto-equip is enabled, equips the ring into a
 * Curios ring slot (retrying later if that fails). Otherwise falls back to
 * inventory/free-slot handling.
 */
public final class CursedRingGrant {
    /**
     * Registry key used by ringItem; its namespace is the same mod id that isEnigmaticLegacyLoaded
     * checks.
     */
    public static final ResourceLocation RING_ID = new ResourceLocation("enigmaticlegacy", "cursed_ring");

    /** Ring slot identifiers tried first by Curios auto-equip. */
    private static final String[] RING_SLOT_IDS = { "ring", "rings" };

    private CursedRingGrant() {
    }

    public static boolean isEnigmaticLegacyLoaded() {
        return ModList.get().isLoaded("enigmaticlegacy");
    }

    public static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    /**
     * Returns empty when the mod is not loaded, or when the registry lookup gives null or
     * Items.f_41852_, so callers treat a missing item and a missing mod the same way: nothing can
     * be granted.
     */
    public static Optional<Item> ringItem() {
        if (!isEnigmaticLegacyLoaded()) {
            return Optional.empty();
        }

        Item item = ForgeRegistries.ITEMS.getValue(RING_ID);
        if (item == null || item == Items.f_41852_) {
            return Optional.empty();
        }

        return Optional.of(item);
    }

    /**
     * Checks Curios first, then every slot of the container from m_150109_, and counts any
     * non-empty matching stack; grant uses this only on its non-Curios path, to avoid adding a
     * second copy.
     */
    public static boolean playerAlreadyHasRing(ServerPlayer player) {
        Optional<Item> ring = ringItem();
        if (ring.isEmpty()) {
            return false;
        }

        Item item = ring.get();

        if (isEquippedInCurios(player, item)) {
            return true;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the ring ends up equipped or already present and false when it is still
     * pending; the log messages for the false cases say the grant will be retried.
     */
    public static boolean grant(ServerPlayer player) {
        Optional<Item> ring = ringItem();
        if (ring.isEmpty()) {
            PelsaRixOrigins.LOGGER.warn("Cannot grant Cursed Ring - Enigmatic Legacy item missing.");
            return false;
        }

        Item item = ring.get();
        // Curios mode needs both the config flag and a loaded Curios mod; if either is missing,
        // the inventory path below is used.
        boolean preferCurios = WTOConfig.SERVER.cursedRingAutoEquip.get() && isCuriosLoaded();

        // An already-equipped ring counts as success in both modes, so repeated calls never add a
        // second copy.
        if (isEquippedInCurios(player, item)) {
            return true;
        }

        // Auto-equip mode: equip into Curios ring slot and never place ring in inventory.
        if (preferCurios) {
            // An inventory copy is moved before a new stack is created, so a ring the player
            // already holds is reused rather than duplicated.
            tryMigrateInventoryRingToCurios(player);
            if (isEquippedInCurios(player, item)) {
                return true;
            }

            ItemStack stack = new ItemStack(item);
            if (tryEquipCuriosRing(player, stack)) {
                // Runs only after a successful equip of a fresh stack, so that the Curios slot
                // ends up holding the player's only copy.
                removeInventoryCopies(player, item);
                PelsaRixOrigins.LOGGER.info("Cursed Ring equipped to Curios ring slot for {}.", player.m_36316_().getName());
                return true;
            }

            // Keep as pending; the grant is retried later.
            PelsaRixOrigins.LOGGER.info("Cursed Ring pending Curios ring-slot equip for {} (will retry; not placing in inventory).",
                player.m_36316_().getName());
            // With auto-equip on, a failed equip leaves the player without any ring until a later
            // call succeeds.
            return false;
        }

        // Fallback mode: if Curios not available/disabled, place into inventory.
        if (playerAlreadyHasRing(player)) {
            PelsaRixOrigins.LOGGER.info("Cursed Ring already present for {}; skipping grant.", player.m_36316_().getName());
            return true;
        }

        ItemStack stack = new ItemStack(item);
        // A copy is passed, which keeps the local stack unchanged for the direct slot scan below
        // if the add returns false.
        if (player.m_150109_().m_36054_(stack.m_41777_())) {
            player.m_150109_().m_6596_();
            PelsaRixOrigins.LOGGER.info("Cursed Ring placed in inventory for {} (Curios auto-equip unavailable).",
                player.m_36316_().getName());
            return true;
        }

        // Reached only when the add call returned false: the copy is set into the first entry of
        // f_35974_ whose stack is empty.
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            if (player.m_150109_().f_35974_.get(i).m_41619_()) {
                player.m_150109_().f_35974_.set(i, stack.m_41777_());
                player.m_150109_().m_6596_();
                return true;
            }
        }

        // Reached only when the add failed and no entry of f_35974_ was empty.
        PelsaRixOrigins.LOGGER.info("Cursed Ring pending for {} (inventory full; will retry).",
            player.m_36316_().getName());
        return false;
    }

    /**
     * Clears every matching stack whatever its count, and calls m_6596_ once at the end, only if
     * something was removed.
     */
    static void removeInventoryCopies(ServerPlayer player, Item item) {
        boolean changed = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_150930_(item)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                changed = true;
            }
        }
        if (changed) {
            player.m_150109_().m_6596_();
        }
    }

    /**
     * Moves one item from the first matching inventory stack that Curios accepts. The inventory
     * stack shrinks only after tryEquipCuriosRing reports success, so a failed equip loses
     * nothing. For example, a stack of 2 becomes 1 in the inventory and 1 in a ring slot.
     */
    private static void tryMigrateInventoryRingToCurios(ServerPlayer player) {
        Optional<Item> ring = ringItem();
        if (ring.isEmpty()) {
            return;
        }
        Item item = ring.get();

        // Skips the move when a ring is already equipped, so a second one is not carried across.
        if (isEquippedInCurios(player, item)) {
            return;
        }

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack invStack = player.m_150109_().m_8020_(i);
            if (invStack.m_41619_() || !invStack.m_150930_(item)) {
                continue;
            }

            // A one-count copy is equipped instead of the inventory stack itself, so the inventory
            // keeps its own stack object.
            ItemStack one = invStack.m_41777_();
            one.m_41764_(1);

            if (tryEquipCuriosRing(player, one)) {
                invStack.m_41774_(1);
                // When the count reaches zero, the slot is replaced with ItemStack.f_41583_
                // instead of keeping the emptied stack.
                if (invStack.m_41619_()) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
                player.m_150109_().m_6596_();
                PelsaRixOrigins.LOGGER.info("Migrated inventory Cursed Ring into Curios ring slot for {}.",
                    player.m_36316_().getName());
                // Stops after the first successful move; any later matching stacks are left where
                // they are.
                return;
            }
        }
    }

    /**
     * Asks the handler through isEquipped(Item) and, if that does not report true, through
     * findFirstCurio(Item). A missing method or a failed call counts as not found, so the result
     * is false whenever Curios cannot be queried.
     */
    private static boolean isEquippedInCurios(ServerPlayer player, Item item) {
        if (item == null || !isCuriosLoaded()) {
            return false;
        }
        // A mutable holder lets the lambda report its result, because a captured local must be
        // effectively final.
        AtomicBoolean found = new AtomicBoolean(false);
        withCuriosHandler(player, handler -> {
            // Prefer official API: isEquipped(Item)
            try {
                Method isEquipped = handler.getClass().getMethod("isEquipped", Item.class);
                Object res = isEquipped.invoke(handler, item);
                // Only a true result ends the check; false or a non-Boolean result falls through
                // to findFirstCurio.
                if (res instanceof Boolean b && b) {
                    found.set(true);
                    return;
                }
            } catch (NoSuchMethodException ignored) {
            } catch (Throwable ignored) {
            }

            // Fallback: findFirstCurio(Item) -> Optional<SlotResult>
            try {
                Method findFirst = handler.getClass().getMethod("findFirstCurio", Item.class);
                Object res = findFirst.invoke(handler, item);
                if (res instanceof Optional<?> opt) {
                    // found follows the Optional's presence here, so an empty Optional leaves it
                    // false.
                    found.set(opt.isPresent());
                }
            } catch (Throwable ignored) {
            }
        });
        return found.get();
    }

    /**
     * Tries the fixed ids in RING_SLOT_IDS, then every other Curios slot id that contains "ring",
     * and stops at the first slot that takes the stack. All reflective lookups share one try
     * block, so a missing method such as setEquippedCurio ends the whole attempt with a debug log
     * and a false result.
     */
    private static boolean tryEquipCuriosRing(ServerPlayer player, ItemStack stack) {
        if (!isCuriosLoaded() || stack.m_41619_()) {
            return false;
        }

        AtomicBoolean equipped = new AtomicBoolean(false);
        withCuriosHandler(player, handler -> {
            try {
                Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
                Method setEquippedCurio = handler.getClass().getMethod("setEquippedCurio", String.class, int.class, ItemStack.class);
                Method getStacksHandler = handler.getClass().getMethod("getStacksHandler", String.class);
                Method findCurio = handler.getClass().getMethod("findCurio", String.class, int.class);

                // Try known ring slot ids first.
                for (String slotId : RING_SLOT_IDS) {
                    // The lambda's return only leaves the handler callback; the result travels out
                    // through equipped.
                    if (equipIntoNamedSlot(handler, curiosApi, player, setEquippedCurio, getStacksHandler, findCurio, slotId, stack)) {
                        equipped.set(true);
                        return;
                    }
                }

                // Fallback: scan Curios map keys for anything containing 'ring'.
                Method getCurios = handler.getClass().getMethod("getCurios");
                Object mapObj = getCurios.invoke(handler);
                if (mapObj instanceof Map<?, ?> map) {
                    for (Map.Entry<?, ?> e : map.entrySet()) {
                        String id = String.valueOf(e.getKey());
                        if (id == null) {
                            continue;
                        }
                        String lower = id.toLowerCase();
                        // Matching ignores case, so an id such as "Rings_Extra" qualifies; the
                        // skip check below compares the original id exactly.
                        if (lower.contains("ring")) {
                            // Avoid re-trying known ring slot ids.
                            boolean already = false;
                            for (String p : RING_SLOT_IDS) {
                                if (p.equals(id)) {
                                    already = true;
                                    break;
                                }
                            }
                            if (already) {
                                continue;
                            }
                            if (equipIntoNamedSlot(handler, curiosApi, player, setEquippedCurio, getStacksHandler, findCurio, id, stack)) {
                                equipped.set(true);
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                PelsaRixOrigins.LOGGER.debug("Curios ring auto-equip unavailable: {}", t.toString());
            }
        });

        return equipped.get();
    }

    /**
     * Walks slot indexes from 0 up to the getSlots() count. It skips occupied slots and those
     * isValidForSlot rejects, writes a one-count copy, and returns true at the first index where
     * the write is confirmed. It writes through setStackInSlot when the stacks object has that
     * method, otherwise through setEquippedCurio. To confirm, it reads the slot back, then asks
     * findCurio, then writes again through setEquippedCurio and reads once more. Reflection errors
     * go up to the caller.
     */
    private static boolean equipIntoNamedSlot(Object handler,
                                              Class<?> curiosApi,
                                              ServerPlayer player,
                                              Method setEquippedCurio,
                                              Method getStacksHandler,
                                              Method findCurio,
                                              String slotId,
                                              ItemStack stack) throws Exception {

        Object stacksOptObj = getStacksHandler.invoke(handler, slotId);
        // A non-Optional result or an empty Optional means the player has no slot type with this
        // id.
        if (!(stacksOptObj instanceof Optional<?> stacksOpt) || stacksOpt.isEmpty()) {
            return false;
        }

        Object stacksHandler = stacksOpt.get();
        Method getSlots = stacksHandler.getClass().getMethod("getSlots");
        Method getStacks = stacksHandler.getClass().getMethod("getStacks");
        // If the reflective result is not an Integer, the cast throws and the caller's catch ends
        // the attempt.
        int slots = (int) getSlots.invoke(stacksHandler);
        Object stacks = getStacks.invoke(stacksHandler);
        Method getStackInSlot = stacks.getClass().getMethod("getStackInSlot", int.class);

        // Prefer low-level write if available
        Method setStackInSlot = null;
        try {
            // When the method is missing, setStackInSlot stays null and the API write below is
            // used instead.
            setStackInSlot = stacks.getClass().getMethod("setStackInSlot", int.class, ItemStack.class);
        } catch (NoSuchMethodException ignored) {
        }

        for (int i = 0; i < slots; i++) {
            ItemStack existing = (ItemStack) getStackInSlot.invoke(stacks, i);
            if (!existing.m_41619_()) {
                continue;
            }

            if (!isValidForSlot(curiosApi, player, slotId, i, stack)) {
                continue;
            }

            ItemStack toEquip = stack.m_41777_();
            toEquip.m_41764_(1);

            // Write into the slot
            if (setStackInSlot != null) {
                setStackInSlot.invoke(stacks, i, toEquip);
            } else {
                // Fall back to API method.
                setEquippedCurio.invoke(handler, slotId, i, toEquip);
            }

            // Verify: check low-level first.
            ItemStack afterStack = (ItemStack) getStackInSlot.invoke(stacks, i);
            if (!afterStack.m_41619_() && afterStack.m_150930_(stack.m_41720_())) {
                return true;
            }

            // Verify: check API find method in case it uses a different storage path.
            Object afterOpt = findCurio.invoke(handler, slotId, i);
            if (afterOpt instanceof Optional<?> after && after.isPresent()) {
                return true;
            }

            // Last resort: call API on that slot as well.
            setEquippedCurio.invoke(handler, slotId, i, toEquip);
            afterStack = (ItemStack) getStackInSlot.invoke(stacks, i);
            if (!afterStack.m_41619_() && afterStack.m_150930_(stack.m_41720_())) {
                return true;
            }
        }

        // False when every index was occupied, rejected or unconfirmed, and also when the handler
        // reports zero slots.
        return false;
    }

    /**
     * Calls {@code consumer} with the Curios handler/inventory for the player.
     * Works across Curios API versions by using reflection on the returned holder.
     */
    static void withCuriosHandler(ServerPlayer player, Consumer<Object> consumer) {
        // Gets the holder from CuriosApi.getCuriosInventory and tries three ways to reach the
        // handler, in order: isPresent plus orElse(null), then resolve() returning an Optional,
        // then ifPresent(consumer). A NoSuchMethodException moves on to the next way. Other
        // exceptions from the first two ways reach the outer catch and end the lookup with a debug
        // log. A null holder calls nothing.
        try {
            Class<?> curiosApi = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Method getCuriosInventory = curiosApi.getMethod("getCuriosInventory", LivingEntity.class);
            Object lazy = getCuriosInventory.invoke(null, player);
            if (lazy == null) {
                return;
            }

            // Prefer official-ish API: isPresent() + orElse(null)
            try {
                Method isPresent = lazy.getClass().getMethod("isPresent");
                Object present = isPresent.invoke(lazy);
                // A false or non-Boolean answer from isPresent returns at once, without trying
                // resolve or ifPresent.
                if (!(present instanceof Boolean b) || !b) {
                    return;
                }
                Method orElse = lazy.getClass().getMethod("orElse", Object.class);
                // The cast to Object passes null as the single varargs argument, not as a null
                // argument array.
                Object handler = orElse.invoke(lazy, (Object) null);
                // A null handler from orElse falls through to resolve() instead of returning.
                if (handler != null) {
                    consumer.accept(handler);
                    return;
                }
            } catch (NoSuchMethodException ignored) {
                // continue
            }

            // Common fallback: lazy.resolve() -> Optional<handler>
            try {
                Method resolve = lazy.getClass().getMethod("resolve");
                Object opt = resolve.invoke(lazy);
                if (opt instanceof Optional<?> optional && optional.isPresent()) {
                    consumer.accept(optional.get());
                    return;
                }
            } catch (NoSuchMethodException ignored) {
                // continue
            }

            // Alternate fallback: ifPresent(Consumer)
            try {
                Method ifPresent = lazy.getClass().getMethod("ifPresent", Consumer.class);
                ifPresent.invoke(lazy, consumer);
            } catch (Throwable ignored) {
            }
        } catch (Throwable t) {
            PelsaRixOrigins.LOGGER.debug("Curios inventory lookup failed: {}", t.toString());
        }
    }

    /**
     * Builds SlotContext(slotId, player, index, false, true) and asks CuriosApi.isStackValid. A
     * false answer is overridden only for slot ids that contain "ring", ignoring case, so "rings"
     * passes and "necklace" does not. A non-Boolean answer, or any reflective failure such as a
     * missing SlotContext constructor, returns true.
     */
    private static boolean isValidForSlot(Class<?> curiosApi, ServerPlayer player, String slotId, int index, ItemStack stack) {
        try {
            Class<?> slotContextClass = Class.forName("top.theillusivec4.curios.api.SlotContext");
            Object ctx = slotContextClass
                .getConstructor(String.class, LivingEntity.class, int.class, boolean.class, boolean.class)
                .newInstance(slotId, player, index, false, true);

            Method isStackValid = curiosApi.getMethod("isStackValid", slotContextClass, ItemStack.class);
            Object ok = isStackValid.invoke(null, ctx, stack);
            if (ok instanceof Boolean b) {
                // If validation fails, still allow a ring slot; do not allow arbitrary slots.
                if (b) {
                    return true;
                }
                String lower = slotId.toLowerCase();
                return lower.contains("ring");
            }
            return true;
        } catch (Throwable t) {
            return true;
        }
    }
}
