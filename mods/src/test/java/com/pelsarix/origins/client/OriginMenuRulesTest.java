/*
 * Checks the client-side rules around the origin picker: the terrain wait before a forced open,
 * the reopen cooldown, the guard that refuses other screens while selection is forced, and the
 * unguarded picker that the Origin Shard opens. It reuses the click strings and output helpers of
 * OriginPickerJobsTest and drives a hosted Game with Play.run. It also sets screens directly on
 * the client to see whether the guard replaces them.
 */
package com.pelsarix.origins.client;

import static com.pelsarix.origins.client.OriginPickerJobsTest.CONFIRM;
import static com.pelsarix.origins.client.OriginPickerJobsTest.ENGINEER;
import static com.pelsarix.origins.client.OriginPickerJobsTest.NO;
import static com.pelsarix.origins.client.OriginPickerJobsTest.PICKER;
import static com.pelsarix.origins.client.OriginPickerJobsTest.SLAYER;
import static com.pelsarix.origins.client.OriginPickerJobsTest.YES;
import static com.pelsarix.origins.client.OriginPickerJobsTest.has;
import static com.pelsarix.origins.client.OriginPickerJobsTest.pickerShown;
import static com.pelsarix.origins.client.OriginPickerJobsTest.starts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import host.Game;
import host.Play;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;

/** The rules O1, O4 and O5 rest on: the menu state machine, the screen guard, reselection by the shard. */
class OriginMenuRulesTest {
    /**
     * Matched as a prefix through starts().
     */
    static final String PAUSE = "[screen] opened PauseScreen";

    /**
     * Picks Engineer after the 20-tick wait, so the game begins with an origin set and nothing
     * forced.
     */
    static Game picked(String... options) {
        Game game = Play.start(options);
        Play.run(game, "tick 20", ENGINEER, CONFIRM, YES, "tick");
        return game;
    }

    @Test
    void aForcedOpenWaitsOnThePreparingScreenUntilTheClientHasTerrain() {
        Game game = picked();
        // The far teleport before the reset sets up a forced open where the client may still lack
        // terrain, so the open has to wait.
        Play.run(game, "tick 20", "/tp Player 1000 64 1000", "tick");
        // Resetting the origin forces selection again; within one tick only the preparing screen
        // shows, not yet the picker.
        List<String> out = Play.run(game, "/pelsarix origin reset Player", "tick");
        assertTrue(has(out, "[screen] opened GenericDirtMessageScreen \"Preparing terrain...\""), out::toString);
        assertFalse(has(out, PICKER), out::toString);
        // Before the terrain is there another screen may open, and the wait puts its screen back.
        Minecraft.m_91087_().m_91152_(new PauseScreen());
        assertInstanceOf(PauseScreen.class, Minecraft.m_91087_().f_91080_);
        // One tick later the wait has put its own screen back in place of the pause screen.
        Play.run(game, "tick");
        assertInstanceOf(GenericDirtMessageScreen.class, Minecraft.m_91087_().f_91080_);
        // Within 20 more ticks the wait ends and the picker opens.
        assertTrue(has(Play.run(game, "tick 20"), PICKER));
        game.quit();
    }

    @Test
    void aClosedForcedPickerIsReopenedAfterItsCooldown() {
        Game game = Play.start();
        Play.run(game, "tick 20");
        // Closing the picker starts the cooldown: 30 ticks is still inside 60, while 30 + 40 = 70
        // ticks is past it.
        Minecraft.m_91087_().m_91152_(null);
        assertFalse(has(Play.run(game, "tick 30"), PICKER), "not within the 60-tick cooldown");
        assertTrue(has(Play.run(game, "tick 40"), PICKER));
        game.quit();
    }

    @Test
    void whileSelectionIsForcedOtherScreensAreRefusedOrSwappedForThePicker() {
        Game game = Play.start();
        Play.run(game, "tick 40");
        // Escape is taken by the picker instead of opening the pause menu.
        assertTrue(has(Play.run(game, "esc", "tick"), "[host] Key escape taken by OriginSelectScreen"));
        Minecraft.m_91087_().m_91152_(new PauseScreen());
        assertTrue(pickerShown(), "refused over the picker");

        Minecraft.m_91087_().m_91152_(null);
        // With no screen open, neither escape nor key O gets to the pause screen; the picker is
        // shown instead.
        List<String> out = Play.run(game, "esc", "key O", "tick");
        assertTrue(has(out, PICKER) && !starts(out, PAUSE), out::toString);

        // The confirm modal covers the cards; its No goes back to them.
        out = Play.run(game, ENGINEER, CONFIRM, "screen");
        assertTrue(starts(out, "[render] text \"Begin as Engineer?\"") && !starts(out, "[render] text \"Slayer\""), out::toString);
        assertTrue(starts(Play.run(game, NO, "screen"), "[render] text \"Slayer\""), "No goes back to the cards");
        // Confirming ends the forced state, after which escape opens the pause screen as usual.
        Play.run(game, CONFIRM, YES, "tick");
        assertTrue(starts(Play.run(game, "esc"), PAUSE), "free once an origin is chosen");
        game.quit();
    }

    @Test
    void theShardsPickerIsNotGuarded() {
        Game game = picked();
        // Using the shard opens the picker two ticks later, but selection is not forced.
        Play.run(game, "hold pelsarix_origins:origin_shard", "use", "tick 2");
        assertTrue(pickerShown());
        Minecraft.m_91087_().m_91152_(new PauseScreen());
        assertInstanceOf(PauseScreen.class, Minecraft.m_91087_().f_91080_, "a reselect is not forced on the player");
        // Switching away from the shard's picker leaves the existing origin as it was.
        assertEquals(PlayerOrigin.ENGINEER, OriginHelper.getOrigin(game.player()));
        game.quit();
    }

    @Test
    void aRefusedReselectLeavesTheClientWithTheServersOrigin() {
        Game game = picked("--op", "0");
        Play.run(game, "hold pelsarix_origins:origin_shard", "use", "tick 2");
        // The server config is reloaded while the picker is open: reselection is now off.
        WTOConfig.SERVER.allowReselect.set(false);
        // After the refusal, key O opens the Active Origin screen, and its render must name
        // Engineer.
        List<String> out = Play.run(game, SLAYER, CONFIRM, YES, "tick 2", "key O", "tick", "screen");
        assertTrue(has(out, "[chat] You cannot choose your Origin again."), out::toString);
        assertEquals(PlayerOrigin.ENGINEER, OriginHelper.getOrigin(game.player()));
        assertEquals(PlayerOrigin.ENGINEER, ClientOriginState.getOrigin());
        // The client drops its pending submission and keeps the server's origin, not the refused
        // Slayer.
        assertFalse(ClientOriginState.isSelectionSubmitted());
        assertTrue(starts(out, "[render] text \"Engineer\""), out::toString);
        game.quit();
    }
}
