// Stand-in for Forge's KeyConflictContext: where a key mapping is active (always, or in the world with
// no screen open).
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext {
    UNIVERSAL, IN_GAME;

    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case IN_GAME -> Minecraft.m_91087_().f_91080_ == null;
        };
    }
}
