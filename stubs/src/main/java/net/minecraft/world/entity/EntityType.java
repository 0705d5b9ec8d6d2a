// Stand-in for Minecraft's EntityType: a factory, a category, a size and (host side) the default
// attribute values its living entities start with.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean summonable = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange (chunks): the host's one client sees every entity of its level. */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        /** updateInterval (ticks): the host's client follows the server every tick. */
        public Builder<T> m_20717_(int interval) {
            return this;
        }

        /** noSummon */
        public Builder<T> m_20719_() {
            this.summonable = false;
            return this;
        }

        /** fireImmune */
        public Builder<T> m_20720_() {
            this.fireImmune = true;
            return this;
        }

        /** build: the id is only a name for data fixers here. */
        public EntityType<T> m_20712_(String id) {
            // The fireImmune flag is not passed on, so the built type has no fire immunity, unlike
            // Minecraft, whose build keeps it.
            EntityType<T> type = new EntityType<>(factory, category, width, height);
            type.summonable = summonable;
            return type;
        }
    }

    private final EntityFactory<T> factory;
    private boolean summonable = true;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final Map<Attribute, Double> defaultAttributes = new LinkedHashMap<>();
    private final List<ResourceLocation> drops = new ArrayList<>();

    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Optional.empty() : Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getValue(rl));
    }

    /** Host: the item ids a mob of this type drops when it dies (the plain list's drops). */
    public List<ResourceLocation> drops() {
        return drops;
    }

    /** canSummon */
    public boolean m_20654_() {
        return summonable;
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    /** create */
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }

    /** getWidth */
    public float m_20678_() {
        return width;
    }

    /** getHeight */
    public float m_20679_() {
        return height;
    }

    /** getDescriptionId */
    public String m_20675_() {
        var key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "entity.unregistered" : "entity." + key.m_135827_() + "." + key.m_135815_();
    }

    /** Host: the attribute defaults a living entity of this type starts with (DefaultAttributes). */
    public Map<Attribute, Double> defaultAttributes() {
        return defaultAttributes;
    }

    @Override
    public String toString() {
        var key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key == null ? "unregistered" : key.toString();
    }
}
