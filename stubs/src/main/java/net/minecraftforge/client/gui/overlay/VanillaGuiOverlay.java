// Stand-in for Forge's VanillaGuiOverlay: the game's own HUD overlays the mods hook, in the order
// they are drawn.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    VIGNETTE, HOTBAR;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase(Locale.ROOT));
    private final NamedGuiOverlay type = new NamedGuiOverlay(id);

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return type;
    }
}
