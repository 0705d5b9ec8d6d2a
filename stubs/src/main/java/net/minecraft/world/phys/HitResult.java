// Stand-in for Minecraft's HitResult: what a ray or projectile hit (see EntityHitResult).
package net.minecraft.world.phys;

public abstract class HitResult {
}
