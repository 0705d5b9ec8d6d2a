// Stand-in for Forge's ScreenEvent: a screen opening (cancelable; the new screen can be replaced),
// closing, and drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
    /** A screen is about to open over the current one (which may be null). */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private Screen newScreen;

        /**
         * The current screen is dropped here; Forge keeps it for getCurrentScreen.
         */
        public Opening(Screen currentScreen, Screen newScreen) {
            this.newScreen = newScreen;
        }

        public Screen getNewScreen() {
            return newScreen;
        }

        public void setNewScreen(Screen screen) {
            this.newScreen = screen;
        }
    }

    /** The screen is closed (or replaced). */
    public static class Closing extends ScreenEvent {
        public Closing(Screen screen) {
        }
    }

    public abstract static class Render extends ScreenEvent {
        /** After the screen is drawn. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics guiGraphics) {
            }
        }
    }
}
