// Stand-in for Forge's ModList: the mods the host loaded (the project's four and the stand-in others).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modid) {
        return loaded.contains(modid);
    }

    /** Host: set by the loader. */
    public void setLoaded(Set<String> ids) {
        loaded.clear();
        loaded.addAll(ids);
    }
}
