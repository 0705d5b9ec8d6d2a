/*
 * Drives the origin picker as a player would, with clicks at fixed screen positions. It checks the
 * forced first pick, the Active Origin screen on key O, and reselection with the Origin Shard.
 * OriginMenuRulesTest also uses the click and output-line constants and the has, starts and
 * pickerShown helpers. Tests that change the server config edit the world's TOML between a quit
 * and the next start on the same world.
 */
package com.pelsarix.origins.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.origins.client.screen.ActiveOriginScreen;
import com.pelsarix.origins.client.screen.OriginSelectScreen;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import host.Game;
import host.Play;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

/** Jobs O1, O4 and O5 from the start: forced selection, the Active Origin screen, the Origin Shard. */
class OriginPickerJobsTest {
    // The picker at 427x240 lays its four cards out 2x2 (168x96 from (38,34)); the confirm bar is 148x18
    // centred at the bottom, the modal's Yes and No buttons 78x14 at y 136.
    static final String ENGINEER = "click 120 80";
    /**
     * Each point falls inside its card in the 2x2 grid: Slayer top right, Sorcerer bottom left.
     */
    static final String SLAYER = "click 300 80";
    static final String SORCERER = "click 120 190";
    static final String CONFIRM = "click 213 229";
    static final String YES = "click 168 143";
    static final String NO = "click 258 143";
    static final String PICKER = "[screen] opened OriginSelectScreen \"Choose Your Origin\"";

    /**
     * Needs an exact match of a whole output line, while starts only needs a prefix.
     */
    static boolean has(List<String> out, String line) {
        return out.contains(line);
    }

    static boolean starts(List<String> out, String prefix) {
        return out.stream().anyMatch(l -> l.startsWith(prefix));
    }

    /**
     * Reads the client's current screen directly, so it also sees screens set outside Play.run.
     */
    static boolean pickerShown() {
        return Minecraft.m_91087_().f_91080_ instanceof OriginSelectScreen;
    }

    /** The server config file of the world, with one value changed. */
    static void serverConfig(Path world, String from, String to) throws Exception {
        // Asserts the old text is present first, so the test stops if the file lacks the expected
        // setting.
        Path file = world.resolve("serverconfig/pelsarix_origins-server.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains(from), toml);
        Files.writeString(file, toml.replace(from, to));
    }

    @Test
    void o1FrozenAndUnhurtUntilTheForcedPickIsConfirmed() {
        Game game = Play.start();
        // Before any pick, damage, walking, attacking, block breaking, chest opening and zombie
        // targeting are each tried, and each must have no effect.
        List<String> out = Play.run(game, "/damage Player 5", "move 1 0 0", "/summon minecraft:pig 0.5 64 2", "attack minecraft:pig",
                "/setblock 0 64 -2 minecraft:chest", "break 3 63 0", "open 0 64 -2", "/summon minecraft:zombie 2 64 2", "tick", "entities");
        assertTrue(has(out, "[chat] (red) Target either is immune to damage, or has no health"), out::toString);
        assertTrue(has(out, "[host] attack Pig -> no effect"), out::toString);
        assertTrue(has(out, "[host] break minecraft:grass_block at 3 63 0 -> refused"), out::toString);
        assertTrue(has(out, "[host] open minecraft:chest at 0 64 -2 -> refused"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.contains(" minecraft:zombie ") && l.contains(" target none")), out::toString);
        assertTrue(has(out, "[host] motion set by the server to 0.00 0.00 0.00"), out::toString);
        // 0.5 and 20.0 are the starting readings; the "move 1 0 0" and the 5 damage above left
        // both unchanged.
        assertEquals(0.5, game.player().m_20185_());
        assertEquals(20.0F, game.player().m_21223_());

        out = Play.run(game, "tick 20", "screen");
        // The preparing screen must open before the picker, so the terrain wait always comes
        // first.
        int preparing = out.indexOf("[screen] opened GenericDirtMessageScreen \"Preparing terrain...\"");
        assertTrue(preparing >= 0 && preparing < out.indexOf(PICKER), out::toString);
        for (String card : List.of("Engineer", "Slayer", "Sorcerer", "Adventurer")) {
            assertTrue(starts(out, "[render] text \"" + card + "\""), card);
        }
        // After Engineer is confirmed, the same actions are repeated and now go through.
        out = Play.run(game, ENGINEER, CONFIRM, YES, "tick", "move 1 0 0", "/damage Player 5",
                "break 3 63 0", "open 0 64 -2", "entities");
        assertTrue(has(out, "[screen] closed OriginSelectScreen"), out::toString);
        assertTrue(has(out, "[host] broke minecraft:grass_block at 3 63 0"), out::toString);
        assertTrue(has(out, "[host] open minecraft:chest at 0 64 -2 (minecraft:chest)"), out::toString);
        // The zombie must now target this player's entity id.
        String player = " target #" + game.player().m_19879_() + " minecraft:player";
        assertTrue(out.stream().anyMatch(l -> l.contains(" minecraft:zombie ") && l.contains(player)), out::toString);
        assertEquals(PlayerOrigin.ENGINEER, OriginHelper.getOrigin(game.player()));
        assertEquals(PlayerOrigin.ENGINEER, ClientOriginState.getOrigin());
        // 0.5 + 1 = 1.5 and 20 - 5 = 15: after the pick, one move and one damage command take full
        // effect.
        assertEquals(1.5, game.player().m_20185_());
        assertEquals(15.0F, game.player().m_21223_());
        // Engineer's bonus appears as block reach 7.50 over a base of 4.50.
        assertTrue(out.stream().anyMatch(l -> l.contains("forge.block_reach 7.50 (base 4.50)")), out::toString);
        game.quit();
    }

    @Test
    void o4KeyOShowsTheOriginOrTheHint() throws Exception {
        Game game = Play.start();
        // Slayer is picked first so the Active Origin screen has bonuses to list.
        Play.run(game, "tick 20", SLAYER, CONFIRM, YES, "tick");
        List<String> out = Play.run(game, "key O", "tick", "screen");
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof ActiveOriginScreen, out::toString);
        for (String line : List.of("Active Origin", "Slayer", "Combat Specialist", "Current Bonuses", "+35% Attack Damage")) {
            assertTrue(starts(out, "[render] text \"" + line + "\""), line);
        }
        Play.run(game, "key E");
        assertNull(Minecraft.m_91087_().f_91080_, "the inventory key closes it");
        game.quit();

        // No origin and no forced picker (forceSelection off): the hint.
        Path fresh = Files.createTempDirectory("test-world");
        // The first start only writes the config file, which is edited before the second start.
        game = Play.startOn(fresh);
        game.quit();
        serverConfig(fresh, "forceSelection = true", "forceSelection = false");
        game = Play.startOn(fresh);
        out = Play.run(game, "tick 20", "key O", "tick", "screen");
        // Without an origin the screen shows the hint text and no bonus section.
        assertTrue(has(out, "[render] text \"No Origin selected yet.\" at (87,104) #FFA0A8B0"), out::toString);
        assertFalse(starts(out, "[render] text \"Current Bonuses\""), out::toString);
        game.quit();
    }

