/*
 * Checks the cursed-ring rules at three levels: the pure phase table and session advance, the
 * intro look window, and acceptance in a running game started through Play. It also drives the
 * static client state with packets built by state(). The game-backed test must quit its Game in a
 * finally block. The client test clears the shared static client state before and after, so no
 * other test sees it.
 */
package com.pelsarix.origins.cursedring;

import static com.pelsarix.origins.cursedring.CursedRingPhase.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.origins.client.cursedring.CursedRingClientState;
import com.pelsarix.origins.network.CursedRingStatePacket;

import host.EntityTypes;
import host.Game;
import host.Play;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The rules O7 rests on: phase transitions, the intro look window, who may accept, the client state's lock and fade. */
class CursedRingRulesTest {
    /**
     * Only the phase id, total ticks, interactable flag and warning level vary; every other packet
     * field is fixed, so successive apply calls differ only in those four.
     */
    static CursedRingStatePacket state(CursedRingPhase phase, int totalTicks, boolean interactable, float warning) {
        return new CursedRingStatePacket(phase.ordinal(), 0.5, 65.62, 3.5, 0.5, 65.62, 3.5, 0, totalTicks, 0, false,
                1.0F, 1.0F, 1.0F, true, (byte) 0, interactable, false, warning, 3.0F, phase.tracksDistance());
    }

    @Test
    void phasesGoForwardToIdleWarningsMoveFreelyAndTheEndsAreFinal() {
        // Each step of the forward chain from NONE through SPAWNING and REVEALING to IDLE is
        // allowed.
        assertTrue(NONE.canTransitionTo(SPAWNING) && SPAWNING.canTransitionTo(REVEALING) && REVEALING.canTransitionTo(IDLE));
        // Skipping REVEALING, stepping back, or jumping from the intro straight to ACCEPTING are
        // all refused.
        assertFalse(SPAWNING.canTransitionTo(IDLE) || REVEALING.canTransitionTo(SPAWNING) || SPAWNING.canTransitionTo(ACCEPTING));
        // Warnings may step from one level to another, and GRACE_PERIOD may fall back to IDLE.
        assertTrue(IDLE.canTransitionTo(WARNING_9) && WARNING_9.canTransitionTo(WARNING_5) && GRACE_PERIOD.canTransitionTo(IDLE));
        assertTrue(GRACE_PERIOD.canTransitionTo(REJECTED) && WARNING_7.canTransitionTo(ACCEPTING));
        // REJECTED is reachable from GRACE_PERIOD but not directly from IDLE or a warning.
        assertFalse(IDLE.canTransitionTo(REJECTED) || WARNING_9.canTransitionTo(REJECTED));
        assertFalse(ACCEPTING.canTransitionTo(IDLE) || COMPLETED.canTransitionTo(IDLE) || REJECTED.canTransitionTo(IDLE));
        assertTrue(ACCEPTING.canTransitionTo(COMPLETED));
        // Ids out of range, below zero or one past the last ordinal, resolve to NONE rather than
        // throwing.
        assertEquals(NONE, CursedRingPhase.byId(-1));
        assertEquals(NONE, CursedRingPhase.byId(CursedRingPhase.values().length));

        CursedRingSession session = new CursedRingSession(UUID.randomUUID());
        // A non-zero tick count shows which advances reset it.
        session.phaseTicks = 7;
        // A fresh session refuses IDLE and reports the refusal as false.
        assertFalse(session.tryAdvance(IDLE));
        assertTrue(session.tryAdvance(SPAWNING));
        // The move into SPAWNING leaves phaseTicks at 7, so this first step does not reset the
        // counter.
        assertEquals(7, session.phaseTicks);
        assertTrue(session.tryAdvance(REVEALING));
        assertEquals(REVEALING, session.phase);
        // The move to REVEALING both records the phase and zeroes phaseTicks.
        assertEquals(0, session.phaseTicks);
    }

