/*
 * Loads a TOML file of per-entity base attribute values, seeds it with defaults, and serves an
 * unmodifiable in-memory copy of the result. bootstrap creates the config directory. loadOrCreate
 * reopens the file and adds anything missing: the debug_logging flag, the entities section, each
 * default entity table and each absent default key. It saves only when it added something, then
 * rebuilds the cache and bumps a generation counter. reload re-reads an already open file without
 * seeding, and the getters read only the cached fields.
 */
package com.pelsarix.entityattrs.config;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.pelsarix.entityattrs.PelsaRixEntityAttributes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Registry-ID driven absolute entity attribute overrides from
 * {@code config/pelsarix_entity_attributes.toml}. Values are BASE attributes
 * (authoritative).
 */
public final class EntityAttributeConfig {

    /**
     * Resolved once, when the class initializes, from the loader's config directory.
     */
    public static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get()
            .resolve("pelsarix_entity_attributes.toml");

    /** toml attribute key -> full attribute registry id. */
    public static final Map<String, String> SUPPORTED_ATTRIBUTES;

    static {
        // Insertion order is kept, so the supported-key list in the unknown-key warning prints in
        // this order; rebuildCache keeps only keys found here.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("max_health", "minecraft:generic.max_health");
        map.put("attack_damage", "minecraft:generic.attack_damage");
        map.put("movement_speed", "minecraft:generic.movement_speed");
        map.put("armor", "minecraft:generic.armor");
        map.put("armor_toughness", "minecraft:generic.armor_toughness");
        map.put("knockback_resistance", "minecraft:generic.knockback_resistance");
        map.put("attack_knockback", "minecraft:generic.attack_knockback");
        map.put("follow_range", "minecraft:generic.follow_range");
        SUPPORTED_ATTRIBUTES = Collections.unmodifiableMap(map);
    }

    /** Default base attributes seeded into the config for the Bosses'Rise pack entities. */
    private static final Map<String, Map<String, Double>> DEFAULT_ENTITIES;

    static {
        // This map must exist before the putDefault calls below, because they write straight into
        // it.
        DEFAULT_ENTITIES = new LinkedHashMap<>();
        putDefault("block_factorys_bosses:infernal_dragon", 950.0, 18.0);
        putDefault("block_factorys_bosses:underworld_knight", 900.0, 17.0);
        putDefault("block_factorys_bosses:kraken", 850.0, 14.0);
        putDefault("block_factorys_bosses:sandworm", 1000.0, 15.0);
        putDefault("block_factorys_bosses:yeti", 750.0, 19.0);
    }

    /**
     * Each default entity gets two keys, max_health then attack_damage; calling this again with
     * the same ID would replace the earlier entry.
     */
    private static void putDefault(String entityId, double maxHealth, double attackDamage) {
        Map<String, Double> attrs = new LinkedHashMap<>();
        attrs.put("max_health", maxHealth);
        attrs.put("attack_damage", attackDamage);
        DEFAULT_ENTITIES.put(entityId, attrs);
    }

    /**
     * Null until the first loadOrCreate and again inside closeFile; reload falls back to
     * loadOrCreate while it is null.
     */
    private static CommentedFileConfig file;
    private static boolean debugLogging;
    /**
     * Replaced by a new unmodifiable map on each rebuild and never edited in place, so a map
     * obtained earlier from getAllEntities stays unchanged.
     */
    private static Map<String, Map<String, Double>> entities = new HashMap<>();
    /**
     * Starts at 0 and goes up by one on every loadOrCreate or reload, so a value that differs from
     * an earlier read means the cache was rebuilt since then.
     */
    private static int configGeneration = 0;

    private EntityAttributeConfig() {
    }

    /**
     * Creates only the missing parent directories; a failure is logged and not rethrown.
     */
    public static void bootstrap() {
        Path dir = CONFIG_PATH.getParent();
        if (dir != null && !Files.exists(dir)) {
            try {
                Files.createDirectories(dir);
            } catch (Exception e) {
                PelsaRixEntityAttributes.LOGGER.error("Failed to create config dir", e);
            }
        }
    }

