// Host: registers the plain list of entity types (vanilla mobs and the other mods' mobs the code names).
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.baisylia.modestmagic.recipe.ModRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityTypes {
    public static final ResourceLocation PLAYER = new ResourceLocation("minecraft", "player");

    public static void registerPlainList() {
        WorldBlocks.register();
        if (ModList.get().isLoaded("modestmagic")) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("modestmagic", "altar"), new Item(new Item.Properties()));
            ModRecipes.registerSerializers();
        }
        if (ModList.get().isLoaded("enigmaticlegacy")) {
            // Enigmatic Legacy's Ring of the Seven Curses, granted by the origins mod's Cursed Ring encounter.
            ForgeRegistries.ITEMS.register(new ResourceLocation("enigmaticlegacy", "cursed_ring"), new Item(new Item.Properties()));
        }
        ForgeRegistries.ENTITY_TYPES.register(PLAYER, new EntityType<ServerPlayer>((t, l) -> {
            throw new IllegalStateException("players are not summoned");
        }, MobCategory.MISC, 0.6F, 1.8F));
        try (BufferedReader r = new BufferedReader(new InputStreamReader(Objects.requireNonNull(
                EntityTypes.class.getResourceAsStream("/host/entity_types.txt")), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.trim().split("\\s+");
                ResourceLocation id = new ResourceLocation(f[0]);
                if (!id.m_135827_().equals("minecraft") && !ModList.get().isLoaded(id.m_135827_())) {
                    continue;
                }
                EntityType<?> type = switch (f[1]) {
                    // Each listed type builds only a plain Monster or Mob through its constructor
                    // reference, unlike the game and its mods, where each mob has its own entity
                    // class with its own AI, sounds and behaviour; the entries differ here only in
                    // category, size, the attributes set below and their drops.
                    case "monster" -> new EntityType<Monster>(Monster::new, MobCategory.MONSTER, Float.parseFloat(f[5]), Float.parseFloat(f[6]));
                    case "creature" -> new EntityType<Mob>(Mob::new, MobCategory.CREATURE, Float.parseFloat(f[5]), Float.parseFloat(f[6]));
                    default -> new EntityType<Mob>(Mob::new, MobCategory.MISC, Float.parseFloat(f[5]), Float.parseFloat(f[6]));
                };
                type.defaultAttributes().put(Attributes.f_22276_, Double.parseDouble(f[2]));
                if (f[1].equals("monster")) {
                    type.defaultAttributes().put(Attributes.f_22281_, Double.parseDouble(f[3]));
                }
                type.defaultAttributes().put(Attributes.f_22284_, Double.parseDouble(f[4]));
                for (int i = 7; i < f.length; i++) {
                    type.drops().add(new ResourceLocation(f[i]));
                }
                ForgeRegistries.ENTITY_TYPES.register(id, type);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
