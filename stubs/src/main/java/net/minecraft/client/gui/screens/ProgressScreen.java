// Stand-in for Minecraft's ProgressScreen: the loading screen for a task's progress (the host never waits on one;
// the mods only test for it).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ProgressScreen extends Screen {
    public ProgressScreen() {
        super(Component.m_237119_());
    }

    @Override
    public boolean m_6913_() {
        return false;
    }
}
