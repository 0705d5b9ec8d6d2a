// Stand-in for Minecraft's ResourceManager: opens the resource packs' files; here the classpath's
// `assets/<namespace>/<path>` (a missing one is reported once by the host).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import host.Assets;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    ResourceManager CLASSPATH = new ResourceManager() {
    };

    /** open */
    default InputStream m_215595_(ResourceLocation id) throws IOException {
        return Assets.open(id);
    }
}
