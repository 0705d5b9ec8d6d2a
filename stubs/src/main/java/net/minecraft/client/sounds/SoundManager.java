// Stand-in for Minecraft's SoundManager: plays nothing; each sound played is logged
// ("[sound] <id> pitch <p>").
package net.minecraft.client.sounds;

import java.util.Locale;

import host.Console;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    /** play */
    public void m_120367_(SoundInstance sound) {
        Console.log(String.format(Locale.ROOT, "[sound] %s pitch %.2f", sound.location(), sound.pitch()));
    }
}
