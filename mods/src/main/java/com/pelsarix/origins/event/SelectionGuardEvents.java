/*
 * Shuts out a player who has no origin while forced selection is on: interactions and attacks are
 * cancelled, damage to them is cancelled, and mobs lose them as a target. Every handler asks
 * locked(), which reads config and selection fresh on each event, so the guard lifts as soon as an
 * origin is recorded.
 */
package com.pelsarix.origins.event;

import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.util.OriginHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * While player has not selected Origin, block interactions and damage.
 */
@Mod.EventBusSubscriber(modid = "pelsarix_origins")
public class SelectionGuardEvents {

    /**
     * Config is read on each call, so switching forced selection off unlocks everyone at once.
     */
    private static boolean locked(Player player) {
        return WTOConfig.SERVER.forceSelection.get() && !OriginHelper.hasSelected(player);
    }

    // Block all cancelable interactions.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteract(PlayerInteractEvent e) {
        // Some interaction subtypes cannot be cancelled; those pass through even for locked
        // players.
        if (e.getEntity() != null && locked(e.getEntity())) {
            if (!e.isCancelable()) return;
            e.setCanceled(true);
        }
    }

    // Cancel attacks on entities.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(AttackEntityEvent e) {
        // HIGHEST priority lets the cancel happen before other handlers act on the attack.
        if (locked(e.getEntity()) && e.isCancelable()) e.setCanceled(true);
    }

    // No damage to locked players.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(LivingHurtEvent e) {
        if (e.getEntity() instanceof Player p && locked(p) && e.isCancelable()) {
            e.setCanceled(true);
            // The amount is zeroed as well, so any handler that still receives cancelled events
            // sees no damage.
            e.setAmount(0f);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttacked(LivingAttackEvent e) {
        // Cancelling the attack event stops the hit before it reaches the hurt stage.
        if (e.getEntity() instanceof Player p && locked(p) && e.isCancelable()) {
            e.setCanceled(true);
        }
    }

    // Mobs should not target locked players
    @SubscribeEvent
    public static void onTarget(LivingChangeTargetEvent e) {
        // Clearing the new target makes the mob drop its pick instead of moving to the locked
        // player.
        if (e.getNewTarget() instanceof Player p && locked(p)) {
            e.setNewTarget(null);
        }
    }
}
