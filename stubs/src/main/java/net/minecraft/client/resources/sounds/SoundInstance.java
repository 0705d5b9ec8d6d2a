// Stand-in for Minecraft's SoundInstance: one sound to be played.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** Host: the sound event's id. */
    ResourceLocation location();

    /** Host: the pitch it plays at. */
    float pitch();
}
