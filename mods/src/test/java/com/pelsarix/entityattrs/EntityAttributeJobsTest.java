/*
 * Drives a started game through host commands and checks per-entity attribute overrides from the
 * TOML config from start to finish. It covers seeding the config on first start and reading edits
 * at the next start, overrides on summon that leave unlisted mobs alone, reload keeping the health
 * fraction, and the inspect command. The helpers only and attack are shared with the other test
 * classes. Each test deletes the config file before and after it runs, so each game seeds a fresh
 * default config.
 */
package com.pelsarix.entityattrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelsarix.entityattrs.apply.EntityAttributeApplier;
import com.pelsarix.entityattrs.config.EntityAttributeConfig;

import host.Game;
import host.Play;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs E1-E4 from the start: the config file, overrides on summon, reload and inspect. */
class EntityAttributeJobsTest {
    /**
     * Runs both before and after each test, so no test sees a config left behind by another and
     * none is left after the last one.
     */
    @BeforeEach
    @AfterEach
    void freshConfig() throws Exception {
        Files.deleteIfExists(EntityAttributeConfig.CONFIG_PATH);
    }

    /**
     * Keeps the last entity whose registry key, as a string, equals id, and throws
     * NoSuchElementException when none match. If several match, the newest one in list order wins.
     * A match that is not a LivingEntity fails the cast.
     */
    static LivingEntity only(Game game, String id) {
        return (LivingEntity) game.server().m_129783_().entityList().stream()
                .filter(e -> id.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))))
                .reduce((a, b) -> b).orElseThrow();
    }

    /**
     * Reads the total from m_22135_ on the entity's f_22281_ instance, which the tests compare
     * with the configured attack_damage, such as 14.0 for the kraken.
     */
    static double attack(LivingEntity e) {
        return e.m_21051_(Attributes.f_22281_).m_22135_();
    }

    /**
     * The first start writes the seeded file. An edit made while no game runs is checked only
     * after a second Play.start.
     */
    @Test
    void e1ConfigIsSeededThenEditsAreReadAtTheNextStart() throws Exception {
        Game game = Play.start();
        String toml = Files.readString(EntityAttributeConfig.CONFIG_PATH);
        for (String id : List.of("infernal_dragon", "underworld_knight", "kraken", "sandworm", "yeti")) {
            assertTrue(toml.contains("block_factorys_bosses:" + id), id);
        }
        game.quit();

        // The replace changes every "850.0" in the text, which here is the kraken's seeded max
        // health. The appended table quotes its key because the id holds a colon.
        Files.writeString(EntityAttributeConfig.CONFIG_PATH, toml.replace("850.0", "900.0")
                + "\n[entities.\"minecraft:zombie\"]\nmax_health = 40.0\narmor = 5.0\n");
        game = Play.start();
        Play.run(game, "/summon block_factorys_bosses:kraken 0 64 5", "/summon minecraft:zombie 0 64 3");
        // Seeded 850.0 became 900.0 through the edit, which shows the second start read the file.
        assertEquals(900.0F, only(game, "block_factorys_bosses:kraken").m_21233_());
        LivingEntity zombie = only(game, "minecraft:zombie");
        assertEquals(40.0F, zombie.m_21233_());
        // The f_22284_ attribute carries the appended armor = 5.0.
        assertEquals(5.0, zombie.m_21051_(Attributes.f_22284_).m_22135_());
        game.quit();
    }

    /**
     * A summoned listed mob gets its config values and a stamp under NBT_ROOT in persistent data.
     * An unlisted pig gets neither.
     */
    @Test
    void e2SummonedKrakenGetsTheConfiguredBaseValuesAndThePigIsUntouched() {
        Game game = Play.start();
        List<String> out = Play.run(game, "/summon block_factorys_bosses:kraken 0 64 5", "/summon minecraft:pig 2 64 5",
                "tick 3", "entities");
        assertTrue(out.contains("[chat] Summoned new Kraken"), out::toString);
        LivingEntity kraken = only(game, "block_factorys_bosses:kraken");
        assertEquals(850.0F, kraken.m_21233_());
        // Current health equals the new maximum, so a fresh summon starts full after the override.
        assertEquals(850.0F, kraken.m_21223_());
        assertEquals(14.0, attack(kraken));
        assertTrue(kraken.getPersistentData().m_128441_(EntityAttributeApplier.NBT_ROOT));
        // The "entities" dump prints persistent data, so the stamp is visible there as well as
        // through getPersistentData.
        assertTrue(String.join("\n", out).contains("persistent {PelsaRixEntityAttributes:{"), out::toString);
        Entity pig = only(game, "minecraft:pig");
        // 10.0 is the pig's own maximum, which nothing in the config touches.
        assertEquals(10.0F, ((LivingEntity) pig).m_21233_());
        assertFalse(pig.getPersistentData().m_128441_(EntityAttributeApplier.NBT_ROOT));
        game.quit();
    }

    /**
     * Reload re-applies the new values to loaded entities, keeping current/max. The second half
     * checks that a game started with --op 0 gets a red error and no reload.
     */
    @Test
    void e3ReloadReappliesToTheLiveKrakenKeepingItsHealthFraction() throws Exception {
        Game game = Play.start();
        // 425 damage out of 850 leaves the kraken at a fraction of 0.5.
        Play.run(game, "/summon block_factorys_bosses:kraken 0 64 5", "/damage @e[type=block_factorys_bosses:kraken,limit=1] 425");
        // The file is rewritten while the game runs, so only the reload command can pick up
        // 1000.0.
        Files.writeString(EntityAttributeConfig.CONFIG_PATH,
                Files.readString(EntityAttributeConfig.CONFIG_PATH).replace("850.0", "1000.0"));
        List<String> out = Play.run(game, "/pelsarix attributes reload");
        assertTrue(out.contains("[chat] [World Terra Attributes] Config reloaded. Re-applied to 1 loaded configured"
                + " entities (health % preserved)."), out::toString);
        LivingEntity kraken = only(game, "block_factorys_bosses:kraken");
        assertEquals(1000.0F, kraken.m_21233_());
        // 425 / 850 = 0.5, and 0.5 × 1000 = 500. The delta of 0.01 absorbs float rounding.
        assertEquals(500.0F, kraken.m_21223_(), 0.01);
        game.quit();

        // A second, separate game; the first has already quit.
        Game notOp = Play.start("--op", "0");
        out = Play.run(notOp, "/pelsarix attributes reload");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[chat] (red) ")), out::toString);
        assertFalse(out.stream().anyMatch(l -> l.contains("Config reloaded")), out::toString);
        notOp.quit();
    }

    @Test
    void e4InspectPrintsTheLookedAtMobOrSaysThereIsNone() {
        Game game = Play.start();
        // The kraken stands at 0 64 5, so looking at 0 65.5 5 aims at its body.
        List<String> out = Play.run(game, "/summon block_factorys_bosses:kraken 0 64 5", "look 0 65.5 5",
                "/pelsarix attributes inspect");
        assertTrue(out.contains("[chat] block_factorys_bosses:kraken"), out::toString);
        assertTrue(out.contains("[chat] Max Health: 850.0"), out::toString);
        // Base and total both print 14.0 for the kraken.
        assertTrue(out.contains("[chat] Attack Damage: 14.0 (total 14.0)"), out::toString);
        assertTrue(out.contains("[chat] Current Health: 850.0 / 850.0"), out::toString);

        // Aiming high and away from the kraken leaves the crosshair on no living entity.
        out = Play.run(game, "look 0 200 -50", "/pelsarix attributes inspect");
        assertTrue(out.contains("[chat] (red) No living entity in crosshair (12 block range)."), out::toString);
        game.quit();
    }
}
