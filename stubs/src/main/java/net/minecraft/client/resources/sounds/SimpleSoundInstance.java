// Stand-in for Minecraft's SimpleSoundInstance: a sound at a pitch (UI sounds play unplaced).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final float pitch;

    public SimpleSoundInstance(ResourceLocation location, float pitch) {
        this.location = location;
        this.pitch = pitch;
    }

    /** forUI */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        // Keeps only id and pitch; Minecraft's forUI also sets volume and category.
        return new SimpleSoundInstance(sound.m_11660_(), pitch);
    }

    @Override
    public ResourceLocation location() {
        return location;
    }

    @Override
    public float pitch() {
        return pitch;
    }
}
