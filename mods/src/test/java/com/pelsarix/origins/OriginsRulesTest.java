package com.pelsarix.origins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbevex.pelsarix.seals.BossGate;
import com.belbevex.pelsarix.seals.BossGateCatalog;
import com.belbevex.pelsarix.seals.BossSealedGates;
import com.pelsarix.origins.capability.CursedRingCapability;
import com.pelsarix.origins.capability.OriginCapability;
import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.network.SelectOriginPacket;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import host.Game;
import host.Play;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The origins mod's rules: saved data read back, reselection, the boss gate catalogue. */
class OriginsRulesTest {

    @Test
    void savedDataIsNormalisedOnLoad() {
        // An unknown saved id loads as no selection, so the player picks again.
        OriginCapability origin = new OriginCapability();
        origin.select(PlayerOrigin.SLAYER, 1234L);
        CompoundTag unknown = origin.save();
        // An id that names no origin is written into otherwise valid saved data.
        unknown.m_128359_("Origin", "wizard");
        origin.load(unknown);
        assertFalse(origin.hasSelected());
        assertEquals(PlayerOrigin.NONE, origin.getOrigin());
        // A null pick is kept as no origin, so the player's data can still be saved.
        origin.select(null, 5L);
        assertEquals("none", origin.save().m_128461_("Origin"));

        // Completed with no decision flag is read as a rejection; an interrupt after a decision does not resume.
        CursedRingCapability ring = new CursedRingCapability();
        CompoundTag completed = ring.save();
        // Only the completion flag is set, with no accept or reject flag.
        completed.m_128379_("EncounterCompleted", true);
        ring.load(completed);
        assertTrue(ring.isRejected());
        // Once a decision exists, an interrupt must not restart the encounter.
        ring.markInterrupted();
        assertFalse(ring.shouldResume());
    }

    /** The client's pick as the server receives it; the lines the player was sent. */
    static List<String> pick(Game game, String id) {
        ServerPlayer player = game.player();
        // The packet is handled as if it came from the client, so the server's reselect rules
        // apply.
        SelectOriginPacket.handle(new SelectOriginPacket(id), () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player));
        return Play.run(game, "tick 1");
    }

    @Test
    void reselectFollowsAllowReselectTheFreeReselectAndOpLevel() {
        // Op level 0 keeps the op bypass off until it is raised below.
        Game game = Play.start("--op", "0");
        ServerPlayer player = game.player();
        try {
            // An unknown id is ignored and leaves the player without an origin.
            pick(game, "wizard");
            assertFalse(OriginHelper.hasSelected(player));
            pick(game, "engineer");
            // The second pick is a reselect, allowed only because allowReselect is on.
            pick(game, "slayer");
            assertEquals(PlayerOrigin.SLAYER, OriginHelper.getOrigin(player), "allowReselect on by default");

            WTOConfig.SERVER.allowReselect.set(false);
            assertTrue(pick(game, "sorcerer").contains("[chat] You cannot choose your Origin again."));
            assertEquals(PlayerOrigin.SLAYER, OriginHelper.getOrigin(player));

            // The free reselect is granted once, even with allowReselect off.
            WTOConfig.SERVER.freeReselectOnce.set(true);
            pick(game, "sorcerer");
            assertEquals(PlayerOrigin.SORCERER, OriginHelper.getOrigin(player), "the one free reselect");
            assertTrue(OriginHelper.get(player).orElseThrow().isFreeReselectUsed());
            pick(game, "adventurer");
            assertEquals(PlayerOrigin.SORCERER, OriginHelper.getOrigin(player), "free reselect spent");

            // Permission level 2 bypasses both the reselect ban and the spent free reselect.
            player.setPermissionLevel(2);
            pick(game, "adventurer");
            assertEquals(PlayerOrigin.ADVENTURER, OriginHelper.getOrigin(player), "ops may always reselect");
        } finally {
            // These config values are shared with later tests, so they are put back even on
            // failure.
            WTOConfig.SERVER.allowReselect.set(true);
            WTOConfig.SERVER.freeReselectOnce.set(false);
            game.quit();
        }
    }

    /** A mod's boss class whose type id the catalogue does not know: found by its class name. */
    static class Ignis_Entity extends Monster {
        Ignis_Entity(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void catalogueLooksUpIdsAliasesAndClassHints() throws Exception {
        BossGate umvuthi = BossGateCatalog.GATES.get("mowziesmobs:umvuthi");
        // An alias of a boss resolves to that boss's gate row.
        assertSame(umvuthi, BossGateCatalog.lookup("mowziesmobs:sunbird"));
        // Lookup ignores case.
        assertSame(umvuthi, BossGateCatalog.lookup("MowziesMobs:Umvuthi"));
        // A direct row wins over an alias of the same id.
        assertSame(BossGateCatalog.GATES.get("aquamirae:maze_mother"), BossGateCatalog.lookup("aquamirae:maze_mother"));
        // A known id may have no gate; lookup then gives null while isKnownId stays true.
        assertNull(BossGateCatalog.lookup("meetyourfight:damefortuna"));
        assertTrue(BossGateCatalog.isKnownId("meetyourfight:damefortuna"));
        assertTrue(BossGateCatalog.isVanillaNonBoss("minecraft:zombie"));
        assertFalse(BossGateCatalog.isVanillaNonBoss("cataclysm:ignis"));

        Game game = Play.start();
        try {
            Method gateFor = BossSealedGates.class.getDeclaredMethod("gateFor", String.class, Entity.class);
            gateFor.setAccessible(true);
            EntityType<? extends Monster> type = (EntityType<? extends Monster>) ForgeRegistries.ENTITY_TYPES
                    .getValue(new ResourceLocation("cataclysm", "ignis"));
            Entity hinted = new Ignis_Entity(type, game.player().m_9236_());
            BossGate ignis = BossGateCatalog.GATES.get("cataclysm:ignis");
            // An id the catalogue does not know falls back to the entity's class name and finds
            // the Ignis gate.
            assertSame(ignis, gateFor.invoke(null, "somepack:ignis_variant", hinted));
            // A known id never falls back to the class hints, even without a gate row.
            assertNull(gateFor.invoke(null, "meetyourfight:damefortuna", hinted));
            // Ignis is gated behind the Corpse Warlock stage, the stage the sealing test adds
            // before summoning.
            assertEquals(List.of("defeat_corpse_warlock"), ignis.stages);
        } finally {
            game.quit();
        }
    }
}
