// Stand-in for Minecraft's ThrowableProjectile: moves by its motion each tick, with gravity unless
// told otherwise and a little drag; an entity on its path is hit (onHit → onHitEntity); it stops on
// the ground (the host's flat ground, top at y=64).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        EntityHitResult hit = ProjectileUtil.m_37287_(this, from, to, m_20191_().m_82369_(m_20184_()).m_82400_(1.0),
                e -> e.m_6087_() && e != m_19749_(), Double.MAX_VALUE);
        if (hit != null) {
            m_6532_(hit);
        }
        if (m_213877_()) {
            return;
        }
        double y = Math.max(64.0, to.f_82480_);
        m_6034_(to.f_82479_, y, to.f_82481_);
        Vec3 motion = m_20184_().m_82490_(0.99);
        if (!m_20068_()) {
            motion = motion.m_82520_(0, -0.03, 0);
        }
        m_20256_(y == 64.0 && motion.f_82480_ < 0 ? new Vec3(motion.f_82479_ * 0.5, 0, motion.f_82481_ * 0.5) : motion);
    }

    /** onHit */
    protected void m_6532_(HitResult result) {
        // Only entity hits go on here; the game also sends block hits to onHitBlock.
        if (result instanceof EntityHitResult e) {
            m_5790_(e);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }
}
