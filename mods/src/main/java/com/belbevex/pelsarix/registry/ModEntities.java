/*
 * Registers the orb projectile's entity type in the pelsarix namespace through a deferred
 * register, which takes effect only once register is called with an event bus.
 */
package com.belbevex.pelsarix.registry;

import com.belbevex.pelsarix.world.entity.IgnisOrbEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "pelsarix");

    /**
     * The builder chain runs inside the supplier, so IgnisOrbEntity::new, MobCategory.MISC and the
     * values 0.25, 0.25, 96 and 1 are applied only when the deferred register fires.
     */
    public static final RegistryObject<EntityType<IgnisOrbEntity>> IGNIS_ORB_PROJECTILE =
            ENTITIES.register("ignis_orb_projectile", () -> EntityType.Builder
                    .<IgnisOrbEntity>m_20704_(IgnisOrbEntity::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(96)
                    .m_20717_(1)
                    .m_20712_("pelsarix:ignis_orb_projectile"));

    /**
     * Call this with the event bus during setup; until then the entries in ENTITIES are not
     * filled.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }
}
