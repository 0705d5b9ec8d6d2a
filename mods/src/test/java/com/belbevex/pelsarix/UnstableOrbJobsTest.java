/*
 * Plays scripted games through the Unstable Orb's life: throwing it so it hovers and follows the
 * player's look, attacking it to set off the blast and the Immortal summon, and the Immortal's
 * death bringing the vessel orb that later summons the Admin. Each test starts its own game with
 * Play.start, feeds it command strings through Play.run, checks the printed host, chat, render and
 * entity lines, and quits. The helpers find entities by registry id in the player's level, pick
 * out the single orb and measure how far it is from the hover point. The ritual tests pin down who
 * gets the vessel orb and when its countdown starts, and the last test posts drop events directly
 * to check the drop filter.
 */
package com.belbevex.pelsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevex.pelsarix.registry.ModItems;
import com.belbevex.pelsarix.world.entity.IgnisOrbEntity;

import host.Game;
import host.Play;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Jobs P1-P3: the Unstable Orb, its blast and the Immortal ritual, and the ritual's rules. */
class UnstableOrbJobsTest {
    /** A started game whose player has picked an origin, so the origin lock is lifted. */
    static Game started() {
        Game game = Play.start();
        // The origin is set by command and then one tick is run, so every test begins from a game
        // that has already advanced past the choice.
        Play.run(game, "/pelsarix origin set Player engineer", "tick");
        return game;
    }

