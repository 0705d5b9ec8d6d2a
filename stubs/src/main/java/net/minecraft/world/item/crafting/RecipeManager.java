// Stand-in for Minecraft's RecipeManager: the recipes by type, in the order they were added; filled from
// data/<namespace>/recipes/*.json on the classpath, each file read by the serializer its "type" names.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Stream;

public class RecipeManager {
    private static final Map<String, Serializer<?>> SERIALIZERS = new HashMap<>();
    private final Map<RecipeType<?>, List<Recipe<?>>> byType = new LinkedHashMap<>();

    private record Serializer<T extends Recipe<?>>(RecipeType<T> type, Function<JsonObject, T> fromJson) {
        void read(RecipeManager manager, JsonObject json) {
            manager.byType.computeIfAbsent(type, t -> new ArrayList<>()).add(fromJson.apply(json));
        }
    }

    /** Host: a mod's recipe serializer, for the files whose "type" is the recipe type's id. */
    public static <T extends Recipe<?>> void registerSerializer(RecipeType<T> type, Function<JsonObject, T> fromJson) {
        SERIALIZERS.put(type.toString(), new Serializer<>(type, fromJson));
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        return (List<T>) List.copyOf(byType.getOrDefault(type, List.of()));
    }

    /**
     * Host: every recipe file of every namespace on the classpath, by namespace and name; a file whose type
     * no loaded mod serializes is left out, as the game leaves it out.
     */
    public void readAll() {
        List<FileSystem> opened = new ArrayList<>();
        try {
            Map<String, Path> files = new TreeMap<>();
            for (URL data : Collections.list(RecipeManager.class.getClassLoader().getResources("data"))) {
                URI uri = data.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try {
                        opened.add(FileSystems.newFileSystem(uri, Map.of()));
                    } catch (FileSystemAlreadyExistsException e) {
                        // open already: Path.of finds it
                    }
                }
                try (Stream<Path> paths = Files.walk(Path.of(uri), 3)) {
                    Path root = Path.of(uri);
                    // Files in subfolders of recipes are missed; the game reads them.
                    paths.filter(p -> p.getNameCount() - root.getNameCount() == 3 && p.getParent().endsWith("recipes")
                            && p.toString().endsWith(".json")).forEach(p -> files.put(root.relativize(p).toString(), p));
                }
            }
            for (Path p : files.values()) {
                try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    // A malformed file or one without "type" throws out of readAll; the game logs
                    // and skips it.
                    JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                    Serializer<?> serializer = SERIALIZERS.get(json.get("type").getAsString());
                    // Forge conditions go unchecked, unlike the game.
                    if (serializer != null) {
                        serializer.read(this, json);
                    }
                }
            }
            for (FileSystem jar : opened) {
                jar.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
