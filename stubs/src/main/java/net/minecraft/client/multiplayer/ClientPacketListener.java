// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server; here only its
// recipe manager, filled at join as the server's recipe packet fills it: with the recipes the loaded
// mods' serializers read from the data on the classpath.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientPacketListener() {
        recipeManager.readAll();
    }

    /** getRecipeManager */
    public RecipeManager m_105141_() {
        return recipeManager;
    }
}
