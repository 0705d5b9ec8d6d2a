// Host: the client's assets, files `assets/<namespace>/<path>` on the classpath. A texture, model or
// other resource that is asked for and not there is reported once: "[render] missing texture ...".
package host;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class Assets {
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    public static URL find(ResourceLocation id) {
        return Thread.currentThread().getContextClassLoader()
                .getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
    }

    /** True when the file is there; else reported (once) as a missing `kind`. */
    public static boolean check(ResourceLocation id, String kind) {
        if (find(id) != null) {
            return true;
        }
        missing(kind, id.toString());
        return false;
    }

    /** A texture: atlases are stitched at load, not files, so they always exist. */
    public static boolean texture(ResourceLocation id) {
        return id == null || id.m_135815_().startsWith("textures/atlas/") || check(id, "texture");
    }

    public static InputStream open(ResourceLocation id) throws IOException {
        URL url = find(id);
        if (url == null) {
            missing(id.m_135815_().startsWith("textures/") ? "texture" : "resource", id.toString());
            throw new FileNotFoundException(id.toString());
        }
        return url.openStream();
    }

    public static void missing(String kind, String id) {
        if (REPORTED.add(kind + " " + id)) {
            Console.log("[render] missing " + kind + " " + id);
        }
    }
}
