// Stand-in for Forge's FMLPaths: the config folder of the game directory (the working directory, or
// -Dhost.gameDir).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path game = Path.of(System.getProperty("host.gameDir", ".")).toAbsolutePath().normalize();
        return game.resolve(relative);
    }
}
