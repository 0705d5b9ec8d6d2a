// Stand-in for Forge's CapabilityProvider: base of objects that carry attached capabilities (the host's
// Entity). Gathers providers through AttachCapabilitiesEvent<B>, asks them in order, saves and loads
// the serializable ones under their ids, and can be invalidated and revived.
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> caps = Map.of();
    private boolean valid = true;

    /** baseClass is the event's generic type: Entity.class for every entity, whatever its subclass. */
    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Posts AttachCapabilitiesEvent<B> on the game bus and keeps the providers it collected. */
    @SuppressWarnings("unchecked")
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps = new LinkedHashMap<>(event.getCapabilities());
    }

    /** The first provider's present instance of cap; empty once invalidated. */
    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (valid) {
            for (ICapabilityProvider p : caps.values()) {
                LazyOptional<T> found = p.getCapability(cap, side);
                if (found.isPresent()) {
                    return found;
                }
            }
        }
        return LazyOptional.empty();
    }

    /** Each serializable provider's data under its id string (e.g. "modid:name"); empty if none. */
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((id, p) -> {
            if (p instanceof ICapabilitySerializable<?> s) {
                tag.m_128365_(id.toString(), s.serializeNBT());
            }
        });
        return tag;
    }

    /** Hands each serializable provider the data stored under its id, if any. */
    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        caps.forEach((id, p) -> {
            String key = id.toString();
            if (p instanceof ICapabilitySerializable<?> s && tag.m_128441_(key)) {
                // CompoundTag has no untyped getter here: put returns the stored tag, which is put back.
                Tag data = tag.m_128365_(key, new CompoundTag());
                tag.m_128365_(key, data);
                ((ICapabilitySerializable<Tag>) s).deserializeNBT(data);
            }
        });
    }

    /** After this, getCapability finds nothing until reviveCaps (the host calls it when an entity is removed). */
    public void invalidateCaps() {
        valid = false;
    }

    public void reviveCaps() {
        valid = true;
    }
}
