// Stand-in for Forge's ModConfig: one registered config (type, spec, mod id, file <modid>-<type>.toml).
// Host side: load(dir, type) opens or creates the TOML files with night-config, fills in defaults, saves,
// and binds the specs so their values read the files.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

import host.Console;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    /** Host: loads the registered configs of one type from dir. */
    public static void load(Path dir, Type type) {
        ModLoadingContext.configs().stream().filter(c -> c.type == type).forEach(c -> c.loadFrom(dir));
    }

    /** Host: (re)reads dir/fileName, creating it if missing; an unreadable file is kept as .bak and replaced. */
    public void loadFrom(Path dir) {
        Path file = dir.resolve(fileName);
        try {
            Files.createDirectories(dir);
            CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .onFileNotFound(FileNotFoundAction.CREATE_EMPTY).preserveInsertionOrder().sync().build();
            try {
                cfg.load();
            } catch (ParsingException e) {
                Path bak = dir.resolve(fileName + ".bak");
                Console.log("[config] " + file + " could not be read (" + e.getMessage() + "); moved to " + bak);
                Files.move(file, bak, StandardCopyOption.REPLACE_EXISTING);
                cfg.clear();
                cfg.load();
            }
            spec.setConfig(cfg);
            cfg.save();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot load config " + file, e);
        }
    }

    @Override
    public String toString() {
        return "ModConfig[" + fileName + "]";
    }
}
