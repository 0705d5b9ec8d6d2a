/*
 * Static client-side record of the player's origin. Server syncs write it through set and local
 * picks through submitSelection, and ClientMenus and ClientSetup read it to decide whether to show
 * or force the select screen.
 */
package com.pelsarix.origins.client;

import com.pelsarix.origins.origin.PlayerOrigin;

public final class ClientOriginState {
    private ClientOriginState() {}

    private static PlayerOrigin origin = PlayerOrigin.NONE;
    private static boolean selected;
    /** Set by a local pick; cleared once a selected, selectable origin is synced. */
    private static boolean selectionSubmitted;

    public static void set(PlayerOrigin o, boolean sel) {
        origin = o == null ? PlayerOrigin.NONE : o;
        selected = sel;
        // Only a confirmed, selectable pick clears the submitted flag; a sync with sel false
        // leaves it set, so the menus stay suppressed.
        if (sel && origin.isSelectable()) {
            selectionSubmitted = false;
        }
    }

    /** Optimistic local pick, applied before a sync confirms it. */
    public static void submitSelection(PlayerOrigin o) {
        if (o == null || !o.isSelectable()) {
            return;
        }
        origin = o;
        selected = true;
        selectionSubmitted = true;
    }

    public static PlayerOrigin getOrigin() {
        return origin;
    }

    /**
     * A non-selectable origin never counts as chosen, even when selected is true.
     */
    public static boolean hasSelected() {
        return selected && origin != null && origin.isSelectable();
    }

    public static boolean isSelectionSubmitted() {
        return selectionSubmitted;
    }

    public static void clear() {
        origin = PlayerOrigin.NONE;
        selected = false;
        selectionSubmitted = false;
    }
}
