/*
 * Registers six UI sound events in a deferred register under the pelsarix_origins namespace. Each
 * field calls the private helper, which queues a supplier that builds the sound only when the
 * registry fires. SOUNDS must be attached to the mod event bus before the fields resolve.
 */
package com.pelsarix.origins.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * UI audio for origin selection.
 */
public class WTOSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "pelsarix_origins");

    /**
     * Each name becomes pelsarix_origins:<name>, which has to match a sounds.json entry.
     */
    public static final RegistryObject<SoundEvent> MENU_HOVER = register("menu_hover");
    public static final RegistryObject<SoundEvent> MENU_CONFIRM = register("menu_confirm");
    public static final RegistryObject<SoundEvent> SELECT_ENGINEER = register("select_engineer");
    public static final RegistryObject<SoundEvent> SELECT_SLAYER = register("select_slayer");
    public static final RegistryObject<SoundEvent> SELECT_SORCERER = register("select_sorcerer");
    public static final RegistryObject<SoundEvent> SELECT_ADVENTURER = register("select_adventurer");

    private static RegistryObject<SoundEvent> register(String name) {
        // The lambda captures name, so each entry's registry id and sound location are the same
        // pelsarix_origins:name.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("pelsarix_origins", name)));
    }
}
