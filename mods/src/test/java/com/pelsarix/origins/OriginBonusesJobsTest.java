/*
 * Checks each origin's bonuses in started games and how the origins mod works with other mods. The
 * host commands are driven through helpers: as starts a game already set to an origin, has
 * searches output lines, items sums counts in a contents line, and drawn reports a bow release.
 * The origins covered are engineer reach, break speed and Fortune drops, slayer knockback, damage
 * and bow draw, sorcerer XP and magic or projectile damage, and adventurer luck, lootr chest
 * growth and wall hop. The compat parts are fastmove suppression, WorldFall's selection hook, and
 * a mixin that cancels a dodge roll.
 */
package com.pelsarix.origins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.crispur.worldfall.WorldFallClientState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.Game;
import host.Play;

import io.github.beeebea.fastmove.MoveState;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Jobs O3 and O8 from the start: each origin's bonuses and each other mod's compat. */
class OriginBonusesJobsTest {
    /**
     * Captures the number after each "] " that has a space after it. A line holding "] 3 " and "]
     * 2 " yields 5 from items.
     */
    private static final Pattern COUNT = Pattern.compile("\\] (\\d+) ");

    /** A started game with the player of that origin, past the spawn-area wait. */
    static Game as(String origin) {
        // The 20 ticks pass the spawn-area wait before any bonus is checked.
        Game game = Play.start();
        Play.run(game, "/pelsarix origin set Player " + origin, "tick 20");
        return game;
    }

    static boolean has(List<String> out, String text) {
        return out.stream().anyMatch(l -> l.contains(text));
    }

    /** The items counted in a "[host] contents ..." line. */
    static int items(String line) {
        // find walks the matches left to right; a line with none gives 0.
        Matcher m = COUNT.matcher(line);
        int n = 0;
        while (m.find()) {
            n += Integer.parseInt(m.group(1));
        }
        return n;
    }

    /**
     * Holds a bow for 10 ticks and returns the last output line, the release report with held and
     * drawn ticks.
     */
    static String drawn(Game game) {
        List<String> out = Play.run(game, "hold minecraft:bow", "use", "tick 10", "release");
        return out.get(out.size() - 1);
    }

    @Test
    void o3EngineerReachBreakSpeedAndMoreOreDrops() {
        Game game = as("engineer");
        // Reach 7.50 is base 4.50 plus the 3.0 addition from wto_engineer_reach.
        assertTrue(has(Play.run(game, "entities"), "forge.block_reach 7.50 (base 4.50) [wto_engineer_reach ADDITION 3.0]"));
        Play.run(game, "hold minecraft:iron_pickaxe", "/setblock 0 64 2 minecraft:iron_ore");
        // 6.00 × 1.3 = 7.80 for the iron pickaxe on iron ore.
        assertTrue(has(Play.run(game, "break 0 64 2"), "[host] break speed 6.00 -> 7.80"));
        // Fortune +3: the ore's own raw iron and from 0 to 3 more, whatever the rolls; no more in eight breaks
        // happens about once in 10^14 runs. A Slayer gets the one alone.
        List<List<Integer>> engineer = OriginBonusesRulesTest.dropsPerBreak(game, 8);
        // Each break gives 1 to 4 raw iron in total: the ore's one plus up to 3 from the added
        // Fortune.
        for (List<Integer> drops : engineer) {
            int n = drops.stream().mapToInt(Integer::intValue).sum();
            assertTrue(n >= 1 && n <= 4, drops.toString());
        }
        // At least one break must have dropped a second stack, which only the bonus can add.
        assertTrue(engineer.stream().anyMatch(drops -> drops.size() > 1), engineer.toString());
        // Switching origin in the same game removes the bonus, so each break gives exactly one
        // stack of 1.
        Play.run(game, "/pelsarix origin set Player slayer");
        for (List<Integer> drops : OriginBonusesRulesTest.dropsPerBreak(game, 5)) {
            assertEquals(List.of(1), drops);
        }
        game.quit();
    }

