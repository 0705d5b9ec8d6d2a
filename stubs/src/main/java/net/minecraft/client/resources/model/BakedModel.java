// Stand-in for Minecraft's BakedModel: a loaded model; here its name and its texture layers (a flat
// item model draws a front and a back quad per layer).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class BakedModel {
    private final String name;
    private final List<ResourceLocation> layers;

    public BakedModel(String name, List<ResourceLocation> layers) {
        this.name = name;
        this.layers = List.copyOf(layers);
    }

    /** Host: the texture of each layer. */
    public List<ResourceLocation> layers() {
        return layers;
    }

    @Override
    public String toString() {
        return name;
    }
}
