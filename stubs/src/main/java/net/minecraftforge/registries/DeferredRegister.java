// Stand-in for Forge's DeferredRegister: entries registered, and their RegistryObjects resolved, when
// the registry's RegisterEvent fires on the mod bus it was attached to.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Any IForgeRegistry other than this stub's ForgeRegistry throws ClassCastException here; Forge
 * accepts any registry.
 */
public class DeferredRegister<T> {
    private record Entry<T>(RegistryObject<T> object, Supplier<? extends T> supplier) {
    }

    private final ResourceLocation registryName;
    private final String modid;
    private final List<Entry<T>> entries = new ArrayList<>();

    private DeferredRegister(ResourceLocation registryName, String modid) {
        this.registryName = registryName;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(((ForgeRegistry<T>) registry).name(), modid);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String modid) {
        return new DeferredRegister<>(key.m_135782_(), modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        // A repeated name passes here, unlike Forge, which throws; in this stub it fails only
        // later, when the event fires.
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.add(new Entry<>((RegistryObject<T>) object, supplier));
        return object;
    }

    public void register(IEventBus bus) {
        bus.addListener(net.minecraftforge.eventbus.api.EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (event.getRegistryName().equals(registryName)) {
                for (Entry<T> e : entries) {
                    T value = e.supplier().get();
                    event.register(e.object().getId(), value);
                    e.object().resolve(value);
                }
            }
        });
    }
}
