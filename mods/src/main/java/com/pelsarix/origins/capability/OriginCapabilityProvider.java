/*
 * Gives each object it is attached to one OriginCapability through Forge's capability lookup. It
 * persists that capability by handing its NBT to the backend's save and load.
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

public class OriginCapabilityProvider implements ICapabilitySerializable<CompoundTag> {

    public static final Capability<OriginCapability> ORIGIN_CAP =
            CapabilityManager.get(new CapabilityToken<OriginCapability>() {});

    private final OriginCapability backend = new OriginCapability();
    private final LazyOptional<OriginCapability> optional = LazyOptional.of(() -> backend);

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // A non-matching capability gets an empty optional, and any side, including null, gets the
        // same backend.
        return ORIGIN_CAP.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return backend.save();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // load first puts a fresh progress entry under every selectable Origin and then fills
        // entries from the tag. As a result, progress that is missing from the tag comes back
        // empty instead of keeping old values.
        backend.load(nbt);
    }

    /**
     * Once invalidated, holders of the optional see it as absent.
     */
    public void invalidate() { optional.invalidate(); }
}
