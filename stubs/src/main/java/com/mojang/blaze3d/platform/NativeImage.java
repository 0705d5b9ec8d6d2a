// Stand-in for Mojang's NativeImage: a decoded PNG (javax.imageio), pixels as 0xAABBGGRR.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final BufferedImage image;

    private NativeImage(BufferedImage image) {
        this.image = image;
    }

    /** read(InputStream) */
    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) {
            throw new IOException("Not an image");
        }
        return new NativeImage(img);
    }

    /** getWidth */
    public int m_84982_() {
        return image.getWidth();
    }

    /** getHeight */
    public int m_85084_() {
        return image.getHeight();
    }

    /** getPixelRGBA: ABGR order, red in the low byte. */
    public int m_84985_(int x, int y) {
        int argb = image.getRGB(x, y);
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }

    /**
     * Closing frees nothing in this stub, unlike Mojang's NativeImage, which frees its native
     * pixel memory.
     */
    @Override
    public void close() {
    }
}
