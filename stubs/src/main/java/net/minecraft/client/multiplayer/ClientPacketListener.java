// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server; here only its
// recipe manager, filled at join as the server's recipe packet fills it: with the recipes the loaded
// mods' serializers read from their data (Modest Magic's, when it is installed).
package net.minecraft.client.multiplayer;

import com.baisylia.modestmagic.recipe.ModRecipes;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.fml.ModList;

public class ClientPacketListener {
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientPacketListener() {
        if (ModList.get().isLoaded("modestmagic")) {
            ModRecipes.read(recipeManager);
        }
    }

    /** getRecipeManager */
    public RecipeManager m_105141_() {
        return recipeManager;
    }
}
