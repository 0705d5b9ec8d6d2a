// Stand-in for Minecraft's TextureAtlas: the atlases textures are stitched into at load.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS: the block (and item) atlas; built at load, not a file. */
    public static final ResourceLocation f_118259_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
}