    @Test
    void o3SlayerKnockbackResistanceDamageAndBowDraw() {
        Game game = as("slayer");
        assertTrue(has(Play.run(game, "entities"), "generic.knockback_resistance 0.30 (base 0.00) [wto_slayer_kb ADDITION 0.3]"));
        Play.run(game, "/summon minecraft:zombie 0 64 2");
        // The slayer's hit on the zombie is reported as 1.35 damage.
        assertTrue(has(Play.run(game, "attack minecraft:zombie"), "-> hit (1.35 damage)"));
        // Held 10 ticks counts as drawn 13 for a slayer (×1.3). An engineer gets 10 for 10.
        assertEquals("[host] release minecraft:bow: held 10 ticks, drawn 13 ticks", drawn(game));
        Play.run(game, "/pelsarix origin set Player engineer");
        assertEquals("[host] release minecraft:bow: held 10 ticks, drawn 10 ticks", drawn(game));
        game.quit();
    }

    @Test
    void o3SorcererMoreXpAndMagicOrProjectileDamage() {
        Game game = as("sorcerer");
        Play.run(game, "/xp add Player 10");
        // 10 XP added becomes 13 (×1.3).
        assertTrue(has(Play.run(game, "/xp query Player"), "Player has 13 experience points"));
        Play.run(game, "/summon minecraft:zombie 0 64 2");
        LivingEntity zombie = (LivingEntity) game.entity("minecraft:zombie");
        Play.run(game, "/damage @e[type=minecraft:zombie,limit=1] 4 minecraft:magic by Player");
        // 4 magic damage by the player takes 6 (20 → 14), and 2 arrow damage takes 3 (14 → 11):
        // ×1.5 each.
        assertEquals(14.0F, zombie.m_21223_(), 1e-4);
        Play.run(game, "/damage @e[type=minecraft:zombie,limit=1] 2 minecraft:arrow by Player");
        assertEquals(11.0F, zombie.m_21223_(), 1e-4);
        game.quit();
    }

    @Test
    void o3AdventurerLuckAndALootrChestGrowsOnFirstOpenOnly() {
        Game game = as("adventurer");
        // Luck 3.00 comes only from the wto_adventurer_luck addition on a base of 0.
        assertTrue(has(Play.run(game, "entities"), "generic.luck 3.00 (base 0.00) [wto_adventurer_luck ADDITION 3.0]"));
        int before = 0;
        int after = 0;
        // Ten lootr chests at x from -2 to 2 and z of -2 and 2, each opened twice.
        for (int x = -2; x <= 2; x++) {
            for (int z : new int[] {-2, 2}) {
                String at = x + " 64 " + z;
                List<String> first = Play.run(game, "/setblock " + at + " lootr:lootr_chest", "open " + at);
                List<String> second = Play.run(game, "open " + at);
                // On the first open the last line is the contents after filling and the one before
                // it the contents before.
                String filled = first.get(first.size() - 1);
                before += items(first.get(first.size() - 2));
                after += items(filled);
                assertTrue(items(filled) >= items(first.get(first.size() - 2)));
                // With "before" and "after" stripped, the second open starts from the first open's
                // result and ends the same, so a chest grows on its first open only.
                assertEquals(filled.replace("after", ""), second.get(second.size() - 2).replace("before", ""));
                assertEquals(filled, second.get(second.size() - 1));
            }
        }
        // Ten chests: each grows with a chance of about 0.8, so no growth at all is below 1e-6.
        assertTrue(after > before, before + " -> " + after);
        game.quit();
    }

    @Test
    void o3AdventurerWallHopWithoutFastMove() {
        // Runs a separate process without fastmove: three stacked stone blocks, walk into them,
        // crouch and jump, then release crouch in the air.
        List<String> out = Play.process(List.of("--without", "fastmove"), "/pelsarix origin set Player adventurer", "tick 20",
                "/setblock 0 64 2 minecraft:stone", "/setblock 0 65 2 minecraft:stone", "/setblock 0 66 2 minecraft:stone",
                "move 0 0 2", "crouch on", "jump", "tick 2", "crouch off", "tick 30");
        // The hop sets vertical motion to 0.73; the player then peaks at 68.11 and lands after 22
        // ticks.
        assertTrue(has(out, "[host] Player's motion set to 0.00 0.73 0.00"), String.join("\n", out));
        assertTrue(has(out, "[host] Player landed at y 64.00 after 22 ticks in the air (highest y 68.11)"));
    }