    static List<Entity> all(Game game, String type) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : game.player().m_9236_().entityList()) {
            // String.valueOf turns a missing registry key into the text null instead of throwing,
            // so such an entity just fails to match an id like pelsarix:ignis_orb_projectile.
            if (type.equals(String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))) {
                found.add(e);
            }
        }
        return found;
    }

    static IgnisOrbEntity orb(Game game) {
        List<Entity> orbs = all(game, "pelsarix:ignis_orb_projectile");
        // Exactly one orb must exist, whether none or several, so callers can trust the cast and
        // the index that follow.
        assertEquals(1, orbs.size(), "one orb");
        return (IgnisOrbEntity) orbs.get(0);
    }

    /** Where a hovering orb is held: 1.5 blocks along the player's look from the eyes. */
    static double fromHoverPoint(Game game, Entity orb) {
        Player p = game.player();
        // The distance is the square root of the squared length of the difference between the
        // orb's position and the point 1.5 blocks ahead of the eyes, giving blocks that the
        // callers compare with 1.0.
        return Math.sqrt(orb.m_20182_().m_82546_(p.m_146892_().m_82549_(p.m_20154_().m_82490_(1.5))).m_82556_());
    }

    /** Summons an Immortal at a point, returning it. */
    static LivingEntity immortal(Game game, String at) {
        Play.run(game, "/summon eeeabsmobs:immortal " + at);
        List<Entity> found = all(game, "eeeabsmobs:immortal");
        // Takes the last match, so when earlier Immortals are still alive the returned one is the
        // latest in the level's entity list, not necessarily the one just summoned.
        return (LivingEntity) found.get(found.size() - 1);
    }

    @Test
    void p1TheOrbIsThrownHoversBeforeThePlayerFollowsTheLookAndIsTakenBack() {
        Game game = started();
        // The player holds two orbs, so after one use the stack message expects a count of 1, and
        // taking the orb back should restore it to 2.
        List<String> out = Play.run(game, "hold pelsarix:unstable_orb 2", "use", "entities");
        assertTrue(out.contains("[host] use -> CONSUME"), out::toString);
        // The spawn point is matched as printed text with two decimals, so any change to the throw
        // offset changes this string.
        assertTrue(out.stream().anyMatch(l -> l.contains(" pelsarix:ignis_orb_projectile (0.50, 65.52, 2.00)")), out::toString);
        assertEquals(1, game.player().m_21205_().m_41613_(), "one orb less in hand");

        Play.run(game, "tick 20");
        IgnisOrbEntity orb = orb(game);
        // After 20 ticks the orb has settled within one block of the point 1.5 blocks along the
        // look.
        assertTrue(fromHoverPoint(game, orb) < 1.0, () -> "in front of the player: " + orb.m_20182_());
        Play.run(game, "look 5 65 0", "tick 20");
        // Turning the look and waiting 20 ticks must move the orb past x 1.5 while keeping it
        // within a block of the new hover point, showing it tracks the look rather than staying
        // where it was.
        assertTrue(orb.m_20185_() > 1.5 && fromHoverPoint(game, orb) < 1.0, () -> "follows the look: " + orb.m_20182_());

        out = Play.run(game, "interact " + orb.m_19879_());
        assertTrue(out.contains("[host] interact Unstable Orb -> CONSUME"), out::toString);
        assertTrue(all(game, "pelsarix:ignis_orb_projectile").isEmpty());
        ItemStack hand = game.player().m_21205_();
        // Interacting with the orb removes the entity and puts it back into the hand, which again
        // holds two Unstable Orbs.
        assertTrue(hand.m_150930_(ModItems.UNSTABLE_ORB.get()) && hand.m_41613_() == 2, hand::toString);
        game.quit();
    }

    @Test
    void p2AttackingTheOrbReddensTheSkyShakesTheCameraUnlocksTheStageAndSummonsTheImmortal() {
        Game game = started();
        Play.run(game, "hold pelsarix:unstable_orb", "use", "tick 20");
        List<String> hit = Play.run(game, "attack pelsarix:ignis_orb_projectile", "tick", "render", "tick 2", "render");
        assertTrue(hit.contains("[host] attack Unstable Orb -> hit"), hit::toString);
        // The explode animation starts once and plays on: the client's stack is sent again only when the server sets a new one.
        List<String> explode = hit.stream().filter(l -> l.contains("animation.unstable_orb.explode")).toList();
        // Each of the two renders prints one explode line; both report start #2, so the animation
        // was not restarted between them and only its frame moved on, from 2 to 5.
        assertEquals(2, explode.size(), hit::toString);
        assertTrue(explode.get(0).endsWith("(start #2, frame 2)") && explode.get(1).endsWith("(start #2, frame 5)"), explode::toString);
        // Counting the earlier tick and tick 2, the wait totals 80 ticks after the attack, the
        // same delay p3 uses before killing the Immortal.
        List<String> out = Play.run(game, "tick 77", "render", "/gamestage info Player", "entities");
        String camera = out.stream().filter(l -> l.startsWith("[render] camera")).findFirst().orElseThrow();
        assertFalse(camera.equals("[render] camera yaw 0.00 pitch 0.00 roll 0.00"), "shaken: " + camera);
        String[] fog = out.stream().filter(l -> l.startsWith("[render] fog colour")).findFirst().orElseThrow().split(" ");
        // The fog line splits into [render], fog, colour, then red, green and blue, so indices 3
        // to 5 hold the channels, and red must exceed both of the others.
        assertTrue(Float.parseFloat(fog[3]) > Float.parseFloat(fog[4]) && Float.parseFloat(fog[3]) > Float.parseFloat(fog[5]), "red fog");
        String hud = out.stream().filter(l -> l.startsWith("[render] hud text \"")).findFirst().orElseThrow(() -> new AssertionError(out));
        String admin = "The Admin's vessel... You must destroy it to bring him out.";
        // The substring assumes the HUD text is at least as long as the admin line; a shorter one
        // throws instead of failing the assertion.
        String shown = hud.substring("[render] hud text \"".length(), "[render] hud text \"".length() + admin.length());
        for (int i = 0; i < admin.length(); i++) {
            // Letters and digits may be scrambled, but spaces, dots and the apostrophe must stay
            // where they are, so the line keeps its shape.
            if (!Character.isLetterOrDigit(admin.charAt(i))) {
                assertEquals(admin.charAt(i), shown.charAt(i), "the admin line, scrambled: " + hud);
            }
        }
        assertTrue(out.contains("[chat] Player has stages: defeat_ignis"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.contains(" eeeabsmobs:immortal ")), out::toString);
        Entity immortal = all(game, "eeeabsmobs:immortal").get(0);
        // The summoned Immortal records its summoner's UUID under UnstableOrbOwner, the tag the
        // ritual test later sets by hand.
        assertEquals(game.player().m_20148_(), immortal.getPersistentData().m_128342_("UnstableOrbOwner"));
        Play.run(game, "tick 440"); // the client effects (static) run out, so later games draw plain frames
        game.quit();
    }

    @Test
    void p3TheImmortalsDeathBringsTheVesselOrbWhichOnceReadySummonsTheAdmin() {
        Game game = started();
        Play.run(game, "hold pelsarix:unstable_orb", "use", "tick 20", "attack pelsarix:ignis_orb_projectile", "tick 80");
        List<String> out = Play.run(game, "/kill @e[type=eeeabsmobs:immortal]", "entities");
        assertTrue(out.contains("[chat] Killed The Immortal"), out::toString);
        // The Immortal's kill drops a nether star but no orb item, because the drop filter strips
        // orbs from this mob.
        assertTrue(out.stream().anyMatch(l -> l.contains("minecraft:item") && l.endsWith("item 1 minecraft:nether_star")), out::toString);
        assertTrue(out.stream().noneMatch(l -> l.contains("pelsarix:unstable_orb")), out::toString);

        // 220 ticks is past the ritual's 201-tick countdown, so the vessel orb is expected to be
        // hovering in front of the player by then.
        Play.run(game, "tick 220");
        IgnisOrbEntity vessel = orb(game);
        assertTrue(vessel.m_7846_().m_150930_(ModItems.UNSTABLE_ORB_ADMIN.get()), "the vessel orb");
        assertTrue(fromHoverPoint(game, vessel) < 1.0, () -> "in front of the player: " + vessel.m_20182_());
        // Right after it appears the vessel is not ready, so the interact returns PASS and no
        // Admin is summoned.
        assertTrue(Play.run(game, "interact " + vessel.m_19879_()).contains("[host] interact Unstable Orb -> PASS"), "not ready yet");
        assertTrue(all(game, "thevoid:admin").isEmpty());

        // After another 160 ticks, 380 in all since the death, the interact consumes the vessel,
        // and 80 more ticks let the Admin appear.
        out = Play.run(game, "tick 160", "interact " + vessel.m_19879_(), "tick 80", "entities");
        assertTrue(out.contains("[host] interact Unstable Orb -> CONSUME"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.contains(" thevoid:admin ")), out::toString);
        assertTrue(all(game, "pelsarix:ignis_orb_projectile").isEmpty(), "the vessel is gone");
        game.quit();
    }

    /** Kills an Immortal as given, waits the ritual's 201 ticks and tells whether the vessel orb came; clears it. */
    static boolean ritualAfter(Game game, Runnable kill) {
        kill.run();
        Play.run(game, "tick 201");
        // Only a count of exactly one counts as success; kill then removes any orb, so the next
        // case starts again from zero.
        boolean came = all(game, "pelsarix:ignis_orb_projectile").size() == 1;
        Play.run(game, "/kill @e[type=pelsarix:ignis_orb_projectile]");
        return came;
    }

    @Test
    void ritualChoosesTheKillerThenTheOrbOwnerThenTheNearestPlayerWithin64() {
        Game game = started();
        Player player = game.player();
        // The Immortal dies 100 blocks away, beyond the 64-block range, yet the damage source
        // names the player as attacker, so the player as killer still gets the orb.
        assertTrue(ritualAfter(game, () -> immortal(game, "0 64 100")
                .m_6469_(new DamageSource(new ResourceLocation("player_attack"), player, player), Float.MAX_VALUE)), "the killer, far away");
        // A plain /kill gives no killer, there is no owner tag, and the player is beyond 64
        // blocks, so no one qualifies and no orb appears.
        assertFalse(ritualAfter(game, () -> {
            immortal(game, "0 64 100");
            Play.run(game, "/kill @e[type=eeeabsmobs:immortal]");
        }), "no killer, no owner, nobody within 64");
        assertTrue(ritualAfter(game, () -> {
            immortal(game, "0 64 100").getPersistentData().m_128362_("UnstableOrbOwner", player.m_20148_());
            Play.run(game, "/kill @e[type=eeeabsmobs:immortal]");
        }), "the owner, far away");
        // The owner tag holds a random UUID that matches no online player; although the player is
        // only 5 blocks away, the nearest-player rule is not used while an owner is set.
        assertFalse(ritualAfter(game, () -> {
            immortal(game, "0 64 5").getPersistentData().m_128362_("UnstableOrbOwner", UUID.randomUUID());
            Play.run(game, "/kill @e[type=eeeabsmobs:immortal]");
        }), "an offline owner is not replaced by the nearest player");
        assertTrue(ritualAfter(game, () -> {
            // At 60 blocks with no killer and no owner, the player is within 64, so the
            // nearest-player rule gives the orb.
            immortal(game, "0 64 60");
            Play.run(game, "/kill @e[type=eeeabsmobs:immortal]");
        }), "the nearest player within 64");
        game.quit();
    }

    @Test
    void ritualCountdownStartsOnlyOnceThePlayerHasLanded() {
        Game game = started();
        immortal(game, "0 64 5");
        // Teleporting 5 blocks up before the kill keeps the player airborne, and even 400 ticks
        // bring no orb while the player is off the ground.
        Play.run(game, "/tp Player ~ ~5 ~", "/kill @e[type=eeeabsmobs:immortal]", "tick 400");
        assertTrue(all(game, "pelsarix:ignis_orb_projectile").isEmpty(), "no countdown in the air");
        Play.run(game, "/tp Player ~ ~-5 ~", "tick 200");
        // After landing, 200 ticks are one short of the 201-tick countdown, so the single extra
        // tick that follows is what brings the vessel.
        assertTrue(all(game, "pelsarix:ignis_orb_projectile").isEmpty(), "200 ticks after landing: not yet");
        Play.run(game, "tick");
        assertTrue(orb(game).m_7846_().m_150930_(ModItems.UNSTABLE_ORB_ADMIN.get()), "then the vessel orb");
        game.quit();
    }

    @Test
    void dropFilterRemovesOnlyOrbItemsAndOnlyFromTheImmortal() {
        Game game = started();
        LivingEntity immortal = immortal(game, "0 64 5");
        Play.run(game, "/summon minecraft:pig 0 64 3");
        LivingEntity pig = (LivingEntity) all(game, "minecraft:pig").get(0);
        for (LivingEntity dying : List.of(immortal, pig)) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : List.of(new ItemStack(ModItems.UNSTABLE_ORB.get(), 3), new ItemStack(Items.f_42415_),
                    new ItemStack(ModItems.UNSTABLE_ORB_ADMIN.get()), new ItemStack(ModItems.TERRA_STARS.get()))) {
                drops.add(new ItemEntity(dying.m_9236_(), 0, 64, 5, stack));
            }
            // The event is posted straight to the Forge bus with a sourceless generic damage, so
            // only the handlers' filtering of this list is tested, without a real death.
            MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(dying, new DamageSource(new ResourceLocation("generic"), null, null), drops));
            List<String> left = drops.stream().map(d -> String.valueOf(ForgeRegistries.ITEMS.getKey(d.m_32055_().m_41720_()))).toList();
            // For the Immortal both orb stacks are removed and the others keep their order; for
            // the pig all four stacks stay, so the filter depends on who died.
            assertEquals(dying == immortal ? List.of("minecraft:diamond", "pelsarix:terra_stars")
                    : List.of("pelsarix:unstable_orb", "minecraft:diamond", "pelsarix:unstable_orb_admin", "pelsarix:terra_stars"), left);
        }
        game.quit();
    }
}
