/*
 * Keeps origin-based attribute modifiers on a player in step with the origin returned by
 * OriginHelper.getOrigin. apply first strips every modifier this class knows about through clear,
 * then adds the single modifier for the current origin, so repeated calls never stack copies.
 * ensure is the guarded entry point: it does nothing when the level's f_46443_ flag is set, and
 * otherwise clears or reapplies. Every modifier is keyed by a fixed UUID from OriginHelper, and
 * add and remove both look that UUID up on the attribute instance before changing anything.
 */
package com.pelsarix.origins.util;

import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

public final class AttributeApplier {

    private AttributeApplier() {
    }

    /** Apply bonuses for the player's current origin. Idempotent (uses fixed UUIDs). */
    public static void apply(Player player) {
        if (player == null) return;
        // Clearing before the origin check means a player whose origin is no longer selectable
        // also ends up with no bonuses from this call.
        clear(player);
        PlayerOrigin origin = OriginHelper.getOrigin(player);
        if (!origin.isSelectable()) return;

        // Any selectable origin without a case here ends with no modifiers, because the clear
        // above has already run.
        switch (origin) {
            case ENGINEER -> applyEngineer(player);
            case SLAYER -> applySlayer(player);
            case ADVENTURER -> applyAdventurer(player);
            default -> {
            }
        }
    }

    public static void ensure(Player player) {
        // Returns without touching modifiers when the level's f_46443_ flag is set, so only calls
        // where it is false change attributes.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }
        PlayerOrigin origin = OriginHelper.getOrigin(player);
        if (!origin.isSelectable()) {
            clear(player);
            return;
        }
        apply(player);
    }

    /**
     * Removes seven UUIDs although apply only ever adds three of them (reach, knockback, luck).
     * slayerMomentumUuid and adventurerSpeedUuid sit on the same attribute, f_22279_, so both are
     * removed from that one instance.
     */
    public static void clear(Player player) {
        if (player == null) return;
        remove(player, ForgeMod.BLOCK_REACH.get(), OriginHelper.engineerReachUuid());
        remove(player, Attributes.f_22281_, OriginHelper.slayerDamageUuid());
        remove(player, Attributes.f_22283_, OriginHelper.slayerAttackSpeedUuid());
        remove(player, Attributes.f_22278_, OriginHelper.slayerKnockbackUuid());
        remove(player, Attributes.f_22279_, OriginHelper.slayerMomentumUuid());
        remove(player, Attributes.f_22279_, OriginHelper.adventurerSpeedUuid());
        remove(player, Attributes.f_22286_, OriginHelper.adventurerLuckUuid());
    }

    private static void applyEngineer(Player player) {
        // The reach comes from OriginBonuses for this player, so it can differ between calls;
        // reapplying replaces the old modifier instead of adding a second one.
        double reach = OriginBonuses.engineerReach(player);
        add(player, ForgeMod.BLOCK_REACH.get(), OriginHelper.engineerReachUuid(),
                "wto_engineer_reach", reach, AttributeModifier.Operation.ADDITION);
    }

    private static void applySlayer(Player player) {
        add(player, Attributes.f_22278_, OriginHelper.slayerKnockbackUuid(),
                "wto_slayer_kb", OriginBonuses.slayerKnockback(player),
                AttributeModifier.Operation.ADDITION);
    }

    private static void applyAdventurer(Player player) {
        add(player, Attributes.f_22286_, OriginHelper.adventurerLuckUuid(),
                "wto_adventurer_luck", OriginBonuses.adventurerLuck(player),
                AttributeModifier.Operation.ADDITION);
    }

    /** Removes the adventurer movement speed modifier; the active flag is ignored. */
    public static void setAdventurerSkySpeed(Player player, boolean active) {
        remove(player, Attributes.f_22279_, OriginHelper.adventurerSpeedUuid());
    }

    /**
     * Replaces rather than stacks: any modifier with the same UUID is removed first. A value of
     * exactly 0.0 leaves no modifier at all, so a zero bonus behaves like a clear. A player
     * without an instance for the attribute is left unchanged.
     */
    private static void add(Player player, Attribute attribute,
                            UUID uuid, String name, double value,
                            AttributeModifier.Operation op) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst == null) return;
        if (inst.m_22111_(uuid) != null) {
            inst.m_22120_(uuid);
        }
        if (value != 0.0) {
            inst.m_22118_(new AttributeModifier(uuid, name, value, op));
        }
    }

    /**
     * Only removes when a modifier with that UUID is present, so calling it for a bonus the player
     * never had changes nothing.
     */
    private static void remove(Player player, Attribute attribute,
                               UUID uuid) {
        AttributeInstance inst = player.m_21051_(attribute);
        if (inst != null && inst.m_22111_(uuid) != null) {
            inst.m_22120_(uuid);
        }
    }
}
