// Stand-in for Minecraft's ReceivingLevelScreen: the loading screen for the level being received when joining (the host never waits on one;
// the mods only test for it).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.m_237119_());
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
