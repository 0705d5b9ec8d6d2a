/*
 * Turns the death of an entity whose type id is eeeabsmobs:immortal into a delayed orb spawn for
 * one chosen player, and strips the two unstable orb items from that entity's drops.
 * onImmortalDeath picks the player and queues a PendingRitual in PENDING under the player's UUID.
 * onServerTick then advances each entry once per tick: it waits for player.m_20096_() to be true,
 * counts down LAND_DELAY_TICKS, calls spawnRitualOrb and drops the entry.
 */
package com.belbevex.pelsarix.world.event;

import com.belbevex.pelsarix.registry.ModEntities;
import com.belbevex.pelsarix.registry.ModItems;
import com.belbevex.pelsarix.world.entity.IgnisOrbEntity;

import java.util.HashMap;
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

    // --- НАСТРОЙКИ ---
    private static final int LAND_DELAY_TICKS = 200; // 10 секунд после приземления
    /**
     * Compared against String.valueOf of the registry key, so a type whose key is null yields
     * "null" and never matches.
     */
    private static final String IMMORTAL_ID = "eeeabsmobs:immortal";

    /**
     * Keyed by player UUID, so each player holds at most one pending ritual; filled only by
     * onImmortalDeath and drained only by onServerTick.
     */
    private static final Map<UUID, PendingRitual> PENDING = new HashMap<>();

    @SubscribeEvent
    public static void onImmortalDeath(LivingDeathEvent event) {
        // The entity is always living; the check below keeps client-side deaths from queueing a
        // ritual.
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return;

        // ПРОВЕРКА ID
        var type = entity.m_6095_();
        var key = EntityType.m_20613_(type);
        if (!IMMORTAL_ID.equals(String.valueOf(key))) return;

        // Ищем победителя
        ServerPlayer target = null;

        // 1. Прямое убийство
        if (event.getSource().m_7639_() instanceof ServerPlayer sp) {
            target = sp;
        } else if (event.getSource().m_7639_() instanceof Player p) {
            // A killer that is a Player but not a ServerPlayer is looked up again by UUID; if the
            // server list returns null, no ritual is queued.
            target = sl.m_7654_().m_6846_().m_11259_(p.m_20148_());
        }

        // 2. Берем владельца по тегу
        else if (entity.getPersistentData().m_128403_("UnstableOrbOwner")) {
            UUID ownerId = entity.getPersistentData().m_128342_("UnstableOrbOwner");
            target = sl.m_7654_().m_6846_().m_11259_(ownerId);
        }

        // 3. Поиск ближайшего
        else {
            // Last resort: the player that m_45930_ returns for range 64.0 counts only if it is a
            // ServerPlayer.
            Player nearby = sl.m_45930_(entity, 64.0);
            if (nearby instanceof ServerPlayer sp) {
                target = sp;
            }
        }

        if (target != null) {
            // Запускаем цепочку: сначала ждем землю
            PENDING.put(target.m_20148_(), new PendingRitual());
        }
    }

    // Удаляем лут при дропе.
    @SubscribeEvent
    public static void onImmortalDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // Проверяем ID
        var key = EntityType.m_20613_(entity.m_6095_());
        if (!IMMORTAL_ID.equals(String.valueOf(key))) return;

        // Убираем предметы
        event.getDrops().removeIf(drop ->
                drop.m_32055_().m_150930_(ModItems.UNSTABLE_ORB.get()) ||
                        drop.m_32055_().m_150930_(ModItems.UNSTABLE_ORB_ADMIN.get())
        );
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;
        // An explicit iterator lets entries be removed mid-loop without a
        // ConcurrentModificationException.
        var it = PENDING.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID playerId = entry.getKey();
            PendingRitual ritual = entry.getValue();
            ServerPlayer player = event.getServer().m_6846_().m_11259_(playerId);

            // A player missing from the server list, for example after logging out, loses the
            // ritual.
            if (player == null) {
                it.remove();
                continue;
            }
            if (ritual.waitingForLand) {
                if (player.m_20096_()) {
                    ritual.waitingForLand = false;
                    // Worked count: landing seen on tick T sets delay to 200 and skips the
                    // countdown; ticks T+1 through T+200 decrement it, and the orb spawns on
                    // T+200.
                    ritual.delay = LAND_DELAY_TICKS;
                }
                continue;
            }
            if (ritual.delay > 0) {
                ritual.delay--;
                if (ritual.delay == 0) {
                    spawnRitualOrb(player);
                    it.remove();
                }
            }
        }
    }

    private static void spawnRitualOrb(ServerPlayer player) {
        IgnisOrbEntity orb = new IgnisOrbEntity(ModEntities.IGNIS_ORB_PROJECTILE.get(), player.m_9236_(), player);
        // Example: if m_146892_() is (10, 65, 10) and m_20154_() is (0, 0, 1), the orb is placed
        // at (10, 64.9, 11.5) after the 0.1 drop below and gets velocity (0, 0, 0.6).
        Vec3 spawnPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
        orb.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_ - 0.1, spawnPos.f_82481_);
        orb.m_5602_(player);
        orb.beginScriptedSequence(player.m_20148_(), player.m_146909_(), player.m_146908_(), 12);
        orb.m_20242_(false);
        orb.m_20256_(player.m_20154_().m_82490_(0.6));
        orb.f_19812_ = true;
        player.m_9236_().m_7967_(orb);
    }

    private static class PendingRitual {
        boolean waitingForLand = true;
        int delay = 0;
    }
}
