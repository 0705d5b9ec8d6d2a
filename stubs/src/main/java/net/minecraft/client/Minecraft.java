// Stand-in for Minecraft's Minecraft: the client singleton. Its window, font, options, mouse,
// renderers, models, sounds and resources always exist; the local player, client level and screen
// are what host.Client keeps in step with the integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import host.Console;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler();
    private final Window window = new Window(854, 480, 2);
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();

    private Minecraft() {
        f_91067_.attach(window);
        f_91067_.setGrabbed(true, 0, 0);
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getInstance, by the readable name code looks up by reflection. */
    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * setScreen: ScreenEvent.Opening first (a listener may cancel it or swap the new screen), then
     * Closing for the screen it replaces; the new screen is sized to the scaled window and initialised.
     * With a screen the mouse is released (to the middle), without one grabbed by the world.
     */
    public void m_91152_(Screen screen) {
        // A null screen stays null here even with no level or a dying player, where Minecraft
        // opens the title or death screen instead.
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) {
                return;
            }
            screen = opening.getNewScreen();
        }
        Screen old = f_91080_;
        if (old != null && old != screen) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
        }
        f_91080_ = screen;
        if (screen == null) {
            f_91067_.setGrabbed(true, f_91067_.x(), f_91067_.y());
            if (old != null) {
                Console.log("[screen] closed " + old.getClass().getSimpleName());
            }
            return;
        }
        if (f_91067_.m_91600_()) {
            f_91067_.setGrabbed(false, window.m_85445_() / 2.0, window.m_85446_() / 2.0);
        }
        screen.init(this, window.m_85445_(), window.m_85446_());
        Console.log("[screen] opened " + screen.getClass().getSimpleName() + " \"" + screen.title().getString() + "\"");
    }

    /** getConnection: the connection the client level came on, null without a level. */
    public ClientPacketListener m_91403_() {
        return f_91073_ == null ? null : f_91073_.connection();
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return ResourceManager.CLASSPATH;
    }

    /** Host: the entity renderers and the camera orientation. */
    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }
}
