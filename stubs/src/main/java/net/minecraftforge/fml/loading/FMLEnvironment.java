// Stand-in for Forge's FMLEnvironment: one JVM plays client and integrated server, so the dist is CLIENT.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Always CLIENT here; Forge takes it from the launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