    @Test
    void theIntroLookCoversSpawnRevealAndTheFirstIdleTicksOnly() {
        // SPAWNING and REVEALING count as intro look at the ticks tried.
        assertTrue(CursedRingManager.isIntroLookWindow(SPAWNING, 0));
        assertTrue(CursedRingManager.isIntroLookWindow(REVEALING, 25));
        // In IDLE the window ends at phaseTicks 72: tick 71 is inside and tick 72 is not.
        assertTrue(CursedRingManager.isIntroLookWindow(IDLE, 71));
        assertFalse(CursedRingManager.isIntroLookWindow(IDLE, 72));
        // Later phases and NONE are outside the window whatever their tick count.
        assertFalse(CursedRingManager.isIntroLookWindow(WARNING_5, 10));
        assertFalse(CursedRingManager.isIntroLookWindow(ACCEPTING, 10));
        assertFalse(CursedRingManager.isIntroLookWindow(NONE, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    void onlyTheOwnerWithinReachAcceptsAfterTheIntroAndOnlyOnce() {
        // Each start gets a fresh temporary world, so the ring state begins empty.
        Game game = Play.start();
        try {
            ServerPlayer player = game.player();
            // The player gets the slayer origin, the ring is started, and 40 ticks run, which per
            // the next assertion leaves the ring IDLE but still in the intro look.
            Play.run(game, "/pelsarix origin set Player slayer", "/pelsarix cursedring start Player", "tick 40");
            CursedRingEntity ring = (CursedRingEntity) game.entity("pelsarix_origins:cursed_ring");
            assertFalse(CursedRingManager.tryAcceptFromEntity(player, ring), "IDLE but still in the intro look");
            // Another 40 ticks carry the ring past the intro look window.
            Play.run(game, "tick 40");
            // The registry lookup returns a plain EntityType, hence the unchecked cast and the
            // suppressed warning.
            EntityType<? extends Player> type = (EntityType<? extends Player>) ForgeRegistries.ENTITY_TYPES.getValue(EntityTypes.PLAYER);
            // A second player built directly in the owner's level, close to the ring, so only
            // ownership can refuse it.
            ServerPlayer other = new ServerPlayer(type, (ServerLevel) player.m_9236_(), "Other");
            other.m_6034_(0.5, 64, 2.5);
            assertFalse(CursedRingManager.tryAcceptFromEntity(other, ring), "another player's ring");
            Play.run(game, "move 0 0 -2");
            assertFalse(CursedRingManager.tryAcceptFromEntity(player, ring), "more than 4 blocks away");
            Play.run(game, "move 0 0 2");
            assertTrue(CursedRingManager.tryAcceptFromEntity(player, ring));
            // The first accept moved the ring into ACCEPTING, so a repeat is refused.
            assertFalse(CursedRingManager.tryAcceptFromEntity(player, ring), "already resolving");
            // The status string doubles as the failure message, showing the actual phase.
            assertTrue(CursedRingManager.status(player).endsWith("| phase ACCEPTING"), CursedRingManager.status(player));
        } finally {
            // Quitting in finally shuts the game down even when an assertion fails.
            game.quit();
        }
    }

    @Test
    void theClientLocksInputInTheIntroThenFadesTheWarningVignetteAndClearsAfterTheEnd() {
        // The client state is static, so leftovers from earlier tests are cleared first.
        CursedRingClientState.clear();
        // With 40 total ticks and no interaction the client is still in the intro: movement and
        // camera are locked and the choice is closed.
        CursedRingClientState.apply(state(IDLE, 40, false, 0.0F));
        assertTrue(CursedRingClientState.locksClientMovement() && CursedRingClientState.isCameraGuidanceActive());
        assertFalse(CursedRingClientState.isChoiceOpen());
        // At 72 total ticks and interactable, the lock and camera guidance lift and the choice
        // opens.
        CursedRingClientState.apply(state(IDLE, 72, true, 0.0F));
        assertFalse(CursedRingClientState.locksClientMovement() || CursedRingClientState.isCameraGuidanceActive());
        assertTrue(CursedRingClientState.isChoiceOpen());

        // A warning raises the vignette 16% of the way a tick toward 0.28 of its intensity.
        CursedRingClientState.apply(state(WARNING_9, 100, true, 0.8F));
        CursedRingClientState.tickFade();
        // From zero, one tick moves 16% toward 0.8 × 0.28 = 0.224, giving 0.03584.
        assertEquals(0.8 * 0.16 * 0.28, CursedRingClientState.getVignette(), 1e-6);
        for (int i = 0; i < 60; i++) {
            CursedRingClientState.tickFade();
        }
        // After 61 ticks the remaining gap is 0.224 × 0.84^61, about 5e-6, well inside the
        // tolerance.
        assertEquals(0.8 * 0.28, CursedRingClientState.getVignette(), 1e-3);

        // The end locks the choice at once, fades 10% a tick and clears after 41 ticks.
        CursedRingClientState.end(false);
        // The choice closes at once, before any fade tick runs.
        assertFalse(CursedRingClientState.isChoiceOpen());
        for (int i = 0; i < 40; i++) {
            CursedRingClientState.tickFade();
        }
        // After 40 ticks at 10% decay, about 0.224 × 0.9^40 ≈ 0.0033 remains, still active and
        // under 0.004.
        assertTrue(CursedRingClientState.isActive() && CursedRingClientState.getVignette() < 0.004);
        CursedRingClientState.tickFade();
        // The 41st tick deactivates the state and zeroes the vignette outright.
        assertFalse(CursedRingClientState.isActive());
        assertEquals(0.0F, CursedRingClientState.getVignette());

        // A terminal phase locks the decision: a later open-choice state is dropped until clear().
        CursedRingClientState.apply(state(REJECTED, 120, false, 0.0F));
        // Sent after REJECTED, this earlier intro state would otherwise lock movement again.
        CursedRingClientState.apply(state(IDLE, 40, false, 0.0F));
        assertEquals(REJECTED, CursedRingClientState.getPhase());
        // A terminal phase does not lock movement.
        assertFalse(CursedRingClientState.locksClientMovement());
        // Cleared again so later tests do not inherit REJECTED.
        CursedRingClientState.clear();
    }
}
