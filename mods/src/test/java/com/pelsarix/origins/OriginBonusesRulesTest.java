package com.pelsarix.origins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.origins.config.WTOConfig;

import host.Game;
import host.Play;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

/** The rules O3 rests on: which damage the Sorcerer boosts, the Fortune total cap, the climb cooldown. */
class OriginBonusesRulesTest {

    /** The damage the zombie took from one /damage of 2 of the type (by the player when asked). */
    static float dealt(Game game, LivingEntity zombie, String type, boolean byPlayer) {
        float before = zombie.m_21223_();
        Play.run(game, "/damage @e[type=minecraft:zombie,limit=1] 2 " + type + (byPlayer ? " by Player" : ""));
        // This is a health difference, so the zombie must outlive every call; a kill would cap the
        // amount dealt.
        return before - zombie.m_21223_();
    }

    @Test
    void sorcererBoostsMagicAndProjectileDamageTypesOnly() {
        Game game = OriginBonusesJobsTest.as("sorcerer");
        Play.run(game, "/summon minecraft:zombie 0 64 2");
        LivingEntity zombie = (LivingEntity) game.entity("minecraft:zombie");
        // The calls below deal 6×3 + 3×2 + 2 = 26 in total. At 100 the zombie survives all of them
        // with 74 left.
        zombie.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(100);
        zombie.m_21153_(100);
        for (String boosted : List.of("minecraft:magic", "minecraft:indirect_magic", "minecraft:arrow", "minecraft:trident",
                "minecraft:lightning_bolt", "irons_spellbooks:fire")) {
            assertEquals(3.0F, dealt(game, zombie, boosted, true), 1e-4, boosted);
        }
        for (String plain : List.of("minecraft:generic", "minecraft:player_attack", "minecraft:fall")) {
            assertEquals(2.0F, dealt(game, zombie, plain, true), 1e-4, plain);
        }
        // The boost applies only when the player is the source; the same magic damage with no
        // source stays at 2.
        assertEquals(2.0F, dealt(game, zombie, "minecraft:magic", false), 1e-4, "magic not dealt by the player");
        game.quit();
    }

    /** The raw iron stacks dropped by each of n breaks of an iron ore. */
    static List<List<Integer>> dropsPerBreak(Game game, int n) {
        List<List<Integer>> all = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The ore is placed again before every break. The tick lets the drops land, and the
            // third word of each drop line is its count.
            all.add(Play.run(game, "/setblock 0 64 2 minecraft:iron_ore", "break 0 64 2", "tick").stream()
                    .filter(l -> l.startsWith("[host] drop ")).map(l -> Integer.parseInt(l.split(" ")[2])).toList());
        }
        return all;
    }

    @Test
    void engineerFortuneIsCappedInTotal() {
        Game game = OriginBonusesJobsTest.as("engineer");
        try {
            Play.run(game, "hold minecraft:iron_pickaxe");
            // Cap 1: one added level at most, so never more than 2 raw iron from an ore.
            WTOConfig.SERVER.engineerMaxFortune.set(1);
            for (List<Integer> drops : dropsPerBreak(game, 8)) {
                assertTrue(drops.stream().mapToInt(Integer::intValue).sum() <= 2, drops.toString());
            }
            // A Fortune III tool already at the cap of 3: no bonus stack, only the ore's own drop.
            WTOConfig.SERVER.engineerMaxFortune.set(3);
            game.player().m_21205_().enchant(Enchantments.BLOCK_FORTUNE, 3);
            for (List<Integer> drops : dropsPerBreak(game, 5)) {
                assertEquals(1, drops.size(), drops.toString());
            }
        } finally {
            // The config is shared by the whole run, so the cap is put back even when an assertion
            // fails.
            WTOConfig.SERVER.engineerMaxFortune.set(10);
            game.quit();
        }
    }

    @Test
    void engineerBonusRaisesTheToolsOwnFortune() {
        Game game = OriginBonusesJobsTest.as("engineer");
        Play.run(game, "hold minecraft:iron_pickaxe");
        game.player().m_21205_().enchant(Enchantments.BLOCK_FORTUNE, 2);
        // Fortune II drops at most 3, and so did the bonus while the boosted roll read Fortune II; read as
        // Fortune V it drops a bonus of 4 or 5 about once in 6 breaks (none in 80: about once in 2 million runs).
        List<List<Integer>> drops = dropsPerBreak(game, 80);
        assertTrue(drops.stream().flatMap(List::stream).anyMatch(n -> n >= 4), drops.toString());
        game.quit();
    }

    /** For each "crouch off", whether the player hopped before the next crouch verb. */
    static List<Boolean> hopAfterEachRelease(List<String> out) {
        List<Boolean> hops = new ArrayList<>();
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i).equals("> crouch off")) {
                boolean hop = false;
                // The scan stops at the next crouch verb, so a hop is credited only to the release
                // just before it.
                for (int j = i + 1; j < out.size() && !out.get(j).startsWith("> crouch"); j++) {
                    hop |= out.get(j).startsWith("[host] Player's motion set to");
                }
                hops.add(hop);
            }
        }
        return hops;
    }

    @Test
    void climbHopWaitsForItsCooldown() {
        List<String> out = Play.process(List.of("--without", "fastmove"), "/pelsarix origin set Player adventurer", "tick 20",
                "/setblock 0 64 2 minecraft:stone", "/setblock 0 65 2 minecraft:stone", "/setblock 0 66 2 minecraft:stone",
                "/setblock 0 67 2 minecraft:stone", "/setblock 0 68 2 minecraft:stone", "move 0 0 2",
                // A hop, then a second release 2 ticks later, in the air against the wall: within the 22-tick cooldown.
                "crouch on", "jump", "tick 2", "crouch off", "tick", "crouch on", "tick", "crouch off", "tick 40",
                // After the cooldown the same release hops again.
                "crouch on", "jump", "tick 2", "crouch off", "tick 40");
        // The first release hops, the second falls within the cooldown and does not, and the third
        // comes after the cooldown and hops.
        assertEquals(List.of(true, false, true), hopAfterEachRelease(out), String.join("\n", out));
    }
}
