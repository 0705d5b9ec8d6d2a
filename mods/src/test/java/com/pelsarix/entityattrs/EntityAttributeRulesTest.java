/*
 * Checks the rules underneath the jobs tests: how loadOrCreate merges seeded defaults into an
 * existing file, and how EntityAttributeApplier.apply uses its stamp and the health fraction. The
 * config file is deleted before and after each test, as in EntityAttributeJobsTest.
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
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules E1-E3 rest on: seeding, the health fraction and the generation stamp. */
class EntityAttributeRulesTest {
    /**
     * Keeps each test independent of any config written by another.
     */
    @BeforeEach
    @AfterEach
    void freshConfig() throws Exception {
        Files.deleteIfExists(EntityAttributeConfig.CONFIG_PATH);
    }

    /**
     * A user file with one kraken key and an unknown key is merged with the seeded defaults
     * without a game start.
     */
    @Test
    void seedingAddsOnlyAbsentKeysAndKeepsTheUsersValues() throws Exception {
        // No game has started yet, so the config directory may not exist, and writeString would
        // fail without it.
        Files.createDirectories(EntityAttributeConfig.CONFIG_PATH.getParent());
        Files.writeString(EntityAttributeConfig.CONFIG_PATH, "debug_logging = true\n"
                + "[entities.\"block_factorys_bosses:kraken\"]\nmax_health = 1.0\nbogus = 3.0\n");
        EntityAttributeConfig.loadOrCreate();
        Map<String, Double> kraken = EntityAttributeConfig.getAttributesFor("block_factorys_bosses:kraken").orElseThrow();
        // Map.of equality proves the exact key set. The user's 1.0 survives, attack_damage 14.0 is
        // filled in, and bogus is gone.
        assertEquals(Map.of("max_health", 1.0, "attack_damage", 14.0), kraken);
        assertTrue(EntityAttributeConfig.isDebugLogging());
        assertTrue(EntityAttributeConfig.isConfigured("block_factorys_bosses:yeti"));
        // The five seeded bosses; the user's kraken table is merged into one of them, not added as
        // a sixth.
        assertEquals(5, EntityAttributeConfig.getAllEntities().size());
    }

    /**
     * A summoned zombie already carries the stamp for the current generation, so only a forced
     * apply runs again. With the stamp removed, apply counts as a first apply and keeps the health
     * fraction.
     */
    @Test
    void firstApplyKeepsTheFractionOfAHurtMobAndTheStampSkipsARepeatUnlessForced() throws Exception {
        Game game = Play.start();
        Files.writeString(EntityAttributeConfig.CONFIG_PATH, Files.readString(EntityAttributeConfig.CONFIG_PATH)
                + "\n[entities.\"minecraft:zombie\"]\nmax_health = 40.0\n");
        // Reload makes the appended zombie table take effect before the summon.
        EntityAttributeConfig.reload();
        Play.run(game, "/summon minecraft:zombie 0 64 3");
        LivingEntity zombie = EntityAttributeJobsTest.only(game, "minecraft:zombie");
        assertFalse(EntityAttributeApplier.apply(zombie, false), "already applied for this generation");
        assertTrue(EntityAttributeApplier.apply(zombie, true), "forced apply runs again");

        // Health 10, no stamp and base max health 20 make the zombie look untouched at half
        // health.
        zombie.m_21153_(10.0F);
        zombie.getPersistentData().m_128473_(EntityAttributeApplier.NBT_ROOT);
        zombie.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(20.0);
        assertTrue(EntityAttributeApplier.apply(zombie, false));
        assertEquals(40.0F, zombie.m_21233_());
        // 10 / 20 = 0.5, and 0.5 × 40 = 20.
        assertEquals(20.0F, zombie.m_21223_(), 0.01, "half health stays half on a first apply");
        game.quit();
    }
}
