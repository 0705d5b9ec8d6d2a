/*
 * Runs the post-Ignis and Alex Caves jobs in started games. It checks that killing
 * cataclysm:ignis, or logging in with the defeat_ignis stage, turns on a server-wide flag that
 * survives a restart. While the flag is on, eligible hostiles are scaled (loaded ones by a sweep,
 * new ones on joining) and passive mobs and the player keep their values. It also checks that
 * alexscaves mobs are refused in the default dimension but not in undergarden:undergarden, and
 * that six biomes go to the Undergarden stem or a warning is logged when citadel is absent.
 */
package com.pelsarix.entityattrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.alexthe666.citadel.server.world.ExpandedBiomes;
import com.pelsarix.entityattrs.postignis.PostIgnisDifficulty;

import host.Game;
import host.Play;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** Jobs E5-E8 from the start: the post-Ignis flag and scaling, the Alex Caves filter and biomes. */
class PostIgnisAndAlexCavesJobsTest {
    /**
     * Compares max health, the f_22281_ total and the f_22284_ total within 1e-4, in the order
     * health, attack, armor.
     */
    static void assertScaled(LivingEntity e, double health, double attack, double armor) {
        assertEquals(health, e.m_21233_(), 1e-4);
        assertEquals(attack, e.m_21051_(Attributes.f_22281_).m_22135_(), 1e-4);
        assertEquals(armor, e.m_21051_(Attributes.f_22284_).m_22135_(), 1e-4);
    }

    /**
     * Uses a temp world directory so the same world can be started twice and the flag read back
     * after the restart.
     */
    @Test
    void e5IgnisDeathTurnsTheFlagOnAndItSurvivesARestart() throws Exception {
        Path world = Files.createTempDirectory("test-world");
        Game game = Play.startOn(world);
        Play.run(game, "/summon cataclysm:ignis 0 64 6");
        assertFalse(PostIgnisDifficulty.isActive(game.server()));
        // Killing the summoned ignis is what turns the flag on; it was off right after the summon.
        Play.run(game, "/kill @e[type=cataclysm:ignis]");
        assertTrue(PostIgnisDifficulty.isActive(game.server()));
        game.quit();
        game = Play.startOn(world);
        assertTrue(PostIgnisDifficulty.isActive(game.server()));
        game.quit();
    }

    /**
     * The stage is added, then the player logs out; the flag turns on only at the following login.
     */
    @Test
    void e5LoginWithTheDefeatIgnisStageTurnsTheFlagOn() {
        Game game = Play.start();
        Play.run(game, "/gamestage add Player defeat_ignis", "logout");
        assertFalse(PostIgnisDifficulty.isActive(game.server()));
        Play.run(game, "login");
        assertTrue(PostIgnisDifficulty.isActive(game.server()));
        game.quit();
    }

    /**
     * A zombie's 20 / 3 / 2 become 44 / 6.6 / 4.4, a factor of 2.2 on each. The already-loaded
     * zombie gets this from the sweep a few ticks after Ignis dies.
     */
    @Test
    void e6HostilesScaleOnceWhileTheFlagIsOnAndLoadedOnesAreSwept() {
        Game game = Play.start();
        Play.run(game, "/summon minecraft:zombie 0 64 3");
        LivingEntity before = EntityAttributeJobsTest.only(game, "minecraft:zombie");
        assertScaled(before, 20, 3, 2);
        Play.run(game, "/summon cataclysm:ignis 0 64 6", "/kill @e[type=cataclysm:ignis]", "tick 3");
        assertScaled(before, 44, 6.6, 4.4);

        // Mobs summoned after the flag is on: a zombie, a pig and a
        // mowziesmobs:ferrous_wroughtnaut.
        Play.run(game, "/summon minecraft:zombie 0 64 4", "/summon minecraft:pig 2 64 3",
                "/summon mowziesmobs:ferrous_wroughtnaut 1 64 4", "tick 3");
        LivingEntity zombie = EntityAttributeJobsTest.only(game, "minecraft:zombie");
        assertScaled(zombie, 44, 6.6, 4.4);
        // A mob scaled on joining starts at its full scaled health of 44, not at 20.
        assertEquals(44, zombie.m_21223_(), 1e-4);
        assertTrue(zombie.getPersistentData().m_128471_(PostIgnisDifficulty.NBT_APPLIED));
        assertEquals(10, EntityAttributeJobsTest.only(game, "minecraft:pig").m_21233_());
        // 400 / 12 / 10 are the values expected for the wroughtnaut while the flag is on.
        assertScaled(EntityAttributeJobsTest.only(game, "mowziesmobs:ferrous_wroughtnaut"), 400, 12, 10);
        // The player keeps a max health of 20 while the flag is on.
        assertEquals(20, game.player().m_21233_());
        game.quit();
    }

    /**
     * The refused summon leaves no entity whose name prints as "Vallumraptor". After switching to
     * the undergarden dimension the same summon succeeds.
     */
    @Test
    void e7AlexCavesMobsAreRefusedInTheOverworldOnly() {
        Game game = Play.start();
        List<String> out = Play.run(game, "/summon alexscaves:vallumraptor 0 64 2");
        assertTrue(out.contains("[chat] (red) Unable to summon entity"), out::toString);
        assertTrue(game.server().m_129783_().entityList().stream().noneMatch(e -> e.m_7755_().getString().equals("Vallumraptor")));
        out = Play.run(game, "dim undergarden:undergarden", "/summon alexscaves:vallumraptor 0 64 2");
        assertTrue(out.contains("[chat] Summoned new Vallumraptor"), out::toString);
        game.quit();
    }

    /**
     * Six biomes must be registered under the undergarden:undergarden stem. A separate run without
     * citadel must log the warning and not the registration line.
     */
    @Test
    void e8AlexCavesBiomesGoToTheUndergardenStemOrTheWarningIsLogged() {
        Game game = Play.start();
        // The raw cast lets this wildcard key be passed to getBiomes.
        ResourceKey<?> stem = ResourceKey.m_135785_(Registries.f_256862_, new ResourceLocation("undergarden", "undergarden"));
        assertEquals(6, ExpandedBiomes.getBiomes((ResourceKey) stem).size());
        game.quit();
        // A separate process run started without citadel; only its output lines are checked.
        List<String> out = Play.process(List.of("--without", "citadel"));
        assertTrue(out.stream().anyMatch(l -> l.contains("citadel missing - cannot ExpandedBiomes into Undergarden")), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.contains("Registered 6 AC biomes")), out::toString);
    }
}
