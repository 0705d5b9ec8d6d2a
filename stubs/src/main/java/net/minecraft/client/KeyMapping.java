// Stand-in for Minecraft's KeyMapping: a named key binding that counts its clicks until consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final KeyConflictContext context;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.context = context;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    /** consumeClick: true once per click. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** matches(keyCode, scanCode) */
    public boolean m_90832_(int keyCode, int scanCode) {
        // A scan-code binding matches whatever keyCode is passed here, where Minecraft checks the
        // scan code only when keyCode is unknown (-1).
        return type == InputConstants.Type.SCANCODE ? scanCode == key : type == InputConstants.Type.KEYSYM && keyCode == key;
    }

    /** Host: the mapping's name (a translation key). */
    public String name() {
        return name;
    }

    /** Host: the key code it is bound to. */
    public int key() {
        return key;
    }

    /** Host: where the mapping is active. */
    public KeyConflictContext context() {
        return context;
    }

    /** Host: the bound key was pressed. */
    public void click() {
        clickCount++;
    }

    @Override
    public String toString() {
        return name + " (" + category + ", key " + key + ")";
    }
}