    @Test
    void o8FastMoveSuppressedForOthersAndUnlockedForAdventurers() {
        // Puts a fastmove state and a roll counter on the server player as an engineer before
        // switching origin.
        Game game = as("engineer");
        Player player = game.player();
        player.fastmove_setMoveState(MoveState.SLIDING);
        player.rollTickCounter = 5;
        Play.run(game, "/pelsarix origin set Player slayer", "tick");
        // A non-adventurer gets state NONE, both cooldowns at 40 and the counters at 0 after one
        // tick.
        String suppressed = "fastmove NONE (slideCooldown 40, diveCooldown 40, rollTickCounter 0, wallRunCounter 0)";
        assertTrue(has(Play.run(game, "entities"), suppressed));
        Player local = Minecraft.m_91087_().f_91074_;
        // The same suppression must reach the local player taken from
        // Minecraft.m_91087_().f_91074_, not only the server player.
        assertEquals(MoveState.NONE, local.fastmove_getMoveState());
        assertEquals(40, local.slideCooldown);

        player.fastmove_setMoveState(MoveState.WALLRUNNING);
        Play.run(game, "/pelsarix origin set Player adventurer", "tick");
        // As an adventurer the cooldowns drop to 0, so fastmove is usable again.
        assertTrue(has(Play.run(game, "entities"), "fastmove NONE (slideCooldown 0, diveCooldown 0, rollTickCounter 0, wallRunCounter 0)"));
        assertEquals(0, local.slideCooldown);
        game.quit();
    }

    @Test
    void o8WorldFallIsToldOfTheFirstSelectionAndTheMenuWaitsForItsSequence() {
        Game game = Play.start();
        try {
            // While WorldFall is on, no origin screen opens; turning it off opens
            // OriginSelectScreen.
            Play.run(game, "worldfall on", "tick 30");
            assertTrue(has(Play.run(game, "screen"), "[screen] none"));
            assertTrue(has(Play.run(game, "worldfall off", "tick 3"), "[screen] opened OriginSelectScreen"));
            List<String> out = new ArrayList<>(Play.run(game, "click 300 80", "click 213 229", "tick 10", "click 167 142", "tick 3"));
            // WorldFall is told of the first selection exactly once.
            assertEquals(1, out.stream().filter(l -> l.equals("[worldfall] onOriginSelected Player")).count());
            out = Play.run(game, "hold pelsarix_origins:origin_shard", "use", "tick 10", "click 120 80", "click 213 229",
                    "tick 10", "click 167 142", "tick 3", "/pelsarix origin view");
            // The second selection, made through the origin shard, ends with Engineer and sends no
            // WorldFall message.
            assertTrue(has(out, "Player — Engineer"));
            assertFalse(has(out, "[worldfall]"));
        } finally {
            // WorldFallClientState is set through a static call, so it is reset in finally even
            // when an assertion fails.
            WorldFallClientState.setActive(false);
            game.quit();
        }
    }

    @Test
    void o8BossesRiseDodgeRollIsCancelledByTheMixinTheConfigJoins() throws Exception {
        JsonObject config;
        // Reads pelsarix_origins.mixins.json from the classpath and loads the first class in its
        // mixins array under its package.
        try (var in = getClass().getClassLoader().getResourceAsStream("pelsarix_origins.mixins.json")) {
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Class<?> mixin = Class.forName(config.get("package").getAsString() + "."
                + config.getAsJsonArray("mixins").get(0).getAsString());
        assertEquals("net.unusual.block_factorys_bosses.network.DodgeRollMessage", mixin.getAnnotation(Mixin.class).targets()[0]);
        Method handler = mixin.getDeclaredMethod("crispers$killRoll", Player.class, int.class, float.class, float.class, CallbackInfo.class);
        Inject inject = handler.getAnnotation(Inject.class);
        // The handler must be injected at the HEAD of pressAction on DodgeRollMessage.
        assertEquals("pressAction", inject.method()[0]);
        assertEquals("HEAD", inject.at()[0].value());
        // The CallbackInfo is cancellable only if the annotation says so; Mixin's cancel throws on
        // one that is not.
        CallbackInfo ci = new CallbackInfo("pressAction", inject.cancellable());
        handler.setAccessible(true);
        // Invoking with a null target works only for a static handler. The null player and the 0,
        // 0F, 1F arguments show it cancels whatever it is given.
        handler.invoke(null, null, 0, 0F, 1F, ci);
        assertTrue(ci.isCancelled());
    }
}
