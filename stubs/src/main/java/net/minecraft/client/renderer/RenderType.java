// Stand-in for Minecraft's RenderType: a named way of drawing, with its texture; the host counts
// the vertices drawn per render type.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityTranslucentCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_translucent_cull", texture);
    }

    /** eyes */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** Host: the enchantment glint drawn over a foil item (its texture is the game's own). */
    public static RenderType glint() {
        return new RenderType("glint", null);
    }

    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return name + "(" + texture + ")";
    }
}
