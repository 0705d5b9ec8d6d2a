/*
 * Runs the adventurer wall hop once per tick for each player. It tracks the previous crouch state,
 * a cooldown and a short wall-contact grace window, and calls performHop when crouch goes from
 * held to released while the window is open and the cooldown has run out. The state lives in two
 * sets of static maps keyed by player UUID: the _C maps are used when the level's f_46443_ flag is
 * true and the _S maps when it is false, so both sides run the same logic for one player without
 * sharing counters. Wall contact comes from the entity's f_19862_ flag or from the block scan in
 * isPressingWall.
 */
package com.pelsarix.origins.util;

import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginBonuses;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wall hop for adventurers: releasing crouch shortly after touching a wall
 * while airborne launches the player upward.
 */
public final class ClimbHelper {

    /**
     * Previous tick's crouch state, remaining cooldown ticks and remaining wall grace ticks for
     * the side where f_46443_ is true; the _S maps below hold the same values for the other side.
     */
    private static final Map<UUID, Boolean> WAS_CROUCHING_C = new HashMap<>();
    private static final Map<UUID, Integer> COOLDOWN_C = new HashMap<>();
    private static final Map<UUID, Integer> WALL_GRACE_C = new HashMap<>();
    private static final Map<UUID, Boolean> WAS_CROUCHING_S = new HashMap<>();
    private static final Map<UUID, Integer> COOLDOWN_S = new HashMap<>();
    private static final Map<UUID, Integer> WALL_GRACE_S = new HashMap<>();

    private ClimbHelper() {
    }

    public static void tick(Player player) {
        if (player == null || !player.m_6084_()) {
            return;
        }
        if (!WTOConfig.SERVER.adventurerClimbEnabled.get()) {
            return;
        }
        // A player counts as an adventurer through OriginHelper or, when f_46443_ is set, through
        // the reflective ClientOriginState lookup. Anyone else has this side's state dropped, so
        // stale counters cannot trigger a hop later.
        if (!OriginHelper.is(player, PlayerOrigin.ADVENTURER) && !isClientAdventurer(player)) {
            clear(player.m_20148_(), player.m_9236_().f_46443_);
            return;
        }
        if (!player.m_9236_().f_46443_ && !OriginHelper.is(player, PlayerOrigin.ADVENTURER)) {
            clear(player.m_20148_(), false);
            return;
        }
        // Returns before the cooldown decrement and without clearing, so a player in this state
        // keeps their cooldown and grace values frozen until the check passes again.
        if (player.m_5833_() || player.m_150110_().f_35935_) {
            return;
        }

        boolean client = player.m_9236_().f_46443_;
        Map<UUID, Boolean> wasMap = client ? WAS_CROUCHING_C : WAS_CROUCHING_S;
        Map<UUID, Integer> cdMap = client ? COOLDOWN_C : COOLDOWN_S;
        Map<UUID, Integer> wallMap = client ? WALL_GRACE_C : WALL_GRACE_S;
        UUID id = player.m_20148_();

        // The decrement runs before the hop check, so a cooldown of N set on one tick first allows
        // another hop N ticks later, because the counter reaches 0 on that tick.
        int cd = cdMap.getOrDefault(id, 0);
        if (cd > 0) {
            cdMap.put(id, cd - 1);
        }

        // Touching a wall while off the ground refills the grace to 10 ticks. Otherwise it counts
        // down and the entry is removed at zero, so a crouch release up to 9 ticks after the last
        // contact tick still counts. For example, contact at tick t, then 9 at t+1, down to 0 at
        // t+10.
        boolean againstWall = player.f_19862_ || isPressingWall(player);
        if (againstWall && !player.m_20096_()) {
            wallMap.put(id, 10);
        } else {
            int grace = wallMap.getOrDefault(id, 0);
            if (grace > 0) {
                wallMap.put(id, grace - 1);
            } else {
                wallMap.remove(id);
            }
        }

        // Either of the two crouch checks counts as holding crouch.
        boolean crouching = player.m_6144_() || player.m_6047_();
        boolean wasCrouching = wasMap.getOrDefault(id, false);
        boolean hadWall = wallMap.getOrDefault(id, 0) > 0;

        // Hop when crouch is released with recent wall contact and no cooldown.
        if (wasCrouching && !crouching && hadWall && cdMap.getOrDefault(id, 0) <= 0) {
            performHop(player);
            cdMap.put(id, WTOConfig.SERVER.adventurerClimbCooldown.get());
            // Grace is cut to 4 ticks rather than cleared, so only a very short configured
            // cooldown lets a further hop use the remaining grace; otherwise a fresh wall contact
            // is needed.
            wallMap.put(id, 4);
        }

        // Stored after the check so the next tick compares against this tick's crouch state.
        wasMap.put(id, crouching);
    }

