// Stand-in for Forge's IClientItemExtensions: an item's client hooks; here its custom item renderer.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null in this stub; Forge returns the game's shared item renderer.
        return null;
    }
}
