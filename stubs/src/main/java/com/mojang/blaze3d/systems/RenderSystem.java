// Stand-in for Mojang's RenderSystem: the render state the mods set (blend, shader, shader colour);
// the host reads the shader colour when it records an item drawn in the GUI.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static boolean blend;
    private static Supplier<ShaderInstance> shader;
    private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * This only records the flag; Mojang's RenderSystem also sets OpenGL blend state.
     */
    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    /** Host: the current shader colour (r, g, b, a). */
    public static float[] shaderColor() {
        return SHADER_COLOR.clone();
    }
}
