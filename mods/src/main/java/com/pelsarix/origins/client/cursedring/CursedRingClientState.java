/*
 * Client copy of the cursed ring event, held in static fields. apply overwrites them from each
 * state packet, and end starts a local wind-down. tickFade, called once per client tick, eases the
 * warning into the vignette and counts the wind-down until clear resets the event. decisionLocked,
 * set by end or a terminal phase, makes apply drop later packets that are active but not
 * resolving. Together with ending and active, it gates camera guidance, the movement lock and
 * whether the choice is open.
 */
package com.pelsarix.origins.client.cursedring;

import com.pelsarix.origins.cursedring.CursedRingManager;
import com.pelsarix.origins.cursedring.CursedRingPhase;
import com.pelsarix.origins.network.CursedRingStatePacket;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/** Client-side state synced from {@link CursedRingStatePacket}. */
public final class CursedRingClientState {
    /**
     * True while the phase is active or resolving; cleared by clear.
     */
    private static boolean active;
    private static CursedRingPhase phase = CursedRingPhase.NONE;
    /**
     * Starts as the shared constant, which lookAtRing treats as no target.
     */
    private static Vec3 eventPos = Vec3.f_82478_;
    private static int phaseTicks;
    private static int totalTicks;
    private static float soundVolume = 1.0f;
    private static float particleDensity = 1.0f;
    private static boolean screenEffects = true;
    private static boolean interactable;
    private static float warningIntensity;
    /**
     * Eased warning level; tickFade scales it by 0.28 into vignette.
     */
    private static float smoothedWarning;
    private static float horizontalDistance;
    private static boolean ending;
    private static boolean lastAccepted;
    /**
     * Counts tickFade calls after end; the state clears on the 41st.
     */
    private static int endTicks;
    private static float vignette;
    /**
     * Set by end or a terminal phase, and cleared only by clear.
     */
    private static boolean decisionLocked;

    private static float cameraStrength;
    private static float cameraInfluence;
    private static byte messageIndex;

    private CursedRingClientState() {}

    public static void apply(CursedRingStatePacket msg) {
        // Once decided, updates still in an active non-resolving phase are ignored so they cannot
        // reopen the choice; resolving and inactive phases still apply.
        if (decisionLocked && msg.phase().isActive() && !msg.phase().isResolving()) {
            return;
        }

        active = msg.phase().isActive() || msg.phase().isResolving();
        phase = msg.phase();
        eventPos = new Vec3(msg.eventX(), msg.eventY(), msg.eventZ());
        phaseTicks = msg.phaseTicks();
        totalTicks = msg.totalTicks();
        soundVolume = msg.soundVolume();
        particleDensity = msg.particleDensity();
        screenEffects = msg.screenEffects();
        interactable = msg.interactable();
        warningIntensity = msg.warningIntensity();
        horizontalDistance = msg.horizontalDistance();
        cameraStrength = msg.cameraStrength();
        messageIndex = msg.messageIndex();

        if (phase.isTerminal()) {
            decisionLocked = true;
        }
        // In all other cases cameraInfluence keeps its old value, though tickFade zeroes it
        // whenever the intro window is closed.
        if (isIntroLookActive()) {
            cameraInfluence = 1.0f;
        } else if (!phase.allowsCameraGuidance() || decisionLocked || ending) {
            cameraInfluence = 0.0f;
        }
    }

    public static void end(boolean accepted) {
        lastAccepted = accepted;
        ending = true;
        endTicks = 0;
        decisionLocked = true;
        interactable = false;
        warningIntensity = 0.0f;
        cameraInfluence = 0.0f;
    }

