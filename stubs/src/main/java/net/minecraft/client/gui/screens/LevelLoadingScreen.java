// Stand-in for Minecraft's LevelLoadingScreen: the loading screen for the world being generated (the host never waits on one;
// the mods only test for it).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() {
        super(Component.m_237119_());
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
