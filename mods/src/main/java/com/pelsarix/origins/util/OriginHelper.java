/*
 * Static helpers read a player's origin through the origin capability, falling back to
 * PlayerOrigin.NONE or false when it is absent, and select an origin server-side. Selection stores
 * the origin in the capability, reapplies attributes, then toggles FastMoveCompat. Fixed UUIDs
 * name attribute modifiers.
 */
package com.pelsarix.origins.util;

import com.pelsarix.origins.capability.OriginCapability;
import com.pelsarix.origins.capability.OriginCapabilityProvider;
import com.pelsarix.origins.compat.FastMoveCompat;
import com.pelsarix.origins.origin.PlayerOrigin;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class OriginHelper {

    private OriginHelper() {}

    public static Optional<OriginCapability> get(Player player) {
        // resolve() turns the capability lookup into an Optional that is empty when the player has
        // no origin capability attached.
        return player.getCapability(OriginCapabilityProvider.ORIGIN_CAP).resolve();
    }

    public static PlayerOrigin getOrigin(Player player) {
        return get(player).map(OriginCapability::getOrigin).orElse(PlayerOrigin.NONE);
    }

    public static boolean hasSelected(Player player) {
        return get(player).map(OriginCapability::hasSelected).orElse(false);
    }

    public static boolean is(Player player, PlayerOrigin origin) {
        // A player without the capability counts as NONE here, because getOrigin falls back to it.
        return getOrigin(player) == origin;
    }

    /**
     * Selects the given origin for a player and applies all attribute bonuses.
     * Server-side only.
     */
    public static void select(ServerPlayer player, PlayerOrigin origin) {
        get(player).ifPresent(cap -> {
            // With no capability attached, select does nothing. The origin is stored along with a
            // value read from the player's level.
            cap.select(origin, player.m_9236_().m_46467_());
            // This runs after the capability is updated, since it is given only the player.
            AttributeApplier.apply(player);
            // Every other origin, NONE included, takes the suppress branch.
            if (origin == PlayerOrigin.ADVENTURER) {
                FastMoveCompat.unlock(player);
            } else {
                FastMoveCompat.suppress(player);
            }
        });
    }

    // ── Stable UUIDs for AttributeModifier instances ──────────────────────────

    public static UUID engineerReachUuid()          { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000001"); }
    /**
     * Each call parses a new UUID object, but the values are equal across calls, so a modifier
     * keeps the same identity.
     */
    public static UUID slayerDamageUuid()            { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000002"); }
    public static UUID slayerAttackSpeedUuid()       { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000003"); }
    public static UUID slayerKnockbackUuid()         { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000004"); }
    public static UUID slayerMomentumUuid()          { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000005"); }
    public static UUID adventurerSpeedUuid()         { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000006"); }
    public static UUID adventurerLuckUuid()          { return UUID.fromString("a1b2c3d4-e5f6-7890-abcd-000000000007"); }
}
