package com.pelsarix.origins.compat;

import com.pelsarix.origins.PelsaRixOrigins;
import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

/**
 * Soft compatibility layer for FastMove, accessed only through reflection.
 *
 * <p>FastMove parkour is reserved for Adventurers. For everyone else the server and client
 * gate ({@link #gatePlayer} / {@link #suppress}) resets FastMove's move state and counters,
 * and on the client {@link #tickClientAfterFastMove} zeroes the parkour key booleans of the
 * stock {@code FastMove.INPUT}.</p>
 *
 * <p>Every entry point is no-op when FastMove is absent.</p>
 */
public final class FastMoveCompat {

    public static final String MOD_ID = "fastmove";

    /**
     * Keyed by field name plus the target's class name, so the same field name on two classes
     * resolves separately; a null lookup result is not stored, so a missing field is searched
     * again on each call.
     */
    private static final Map<String, Field> FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * Null until the first isLoaded call, then fixed for the life of the JVM.
     */
    private static Boolean present;
    /**
     * Defaults to "not an Adventurer" until a client registers a real check.
     */
    private static BooleanSupplier clientLocalAdventurer = () -> false;
    /**
     * The last stock FastMove input object seen by ensureClientInputHook; restore and key zeroing
     * both work on it.
     */
    private static Object realInput;
    private static boolean loggedReady;

    /**
     * Last gate state applied per player. Lets {@link #gatePlayer} run {@link #unlock} only
     * when a player gains access; cleared through {@link #clearPlayer}.
     */
    private static final Map<UUID, Boolean> LAST_MAY_USE = new ConcurrentHashMap<>();

    private FastMoveCompat() {}

    public static boolean isLoaded() {
        if (present == null) {
            present = ModList.get().isLoaded(MOD_ID);
        }
        return present;
    }

    /**
     * A null check is ignored, so the previous supplier stays in place.
     */
    public static void setClientLocalAdventurerCheck(BooleanSupplier check) {
        if (check != null) {
            clientLocalAdventurer = check;
        }
    }

    /** Adventurer = full FastMove + parkour. Everyone else = FastMove suppressed. */
    public static boolean mayUse(Player player) {
        if (player == null) {
            return false;
        }
        if (OriginHelper.is(player, PlayerOrigin.ADVENTURER)) {
            return true;
        }
        // Client: only the LOCAL player is judged by the client cache. Server authority
        // always decides for other players (see gatePlayer / suppress).
        if (player.m_9236_().f_46443_ && isClientLocalPlayer(player)) {
            // Only the local player reaches this; any other player on a client world falls through
            // to false.
            return isLocalClientAdventurer();
        }
        return false;
    }

