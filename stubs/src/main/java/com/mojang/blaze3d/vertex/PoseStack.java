// Stand-in for Mojang's PoseStack: a stack of pose (4x4) and normal (3x3) matrices, on JOML.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose */
    public void m_85849_() {
        stack.pop();
    }

    /** last */
    public Pose m_85850_() {
        return stack.peek();
    }

    /** translate(double) */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** translate(float) */
    public void m_252880_(float x, float y, float z) {
        stack.peek().pose.translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        // The normal matrix is left unscaled in this stub; Minecraft's PoseStack also scales it by
        // the inverse factors, or flips it for a negative uniform scale.
        stack.peek().pose.scale(x, y, z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf q) {
        stack.peek().pose.rotate(q);
        stack.peek().normal.rotate(q);
    }
}
