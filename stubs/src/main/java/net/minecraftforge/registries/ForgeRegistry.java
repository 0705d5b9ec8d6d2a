// Stand-in for Forge's ForgeRegistry: an insertion-ordered two-way map; the host registers into it.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation name() {
        return name;
    }

    public void register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    /**
     * An unknown key gives null here; Forge gives the default value of a defaulted registry, such
     * as items.
     */
    public V getValue(ResourceLocation key) {
        return byKey.get(key);
    }

    public boolean containsKey(ResourceLocation key) {
        return byKey.containsKey(key);
    }
}
