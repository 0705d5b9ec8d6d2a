// Stand-in for Curios' API, as the origins mod reaches it by reflection (CursedRingGrant,
// CursedRingManager): getCuriosInventory(entity) -> a LazyOptional of the wearer's curio inventory,
// whose slot types (here one "ring" slot per player) hold stacks that can be read, written, found and
// checked with isStackValid. The inventory is a capability of the player, saved with it.
package top.theillusivec4.curios.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class CuriosApi {
    public static final Capability<Inventory> INVENTORY = CapabilityManager.get(new CapabilityToken<Inventory>() {});
    /** The slot types every player gets, with their sizes. */
    private static final Map<String, Integer> SLOT_TYPES = Map.of("ring", 1);

    public static LazyOptional<Inventory> getCuriosInventory(LivingEntity entity) {
        return entity.getCapability(INVENTORY, null);
    }

    /** A stack may go in a slot when it is not empty and the slot exists on its wearer. */
    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        // Here any non-empty stack fits any slot that exists, while Curios also tests the stack
        // against the slot type's item tag and validators.
        return !stack.m_41619_() && getCuriosInventory(context.entity()).resolve()
                .flatMap(inv -> inv.getStacksHandler(context.identifier()))
                .map(h -> context.index() >= 0 && context.index() < h.getSlots()).orElse(false);
    }

    /** Host: registered on the game bus while Curios is installed; gives each player its inventory. */
    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) {
            event.addCapability(new ResourceLocation("curios", "inventory"), new Inventory(player));
        }
    }

    /** Where a curio was found: its slot and the stack in it. */
    public record SlotResult(SlotContext slotContext, ItemStack stack) {
    }

    /** A wearer's curio inventory: its slot types by id. */
    public static final class Inventory implements ICapabilitySerializable<CompoundTag> {
        private final LivingEntity wearer;
        private final Map<String, StacksHandler> curios = new LinkedHashMap<>();
        private final LazyOptional<Inventory> self = LazyOptional.of(() -> this);

        Inventory(LivingEntity wearer) {
            this.wearer = wearer;
            SLOT_TYPES.forEach((id, size) -> curios.put(id, new StacksHandler(size)));
        }

        public Map<String, StacksHandler> getCurios() {
            return Collections.unmodifiableMap(curios);
        }

        public Optional<StacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(curios.get(identifier));
        }

        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            getStacksHandler(identifier).ifPresent(h -> h.getStacks().setStackInSlot(index, stack));
        }

        public Optional<SlotResult> findCurio(String identifier, int index) {
            StacksHandler h = curios.get(identifier);
            if (h == null || index < 0 || index >= h.getSlots() || h.getStacks().getStackInSlot(index).m_41619_()) {
                return Optional.empty();
            }
            // Here cosmetic is always false and visible always true, while Curios takes both from
            // the slot's own state.
            return Optional.of(new SlotResult(new SlotContext(identifier, wearer, index, false, true), h.getStacks().getStackInSlot(index)));
        }

        public Optional<SlotResult> findFirstCurio(Item item) {
            for (String id : curios.keySet()) {
                for (int i = 0; i < curios.get(id).getSlots(); i++) {
                    Optional<SlotResult> found = findCurio(id, i);
                    if (found.isPresent() && found.get().stack().m_150930_(item)) {
                        return found;
                    }
                }
            }
            return Optional.empty();
        }

        public boolean isEquipped(Item item) {
            return findFirstCurio(item).isPresent();
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            return INVENTORY.orEmpty(cap, self);
        }

        /** Each slot type's non-empty slots: {ring: {"0": {id, Count, tag}}}. */
        @Override
        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            curios.forEach((id, h) -> {
                CompoundTag slots = new CompoundTag();
                for (int i = 0; i < h.getSlots(); i++) {
                    ItemStack stack = h.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        CompoundTag s = new CompoundTag();
                        s.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
                        s.m_128405_("Count", stack.m_41613_());
                        if (stack.m_41782_()) {
                            s.m_128365_("tag", stack.m_41783_().copy());
                        }
                        slots.m_128365_(String.valueOf(i), s);
                    }
                }
                tag.m_128365_(id, slots);
            });
            return tag;
        }

        @Override
        public void deserializeNBT(CompoundTag tag) {
            curios.forEach((id, h) -> {
                CompoundTag slots = tag.m_128469_(id);
                for (int i = 0; i < h.getSlots(); i++) {
                    CompoundTag s = slots.m_128469_(String.valueOf(i));
                    Item item = s.m_128441_("id") ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(s.m_128461_("id"))) : null;
                    ItemStack stack = item == null ? ItemStack.f_41583_ : new ItemStack(item, s.m_128451_("Count"));
                    if (item != null && s.m_128441_("tag")) {
                        stack.m_41751_(s.m_128469_("tag").copy());
                    }
                    h.getStacks().setStackInSlot(i, stack);
                }
            });
        }
    }

    /** One slot type: its number of slots and their stacks. */
    public static final class StacksHandler {
        private final Stacks stacks;

        StacksHandler(int size) {
            this.stacks = new Stacks(size);
        }

        public int getSlots() {
            return stacks.getSlots();
        }

        public Stacks getStacks() {
            return stacks;
        }
    }

    /** The stacks of one slot type. */
    public static final class Stacks {
        private final ItemStack[] slots;

        Stacks(int size) {
            slots = new ItemStack[size];
            java.util.Arrays.fill(slots, ItemStack.f_41583_);
        }

        public int getSlots() {
            return slots.length;
        }

        public ItemStack getStackInSlot(int index) {
            return slots[index];
        }

        public void setStackInSlot(int index, ItemStack stack) {
            slots[index] = stack;
        }
    }
}