    public static synchronized void loadOrCreate() {
        // Checked before the builder runs, because CREATE_EMPTY makes the file exist afterwards;
        // the result only picks the final log message.
        boolean existed = Files.exists(CONFIG_PATH);
        // Closes any earlier handle first, so calling this repeatedly doesn't leave an older
        // autosaving config open.
        closeFile();
        file = CommentedFileConfig.builder(CONFIG_PATH)
                .sync()
                .autosave()
                .writingMode(WritingMode.REPLACE)
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .build();
        file.load();

        boolean changed = false;
        if (!file.contains("debug_logging")) {
            file.setComment("debug_logging", "When true, log each attribute override application (not every tick).");
            file.set("debug_logging", false);
            changed = true;
        }
        debugLogging = file.getOrElse("debug_logging", false);

        if (!file.contains("entities")) {
            file.setComment("entities", "Registry-ID driven absolute base attribute overrides.\n"
                    + "Example:\n"
                    + "  [entities.\"modid:entity_id\"]\n"
                    + "  max_health = 950.0\n"
                    + "  attack_damage = 18.0\n"
                    + "Supported keys: max_health, attack_damage, movement_speed, armor,\n"
                    + "armor_toughness, knockback_resistance, attack_knockback, follow_range\n"
                    + "Values set BASE attributes (authoritative). Bosses'Rise config is ignored for these.");
            // An empty table, so hasEntityTable and getRawEntityAttr find a Config section even in
            // a new file.
            file.set("entities", Config.inMemory());
            changed = true;
        }

        // For example, if the kraken table was deleted, max_health 850.0 and attack_damage 14.0
        // are re-added; if it holds only max_health = 500.0, just attack_damage = 14.0 is added
        // and 500.0 is kept. A default entity therefore comes back on every load.
        for (Map.Entry<String, Map<String, Double>> defaultEntry : DEFAULT_ENTITIES.entrySet()) {
            String entityId = defaultEntry.getKey();
            // The entity ID is one element of a list path, so night-config neither splits it nor
            // keeps quotes in the key; hasEntityTable still accepts a quoted key written by hand.
            List<String> entityPath = List.of("entities", entityId);
            if (!file.contains(entityPath) && !hasEntityTable(entityId)) {
                // No table for this entity at all: seed the full default block.
                for (Map.Entry<String, Double> attr : defaultEntry.getValue().entrySet()) {
                    file.set(List.of("entities", entityId, attr.getKey()), attr.getValue());
                }
                changed = true;
                PelsaRixEntityAttributes.LOGGER.info(
                        "Added default entity attribute block for {} (new missing entry)", entityId);
            } else {
                // Table already exists: only restore the default for attribute
                // keys that are entirely absent -- a key that's present at all
                // (even with a custom value) is never overwritten.
                for (Map.Entry<String, Double> attr : defaultEntry.getValue().entrySet()) {
                    List<String> attrPath = List.of("entities", entityId, attr.getKey());
                    // Checks both the list-path lookup and the raw table so that a present key
                    // is never overwritten, whatever its value or type.
                    if (!file.contains(attrPath) && getRawEntityAttr(entityId, attr.getKey()) == null) {
                        file.set(attrPath, attr.getValue());
                        changed = true;
                        PelsaRixEntityAttributes.LOGGER.info(
                                "Added missing attribute {}.{} = {}", entityId, attr.getKey(), attr.getValue());
                    }
                }
            }
        }

        // Saving only when something was seeded leaves an unchanged file as it is.
        if (changed) {
            file.save();
        }
        // Rebuilt after seeding, so newly added defaults are in the cache.
        rebuildCache();
        configGeneration++;
        if (!existed) {
            PelsaRixEntityAttributes.LOGGER.info(
                    "Created {} with Bosses'Rise pack defaults (verified entity IDs).", CONFIG_PATH);
        } else {
            PelsaRixEntityAttributes.LOGGER.info(
                    "Loaded {} ({} configured entities, generation {}).",
                    CONFIG_PATH.getFileName(), entities.size(), configGeneration);
        }
    }

    /**
     * Unlike loadOrCreate, this neither seeds defaults nor reopens the handle, so a default table
     * deleted from the file drops out of the cache until the next loadOrCreate.
     */
    public static synchronized void reload() {
        if (file == null) {
            loadOrCreate();
            return;
        }
        file.load();
        debugLogging = file.getOrElse("debug_logging", false);
        rebuildCache();
        configGeneration++;
        PelsaRixEntityAttributes.LOGGER.info(
                "Reloaded entity attributes config ({} entities, generation {}).",
                entities.size(), configGeneration);
    }