    public static void tickFade() {
        // Warning phases aim for at least 0.12, and the intro window with screen effects for at
        // least 0.18; the factor is 0.16 when rising and 0.10 when falling.
        float target = !ending && !decisionLocked && phase.isWarning()
            ? Math.max(0.12f, warningIntensity)
            : 0.0f;
        if (isIntroLookActive() && screenEffects) {
            target = Math.max(target, 0.18f);
        }
        smoothedWarning = Mth.m_14179_(target > smoothedWarning ? 0.16f : 0.10f, smoothedWarning, target);
        // Snaps tiny values to zero so the vignette fully ends.
        if (smoothedWarning < 0.004f && target <= 0.0f) {
            smoothedWarning = 0.0f;
        }
        // For example, a smoothed warning of 0.5 gives a vignette of 0.14.
        vignette = screenEffects ? smoothedWarning * 0.28f : 0.0f;

        if (!isIntroLookActive()) {
            cameraInfluence = 0.0f;
        }

        if (!ending) {
            return;
        }
        endTicks++;
        if (endTicks > 40) {
            clear();
        }
    }

    /**
     * Leaves eventPos, sound volume, particle density, screenEffects and lastAccepted as they
     * were, so wasAccepted still reports the last outcome.
     */
    public static void clear() {
        active = false;
        phase = CursedRingPhase.NONE;
        phaseTicks = 0;
        totalTicks = 0;
        interactable = false;
        warningIntensity = 0.0f;
        smoothedWarning = 0.0f;
        horizontalDistance = 0.0f;
        ending = false;
        endTicks = 0;
        vignette = 0.0f;
        decisionLocked = false;
        cameraStrength = 0.0f;
        cameraInfluence = 0.0f;
        messageIndex = 0;
    }

    public static void clearCameraGuidance() {
        cameraInfluence = 0.0f;
    }

    public static boolean isCameraGuidanceActive() {
        // Needs the intro window plus an influence above 0.02, which apply sets to 1 while the
        // window is open.
        return active && !ending && !decisionLocked && cameraInfluence > 0.02f && isIntroLookActive();
    }

    /** Whether the intro look window is running for an active, undecided event. */
    public static boolean isIntroLookActive() {
        return active
            && !ending
            && !decisionLocked
            && CursedRingManager.isIntroLookWindow(phase, totalTicks);
    }

    public static float getCameraInfluence() {
        return cameraInfluence;
    }

    public static float getCameraStrength() {
        return cameraStrength;
    }

    public static byte getMessageIndex() {
        return messageIndex;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isFaint() {
        return false;
    }

    public static boolean isOwnerEvent() {
        return active;
    }

    public static boolean shouldRenderRingMesh() {
        return false;
    }

    public static CursedRingPhase getPhase() {
        return phase;
    }

    public static Vec3 getEventPos() {
        return eventPos;
    }

    public static int getPhaseTicks() {
        return phaseTicks;
    }

    public static int getTotalTicks() {
        return totalTicks;
    }

    public static int getEndTicks() {
        return endTicks;
    }

    public static float getSoundVolume() {
        return soundVolume;
    }

    public static float getParticleDensity() {
        return particleDensity;
    }

    public static boolean screenEffects() {
        return screenEffects;
    }

    /**
     * The choice opens only after the intro window, while the server marks the event interactable
     * and nothing has been decided.
     */
    public static boolean isChoiceOpen() {
        return interactable
            && active
            && phase.allowsAccept()
            && !decisionLocked
            && !ending
            && !isIntroLookActive();
    }

    public static float getSmoothedWarning() {
        return smoothedWarning;
    }

    public static float getHorizontalDistance() {
        return horizontalDistance;
    }

    public static boolean isEnding() {
        return ending;
    }

    public static boolean isDecisionLocked() {
        return decisionLocked;
    }

    public static boolean wasAccepted() {
        return lastAccepted;
    }

    public static float getVignette() {
        return vignette;
    }

    public static void setVignette(float v) {
        vignette = v;
    }

    /**
     * Movement is locked for exactly as long as the intro look window runs.
     */
    public static boolean locksClientMovement() {
        return isIntroLookActive();
    }
}
