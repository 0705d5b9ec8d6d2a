/*
 * Registers operator-level "attributes reload" and "attributes inspect" subcommands beneath a
 * "pelsarix" literal root, merging into an existing literal root or creating one. Reload re-reads
 * the config, force-reapplies overrides to loaded entities through the event class, and reports
 * how many were touched. Inspect resolves the living entity the calling player is looking at and
 * sends the applier's inspect report one chat line at a time. Targeting tries an exact ray hit
 * first, then falls back to the nearest living entity roughly in front of the player.
 */
package com.pelsarix.entityattrs.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.pelsarix.entityattrs.PelsaRixEntityAttributes;
import com.pelsarix.entityattrs.apply.EntityAttributeApplier;
import com.pelsarix.entityattrs.config.EntityAttributeConfig;
import com.pelsarix.entityattrs.event.EntityAttributeEvents;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /pelsarix attributes reload|inspect} — registers its own child node
 * under the existing {@code /pelsarix} root if present, otherwise creates one.
 */
public final class AttributeCommands {

    private AttributeCommands() {}

    /**
     * Calling this twice on the same dispatcher is harmless: the first call leaves a literal root
     * with an "attributes" child, so the second only logs a warning.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The "attributes" node carries its own permission requirement, which also gates its children.
        LiteralArgumentBuilder<CommandSourceStack> attr =
                Commands.m_82127_("attributes")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("reload")
                                .executes(ctx -> reload(ctx.getSource())))
                        .then(Commands.m_82127_("inspect")
                                .executes(ctx -> inspect(ctx.getSource())));

        // Mount under the shared /pelsarix root (creating it if needed).
        CommandNode<CommandSourceStack> pelsarixNode =
                dispatcher.getRoot().getChild("pelsarix");
        // A non-literal or missing "pelsarix" child falls through to register a new literal
        // root.
        if (pelsarixNode instanceof LiteralCommandNode) {
            // Root exists; merge ONLY if we have not already mounted.
            if (pelsarixNode.getChild("attributes") == null) {
                pelsarixNode.addChild(attr.build());
            } else {
                PelsaRixEntityAttributes.LOGGER
                        .warn("/pelsarix attributes already registered — skipping merge.");
            }
        } else {
            dispatcher.register(Commands.m_82127_("pelsarix").then(attr));
        }
    }

    private static int reload(CommandSourceStack source) {
        EntityAttributeConfig.reload();

        // Live re-apply via the event class with force=true, starting from the first level only.
        int total = 0;
        // With a null server handle nothing is re-applied and the message reports 0.
        if (source.m_81377_() != null) {
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                total += EntityAttributeEvents.reapplyAllLoaded(level, true);
                break;
            }
        }
        // Copied because the message lambda may only capture effectively final locals, and total
        // is reassigned in the loop.
        final int finalTotal = total;
        source.m_288197_(() -> Component.m_237113_(
                "[World Terra Attributes] Config reloaded. Re-applied to " + finalTotal
                        + " loaded configured entities (health % preserved)."), true);
        // Returns 1 even when no entity was re-applied.
        return 1;
    }

    private static int inspect(CommandSourceStack source) {
        ServerPlayer player;
        // Any exception while resolving the player becomes the "requires a player" error, and the
        // command returns 0.
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Inspect requires a player (look at an entity)."));
            return 0;
        }
        LivingEntity target = findLookTarget(player, 12.0);
        if (target == null) {
            source.m_81352_(Component.m_237113_("No living entity in crosshair (12 block range)."));
            return 0;
        }
        // The report contains blank separator lines, so some of the messages sent here are empty
        // strings.
        for (String line : EntityAttributeApplier.formatInspect(target).split("\n")) {
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
        return 1;
    }

    /** Most-reliable-then-fallback entity targeting (eye-ray, then facing nearest). */
    private static LivingEntity findLookTarget(ServerPlayer player, double range) {
        // The end point is eye plus the look vector scaled by range; the box is the player's
        // bounds stretched along that vector and grown by 1 on each side, so it encloses the whole
        // ray.
        Vec3 eye = player.m_20299_(1.0f);
        Vec3 dir = player.m_20252_(1.0f);
        Vec3 end = eye.m_82549_(dir.m_82490_(range));
        AABB box = player.m_20191_().m_82369_(dir.m_82490_(range)).m_82400_(1.0);

        // Only living entities other than the player are candidates, and range squared is passed
        // as the distance limit.
        EntityHitResult hit = ProjectileUtil.m_37287_(
                player, eye, end, box,
                e -> e instanceof LivingEntity && e.m_6087_() && e != player,
                range * range);
        if (hit != null && hit.m_82443_() instanceof LivingEntity living) return living;

        LivingEntity best = null;
        // Starting at range squared means the fallback only accepts entities nearer than the ray
        // length.
        double bestDist = range * range;
        for (Entity e : player.m_9236_().m_6249_(player, box, e -> e instanceof LivingEntity && e != player)) {
            if (e instanceof LivingEntity living) {
                double d = player.m_20280_(living);
                if (d < bestDist) {
                    Vec3 to = living.m_146892_().m_82546_(eye).m_82541_();
                    // Requires a dot product above 0.85 between the direction to the entity's eye
                    // position and the look vector; for unit vectors that is within about 32
                    // degrees of straight ahead.
                    if (to.m_82526_(dir) > 0.85) {
                        bestDist = d;
                        best = living;
                    }
                }
            }
        }
        // Null when both passes fail, which inspect reports as no entity in the crosshair.
        return best;
    }
}
