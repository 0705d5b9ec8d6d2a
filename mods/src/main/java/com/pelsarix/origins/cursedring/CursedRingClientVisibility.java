/*
 * Client-only helpers built on the local player held in Minecraft.m_91087_().f_91074_: one
 * compares that player against a ring's owner, the other two spawn a single particle that travels
 * between the player and a given ring position. Each method gives up (returning false or spawning
 * nothing) when that player field is null, so they can be called before a player exists.
 */
package com.pelsarix.origins.cursedring;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class CursedRingClientVisibility {
    private CursedRingClientVisibility() {}

    /**
     * A ring with no owner is never reported as owned, because isOwner rejects a null owner before
     * comparing UUIDs.
     */
    public static boolean isLocalOwner(CursedRingEntity ringEntity) {
        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        return localPlayer != null && ringEntity.isOwner(localPlayer.m_20148_());
    }

    public static void particleFromLocalPlayer(Level level, double ringX, double ringY, double ringZ) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || level == null) {
            return;
        }
        // The particle starts near the player at a randomised height between 0.35 and 0.75 of
        // m_20206_ above m_20186_. Its last three arguments are 12% of the gap to the ring, so a
        // ring 5 blocks away along x gives an x value of 0.6.
        double px = player.m_20185_() + (player.m_217043_().m_188500_() - 0.5) * 0.6;
        double py = player.m_20186_() + player.m_20206_() * (0.35 + player.m_217043_().m_188500_() * 0.4);
        double pz = player.m_20189_() + (player.m_217043_().m_188500_() - 0.5) * 0.6;
        level.m_7106_(
                ParticleTypes.f_123771_,
                px, py, pz,
                (ringX - px) * 0.12,
                (ringY - py) * 0.12,
                (ringZ - pz) * 0.12);
    }

    public static void particleTowardLocalPlayer(Level level, double ringX, double ringY, double ringZ) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || level == null) {
            return;
        }
        double tx = player.m_20185_();
        // The target sits at m_20186_ plus 65% of m_20192_. The particle starts at the ring, and
        // its last three arguments are 14% of the gap to that target, so a target 3 blocks away
        // along x gives 0.42.
        double ty = player.m_20186_() + player.m_20192_() * 0.65;
        double tz = player.m_20189_();
        level.m_7106_(
                ParticleTypes.f_123789_,
                ringX, ringY, ringZ,
                (tx - ringX) * 0.14,
                (ty - ringY) * 0.14,
                (tz - ringZ) * 0.14);
    }
}
