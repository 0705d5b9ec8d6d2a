// Stand-in for WorldFall's WorldFallClientState: whether WorldFall's client sequence is playing
// (static isActive(), backed by the static "active" flag WorldFallCompat falls back to). The host's
// `worldfall on|off` verb starts and ends the sequence.
package com.crispur.worldfall;

public final class WorldFallClientState {
    private static boolean active;

    public static boolean isActive() {
        return active;
    }

    /** Host: the sequence starts (true) or ends (false). */
    public static void setActive(boolean on) {
        active = on;
    }
}
