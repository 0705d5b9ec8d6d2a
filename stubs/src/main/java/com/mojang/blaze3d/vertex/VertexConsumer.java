// Stand-in for Mojang's VertexConsumer: takes vertices one attribute at a time.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex */
    VertexConsumer m_5483_(double x, double y, double z);

    /** vertex(matrix, x, y, z) */
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        org.joml.Vector4f v = m.transform(new org.joml.Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    /** color(int r, g, b, a) */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords */
    VertexConsumer m_86008_(int overlay);

    /** uv2 (light) */
    VertexConsumer m_85969_(int light);

    /** normal */
    VertexConsumer m_5601_(float x, float y, float z);

    /** normal(matrix, x, y, z) */
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) {
        // The matrix is ignored here; Mojang's transforms the normal by it.
        return m_5601_(x, y, z);
    }

    /** endVertex */
    void m_5752_();
}
