// Stand-in for Forge's FMLJavaModLoadingContext: hands the mod being constructed its mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modBus;

    private FMLJavaModLoadingContext(IEventBus modBus) {
        this.modBus = modBus;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    /** Host: set by the loader while a mod is constructed. */
    public static void setCurrent(IEventBus modBus) {
        current = modBus == null ? null : new FMLJavaModLoadingContext(modBus);
    }

    public IEventBus getModEventBus() {
        return modBus;
    }
}
