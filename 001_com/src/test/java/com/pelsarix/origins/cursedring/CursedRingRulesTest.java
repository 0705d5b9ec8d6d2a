package com.pelsarix.origins.cursedring;

import static com.pelsarix.origins.cursedring.CursedRingPhase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.origins.client.cursedring.CursedRingClientState;
import com.pelsarix.origins.network.CursedRingStatePacket;

import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The rules O7 rests on: phase transitions, the intro look window, the client state's lock and fade. */
class CursedRingRulesTest {
    static CursedRingStatePacket state(CursedRingPhase phase, int totalTicks, boolean interactable, float warning) {
        return new CursedRingStatePacket(phase.ordinal(), 0.5, 65.62, 3.5, 0.5, 65.62, 3.5, 0, totalTicks, 0, false,
                1.0F, 1.0F, 1.0F, true, (byte) 0, interactable, false, warning, 3.0F, phase.tracksDistance());
    }

    @Test
    void phasesGoForwardToIdleWarningsMoveFreelyAndTheEndsAreFinal() {
        assertTrue(NONE.canTransitionTo(SPAWNING) && SPAWNING.canTransitionTo(REVEALING) && REVEALING.canTransitionTo(IDLE));
        assertFalse(SPAWNING.canTransitionTo(IDLE) || REVEALING.canTransitionTo(SPAWNING) || SPAWNING.canTransitionTo(ACCEPTING));
        assertTrue(IDLE.canTransitionTo(WARNING_9) && WARNING_9.canTransitionTo(WARNING_5) && GRACE_PERIOD.canTransitionTo(IDLE));
        assertTrue(GRACE_PERIOD.canTransitionTo(REJECTED) && WARNING_7.canTransitionTo(ACCEPTING));
        assertFalse(IDLE.canTransitionTo(REJECTED) || WARNING_9.canTransitionTo(REJECTED));
        assertFalse(ACCEPTING.canTransitionTo(IDLE) || COMPLETED.canTransitionTo(IDLE) || REJECTED.canTransitionTo(IDLE));
        assertTrue(ACCEPTING.canTransitionTo(COMPLETED));
        assertEquals(NONE, CursedRingPhase.byId(-1));
        assertEquals(NONE, CursedRingPhase.byId(CursedRingPhase.values().length));

        CursedRingSession session = new CursedRingSession(UUID.randomUUID());
        session.phaseTicks = 7;
        assertFalse(session.tryAdvance(IDLE));
        assertTrue(session.tryAdvance(SPAWNING));
        assertEquals(7, session.phaseTicks);
        assertTrue(session.tryAdvance(REVEALING));
        assertEquals(REVEALING, session.phase);
        assertEquals(0, session.phaseTicks);
    }

    @Test
    void theIntroLookCoversSpawnRevealAndTheFirstIdleTicksOnly() {
        assertTrue(CursedRingManager.isIntroLookWindow(SPAWNING, 0));
        assertTrue(CursedRingManager.isIntroLookWindow(REVEALING, 25));
        assertTrue(CursedRingManager.isIntroLookWindow(IDLE, 71));
        assertFalse(CursedRingManager.isIntroLookWindow(IDLE, 72));
        assertFalse(CursedRingManager.isIntroLookWindow(WARNING_5, 10));
        assertFalse(CursedRingManager.isIntroLookWindow(ACCEPTING, 10));
        assertFalse(CursedRingManager.isIntroLookWindow(NONE, 0));
    }

    @Test
    void theClientLocksInputInTheIntroThenFadesTheWarningVignetteAndClearsAfterTheEnd() {
        CursedRingClientState.clear();
        CursedRingClientState.apply(state(IDLE, 40, false, 0.0F));
        assertTrue(CursedRingClientState.locksClientMovement() && CursedRingClientState.isCameraGuidanceActive());
        assertFalse(CursedRingClientState.isChoiceOpen());
        CursedRingClientState.apply(state(IDLE, 72, true, 0.0F));
        assertFalse(CursedRingClientState.locksClientMovement() || CursedRingClientState.isCameraGuidanceActive());
        assertTrue(CursedRingClientState.isChoiceOpen());

        // A warning raises the vignette 16% of the way a tick toward 0.28 of its intensity.
        CursedRingClientState.apply(state(WARNING_9, 100, true, 0.8F));
        CursedRingClientState.tickFade();
        assertEquals(0.8 * 0.16 * 0.28, CursedRingClientState.getVignette(), 1e-6);
        for (int i = 0; i < 60; i++) {
            CursedRingClientState.tickFade();
        }
        assertEquals(0.8 * 0.28, CursedRingClientState.getVignette(), 1e-3);

        // The end locks the choice at once, fades 10% a tick and clears after 41 ticks.
        CursedRingClientState.end(false);
        assertFalse(CursedRingClientState.isChoiceOpen());
        for (int i = 0; i < 40; i++) {
            CursedRingClientState.tickFade();
        }
        assertTrue(CursedRingClientState.isActive() && CursedRingClientState.getVignette() < 0.004);
        CursedRingClientState.tickFade();
        assertFalse(CursedRingClientState.isActive());
        assertEquals(0.0F, CursedRingClientState.getVignette());

        // A terminal phase locks the decision: a later open-choice state is dropped until clear().
        CursedRingClientState.apply(state(REJECTED, 120, false, 0.0F));
        CursedRingClientState.apply(state(IDLE, 40, false, 0.0F));
        assertEquals(REJECTED, CursedRingClientState.getPhase());
        assertFalse(CursedRingClientState.locksClientMovement());
        CursedRingClientState.clear();
    }
}
