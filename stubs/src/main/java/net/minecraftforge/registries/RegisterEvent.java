// Stand-in for Forge's RegisterEvent: fired on each mod bus once per registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceLocation getRegistryName() {
        return registry.name();
    }

    /**
     * Forge's takes the registry key and a value supplier.
     */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceLocation id, T value) {
        ((ForgeRegistry<T>) registry).register(id, value);
    }
}
