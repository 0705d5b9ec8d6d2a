package com.pelsarix.origins.registry;

import com.pelsarix.origins.cursedring.CursedRingEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity type registry.
 */
public final class WTOEntities {
    /**
     * All entity types are registered under the pelsarix_origins namespace. The register must be
     * attached to the mod event bus for these entries to exist.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "pelsarix_origins");

    /**
     * The supplier runs during registration, so CURSED_RING.get() is only valid after that has
     * happened.
     */
    public static final RegistryObject<EntityType<CursedRingEntity>> CURSED_RING =
            ENTITIES.register("cursed_ring", () -> EntityType.Builder
                    .<CursedRingEntity>m_20704_(CursedRingEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 0.9F)
                    // Client tracking range of 80 chunks, updated every tick.
                    .m_20702_(80)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20720_()
                    .m_20712_(new ResourceLocation("pelsarix_origins", "cursed_ring").toString()));

    /**
     * Holder for static registry fields only.
     */
    private WTOEntities() {
    }
}
