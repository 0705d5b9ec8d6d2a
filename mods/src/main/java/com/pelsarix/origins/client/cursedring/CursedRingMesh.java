/*
 * Builds a torus out of quads and a flat square halo, writing vertices straight into buffers from
 * a MultiBufferSource under the caller's current PoseStack entry. renderArtifact scales the pose
 * and draws up to three concentric tori: an opaque body, then an emissive glow band and a thinner
 * rim, each of the last two skipped when its derived alpha is too low. renderTorus walks a 24 by 8
 * grid of angles, turns each corner into a position and normal with torus and torusNormal, tints
 * it with shade and emits it through vert. renderHalo stands apart and writes one four-vertex
 * square in the pose's current plane.
 */
package com.pelsarix.origins.client.cursedring;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Procedural cursed-ring torus mesh with emissive bands and a billboard halo.
 */
public final class CursedRingMesh {
    public static final ResourceLocation TEXTURE = new ResourceLocation("enigmaticlegacy", "textures/item/cursed_ring.png");
    public static final ResourceLocation HALO = new ResourceLocation("minecraft", "textures/particle/generic_0.png");

    /**
     * Segments around the main circle and around the tube cross-section; each torus therefore
     * emits 24 × 8 = 192 quads, 768 vertices in all.
     */
    private static final int RING_SEGS = 24;
    private static final int TUBE_SEGS = 8;

    private CursedRingMesh() {
    }

    /**
     * The early return sits before the push, so when nothing is drawn the pose stack is left
     * untouched; otherwise exactly one push here is matched by the pop at the end. Alpha or scale
     * at or below 0.02 draws nothing.
     */
    public static void renderArtifact(PoseStack pose, MultiBufferSource buffer, float scale, float alpha,
            float glow, float pulse, int packedLight, int overlay) {
        if (alpha <= 0.02F || scale <= 0.02F) {
            return;
        }
        pose.m_85836_();
        pose.m_85841_(scale, scale, scale);

        float bodyA = Mth.m_14036_(alpha, 0.0F, 1.0F);
        // Glow and rim alphas rise with glow and pulse: alpha 1 and glow 0 give emitA 0.35, glow 1
        // gives 1.0 before the 0.85 upper bound passed to m_14036_, and pulse 0 gives rimA 0.22.
        float emitA = Mth.m_14036_(alpha * (0.35F + glow * 0.65F), 0.0F, 0.85F);
        float rimA = Mth.m_14036_(alpha * (0.22F + pulse * 0.35F), 0.0F, 0.7F);

        VertexConsumer solid = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        // Body pass with major radius 0.34 and tube radius 0.072, a dark base colour, lit by the
        // caller's packedLight.
        renderTorus(pose, solid, 0.34F, 0.072F, 0.07F, 0.03F, 0.10F, bodyA,
                0.42F, 0.12F, 0.62F, 0.18F, 0.03F, 0.07F, packedLight, overlay);

        // The glow band shares the body's major radius but has a thinner tube (0.055), so it lies
        // inside the body surface; its red base rises with glow, and it uses the fixed light
        // 0xF000F0 instead of packedLight.
        if (emitA > 0.04F) {
            VertexConsumer glowVc = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
            renderTorus(pose, glowVc, 0.34F, 0.055F, 0.55F + glow * 0.25F, 0.16F, 0.82F, emitA,
                    0.85F, 0.28F, 1.0F, 0.55F, 0.06F, 0.12F, 0xF000F0, overlay);
        }

        // The rim is a smaller ring (major 0.275, tube 0.028) drawn only when rimA exceeds 0.03.
        if (rimA > 0.03F) {
            VertexConsumer rimVc = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
            renderTorus(pose, rimVc, 0.275F, 0.028F, 0.72F, 0.08F, 0.16F, rimA,
                    0.95F, 0.18F, 0.22F, 0.35F, 0.02F, 0.05F, 0xF000F0, overlay);
        }
        pose.m_85849_();
    }

