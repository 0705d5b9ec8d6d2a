// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose box the segment from-to passes
// through, among the entities in the search box that pass the filter.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** getEntityHitResult; the last argument bounds the squared distance of the hit from the start. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box,
                                           Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult best = null;
        double bestDist = maxDistanceSqr;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, box, filter)) {
            // A fixed 0.3 margin here; the game uses each entity's pick radius.
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.distanceToSqr(hit.get());
                if (d < bestDist) {
                    bestDist = d;
                    best = new EntityHitResult(e);
                }
            }
        }
        return best;
    }
}