    /** True if an [entities.&lt;entityId&gt;] table exists at all, regardless of key names. */
    private static boolean hasEntityTable(String entityId) {
        // A missing entities value, or one that isn't a table, counts as no table.
        if (!(file.get("entities") instanceof Config section)) {
            return false;
        }
        // The ID may be stored with or without surrounding quotes, depending on how it was written
        // by hand, so both forms are tried.
        return section.contains(entityId) || section.contains("\"" + entityId + "\"");
    }

    /** The raw stored numeric value for one attribute key under an entity, or null if it's absent entirely. */
    private static Double getRawEntityAttr(String entityId, String attrKey) {
        if (!(file.get("entities") instanceof Config section)) {
            return null;
        }
        Object raw = section.get(entityId);
        if (raw == null) {
            raw = section.get("\"" + entityId + "\"");
        }
        if (!(raw instanceof Config ent)) {
            return null;
        }
        Object value = ent.get(attrKey);
        // A value that is present but not numeric also gives null, so only the file.contains check
        // stops such a key from being seeded again.
        return (value instanceof Number n) ? n.doubleValue() : null;
    }

    /**
     * Builds the new map on the side and publishes it with a single assignment, so readers never
     * see a half-built cache. An entity whose table holds no supported numeric key is left out,
     * which makes isConfigured false for it.
     */
    private static void rebuildCache() {
        Map<String, Map<String, Double>> next = new HashMap<>();
        if (!(file.get("entities") instanceof Config section)) {
            entities = Collections.unmodifiableMap(next);
            return;
        }
        for (Config.Entry entEntry : section.entrySet()) {
            Object raw = entEntry.getValue();
            if (!(raw instanceof Config entTable)) {
                continue;
            }
            // Quotes are stripped so a quoted key and a plain key give the same ID; if both are
            // present, whichever is iterated later wins.
            String entityId = stripQuotes(entEntry.getKey());
            Map<String, Double> attrs = new LinkedHashMap<>();
            for (Config.Entry attrEntry : entTable.entrySet()) {
                String key = stripQuotes(attrEntry.getKey());
                // The warning repeats on every rebuild, including each reload.
                if (!SUPPORTED_ATTRIBUTES.containsKey(key)) {
                    PelsaRixEntityAttributes.LOGGER.warn(
                            "Unknown attribute key '{}' for entity {} (ignored). Supported: {}",
                            key, entityId, SUPPORTED_ATTRIBUTES.keySet());
                    continue;
                }
                Object val = attrEntry.getValue();
                // Any Number is accepted, so an integer 900 becomes 900.0; strings and booleans
                // are skipped without a warning.
                if (!(val instanceof Number n)) {
                    continue;
                }
                attrs.put(key, n.doubleValue());
            }
            if (!attrs.isEmpty()) {
                next.put(entityId, Collections.unmodifiableMap(attrs));
            }
        }
        entities = Collections.unmodifiableMap(next);
    }

    /**
     * For example, a key of  "mod:x"  with spaces around it trims and loses its outer quotes to
     * become mod:x, while a lone quote is returned as it is because at least two characters are
     * needed. Null becomes an empty string.
     */
    private static String stripQuotes(String key) {
        if (key == null) {
            return "";
        }
        String k = key.trim();
        if (k.length() >= 2 && k.startsWith("\"") && k.endsWith("\"")) {
            return k.substring(1, k.length() - 1);
        }
        return k;
    }

    private static void closeFile() {
        if (file != null) {
            try {
                // A failed close is ignored so that a fresh handle can still be opened, and the
                // field is cleared either way.
                file.close();
            } catch (Exception ignored) {
            }
            file = null;
        }
    }

    public static boolean isDebugLogging() {
        return debugLogging;
    }

    public static int getConfigGeneration() {
        return configGeneration;
    }

    /**
     * Returns the snapshot current at call time; a later load swaps in a new map instead of
     * changing this one.
     */
    public static Map<String, Map<String, Double>> getAllEntities() {
        return entities;
    }

    public static Optional<Map<String, Double>> getAttributesFor(String entityId) {
        if (entityId == null) {
            return Optional.empty();
        }
        // Matching is exact against the stripped table key, for example
        // block_factorys_bosses:kraken.
        Map<String, Double> attrs = entities.get(entityId);
        return attrs == null ? Optional.empty() : Optional.of(attrs);
    }

    public static boolean isConfigured(String entityId) {
        return entities.containsKey(entityId);
    }
}
