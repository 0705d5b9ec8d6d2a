/*
 * Applies configured attributes through EntityAttributeApplier when an entity joins a level or
 * finishes spawning, and again after a short delay. onJoinLevel and onFinalizeSpawn add eligible
 * entities to a shared static queue through schedule. At the end of each server tick, onServerTick
 * counts every entry down. When an entry reaches zero, it looks the entity up by UUID in the saved
 * level and applies again if m_6084_() is true and the entity is still eligible. reapplyAllLoaded
 * is a bulk pass over every level.
 */
package com.pelsarix.entityattrs.event;

import com.pelsarix.entityattrs.apply.EntityAttributeApplier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Applies configured attributes on join/spawn, plus a short delayed re-apply. */
public final class EntityAttributeEvents {

    /**
     * Because the countdown runs at END, the delayed apply happens on the second end-of-tick pass
     * after scheduling.
     */
    private static final int DELAY_TICKS = 2;

    /**
     * schedule keeps at most one entry per UUID.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private EntityAttributeEvents() {
    }

    public static void clearRuntimeState() {
        PENDING.clear();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        Entity entity = event.getEntity();
        if (!EntityAttributeApplier.isEligible(entity)) {
            return;
        }
        schedule((LivingEntity) entity, DELAY_TICKS, false);
        // Immediate apply as well; the delayed pass re-applies shortly after.
        EntityAttributeApplier.apply((LivingEntity) entity, false);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn spawn) {
        if (spawn.getLevel().m_5776_()) {
            return;
        }
        Mob entity = spawn.getEntity();
        if (!EntityAttributeApplier.isEligible(entity)) {
            return;
        }
        // There is no immediate apply here; if onJoinLevel also schedules the same UUID, the two
        // requests merge into one entry.
        schedule(entity, DELAY_TICKS, false);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (PENDING.isEmpty()) {
            return;
        }
        Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            p.ticksLeft--;
            if (p.ticksLeft > 0) {
                continue;
            }
            // The entry is removed before the lookups, so an entity that can't be found or is no
            // longer eligible is dropped rather than retried.
            it.remove();
            ServerLevel level = p.level;
            if (level == null || level.m_7654_() == null) {
                continue;
            }
            if (!(level.m_8791_(p.uuid) instanceof LivingEntity living)) {
                continue;
            }
            if (!living.m_6084_() || !EntityAttributeApplier.isEligible(living)) {
                continue;
            }
            EntityAttributeApplier.apply(living, p.force);
        }
    }

    public static void schedule(LivingEntity living, int delayTicks, boolean force) {
        // Only entities in a ServerLevel are queued, since the tick handler finds them by UUID in
        // that level.
        if (!(living.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        UUID id = living.m_20148_();
        for (Pending p : PENDING) {
            if (p.uuid.equals(id)) {
                // Merging keeps the earlier deadline and combines force with OR. For example, an
                // entry with 2 ticks left that is rescheduled with 5 stays at 2, while a delay of
                // 0 is clamped to 1.
                p.ticksLeft = Math.min(p.ticksLeft, Math.max(1, delayTicks));
                p.force = p.force || force;
                return;
            }
        }
        PENDING.add(new Pending(level, id, Math.max(1, delayTicks), force));
    }

    /** Re-apply to all loaded entities in every dimension. */
    public static int reapplyAllLoaded(ServerLevel preferred, boolean force) {
        // The count includes only entities for which apply returned true.
        if (preferred == null || preferred.m_7654_() == null) {
            return 0;
        }
        int count = 0;
        for (ServerLevel level : preferred.m_7654_().m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (!(entity instanceof LivingEntity living)) {
                    continue;
                }
                if (!EntityAttributeApplier.isEligible(living)) {
                    continue;
                }
                if (EntityAttributeApplier.apply(living, force)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The level and UUID are fixed, while ticksLeft and force change through the countdown and
     * schedule merges.
     */
    private static final class Pending {

        final ServerLevel level;
        final UUID uuid;
        int ticksLeft;
        boolean force;

        Pending(ServerLevel level, UUID uuid, int ticksLeft, boolean force) {
            this.level = level;
            this.uuid = uuid;
            this.ticksLeft = ticksLeft;
            this.force = force;
        }
    }
}
