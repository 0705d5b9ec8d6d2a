/*
 * Holds the mutable per-player state of one cursed ring encounter; it starts in SPAWNING with
 * every counter at zero. Phase changes through tryAdvance follow CursedRingPhase.canTransitionTo
 * and reset phaseTicks; totalTicks and every other field are left for callers to update.
 */
package com.pelsarix.origins.cursedring;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class CursedRingSession {
    public final UUID playerId;
    public CursedRingPhase phase = CursedRingPhase.SPAWNING;
    public int phaseTicks;
    public int totalTicks;
    public Vec3 originalSpawn = Vec3.f_82478_;
    public UUID ringEntityId;
    public boolean forcedByAdmin;
    public boolean resolving;
    public boolean rewardGranted;
    public boolean warned5;
    public boolean warned7;
    public boolean warned9;
    public boolean warnedGrace;
    public int graceTicks;
    public double horizontalDistance;
    public float proximity;
    public float soundVolume = 1.0f;
    public float particleDensity = 1.0f;
    public boolean screenEffects = true;
    public Vec3 lastPlayerPos;
    public boolean teleportHold;
    public int teleportHoldTicks;
    public int lastSyncedTick = -20;
    public CursedRingPhase lastSyncedPhase = CursedRingPhase.NONE;

    public CursedRingSession(UUID playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns true without resetting phaseTicks when next equals the current phase, so repeated
     * calls change nothing; a refused move leaves both phase and phaseTicks unchanged.
     */
    public boolean tryAdvance(CursedRingPhase next) {
        if (phase == next) {
            return true;
        }
        if (!phase.canTransitionTo(next)) {
            return false;
        }
        phase = next;
        phaseTicks = 0;
        return true;
    }
}
