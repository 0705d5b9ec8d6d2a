// Stand-in for Minecraft's OverlayTexture: packed overlay coordinates (hurt tint, white flash).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: packed (u 0, v 10), the untinted row. */
    public static final int f_118083_ = 10 << 16;
}
