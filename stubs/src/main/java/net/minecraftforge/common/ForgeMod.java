// Stand-in for Forge's ForgeMod: the attributes Forge adds to players (block reach).
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    public static final RegistryObject<Attribute> BLOCK_REACH = RegistryObject.present(new ResourceLocation("forge", "block_reach"),
            new Attribute("forge.block_reach", 4.5, 0.0, 1024.0));
}