    /**
     * Draws a square of half-width scale centred on the pose origin in its local XY plane, with
     * texture coordinates running 0 to 1 across it. Colour and alpha become 0 to 255 integers, so
     * alpha 0.5 becomes 127. There is no push or pop here, so the caller's pose decides which way
     * the square faces.
     */
    public static void renderHalo(PoseStack pose, MultiBufferSource buffer, float scale, float alpha,
            float r, float g, float b) {
        if (alpha <= 0.03F) {
            return;
        }
        Matrix4f mat = pose.m_85850_().m_252922_();
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(HALO));
        int a = (int) (Mth.m_14036_(alpha, 0.0F, 1.0F) * 255);
        int cr = (int) (Mth.m_14036_(r, 0.0F, 1.0F) * 255);
        int cg = (int) (Mth.m_14036_(g, 0.0F, 1.0F) * 255);
        int cb = (int) (Mth.m_14036_(b, 0.0F, 1.0F) * 255);
        haloVert(vc, mat, -scale, -scale, 0, 0, cr, cg, cb, a);
        haloVert(vc, mat, -scale, scale, 0, 1, cr, cg, cb, a);
        haloVert(vc, mat, scale, scale, 1, 1, cr, cg, cb, a);
        haloVert(vc, mat, scale, -scale, 1, 0, cr, cg, cb, a);
    }

    /**
     * Writes one vertex with overlay OverlayTexture.f_118083_, the fixed light 0xF000F0 and a
     * constant +Z normal that is not passed through the pose's normal matrix.
     */
    private static void haloVert(VertexConsumer vc, Matrix4f mat, float x, float y, float u, float v,
            int r, int g, int b, int a) {
        vc.m_252986_(mat, x, y, 0.0F)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_5601_(0.0F, 0.0F, 1.0F)
                .m_5752_();
    }

    /**
     * Emits one quad per grid cell with its corners in the order v00, v10, v11, v01, so the
     * consumer must take four-vertex quads. An integer alpha at or below 4 (alpha under about
     * 0.0196) draws nothing.
     */
    private static void renderTorus(PoseStack pose, VertexConsumer vc, float major, float minor,
            float baseR, float baseG, float baseB, float alpha,
            float hiR, float hiG, float hiB, float loR, float loG, float loB,
            int light, int overlay) {
        PoseStack.Pose last = pose.m_85850_();
        var mat = last.m_252922_();
        var nrm = last.m_252943_();
        int a = (int) (Mth.m_14036_(alpha, 0.0F, 1.0F) * 255);
        if (a <= 4) {
            return;
        }
        for (int i = 0; i < RING_SEGS; i++) {
            // Angles run from 0 to 2π, so the last segment's far edge wraps back to where the
            // first one starts.
            float t0 = (i / (float) RING_SEGS) * 6.2831855F;
            float t1 = ((i + 1) / (float) RING_SEGS) * 6.2831855F;
            float ct0 = Mth.m_14089_(t0);
            float st0 = Mth.m_14031_(t0);
            float ct1 = Mth.m_14089_(t1);
            float st1 = Mth.m_14031_(t1);

            for (int j = 0; j < TUBE_SEGS; j++) {
                float phi0 = (j / (float) TUBE_SEGS) * 6.2831855F;
                float phi1 = ((j + 1) / (float) TUBE_SEGS) * 6.2831855F;
                float cosPhi0 = Mth.m_14089_(phi0);
                float sinPhi0 = Mth.m_14031_(phi0);
                float cosPhi1 = Mth.m_14089_(phi1);
                float sinPhi1 = Mth.m_14031_(phi1);

                Vector3f v00 = torus(major, minor, ct0, st0, cosPhi0, sinPhi0);
                Vector3f v10 = torus(major, minor, ct1, st1, cosPhi0, sinPhi0);
                Vector3f v11 = torus(major, minor, ct1, st1, cosPhi1, sinPhi1);
                Vector3f v01 = torus(major, minor, ct0, st0, cosPhi1, sinPhi1);

                Vector3f n00 = torusNormal(ct0, st0, cosPhi0, sinPhi0);
                Vector3f n10 = torusNormal(ct1, st1, cosPhi0, sinPhi0);
                Vector3f n11 = torusNormal(ct1, st1, cosPhi1, sinPhi1);
                Vector3f n01 = torusNormal(ct0, st0, cosPhi1, sinPhi1);

                // Texture u spans 0 to 1 once around the ring and v spans 0 to 1 once around the
                // tube.
                float u0 = i / (float) RING_SEGS;
                float u1 = (i + 1) / (float) RING_SEGS;
                float v0 = j / (float) TUBE_SEGS;
                float v1 = (j + 1) / (float) TUBE_SEGS;

                vert(vc, mat, nrm, v00, n00, shade(baseR, hiR, loR, n00), shade(baseG, hiG, loG, n00),
                        shade(baseB, hiB, loB, n00), a, u0, v0, light, overlay);
                vert(vc, mat, nrm, v10, n10, shade(baseR, hiR, loR, n10), shade(baseG, hiG, loG, n10),
                        shade(baseB, hiB, loB, n10), a, u1, v0, light, overlay);
                vert(vc, mat, nrm, v11, n11, shade(baseR, hiR, loR, n11), shade(baseG, hiG, loG, n11),
                        shade(baseB, hiB, loB, n11), a, u1, v1, light, overlay);
                vert(vc, mat, nrm, v01, n01, shade(baseR, hiR, loR, n01), shade(baseG, hiG, loG, n01),
                        shade(baseB, hiB, loB, n01), a, u0, v1, light, overlay);
            }
        }
    }

    /**
     * Torus surface in the XZ plane with Y up, where ct/st hold the ring angle and cp/sp the tube
     * angle; for example, major 0.34 and minor 0.072 with both angles 0 give (0.412, 0, 0).
     */
    private static Vector3f torus(float major, float minor, float ct, float st, float cp, float sp) {
        float r = major + minor * cp;
        return new Vector3f(r * ct, minor * sp, r * st);
    }

    /**
     * Normal of the same surface, independent of the radii; with both angles 0 it is (1, 0, 0).
     */
    private static Vector3f torusNormal(float ct, float st, float cp, float sp) {
        return new Vector3f(cp * ct, sp, cp * st);
    }

    /**
     * lift favours normals facing up and toward +X: (0,1,0) gives 1.0, (0,-1,0) gives -0.1 before
     * the 0 to 1 bounds, and (1,0,0) gives 0.6. The same lift drives both m_14179_ calls, first
     * between base and hi, then between lo and that result.
     */
    private static float shade(float base, float hi, float lo, Vector3f n) {
        float lift = Mth.m_14036_(n.y() * 0.55F + n.x() * 0.15F + 0.45F, 0.0F, 1.0F);
        float v = Mth.m_14179_(lift, lo, Mth.m_14179_(lift, base, hi));
        return Mth.m_14036_(v, 0.0F, 1.0F);
    }

    /**
     * Unlike haloVert, the normal here goes through the pose's normal matrix, and the 0 to 1
     * colour floats from shade are scaled to 0 to 255.
     */
    private static void vert(VertexConsumer vc, Matrix4f mat, Matrix3f nrm,
            Vector3f p, Vector3f n, float r, float g, float b, int a, float u, float v, int light, int overlay) {
        vc.m_252986_(mat, p.x(), p.y(), p.z())
                .m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), a)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(light)
                .m_252939_(nrm, n.x(), n.y(), n.z())
                .m_5752_();
    }
}
