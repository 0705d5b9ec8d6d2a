// Stand-in for Forge's RegistryObject: a registry entry that resolves when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** Host: an object that is there from the start (Forge's own registered objects). */
    public static <T> RegistryObject<T> present(ResourceLocation id, T value) {
        RegistryObject<T> object = new RegistryObject<>(id);
        object.resolve(value);
        return object;
    }

    void resolve(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }
}
