/*
 * Runs the origins mod end to end in a hosted game and checks the config files, the /pelsarix and
 * /wto commands, how the chosen origin and the Cursed Ring decision persist, and boss sealing.
 * Each test starts a Game through Play, feeds it command and tick lines, and asserts on the output
 * lines it gets back. Where only player-visible messages matter, it keeps just the "[chat]" lines.
 * Persistence tests start on a temp world directory, quit, then start again on the same directory,
 * so only what was written to disk can carry over. Static client and gate state is cleared or
 * restored by the tests that change it.
 */
package com.pelsarix.origins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevex.pelsarix.seals.BossSealedGates;
import com.pelsarix.origins.client.ClientOriginState;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import host.Game;
import host.Play;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs O9, O6, O2, the O7 commands and S1, from the start. */
class OriginsCommandsAndPersistenceTest {
    /**
     * Logged when the forced origin picker opens; whether it appears within 40 ticks of start is
     * how these tests tell if selection is forced.
     */
    static final String MENU = "[screen] opened OriginSelectScreen \"Choose Your Origin\"";

    /**
     * Joins the output with newlines so a failed assertion shows the whole transcript.
     */
    static String text(List<String> out) {
        return String.join("\n", out);
    }

    @Test
    void o9ConfigFilesAreWrittenWithDefaultsAndAnEditChangesTheNextStart() throws Exception {
        // A fresh directory makes startOn write the default config files, which are then read back
        // as text.
        Path world = Files.createTempDirectory("test-world");
        Game game = Play.startOn(world);
        Path server = world.resolve("serverconfig/pelsarix_origins-server.toml");
        String toml = Files.readString(server);
        assertTrue(toml.contains("forceSelection = true") && toml.contains("delayMinSeconds = 20"), toml);
        // The client config sits under the directory named by the host.gameDir system property,
        // not under the world.
        String client = Files.readString(Path.of(System.getProperty("host.gameDir"), "config", "pelsarix_origins-client.toml"));
        assertTrue(client.contains("reducedMotion = false") && client.contains("clientEffects = true"), client);
        // With the default forceSelection = true the picker opens within 40 ticks.
        assertTrue(Play.run(game, "tick 40").contains(MENU));
        game.quit();

        // The file edit between quit and restart is the only change, so the false that
        // WTOConfig.SERVER reports afterwards must come from the next start reading it.
        Files.writeString(server, toml.replace("forceSelection = true", "forceSelection = false"));
        game = Play.startOn(world);
        assertFalse(WTOConfig.SERVER.forceSelection.get());
        assertFalse(Play.run(game, "tick 40").contains(MENU));
        // Not forced, the unselected player still opens the picker with /pelsarix origin select (O6).
        assertTrue(Play.run(game, "/pelsarix origin select", "tick 1").contains(MENU));
        game.quit();
    }

    @Test
    void o6OriginCommandsAndTheirPermissionErrors() {
        Game game = Play.start();
        // Eight commands run in order and map to ten chat lines: each prints one line, except the
        // /wto alias of info, which prints three once Sorcerer is set.
        List<String> out = Play.run(game, "/pelsarix origin info", "/pelsarix origin set Player sorcerer", "/wto origin info",
                "/pelsarix origin select", "/pelsarix origin set Player wizard", "/pelsarix origin reload",
                "/pelsarix origin reset Player", "/pelsarix origin info");
        // An unknown id fails and lists the valid ids, and select on a player who already has an
        // origin refuses instead of opening the picker.
        assertEquals(List.of("[chat] Player: no Origin selected", "[chat] Set Player to Sorcerer",
                "[chat] Player \u2014 Sorcerer (Magical Knowledge)", "[chat]   +50% Spell Power", "[chat]   +30% Experience Gain",
                "[chat] Origin already selected. Press O for Active Origin, or use an Origin Shard to reselect.",
                "[chat] (red) Unknown origin: wizard (engineer|slayer|sorcerer|adventurer)",
                "[chat] World Terra Origins: server configs apply on restart; use /reload for datapacks only.",
                "[chat] Reset origin for Player", "[chat] Player: no Origin selected"),
                out.stream().filter(l -> l.startsWith("[chat]")).toList());
        game.quit();

        // The player starts at permission level 0.
        game = Play.start("--op", "0");
        out = Play.run(game, "/pelsarix origin info", "/pelsarix origin info Player", "/pelsarix origin set Player sorcerer",
                "/wto origin reset Player", "/pelsarix origin reload", "/pelsarix cursedring status Player");
        List<String> chat = out.stream().filter(l -> l.startsWith("[chat]")).toList();
        // Info on oneself still works at level 0; the five other commands, including info on a
        // named player and the /wto alias, all fail with the same parse error, which distinct()
        // collapses to one line.
        assertEquals("[chat] Player: no Origin selected", chat.get(0));
        assertEquals(List.of("[chat] (red) Incorrect argument for command"), chat.subList(1, 6).stream().distinct().toList());
        // The refused set left no origin behind.
        assertFalse(OriginHelper.hasSelected(game.player()));
        game.quit();
    }

