/*
 * Gives each object it is attached to one CursedRingCapability through Forge's capability lookup.
 * It persists that capability by passing its NBT to the backend's save and load.
 */
package com.pelsarix.origins.capability;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class CursedRingCapabilityProvider implements ICapabilitySerializable<CompoundTag> {
    public static final Capability<CursedRingCapability> CURSED_RING_CAP =
            CapabilityManager.get(new CapabilityToken<CursedRingCapability>() {});

    private final CursedRingCapability backend = new CursedRingCapability();
    /**
     * Every caller of getCapability gets this same backend instance until invalidate is called.
     */
    private final LazyOptional<CursedRingCapability> optional = LazyOptional.of(() -> backend);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Returns the optional cast to T only when cap is CURSED_RING_CAP and empty for any other
        // capability; side is ignored.
        return CURSED_RING_CAP.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return backend.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Besides restoring the flags, load turns a completed encounter that has neither decision
        // flag into a rejection.
        backend.load(nbt);
    }

    public void invalidate() { optional.invalidate(); }
}
