/*
 * Checks the pieces behind post-Ignis scaling: which mobs isHostileEligible accepts, and how
 * applyIfNeeded behaves once a mob is scaled. That includes restoring a removed health modifier
 * without changing current health.
 */
package com.pelsarix.entityattrs.postignis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import host.Play;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.Test;

/** The eligibility exclusions and the once-only scaling that E6 rests on. */
class PostIgnisRulesTest {
    /**
     * Summons at 0 64 5 and returns the last entity in the list, which is taken to be the one just
     * summoned.
     */
    static LivingEntity summon(Game game, String id) {
        Play.run(game, "/summon " + id + " 0 64 5");
        return (LivingEntity) game.server().m_129783_().entityList().stream()
                .reduce((a, b) -> b).orElseThrow();
    }

    /**
     * Eligible means a hostile mob that is not an excluded type (wither) or in an excluded
     * namespace (cataclysm), and never the player.
     */
    @Test
    void onlyHostileMobsOutsideTheExcludedTypesAndNamespacesAreEligible() {
        Game game = Play.start();
        assertTrue(PostIgnisDifficulty.isHostileEligible(summon(game, "minecraft:zombie")));
        assertFalse(PostIgnisDifficulty.isHostileEligible(summon(game, "minecraft:pig")), "passive");
        assertFalse(PostIgnisDifficulty.isHostileEligible(summon(game, "minecraft:wither")), "excluded type");
        assertFalse(PostIgnisDifficulty.isHostileEligible(summon(game, "cataclysm:ignis")), "excluded namespace");
        assertFalse(PostIgnisDifficulty.isHostileEligible(game.player()), "player");
        game.quit();
    }

    /**
     * markActive turns the flag on before the summon, so the zombie is scaled on joining.
     * applyIfNeeded then has nothing to do and returns false.
     */
    @Test
    void scalingIsAppliedOnceAndARemovedModifierIsRepairedWithoutRescalingHealth() {
        Game game = Play.start();
        PostIgnisDifficulty.markActive(game.server(), "test");
        LivingEntity zombie = summon(game, "minecraft:zombie");
        assertFalse(PostIgnisDifficulty.applyIfNeeded(zombie, game.server()), "join already scaled it");
        AttributeInstance health = zombie.m_21051_(Attributes.f_22276_);
        // Exactly one modifier on max health carries the scaling, giving 44 from a base of 20.
        assertEquals(1, health.m_22122_().size());
        assertEquals(44, zombie.m_21233_(), 1e-4);

        // Half health (22), then the one modifier is removed. applyIfNeeded restores the 44
        // maximum but leaves current health at 22, and still returns false.
        zombie.m_21153_(22);
        health.m_22130_(health.m_22122_().iterator().next());
        assertFalse(PostIgnisDifficulty.applyIfNeeded(zombie, game.server()));
        assertEquals(44, zombie.m_21233_(), 1e-4);
        assertEquals(22, zombie.m_21223_(), 1e-4, "health is not rescaled on repair");
        game.quit();
    }
}
