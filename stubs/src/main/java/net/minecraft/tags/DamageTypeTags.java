// Stand-in for Minecraft's DamageTypeTags: the damage-type tags the mods test.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("is_projectile"));

    static {
        // The members are fixed here, unlike Minecraft, which loads this tag from data.
        for (String id : new String[] {"arrow", "trident", "mob_projectile", "fireball", "wither_skull", "thrown", "unattributed_fireball"}) {
            IS_PROJECTILE.bind(new ResourceLocation(id));
        }
    }
}