    @Test
    void o2OriginIsKeptOnDeathAndRestartAndSyncedOnDimensionChange() throws Exception {
        Path world = Files.createTempDirectory("test-world");
        Game game = Play.startOn(world);
        // Dying after the pick must keep the origin both on the server player and in the client's
        // copy.
        Play.run(game, "/pelsarix origin set Player sorcerer", "die", "tick 1");
        assertEquals(PlayerOrigin.SORCERER, OriginHelper.getOrigin(game.player()));
        assertEquals(PlayerOrigin.SORCERER, ClientOriginState.getOrigin());
        game.quit();

        // Clearing the client copy before the restart means the later hasSelected() can only pass
        // if the server sent the origin again.
        ClientOriginState.clear();
        game = Play.startOn(world);
        assertTrue(Play.run(game, "tick 1", "/pelsarix origin info").contains("[chat] Player \u2014 Sorcerer (Magical Knowledge)"));
        assertTrue(ClientOriginState.hasSelected());
        // Cleared again so the check after the nether move can only pass through a fresh sync
        // caused by the dimension change.
        ClientOriginState.clear();
        Play.run(game, "dim minecraft:the_nether", "tick 1");
        assertEquals(PlayerOrigin.SORCERER, ClientOriginState.getOrigin());
        assertTrue(ClientOriginState.hasSelected());
        game.quit();
    }

    @Test
    void o7CursedRingCommandsAndTheDecisionSurvivesARestart() throws Exception {
        Path world = Files.createTempDirectory("test-world");
        Game game = Play.startOn(world);
        // Status before anything, then start, 5 ticks into SPAWNING, then accept, and 60 ticks for
        // the ring to be granted.
        List<String> out = Play.run(game, "/pelsarix cursedring status Player", "/pelsarix cursedring start Player",
                "tick 5", "/pelsarix cursedring status Player", "/pelsarix cursedring accept Player", "tick 60",
                "/pelsarix cursedring status Player");
        assertTrue(out.contains("[chat] Player: pending (never started) | phase NONE"), text(out));
        assertTrue(out.contains("[chat] Started Cursed Ring encounter for Player"), text(out));
        assertTrue(out.contains("[chat] Player: in progress / interrupted | phase SPAWNING"), text(out));
        assertTrue(out.contains("[chat] Player: accepted (ring granted) | phase NONE"), text(out));
        game.quit();

        // After a restart the accepted decision is read back. Reset returns it to pending, and the
        // reject that follows is what the third start must load.
        game = Play.startOn(world);
        out = Play.run(game, "/pelsarix cursedring status Player", "/pelsarix cursedring reset Player",
                "/pelsarix cursedring status Player", "/pelsarix cursedring reject Player");
        assertTrue(out.contains("[chat] Player: accepted (ring granted) | phase NONE"), text(out));
        assertTrue(out.contains("[chat] Player: pending (never started) | phase NONE"), text(out));
        game.quit();

        game = Play.startOn(world);
        // The third start shows the rejected state set by the second session's last command.
        assertTrue(Play.run(game, "/pelsarix cursedring status Player").contains("[chat] Player: rejected | phase NONE"));
        game.quit();
    }

    @Test
    void s1SealsOffAtLoadAndIgnisDeathGrantsItsStage() {
        // Sealing is off at load, so Ignis is summoned; killing it grants the stage defeat_ignis.
        List<String> out = Play.process(List.of(), "/summon cataclysm:ignis 0 64 5", "/kill @e[type=cataclysm:ignis]",
                "/gamestage info Player");
        assertTrue(out.contains("[pelsarix seals] Boss entity sealing disabled (item/block locks unchanged)"), text(out));
        assertTrue(out.contains("[chat] Summoned new Ignis"), text(out));
        assertTrue(out.contains("[chat] Player has stages: defeat_ignis"), text(out));
    }

    @Test
    void s1WhileRegisteredAGatedBossIsRefusedUntilItsStageIsHeld() {
        Game game = Play.start();
        // The flag is off by default. The test turns it on, and the finally block turns it off
        // again so later tests still see sealing disabled.
        assertFalse(BossSealedGates.REGISTERED);
        BossSealedGates.REGISTERED = true;
        try {
            // The first summon is refused because the player lacks defeat_corpse_warlock. Once the
            // stage is added the second summon works, so exactly one "Summoned new Ignis" line
            // appears.
            List<String> out = Play.run(game, "/summon cataclysm:ignis 0 64 5", "/gamestage add Player defeat_corpse_warlock",
                    "/summon cataclysm:ignis 0 64 5");
            assertTrue(out.contains("[chat] Ignis is sealed. Defeat Corpse Warlock first."), text(out));
            assertEquals(1, out.stream().filter("[chat] Summoned new Ignis"::equals).count(), text(out));
        } finally {
            BossSealedGates.REGISTERED = false;
            game.quit();
        }
    }
}