    /**
     * Reads the pre-emptive client Adventurer state ({@link com.pelsarix.origins.client.ClientOriginState}).
     * True once the player selected or submitted Adventurer. Defaults to "no" when uncertain so we
     * never false-positive; the server gate is the real enforcement.
     */
    public static boolean isLocalClientAdventurer() {
        // Fast path: registered supplier.
        try {
            // A true answer is final, but false or a throw still falls through to the cache read
            // below.
            if (clientLocalAdventurer.getAsBoolean()) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Pre-emptive path: read the client cache directly so FastMove parkour works on
        // the selection screen before the server confirms. Guarded by hasSelected/submitted +
        // ADVENTURER, so no false-positive for any other origin. Class.forName keeps this
        // crash-proof off the dedicated server.
        try {
            Class<?> clientState = Class.forName("com.pelsarix.origins.client.ClientOriginState");
            Object origin = clientState.getMethod("getOrigin").invoke(null);
            Boolean selected = (Boolean) clientState.getMethod("hasSelected").invoke(null);
            // isSelectionSubmitted() may not exist — fall back to false.
            Boolean submitted = false;
            try {
                // Only a missing method is tolerated here; any other failure drops to the outer
                // catch and returns false.
                submitted = (Boolean) clientState.getMethod("isSelectionSubmitted").invoke(null);
            } catch (NoSuchMethodException ignoredEx) {
            }
            boolean isAdv = origin == PlayerOrigin.ADVENTURER;
            // Needs the Adventurer origin plus either flag; null flags count as false.
            return isAdv && (Boolean.TRUE.equals(selected) || Boolean.TRUE.equals(submitted));
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isClientLocalPlayer(Player player) {
        Object local;
        try {
            Class<?> mcCls = Class.forName("net.minecraft.client.Minecraft");
            Object mc = mcCls.getMethod("getInstance").invoke(null);
            try {
                // Tries the mapped field name first and the SRG name second, so lookup works in
                // both development and production.
                local = mcCls.getField("player").get(mc);
            } catch (NoSuchFieldException e) {
                local = mcCls.getField("f_91074_").get(mc);
            }
        } catch (Throwable t) {
            return false;
        }
        // Reference identity, so only the client's own player instance matches.
        return local == player;
    }

    /**
     * Per-player gate.
     *
     * <ul>
     *   <li>Allowed and not allowed before (or first seen) — run {@link #unlock} once.</li>
     *   <li>Not allowed — run {@link #suppress} every call.</li>
     * </ul>
     */
    public static void gatePlayer(Player player) {
        if (!isLoaded() || player == null) {
            return;
        }
        boolean allowed = mayUse(player);
        UUID id = player.m_20148_();
        // Records the new state before acting, so the next call sees this call's decision even if
        // unlock or suppress fails.
        Boolean prev = LAST_MAY_USE.put(id, allowed);
        if (allowed) {
            // A null previous value means the player has not been gated yet, so an allowed player
            // is unlocked on first sight.
            if (prev == null || !prev) {
                // First time / gain — replay unlock so any stale suppress is undone.
                unlock(player);
            }
        } else {
            // Steady state OR loss — sustain the suppression.
            suppress(player);
        }
    }

    /** Soft unlock: reset FastMove cooldowns, counters and move state. */
    public static void unlock(Player player) {
        if (!isLoaded() || player == null) {
            return;
        }
        try {
            // Only on the local client player does the stock INPUT get put back before the player
            // fields are reset.
            if (player.m_9236_().f_46443_ && isClientLocalPlayer(player)) {
                ensureClientInputHook();
                restoreStockInput();
            }
            Class<?> iFastPlayer = Class.forName("io.github.beeebea.fastmove.IFastPlayer");
            if (!iFastPlayer.isInstance(player)) {
                return;
            }
            // Restore field defaults so any cooldown / counter resumes from a clean slate
            // next time FastMove ticks us.
            setFieldIfPresent(player, "slideCooldown", 0);
            setFieldIfPresent(player, "diveCooldown", 0);
            setFieldIfPresent(player, "rollTickCounter", 0);
            setFieldIfPresent(player, "wallRunCounter", 0);
            // Zero vector, the same value suppress writes.
            setFieldIfPresent(player, "bonusVelocity", Vec3.f_82478_);
            setFieldIfPresent(player, "lastWallDir", Vec3.f_82478_);
            // Reset the move state to NONE.
            Class<?> moveStateCls = Class.forName("io.github.beeebea.fastmove.MoveState");
            Object none = moveStateCls.getField("NONE").get(null);
            iFastPlayer.getMethod("fastmove_setMoveState", moveStateCls).invoke(player, none);
        } catch (ClassNotFoundException ignored) {
            // FastMove absent — no-op.
        } catch (Throwable t) {
            PelsaRixOrigins.LOGGER.debug("FastMove unlock failed: {}", t.toString());
        }
    }

    /**
     * Hard suppress: reset the move state and zero the FastMove fields that would still drive
     * a velocity effect, and hold the slide/dive cooldowns up. Called every tick for players
     * who may not use FastMove.
     */
    public static void suppress(Player player) {
        if (!isLoaded() || player == null) {
            return;
        }
        try {
            Class<?> iFastPlayer = Class.forName("io.github.beeebea.fastmove.IFastPlayer");
            if (!iFastPlayer.isInstance(player)) {
                return;
            }
            Class<?> moveStateCls = Class.forName("io.github.beeebea.fastmove.MoveState");
            Object none = moveStateCls.getField("NONE").get(null);
            // Drop the move state to NONE; only writes when a non-null state actually differs.
            Object current = iFastPlayer.getMethod("fastmove_getMoveState").invoke(player);
            // A null state is left alone rather than forced to NONE.
            if (current != null && !current.equals(none)) {
                iFastPlayer.getMethod("fastmove_setMoveState", moveStateCls).invoke(player, none);
            }
            // Clear any bonus velocity.
            setFieldIfPresent(player, "bonusVelocity", Vec3.f_82478_);
            // Zero roll and wall-run counters.
            setFieldIfPresent(player, "rollTickCounter", 0);
            setFieldIfPresent(player, "wallRunCounter", 0);
            // Hold slide and dive cooldowns at 40 every tick.
            setFieldIfPresent(player, "slideCooldown", 40);
            setFieldIfPresent(player, "diveCooldown", 40);
            // Clear the last wall direction.
            setFieldIfPresent(player, "lastWallDir", Vec3.f_82478_);
        } catch (ClassNotFoundException ignored) {
            // FastMove absent — no-op.
        } catch (Throwable t) {
            PelsaRixOrigins.LOGGER.debug("FastMove suppress failed: {}", t.toString());
        }
    }

    /**
     * Drop the cached "last gate" entry for a player so the map doesn't keep per-UUID
     * booleans for players who left.
     */
    public static void clearPlayer(UUID id) {
        if (id != null) {
            // Without this the map grows by one entry per player UUID ever gated.
            LAST_MAY_USE.remove(id);
        }
    }

    public static void ensureClientInputHook() {
        if (!isLoaded()) {
            return;
        }
        try {
            Class<?> fm = Class.forName("io.github.beeebea.fastmove.FastMove");
            Field inputField = fm.getField("INPUT");
            Object current = inputField.get(null);
            if (current == null) {
                return;
            }
            // A proxy can only be replaced once a stock input has been captured; until then the
            // method leaves INPUT as it is.
            if (Proxy.isProxyClass(current.getClass())) {
                // Leftover proxy in INPUT: put the stock input back so Adventurer parkour still works.
                if (realInput == null) {
                    return;
                }
                inputField.set(null, realInput);
                current = realInput;
                PelsaRixOrigins.LOGGER.info("Restored stock FastMove.INPUT (removed leftover proxy).");
            }
            String cn = current.getClass().getName();
            // Only a class whose name contains FastMoveInput is captured as realInput; any other
            // object is left unrecorded.
            if (!cn.contains("FastMoveInput")) {
                return;
            }
            realInput = current;
            // Logs readiness once per JVM, not on every tick.
            if (!loggedReady) {
                loggedReady = true;
                PelsaRixOrigins.LOGGER.info(
                        "FastMove parkour gated to Adventurer (stock INPUT; key-zero + suppress for others).");
            }
        } catch (Throwable t) {
            PelsaRixOrigins.LOGGER.debug("FastMove input resolve pending/failed: {}", t.toString());
        }
    }

    /**
     * Client tick after FastMove's input handling. Either restores stock INPUT for
     * Adventurers, or zeros parkour key booleans for everyone else.
     */
    public static void tickClientAfterFastMove() {
        if (!isLoaded()) {
            return;
        }
        ensureClientInputHook();
        // Adventurers get the stock INPUT back and keep their key state; everyone else has the
        // parkour keys cleared after FastMove has read its input this tick.
        if (isLocalClientAdventurer()) {
            restoreStockInput();
            return;
        }
        zeroParkourKeys();
    }

    private static void restoreStockInput() {
        if (realInput == null) {
            return;
        }
        try {
            Class<?> fm = Class.forName("io.github.beeebea.fastmove.FastMove");
            Field inputField = fm.getField("INPUT");
            Object current = inputField.get(null);
            if (current != realInput) {
                inputField.set(null, realInput);
            }
        } catch (Throwable ignored) {
        }
    }

    private static void zeroParkourKeys() {
        // Prefers the captured stock input and reads INPUT directly only when none has been
        // captured yet.
        Object input = realInput;
        if (input == null) {
            try {
                Class<?> fm = Class.forName("io.github.beeebea.fastmove.FastMove");
                input = fm.getField("INPUT").get(null);
            } catch (Throwable t) {
                return;
            }
        }
        // A proxy has no such fields, so it is skipped.
        if (input == null || Proxy.isProxyClass(input.getClass())) {
            return;
        }
        setFieldIfPresent(input, "moveUpKeyPressed", false);
        setFieldIfPresent(input, "moveDownKeyPressed", false);
        setFieldIfPresent(input, "moveUpKeyPressedLastTick", false);
        setFieldIfPresent(input, "moveDownKeyPressedLastTick", false);
    }

    private static void setFieldIfPresent(Object target, String name, Object value) {
        try {
            Field f = FIELD_CACHE.computeIfAbsent(name + "@" + target.getClass().getName(),
                    n -> findField(target.getClass(), name));
            if (f == null) {
                return;
            }
            // Any failure to write, such as a wrong type or a final field, is swallowed.
            f.set(target, value);
        } catch (Throwable ignored) {
            // Field missing or not writable; skip.
        }
    }

    private static Field findField(Class<?> type, String name) {
        Class<?> c = type;
        // Walks up the class chain so fields inherited from a superclass are found as well.
        while (c != null && c != Object.class) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // Fall back to fields whose name ends with the requested one (e.g. mixin-prefixed names).
                for (Field f : c.getDeclaredFields()) {
                    String fn = f.getName();
                    // The bare endsWith(name) also matches unrelated longer names, for example
                    // "xslideCooldown"; the first declared match wins.
                    if (fn.equals(name) || fn.endsWith("$" + name) || fn.endsWith(name)) {
                        f.setAccessible(true);
                        return f;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
