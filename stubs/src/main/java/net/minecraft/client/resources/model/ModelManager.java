// Stand-in for Minecraft's ModelManager: loads models from the classpath's
// `assets/<ns>/models/item/<path>.json` (block models from models/block) and their textures; a model
// that is not there is reported missing once and drawn as the missing model.
package net.minecraft.client.resources.model;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Assets;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final BakedModel missing = new BakedModel("missing", List.of(new ResourceLocation("minecraft", "missingno")));
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /** getModel */
    public BakedModel m_119422_(ModelResourceLocation id) {
        // Reads each model from the classpath on its first request and caches it, unlike
        // Minecraft, which bakes every model when resources load.
        return models.computeIfAbsent(id, this::load);
    }

    /** Host: the model drawn when one is missing. */
    public BakedModel missingModel() {
        return missing;
    }

    private BakedModel load(ModelResourceLocation id) {
        String dir = "inventory".equals(id.getVariant()) ? "models/item/" : "models/block/";
        URL url = Assets.find(new ResourceLocation(id.m_135827_(), dir + id.m_135815_() + ".json"));
        if (url == null) {
            Assets.missing("model", id.toString());
            return missing;
        }
        JsonObject json;
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<ResourceLocation> layers = new ArrayList<>();
        if (json.has("textures")) {
            for (Map.Entry<String, JsonElement> t : json.getAsJsonObject("textures").entrySet()) {
                String ref = t.getValue().getAsString();
                // Texture variables are skipped here, not resolved, and a parent model is never
                // read, unlike Minecraft's model loading.
                if (ref.startsWith("#")) {
                    continue;
                }
                ResourceLocation rl = new ResourceLocation(ref);
                ResourceLocation texture = new ResourceLocation(rl.m_135827_(), "textures/" + rl.m_135815_() + ".png");
                Assets.texture(texture);
                layers.add(texture);
            }
        }
        return new BakedModel(id.toString(), layers);
    }
}
