// Stand-in for Minecraft's Options: the key mappings (vanilla's and those the mods register).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class Options {
    /** keyInventory: E, which also closes the screens that honour it. */
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", KeyConflictContext.UNIVERSAL,
            InputConstants.Type.KEYSYM, 69, "key.categories.inventory");
    /** Host: every key mapping, vanilla's first, then as registered. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92092_));
}
