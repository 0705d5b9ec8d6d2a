// Stand-in for Minecraft's Frustum: what the camera can see; here everything in front of the camera
// (the half-space it looks into), or around it.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Frustum {
    private final Vec3 camera;
    private final Vec3 look;

    /** Host: a camera at a point looking along a unit vector. */
    public Frustum(Vec3 camera, Vec3 look) {
        this.camera = camera;
        this.look = look;
    }

    /** isVisible: a corner of the box is in front of the camera, or the camera is inside it. */
    public boolean m_113029_(AABB box) {
        if (camera.f_82479_ >= box.f_82288_ && camera.f_82479_ <= box.f_82291_ && camera.f_82480_ >= box.f_82289_
                && camera.f_82480_ <= box.f_82292_ && camera.f_82481_ >= box.f_82290_ && camera.f_82481_ <= box.f_82293_) {
            return true;
        }
        for (int i = 0; i < 8; i++) {
            double x = (i & 1) == 0 ? box.f_82288_ : box.f_82291_;
            double y = (i & 2) == 0 ? box.f_82289_ : box.f_82292_;
            double z = (i & 4) == 0 ? box.f_82290_ : box.f_82293_;
            if ((x - camera.f_82479_) * look.f_82479_ + (y - camera.f_82480_) * look.f_82480_ + (z - camera.f_82481_) * look.f_82481_ > 0) {
                return true;
            }
        }
        return false;
    }
}