    @Test
    void o5TheShardReopensThePickerAndIsUsedUpOutsideCreative() throws Exception {
        Game game = Play.start();
        // The world directory is kept so its server config can be edited before the third session.
        Path world = game.server().worldDir();
        Play.run(game, "tick 20", ENGINEER, CONFIRM, YES, "tick");
        // A stack of two shards; the inventory listing shows the shard's tooltip line.
        List<String> out = Play.run(game, "hold pelsarix_origins:origin_shard 2", "inv", "use", "tick 2");
        assertTrue(has(out, "    Use to choose your Origin again."), out::toString);
        assertTrue(has(out, PICKER), out::toString);
        // One shard was used up, leaving 1 of 2.
        assertEquals(1, game.player().m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        Play.run(game, SORCERER, CONFIRM, YES, "tick");
        assertEquals(PlayerOrigin.SORCERER, OriginHelper.getOrigin(game.player()));

        // In creative the shard still opens the picker and the new pick applies, but the stack
        // stays at 1.
        out = Play.run(game, "/gamemode creative", "use", "tick 2", SLAYER, CONFIRM, YES, "tick");
        assertTrue(has(out, PICKER), out::toString);
        assertEquals(1, game.player().m_21120_(InteractionHand.MAIN_HAND).m_41613_(), "kept in creative");
        assertEquals(PlayerOrigin.SLAYER, OriginHelper.getOrigin(game.player()));
        game.quit();

        // With the shard disabled, using it shows an action bar notice, opens no picker and keeps
        // the shard.
        serverConfig(world, "enableOriginShard = true", "enableOriginShard = false");
        game = Play.startOn(world);
        out = Play.run(game, "tick 20", "hold pelsarix_origins:origin_shard", "use", "tick 2");
        assertTrue(has(out, "[actionbar] The Origin Shard is disabled on this server."), out::toString);
        assertFalse(has(out, PICKER), out::toString);
        assertEquals(1, game.player().m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        game.quit();
    }
}
