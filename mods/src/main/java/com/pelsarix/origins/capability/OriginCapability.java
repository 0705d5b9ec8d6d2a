package com.pelsarix.origins.capability;

import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.progression.OriginProgress;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

/**
 * Per-player persistent Origin state. Stored as a Forge capability and
 * accessed via {@link OriginCapabilityProvider}.
 *
 * <p>Keeps stored progress for each selectable Origin.
 */
public class OriginCapability {

    public static final String NBT_KEY = "PelsaRixOrigin";
    public static final int DATA_VERSION = 2;

    private PlayerOrigin origin = PlayerOrigin.NONE;
    private boolean selected;
    private long selectedAt;
    /** Whether the free re-select has been used. */
    private boolean freeReselectUsed;
    private int dataVersion = DATA_VERSION;

    /** Stored progress per selectable Origin (keyed by PlayerOrigin). */
    private final EnumMap<PlayerOrigin, OriginProgress> progressByOrigin = new EnumMap<>(PlayerOrigin.class);

    /**
     * Each selectable Origin starts with an empty progress entry, so getProgress finds one without
     * creating it later.
     */
    public OriginCapability() {
        for (PlayerOrigin o : PlayerOrigin.values()) {
            if (o.isSelectable()) progressByOrigin.put(o, new OriginProgress());
        }
    }

    public PlayerOrigin getOrigin() { return origin; }

    public void setOrigin(PlayerOrigin origin) {
        this.origin = origin == null ? PlayerOrigin.NONE : origin;
    }

    /** true only if the player has an active (selectable) Origin. */
    public boolean hasSelected() { return selected && origin != null && origin.isSelectable(); }

    public void setSelected(boolean selected) { this.selected = selected; }

    public long getSelectedAt() { return selectedAt; }
    public void setSelectedAt(long selectedAt) { this.selectedAt = selectedAt; }

    public boolean isFreeReselectUsed() { return freeReselectUsed; }
    public void setFreeReselectUsed(boolean v) { this.freeReselectUsed = v; }

    // ---- Progress ----

    /** Get progress for a specific Origin (creates if missing); non-selectable Origins fall back to ENGINEER. */
    public OriginProgress getProgress(PlayerOrigin o) {
        // null and non-selectable Origins all share the ENGINEER entry, so writes made through
        // them land on ENGINEER's progress.
        if (o == null || !o.isSelectable()) return progressByOrigin.computeIfAbsent(PlayerOrigin.ENGINEER, k -> new OriginProgress());
        return progressByOrigin.computeIfAbsent(o, k -> new OriginProgress());
    }

    /** The ACTIVE Origin's progress (or an empty placeholder when none selected). */
    public OriginProgress getActiveProgress() {
        // A new throwaway object is returned, so changes made to it while nothing is selected are
        // never stored.
        if (!hasSelected()) return new OriginProgress();
        return getProgress(origin);
    }

    // ---- Select a new active Origin ----
    public void select(PlayerOrigin newOrigin, long gameTime) {
        // As in setOrigin, null is stored as NONE, so save always has an id to write.
        this.origin = newOrigin == null ? PlayerOrigin.NONE : newOrigin;
        this.selected = true;
        this.selectedAt = gameTime;
        if (newOrigin != null && newOrigin.isSelectable()) {
            progressByOrigin.computeIfAbsent(newOrigin, k -> new OriginProgress());
        }
    }

    /** Reset to "no Origin selected". Progress is kept separately. */
    public void reset() {
        this.origin = PlayerOrigin.NONE;
        this.selected = false;
        this.selectedAt = 0L;
    }

    /** Reset a specific Origin's progress. */
    public void resetProgress(PlayerOrigin o) {
        if (o != null && o.isSelectable()) getProgress(o).reset();
    }

    /** Reset ALL Origin progress. */
    public void resetAllProgress() {
        for (OriginProgress p : progressByOrigin.values()) p.reset();
    }

    public void copyFrom(OriginCapability other) {
        // Entries present in this map but absent from other are kept, not removed.
        this.origin = other.origin;
        this.selected = other.selected;
        this.selectedAt = other.selectedAt;
        this.freeReselectUsed = other.freeReselectUsed;
        this.dataVersion = other.dataVersion;
        for (Map.Entry<PlayerOrigin, OriginProgress> e : other.progressByOrigin.entrySet()) {
            // Progress is copied into new objects, so the two capabilities never share an
            // OriginProgress.
            OriginProgress copy = new OriginProgress();
            copy.copyFrom(e.getValue());
            this.progressByOrigin.put(e.getKey(), copy);
        }
    }

    // ---- NBT ----

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Origin", origin.getId());
        tag.m_128379_("Selected", selected);
        tag.m_128356_("SelectedAt", selectedAt);
        tag.m_128379_("FreeReselectUsed", freeReselectUsed);
        // The saved version is always the current constant, whatever version was loaded.
        tag.m_128405_("DataVersion", DATA_VERSION);
        CompoundTag progressTag = new CompoundTag();
        for (Map.Entry<PlayerOrigin, OriginProgress> e : progressByOrigin.entrySet()) {
            progressTag.m_128365_(e.getKey().getId(), e.getValue().save());
        }
        tag.m_128365_("OriginProgress", progressTag);
        return tag;
    }

    public void load(CompoundTag tag) {
        this.origin = PlayerOrigin.byIdOrNone(tag.m_128461_("Origin"));
        this.selected = tag.m_128471_("Selected");
        this.selectedAt = tag.m_128454_("SelectedAt");
        this.freeReselectUsed = tag.m_128471_("FreeReselectUsed");
        // Tag type 3 is an int; data with no version key is treated as version 1.
        this.dataVersion = tag.m_128425_("DataVersion", 3) ? tag.m_128451_("DataVersion") : 1;

        // Reset all progress first.
        for (PlayerOrigin o : PlayerOrigin.values()) if (o.isSelectable()) progressByOrigin.put(o, new OriginProgress());

        // Tag type 10 is a compound; unknown or non-selectable keys inside it are skipped.
        if (tag.m_128425_("OriginProgress", 10)) {
            CompoundTag progressTag = tag.m_128469_("OriginProgress");
            for (String key : progressTag.m_128431_()) {
                PlayerOrigin o = PlayerOrigin.byIdOrNone(key);
                if (!o.isSelectable()) continue;
                OriginProgress p = new OriginProgress();
                p.load(progressTag.m_128469_(key));
                progressByOrigin.put(o, p);
            }
        }

        // Older data is bumped to the current version.
        if (dataVersion < 2) {
            this.dataVersion = DATA_VERSION;
        }
        // An unknown saved id loads as NONE through byIdOrNone; this clears selected so the player
        // is asked to pick again.
        if (selected && !origin.isSelectable()) { selected = false; origin = PlayerOrigin.NONE; }
    }
}