    private static boolean isClientAdventurer(Player player) {
        if (!player.m_9236_().f_46443_) {
            return false;
        }
        try {
            // Looked up reflectively so the client class is not loaded on a dedicated server.
            return Class.forName("com.pelsarix.origins.client.ClientOriginState").getMethod("getOrigin").invoke(null)
                    == PlayerOrigin.ADVENTURER;
        } catch (Throwable t) {
            // Any failure, including the class not being found, falls back to the origin from
            // OriginHelper.
            return OriginHelper.is(player, PlayerOrigin.ADVENTURER);
        }
    }

    /** Launches the player upward, damping horizontal velocity. */
    private static void performHop(Player player) {
        Vec3 v = player.m_20184_();
        double boost = OriginBonuses.adventurerClimbBoost(player);
        double nx = v.f_82479_ * 0.55;
        double nz = v.f_82481_ * 0.55;
        // Downward speed is dropped by the max with 0 before the boost is added. For example,
        // velocity (0.4, -0.3, 0) with a boost of 0.5 becomes (0.22, 0.5, 0).
        double ny = Math.max(v.f_82480_, 0.0) + boost;
        player.m_20334_(nx, ny, nz);
        player.f_19812_ = true;
        player.f_19789_ = 0.0F;
        if (!player.m_9236_().f_46443_) {
            player.f_19864_ = true;
        }
    }

    /** True when the player's body overlaps wall-like shapes (not level ground). */
    private static boolean isPressingWall(Player player) {
        Level level = player.m_9236_();
        // Slightly expand the box horizontally to catch nearby walls.
        AABB box = player.m_20191_().m_82377_(0.08, 0.0, 0.08);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minX = (int) Math.floor(box.f_82288_);
        int maxX = (int) Math.floor(box.f_82291_);
        // The vertical range starts 0.2 above the box bottom and ends 0.1 below its top. For a
        // player box from y=64.0 to 65.8 this scans block rows 64 and 65 only, which keeps the
        // block underfoot out.
        int minY = (int) Math.floor(box.f_82289_ + 0.2);
        int maxY = (int) Math.floor(box.f_82292_ - 0.1);
        int minZ = (int) Math.floor(box.f_82290_);
        int maxZ = (int) Math.floor(box.f_82293_);
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    cursor.m_122178_(x, y, z);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60795_()) {
                        continue;
                    }
                    VoxelShape shape = state.m_60812_(level, cursor);
                    if (shape.m_83281_()) {
                        continue;
                    }
                    AABB shapeBox = shape.m_83215_().m_82338_(cursor);
                    // Skip floors the player is standing on.
                    if (shapeBox.f_82292_ <= player.m_20186_() + 0.05) {
                        continue;
                    }
                    // Only shapes that overlap the widened box count, so a block in a scanned cell
                    // that does not reach the player is ignored.
                    if (!box.m_82381_(shapeBox)) {
                        continue;
                    }
                    // Count it as a wall when the shape's center is horizontally offset from the player's center.
                    double cx = (shapeBox.f_82288_ + shapeBox.f_82291_) * 0.5;
                    double cz = (shapeBox.f_82290_ + shapeBox.f_82293_) * 0.5;
                    double dx = Math.abs(cx - player.m_20185_());
                    double dz = Math.abs(cz - player.m_20189_());
                    // A shape within 0.2 of the player's centre on both axes is treated as
                    // something the player stands in, not a wall. A full block whose centre is 0.5
                    // away on x qualifies.
                    if (dx > 0.2 || dz > 0.2) {
                        return true;
                    }
                }
            }
        }
        // Probe the four neighbouring blocks at foot level for a nearby solid side.
        for (Direction dir : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            BlockPos side = player.m_20183_().m_121945_(dir);
            BlockState state = level.m_8055_(side);
            if (state.m_60812_(level, side).m_83281_()) {
                continue;
            }
            // dist is the gap from the player's centre to the near face of the neighbour block.
            // Standing at x=10.7 with a solid block at x=11, EAST gives 11 - 10.7 = 0.3, which is
            // inside the accepted range of -0.05 up to, but not including, 0.45.
            double dist = switch (dir) {
                case NORTH -> player.m_20189_() - (side.m_123343_() + 1.0);
                case SOUTH -> side.m_123343_() - player.m_20189_();
                case WEST -> player.m_20185_() - (side.m_123341_() + 1.0);
                case EAST -> side.m_123341_() - player.m_20185_();
                default -> 1.0;
            };
            if (dist >= -0.05 && dist < 0.45) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the player's entries from both the _C and the _S maps.
     */
    public static void clear(UUID id) {
        clear(id, true);
        clear(id, false);
    }

    public static void clear(UUID id, boolean client) {
        if (client) {
            WAS_CROUCHING_C.remove(id);
            COOLDOWN_C.remove(id);
            WALL_GRACE_C.remove(id);
        } else {
            WAS_CROUCHING_S.remove(id);
            COOLDOWN_S.remove(id);
            WALL_GRACE_S.remove(id);
        }
    }
}
