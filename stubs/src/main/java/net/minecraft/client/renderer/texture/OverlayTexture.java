// Stand-in for Minecraft's OverlayTexture: packed overlay coordinates (hurt tint, white flash).
package net.minecraft.client.renderer.texture;

/**
 * NO_OVERLAY is 0 here; Minecraft packs u 0 and v 10 into it, giving 655360.
 */
public class OverlayTexture {
    /** NO_OVERLAY: neither hurt tint nor white flash. */
    public static final int f_118083_ = 0;
}
