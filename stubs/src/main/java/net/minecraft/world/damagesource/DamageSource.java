// Stand-in for Minecraft's DamageSource: a damage type id and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceLocation type;
    private final Entity causing;

    public DamageSource(ResourceLocation type, Entity direct, Entity causing) {
        this.type = type;
        // The direct entity is dropped here, unlike Minecraft, which keeps it for getDirectEntity.
        this.causing = causing;
    }

    /** Host: the damage type id (e.g. minecraft:generic_kill). */
    public ResourceLocation typeId() {
        return type;
    }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() {
        return causing;
    }

    /** getMsgId */
    public String m_19385_() {
        return type.m_135815_();
    }

    public String getMsgId() {
        return m_19385_();
    }

    /** is(tag): whether this damage's type is in the tag. */
    public boolean is(TagKey<DamageType> tag) {
        return tag.contains(type);
    }

    public Entity getEntity() {
        return m_7639_();
    }

    /** The damage type with its key (minecraft:<type id>). */
    public Holder<DamageType> typeHolder() {
        return new Holder<>(ResourceKey.m_135785_(Registries.f_268580_, type), new DamageType(type.m_135815_()));
    }
}
