// Stand-in for Minecraft's Enchantment: an enchantment, known by its id (written on enchanted stacks).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final ResourceLocation id;

    public Enchantment(ResourceLocation id) {
        this.id = id;
    }

    /** Host: the id stacks store it under. */
    public ResourceLocation id() {
        return id;
    }

    /** Equal by id, as the game's registry holds one instance an id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Enchantment e && e.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
