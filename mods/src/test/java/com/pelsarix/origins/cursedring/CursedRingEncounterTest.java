/*
 * Plays the Cursed Ring encounter that follows a first origin pick and checks that it can be
 * accepted, refused by walking away, and resumed after a logout. Worlds get a server TOML with a
 * 5-second delay, and Engineer is picked through the picker clicks. The helpers then tick one at a
 * time and record each ring phase change. The ring is found by scanning entityList() for a
 * CursedRingEntity. The /pelsarix cursedring status lines confirm what the server stored,
 * including after a restart on the same world.
 */
package com.pelsarix.origins.cursedring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Play;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job O7 from the start: the Cursed Ring encounter after the first pick, accepted, refused and resumed. */
class CursedRingEncounterTest {
    /** The picker's clicks for Engineer (card, confirm bar, Yes), after the terrain wait. */
    static final String[] PICK_ENGINEER = {"tick 20", "click 120 80", "click 213 229", "click 168 143", "tick"};
    static final String STATUS = "/pelsarix cursedring status Player";

    /** A new world whose encounter delay is 5 seconds. */
    static Path shortDelayWorld() throws Exception {
        // Only the cursedRing section is written before the first start; min and max both 5 fix
        // the delay at exactly 5 seconds.
        Path world = Files.createTempDirectory("test-world");
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/pelsarix_origins-server.toml"),
                "[cursedRing]\ndelayMinSeconds = 5\ndelayMaxSeconds = 5\n");
        return world;
    }

    /** The world started, Engineer picked in the picker. */
    static Game picked(Path world) {
        Game game = Play.startOn(world);
        Play.run(game, PICK_ENGINEER);
        return game;
    }

    static CursedRingEntity ring(Game game) {
        // Returns the first CursedRingEntity, or null when there is none, which is how the tests
        // see that the ring has gone.
        return game.server().m_129783_().entityList().stream().filter(e -> e instanceof CursedRingEntity)
                .map(e -> (CursedRingEntity) e).findFirst().orElse(null);
    }

    /** Ticks one at a time until the ring is there (the delay), at most 200 ticks; the phases it went through. */
    static List<CursedRingPhase> tickUntilRing(Game game) {
        // Ticks until the ring exists, capped at 200 ticks; at 20 ticks a second the 5-second
        // delay is 100 ticks. The returned list starts with the ring's phase when first seen.
        for (int i = 0; i < 200 && ring(game) == null; i++) {
            Play.run(game, "tick");
        }
        assertTrue(ring(game) != null, "no ring after the delay");
        return new ArrayList<>(List.of(ring(game).getPhase()));
    }

    static void tickPhases(Game game, List<CursedRingPhase> seen, int n) {
        for (int i = 0; i < n; i++) {
            Play.run(game, "tick");
            // Records a phase only when it differs from the last one recorded, so the list gets
            // one entry per change, not per tick; ticks without a ring add nothing.
            if (ring(game) != null && seen.get(seen.size() - 1) != ring(game).getPhase()) {
                seen.add(ring(game).getPhase());
            }
        }
    }

    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    /**
     * The whole status output as one string, for contains checks.
     */
    static String status(Game game) {
        return String.join("\n", Play.run(game, STATUS));
    }

    @Test
    void o7AcceptAfterTheIntroPutsTheRingInTheCuriosSlot() throws Exception {
        Game game = picked(shortDelayWorld());
        List<CursedRingPhase> phases = tickUntilRing(game);
        CursedRingEntity ring = ring(game);

        // The intro: camera held on the ring (ahead, +Z) though the player looks east, bars, lines, no walking or clicking.
        tickPhases(game, phases, 12);
        // The player looks east, yet the camera must stay at yaw 0 toward the ring. The bars and
        // intro text render, walking is overridden, and using the ring is stopped.
        List<String> out = Play.run(game, "look 10 65.62 0.5", "tick", "render", "move 0 0 -1", "interact pelsarix_origins:cursed_ring", "entities");
        assertTrue(has(out, "[render] camera yaw 0.00 "), out::toString);
        assertTrue(has(out, "[render] hud fill (0,0)-(427,34)") && has(out, "[render] hud fill (0,206)-(427,240)"), out::toString);
        assertTrue(has(out, "[render] hud text \"Something stirs nearby...\""), out::toString);
        assertTrue(has(out, "by CursedRingRenderer") && has(out, "[render] particles so far"), out::toString);
        assertTrue(has(out, "[host] movement input changed by a listener"), out::toString);
        // Still 0.5 after "move 0 0 -1", so the step was blocked.
        assertEquals(0.5, game.player().m_20189_());
        assertTrue(has(out, "[host] use with MAIN_HAND stopped by a listener (no swing)"), out::toString);
        assertTrue(has(out, "PHASE=2 (REVEALING)"), out::toString);

        // 70 more ticks bring the ring to IDLE, and the recorded list shows the three distinct
        // phases in order.
        tickPhases(game, phases, 70);
        assertEquals(List.of(CursedRingPhase.SPAWNING, CursedRingPhase.REVEALING, CursedRingPhase.IDLE), phases);

        // Interacting during IDLE accepts. The phase becomes ACCEPTING, and after 45 ticks the
        // entity is gone and the item is in the curios ring slot.
        out = Play.run(game, "interact pelsarix_origins:cursed_ring", "tick");
        assertTrue(has(out, "[host] interact Cursed Ring -> CONSUME"), out::toString);
        assertEquals(CursedRingPhase.ACCEPTING, ring.getPhase());
        out = Play.run(game, "tick 45", "inv", STATUS);
        assertNull(ring(game));
        assertTrue(has(out, "curios ring 0: 1 enigmaticlegacy:cursed_ring"), out::toString);
        assertTrue(has(out, "[chat] Player: accepted (ring granted) | phase NONE"), out::toString);
        game.quit();
    }

    @Test
    void o7WithoutCuriosTheAcceptedRingGoesToTheInventory() {
        // The same flow in one process with the --without curios option. The encounter is started
        // by command, and the accepted ring lands in an ordinary inventory slot.
        List<String> out = Play.process(List.of("--without", "curios"), PICK_ENGINEER[0], PICK_ENGINEER[1], PICK_ENGINEER[2],
                PICK_ENGINEER[3], PICK_ENGINEER[4], "/pelsarix cursedring start Player", "tick 80",
                "interact pelsarix_origins:cursed_ring", "tick 46", "inv");
        assertTrue(has(out, "[host] interact Cursed Ring -> CONSUME"), out::toString);
        assertTrue(has(out, ": 1 enigmaticlegacy:cursed_ring"), out::toString);
        assertFalse(has(out, "curios ring"), out::toString);
    }

    @Test
    void o7WalkingAwayWarnsThenRefusesAndWalkingBackKeepsTheOffer() throws Exception {
        Path world = shortDelayWorld();
        Game game = picked(world);
        tickUntilRing(game);
        CursedRingEntity ring = ring(game);
        // 80 ticks let the intro finish before the player walks away.
        Play.run(game, "tick 80");
        List<CursedRingPhase> steps = new ArrayList<>();
        // Each 2-block step back moves the phase on by one, through the three warnings to the
        // grace period.
        for (int i = 0; i < 4; i++) {
            Play.run(game, "move 0 0 -2", "tick");
            steps.add(ring.getPhase());
        }
        assertEquals(List.of(CursedRingPhase.WARNING_5, CursedRingPhase.WARNING_7, CursedRingPhase.WARNING_9,
                CursedRingPhase.GRACE_PERIOD), steps);
        // Walking 8 blocks back during the grace period returns the ring to IDLE, and the status
        // still reads in progress.
        List<String> out = Play.run(game, "tick 20", "render", "move 0 0 4", "move 0 0 4", "tick");
        assertTrue(has(out, "[render] hud fill (0,0)-(427,34)"), out::toString);
        assertEquals(CursedRingPhase.IDLE, ring.getPhase());
        assertTrue(has(Play.run(game, STATUS), "in progress"));

        // Walking away again and waiting out the grace period refuses the offer; 30 more ticks
        // remove the ring, and the status then reads rejected.
        for (int i = 0; i < 4; i++) {
            Play.run(game, "move 0 0 -2", "tick");
        }
        out = Play.run(game, "tick 30", "render");
        assertEquals(CursedRingPhase.REJECTED, ring.getPhase());
        assertTrue(has(out, "[render] hud text \"The offer fades away.\""), out::toString);
        Play.run(game, "tick 30");
        assertNull(ring(game));
        assertTrue(status(game).contains("Player: rejected | phase NONE"));
        game.quit();

        // After a restart on the same world, 150 ticks is longer than the 5-second delay, and
        // still no ring appears because the rejection was kept.
        game = Play.startOn(world);
        Play.run(game, "tick 150");
        assertNull(ring(game));
        assertTrue(status(game).contains("Player: rejected"));
        game.quit();
    }

    @Test
    void o7LogoutDuringTheEncounterResumesTheChoiceWithoutTheIntro() throws Exception {
        Game game = picked(shortDelayWorld());
        tickUntilRing(game);
        // Logging out 12 ticks into the encounter removes the ring and marks the encounter to
        // resume.
        Play.run(game, "tick 12", "logout", "login", "tick");
        assertNull(ring(game));
        assertTrue(status(game).contains("interrupted (will resume)"));

        // The ring returns after the delay, and the resume flag is cleared.
        tickUntilRing(game);
        assertFalse(status(game).contains("will resume"), status(game));
        // On resume there is no intro: the camera follows the player's look, no bars or text
        // render, and the half-block step goes through, from 0.5 to 1.0.
        List<String> out = Play.run(game, "look 10 65.62 0.5", "tick", "render", "look 0.5 65.62 3.5", "move 0 0 0.5");
        assertTrue(has(out, "[render] camera yaw -90.00"), out::toString);
        assertFalse(has(out, "[render] hud fill") || has(out, "Something stirs"), out::toString);
        assertEquals(1.0, game.player().m_20189_());
        // The resumed offer is accepted the same way as a first one.
        out = Play.run(game, "tick 40", "interact pelsarix_origins:cursed_ring", "tick 46", STATUS);
        assertTrue(has(out, "[host] interact Cursed Ring -> CONSUME"), out::toString);
        assertTrue(has(out, "[chat] Player: accepted (ring granted)"), out::toString);
        game.quit();
    }
}
