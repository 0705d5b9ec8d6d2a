// Host: the mod loader. Reads every META-INF/mods.toml on the classpath, finds the @Mod and
// @Mod.EventBusSubscriber classes beside it (and the @JeiPlugin ones, kept for host.Jei), orders the
// mods by their dependencies, builds each mod's bus, constructs the mods, joins the subscribers and
// fires the setup events.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.api.JeiPlugin;
import net.minecraft.locale.Language;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    /** The other mods, stood in for by the host, installed unless left out with --without. */
    public static final List<String> OTHER_MODS = List.of("minecraft", "forge", "gamestages", "citadel", "alexscaves",
            "undergarden", "fastmove", "worldfall", "curios", "lootr", "modestmagic", "jei", "geckolib",
            "enigmaticlegacy", "cataclysm", "eeeabsmobs", "thevoid", "block_factorys_bosses", "mowziesmobs");

    /** One mod of a mods.toml: its id and the mods it must load after. */
    public record ModInfo(String id, List<String> after, List<String> required) {
    }

    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    private static final List<Class<?>> JEI_PLUGINS = new ArrayList<>();
    private static boolean loaded;

    /** The @JeiPlugin classes found beside the mods.toml files. */
    public static List<Class<?>> jeiPlugins() {
        return Collections.unmodifiableList(JEI_PLUGINS);
    }

    public static Map<String, IEventBus> modBuses() {
        return Collections.unmodifiableMap(MOD_BUSES);
    }

    /** Loads the mods once per JVM, leaving out the given mod ids. */
    public static synchronized void load(Set<String> without) {
        if (loaded) {
            return;
        }
        loaded = true;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<ModInfo> infos = new ArrayList<>();
        Map<String, Class<?>> modClasses = new LinkedHashMap<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            Enumeration<URL> tomls = cl.getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                infos.addAll(readToml(url));
                scan(url, cl, modClasses, subscribers);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        Set<String> present = new LinkedHashSet<>();
        OTHER_MODS.stream().filter(id -> !without.contains(id)).forEach(present::add);
        List<ModInfo> ordered = order(infos);
        List<ModInfo> toLoad = new ArrayList<>();
        for (ModInfo info : ordered) {
            if (without.contains(info.id())) {
                continue;
            }
            List<String> missing = info.required().stream()
                    .filter(d -> !present.contains(d) && infos.stream().noneMatch(i -> i.id().equals(d))).toList();
            if (!modClasses.containsKey(info.id())) {
                Console.log("[loader] No @Mod class for " + info.id() + "; not loaded");
            } else if (!missing.isEmpty()) {
                Console.log("[loader] Mod " + info.id() + " requires " + missing + "; not loaded");
            } else {
                toLoad.add(info);
                present.add(info.id());
            }
        }
        ModList.get().setLoaded(present);
        EntityTypes.registerPlainList();
        if (present.contains("curios")) {
            MinecraftForge.EVENT_BUS.register(top.theillusivec4.curios.api.CuriosApi.class);
        }

        for (ModInfo info : toLoad) {
            EventBus bus = new EventBus(info.id());
            MOD_BUSES.put(info.id(), bus);
            FMLJavaModLoadingContext.setCurrent(bus);
            ModLoadingContext.setCurrent(info.id(), bus);
            try {
                modClasses.get(info.id()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + info.id(), e.getCause() != null ? e.getCause() : e);
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
                ModLoadingContext.setCurrent(null, null);
            }
            for (Class<?> sub : subscribers) {
                Mod.EventBusSubscriber a = sub.getAnnotation(Mod.EventBusSubscriber.class);
                if (a.modid().equals(info.id()) && Arrays.asList(a.value()).contains(FMLEnvironment.dist)) {
                    (a.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(sub);
                }
            }
            Console.log("[loader] Loaded mod " + info.id());
        }
        Language.load(present);
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            MOD_BUSES.values().forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        MOD_BUSES.values().forEach(bus -> bus.post(new RegisterCapabilitiesEvent()));
        for (ModConfig.Type type : List.of(ModConfig.Type.COMMON, ModConfig.Type.CLIENT)) {
            ModConfig.load(FMLPaths.CONFIGDIR.get(), type);
        }

        List<FMLCommonSetupEvent> setups = new ArrayList<>();
        for (IEventBus bus : MOD_BUSES.values()) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            bus.post(setup);
            setups.add(setup);
        }
        setups.forEach(FMLCommonSetupEvent::runWork);
        Client.setup();
    }

    private static List<ModInfo> readToml(URL url) throws IOException {
        Config toml;
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(r);
        }
        List<ModInfo> out = new ArrayList<>();
        List<Config> mods = toml.getOrElse("mods", List.of());
        for (Config mod : mods) {
            String id = mod.get("modId");
            List<String> after = new ArrayList<>();
            List<String> required = new ArrayList<>();
            List<Config> deps = toml.getOrElse(List.of("dependencies", id), List.of());
            for (UnmodifiableConfig dep : deps) {
                String depId = dep.get("modId");
                if (dep.getOrElse("mandatory", false)) {
                    required.add(depId);
                }
                if (!"BEFORE".equals(dep.getOrElse("ordering", "NONE"))) {
                    after.add(depId);
                }
            }
            out.add(new ModInfo(id, after, required));
        }
        return out;
    }

    /** Each mod after the mods of the same files that it names as dependencies (ordering not BEFORE). */
    static List<ModInfo> order(List<ModInfo> infos) {
        List<ModInfo> out = new ArrayList<>();
        List<ModInfo> left = new ArrayList<>(infos);
        while (!left.isEmpty()) {
            // Each round takes the first remaining mod whose after-ids name no mod still left, and
            // ids outside these files never block. With a after b and b after nothing, the result
            // is b then a. With a after b and b after a, nothing qualifies, so it throws.
            ModInfo next = left.stream()
                    .filter(m -> m.after().stream().noneMatch(d -> left.stream().anyMatch(o -> o.id().equals(d))))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Dependency cycle among " + left));
            out.add(next);
            left.remove(next);
        }
        return out;
    }

    private static void scan(URL toml, ClassLoader cl, Map<String, Class<?>> modClasses, List<Class<?>> subscribers)
            throws IOException {
        FileSystem jar = null;
        Path root;
        try {
            if ("jar".equals(toml.getProtocol())) {
                jar = FileSystems.newFileSystem(toml.toURI(), Map.of());
                root = jar.getPath("/");
            } else {
                root = Path.of(toml.toURI()).getParent().getParent();
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('/', '.').replace('\\', '.');
                name = name.substring(0, name.length() - ".class".length());
                Class<?> c;
                try {
                    c = Class.forName(name, false, cl);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) {
                    modClasses.put(mod.value(), c);
                }
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    subscribers.add(c);
                }
                if (c.isAnnotationPresent(JeiPlugin.class)) {
                    JEI_PLUGINS.add(c);
                }
            }
        } finally {
            if (jar != null) {
                jar.close();
            }
        }
    }
}
