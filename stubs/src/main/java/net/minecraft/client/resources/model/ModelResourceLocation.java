// Stand-in for Minecraft's ModelResourceLocation: a model's id with its variant
// ("inventory" for an item's model).
package net.minecraft.client.resources.model;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class ModelResourceLocation extends ResourceLocation {
    private final String variant;

    public ModelResourceLocation(String namespace, String path, String variant) {
        super(namespace, path);
        this.variant = variant;
    }

    public ModelResourceLocation(ResourceLocation id, String variant) {
        this(id.m_135827_(), id.m_135815_(), variant);
    }

    public String getVariant() {
        return variant;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelResourceLocation m && super.equals(m) && m.variant.equals(variant);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), variant);
    }

    @Override
    public String toString() {
        return super.toString() + "#" + variant;
    }
}
