// Stand-in for Forge's ForgeConfigSpec: a frozen list of typed config entries (path, default, comment,
// range or element check) built with push/pop/comment/define*. Host side: setConfig binds a loaded TOML
// file, replacing missing or invalid values with defaults; each ConfigValue then reads the file's value.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import host.Console;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /**
     * Host: takes over a freshly loaded file. Every entry keeps the file's value if it is valid, else
     * its default; keys the spec does not know are dropped. The file is rewritten in definition order
     * with the comments (the caller saves it).
     */
    public synchronized void setConfig(CommentedFileConfig file) {
        List<Object> read = new ArrayList<>();
        for (ConfigValue<?> v : values) {
            Object raw = file.get(v.path);
            Object ok = raw == null ? null : v.check.apply(raw);
            if (raw != null && ok == null) {
                Console.log("[config] " + file.getNioPath().getFileName() + ": " + String.join(".", v.path)
                        + " = " + raw + " is invalid; using default " + v.defaultValue);
            }
            read.add(ok != null ? ok : v.defaultValue);
        }
        file.clear();
        file.clearComments();
        for (int i = 0; i < values.size(); i++) {
            values.get(i).bind(read.get(i));
            file.set(values.get(i).path, read.get(i));
        }
        for (ConfigValue<?> v : values) {
            if (v.comment != null) {
                file.setComment(v.path, v.comment);
            }
        }
        sectionComments.forEach(file::setComment);
        config = file;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        /** Comment for the next entry (or the next pushed section). */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) {
                sectionComments.put(List.copyOf(path), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalStateException("pop() without push()");
            }
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), defaultValue, takeComment(range(min, max)), min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(name), defaultValue, takeComment(range(min, max)), min, max));
        }

        /** A list whose every element must pass elementValidator. */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(key(name), defaultValue, takeComment(null), raw -> {
                // Any bad element gives the default for the whole list; Forge keeps the list minus
                // its bad elements, and gives the default for an empty list.
                if (!(raw instanceof List<?> list) || !list.stream().allMatch(elementValidator)) {
                    return null;
                }
                @SuppressWarnings("unchecked")
                List<? extends T> ok = (List<? extends T>) list;
                return ok;
            }));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
            values.forEach(v -> v.spec = spec);
            return spec;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> key(String name) {
            List<String> key = new ArrayList<>(path);
            key.add(name);
            return List.copyOf(key);
        }

        /** The pending comment plus an extra line (either may be null); clears the pending comment. */
        private String takeComment(String extra) {
            String c = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            return c;
        }

        private static String range(Object min, Object max) {
            return "Range: " + min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> check; // the valid value for a raw file value, or null
        private ForgeConfigSpec spec;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> check) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.check = check;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        private void bind(Object v) {
            value = (T) v;
        }

        /** The loaded file's value; the default before the config is loaded. */
        public T get() {
            return value;
        }

        /** Sets the value, in the bound file too. */
        public void set(T v) {
            value = v;
            CommentedFileConfig c = spec.config;
            if (c != null) {
                c.set(path, v);
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
                    ? ((Number) raw).intValue() : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
}
