package com.belbevex.pelsarix.world.event;

import com.belbevex.pelsarix.registry.ModEntities;
import com.belbevex.pelsarix.registry.ModItems;
import com.belbevex.pelsarix.world.entity.IgnisOrbEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pelsarix")
public class PigRitualHandler {

    private static final int LAND_DELAY_TICKS = 200; // 10 seconds ticks
    private static final String IMMORTAL_ID = "eeeabsmobs:immortal";

    private static class PendingRitual {
        boolean waitingForLand = true;
        int delay = 0;
    }

    private static final Map<UUID, PendingRitual> PENDING = new HashMap<>();

    @SubscribeEvent
    public static void onPigDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof LivingEntity)) return;

        LivingEntity entity = (LivingEntity) event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel server)) return;

        EntityType<?> type = entity.m_6095_();
        if (!IMMORTAL_ID.equals(String.valueOf(EntityType.m_20613_(type)))) return;

        ServerPlayer targetPlayer = null;
        // The killer is picked in a fixed order: the attacking player, then the stored orb owner,
        // then the nearest player.
        if ((Object) event.getSource().m_7639_() instanceof ServerPlayer) {
            targetPlayer = (ServerPlayer) event.getSource().m_7639_();
        } else if ((Object) event.getSource().m_7639_() instanceof Player) {
            UUID uid = ((Player) event.getSource().m_7639_()).m_20148_();
            targetPlayer = server.m_7654_().m_6846_().m_11259_(uid);
        } else if (entity.getPersistentData().m_128403_("UnstableOrbOwner")) {
            UUID ownerId = entity.getPersistentData().m_128342_("UnstableOrbOwner");
            targetPlayer = server.m_7654_().m_6846_().m_11259_(ownerId);
        } else {
            // Fallback: Find nearest player within 64 blocks
            Player nearest = server.m_45930_(entity, 64.0);
            if (nearest instanceof ServerPlayer) {
                targetPlayer = (ServerPlayer) nearest;
            }
        }

        if (targetPlayer != null) {
            // One entry per player; a second kill before the first fires replaces it and restarts
            // the wait.
            PENDING.put(targetPlayer.m_20148_(), new PendingRitual());
        }
    }

    @SubscribeEvent
    public static void onImmortalDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        EntityType<?> type = entity.m_6095_();
        if (!IMMORTAL_ID.equals(String.valueOf(EntityType.m_20613_(type)))) return;

        // Both orb items are taken out of the drop list so the entity never drops them.
        event.getDrops().removeIf(drop -> 
            drop.m_32055_().m_150930_(ModItems.UNSTABLE_ORB.get()) || 
            drop.m_32055_().m_150930_(ModItems.UNSTABLE_ORB_ADMIN.get())
        );
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each pending ritual advances once per server tick; an
        // empty map returns at once.
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;

        Iterator<Map.Entry<UUID, PendingRitual>> it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, PendingRitual> entry = it.next();
            UUID ownerId = entry.getKey();
            PendingRitual ritual = entry.getValue();
            ServerPlayer player = event.getServer().m_6846_().m_11259_(ownerId);

            // A player who logged out drops the ritual outright; nothing carries over to the next
            // login.
            if (player == null) {
                it.remove();
                continue;
            }

            // The countdown does not start until the player is on the ground, so a player who
            // stays airborne keeps the ritual pending.
            if (ritual.waitingForLand) {
                // Wait until player is on the ground
                if (player.m_20096_()) {
                    ritual.waitingForLand = false;
                    // Counting 200 ticks at the usual 20 ticks per second gives the 10 second wait
                    // after landing.
                    ritual.delay = LAND_DELAY_TICKS;
                }
                continue;
            }

            if (ritual.delay > 0) {
                ritual.delay--;
                if (ritual.delay == 0) {
                    // Trigger orb
                    spawnRitualOrb(player);
                    it.remove();
                }
            }
        }
    }

    private static void spawnRitualOrb(ServerPlayer player) {
        IgnisOrbEntity orb = new IgnisOrbEntity(ModEntities.IGNIS_ORB_PROJECTILE.get(), player.m_9236_(), player);
        Vec3 spawnPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
        // The orb starts 1.5 blocks along the look direction from the eyes, lowered by 0.1.
        orb.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 0.1, spawnPos.f_82481_);
        orb.m_5602_(player);
        orb.beginScriptedSequence(player.m_20148_(), player.m_146909_(), player.m_146908_(), 12);
        orb.m_20242_(false);
        // The orb's starting velocity is the look vector scaled to 0.6.
        orb.m_20256_(player.m_20154_().m_82490_(0.6));
        orb.f_19812_ = true;
        player.m_9236_().m_7967_(orb);
    }
}
