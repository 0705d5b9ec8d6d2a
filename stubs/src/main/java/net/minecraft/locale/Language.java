// Stand-in for Minecraft's Language: en_us strings read from every assets/<ns>/lang/en_us.json on the
// classpath; a missing key shows as the key itself, as the game does.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;

public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static synchronized Language getInstance() {
        // Before load runs, this is empty and every key shows as itself; the game's default reads
        // the vanilla en_us file.
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /**
     * Reads the en_us.json of each namespace given (the host passes every loaded mod id), after the
     * host's own names for the vanilla and stand-in mods' entities.
     */
    public static synchronized void load(Set<String> namespaces) {
        Language lang = new Language();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<String> files = new ArrayList<>(List.of("host/en_us.json"));
        namespaces.forEach(ns -> files.add("assets/" + ns + "/lang/en_us.json"));
        for (String file : files) {
            try {
                Enumeration<URL> urls = cl.getResources(file);
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject obj = JsonParser.parseReader(r).getAsJsonObject();
                        obj.entrySet().forEach(e -> lang.strings.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Bad lang file " + file, e);
            }
        }
        instance = lang;
    }

    public String format(String key, Object[] args) {
        String pattern = strings.get(key);
        if (pattern == null) {
            return key;
        }
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
