// Stand-in for Minecraft's TagKey: a named tag of one registry. Two keys with the same registry and
// id are the same tag. Members are held here by registry id (the host binds them), so any object
// registered under a bound id is in the tag.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new HashMap<>();

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // A new key on every call; equals and hashCode make copies match, where Minecraft interns
        // its keys.
        return new TagKey<>(registry, location);
    }

    /** Host: puts the registry entry with this id into the tag. */
    public void bind(ResourceLocation id) {
        MEMBERS.computeIfAbsent(this, k -> new HashSet<>()).add(id);
    }

    /** Host: whether the entry with this id is in the tag (null ids never are). */
    public boolean contains(ResourceLocation id) {
        return id != null && MEMBERS.getOrDefault(this, Set.of()).contains(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> k && k.registry.equals(registry) && k.location.equals(location);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, location);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
