// Stand-in for Forge's ModLoadingContext: lets the mod being constructed register its configs; the host
// sets which mod that is and reads back all registered configs.
package net.minecraftforge.fml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private static final List<ModConfig> CONFIGS = new CopyOnWriteArrayList<>();
    private static volatile String currentModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host: the mod being constructed (null when none). The bus is accepted for the loader's call; nothing here uses it. */
    public static void setCurrent(String modId, IEventBus modBus) {
        currentModId = modId;
    }

    /** Host: every registered config, in registration order. */
    public static List<ModConfig> configs() {
        return List.copyOf(CONFIGS);
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String modId = currentModId;
        if (modId == null) {
            throw new IllegalStateException("registerConfig outside mod construction");
        }
        CONFIGS.add(new ModConfig(type, spec, modId));
    }
}
