package com.pelsarix.origins.capability;

import net.minecraft.nbt.CompoundTag;

/**
 * Tracks the Cursed Ring encounter state per player, including decision,
 * interruption/resume, and a data version field.
 */
public class CursedRingCapability {

    public static final String NBT_KEY = "PelsaRixCursedRing";
    public static final int DATA_VERSION = 1;

    private boolean encounterStarted;   // encounter has been started at least once
    private boolean encounterCompleted; // player decided (accepted or rejected)
    private boolean accepted;           // player accepted the ring
    private boolean rejected;           // player rejected the ring
    private boolean ringGranted;        // ring was granted to the player
    private boolean shouldResume;       // encounter was interrupted and should resume
    private int dataVersion = DATA_VERSION;

    // ==== accessors ====

    public boolean isEncounterStarted() { return encounterStarted; }
    public void setEncounterStarted(boolean v) { encounterStarted = v; }

    public boolean isEncounterCompleted() { return encounterCompleted; }
    public void setEncounterCompleted(boolean v) { encounterCompleted = v; }

    public boolean isAccepted() { return accepted; }
    public void setAccepted(boolean v) { accepted = v; }

    public boolean isRejected() { return rejected; }
    public void setRejected(boolean v) { rejected = v; }

    public boolean isRingGranted() { return ringGranted; }
    public void setRingGranted(boolean v) { ringGranted = v; }

    public boolean shouldResume() { return shouldResume; }
    public void setShouldResume(boolean v) { shouldResume = v; }

    public int getDataVersion() { return dataVersion; }

    // ==== helpers ====

    /** True once the player has made any terminal decision. */
    public boolean hasDecided() {
        return accepted || rejected || encounterCompleted;
    }

    /**
     * A terminal decision clears shouldResume, so an accepted encounter never reopens; granted
     * records whether the ring item actually reached the player.
     */
    public void markAccepted(boolean granted) {
        encounterStarted = true;
        accepted = true;
        rejected = false;
        ringGranted = granted;
        encounterCompleted = true;
        shouldResume = false;
    }

    public void markRejected() {
        encounterStarted = true;
        accepted = false;
        rejected = true;
        encounterCompleted = true;
        shouldResume = false;
    }

    /** Flags the encounter for resumption if no decision has been made yet. */
    public void markInterrupted() {
        // Once any decision exists, resume is forced off, so an interrupt after accepting or
        // rejecting does nothing.
        if (!hasDecided()) shouldResume = true;
        else shouldResume = false;
    }

    /** Clears all encounter state; does NOT touch OriginCapability. */
    public void resetDecision() {
        encounterStarted = false;
        encounterCompleted = false;
        accepted = false;
        rejected = false;
        ringGranted = false;
        shouldResume = false;
        // The version is restored to the current one, so a reset record saves the same way as a
        // new one.
        dataVersion = DATA_VERSION;
    }

    public void copyFrom(CursedRingCapability other) {
        encounterStarted = other.encounterStarted;
        encounterCompleted = other.encounterCompleted;
        accepted = other.accepted;
        rejected = other.rejected;
        ringGranted = other.ringGranted;
        shouldResume = other.shouldResume;
        dataVersion = other.dataVersion;
    }

    // ==== NBT ====

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("EncounterStarted", encounterStarted);
        tag.m_128379_("EncounterCompleted", encounterCompleted);
        tag.m_128379_("Accepted", accepted);
        tag.m_128379_("Rejected", rejected);
        tag.m_128379_("RingGranted", ringGranted);
        tag.m_128379_("ShouldResume", shouldResume);
        // The constant is written rather than the field, so the saved version is always the
        // current one.
        tag.m_128405_("DataVersion", DATA_VERSION);
        return tag;
    }

    public void load(CompoundTag tag) {
        encounterStarted = tag.m_128471_("EncounterStarted");
        encounterCompleted = tag.m_128471_("EncounterCompleted");
        accepted = tag.m_128471_("Accepted");
        rejected = tag.m_128471_("Rejected");
        ringGranted = tag.m_128471_("RingGranted");
        shouldResume = tag.m_128471_("ShouldResume");
        // Tag type 3 is an int; if the key is missing or of another type, the current version is
        // assumed.
        dataVersion = tag.m_128425_("DataVersion", 3) ? tag.m_128451_("DataVersion") : DATA_VERSION;
        if (dataVersion < 1) dataVersion = 1;
        // normalize: if completed but no decision flags, treat as rejected
        if (encounterCompleted && !accepted && !rejected) rejected = true;
    }

    /** Human-readable summary of the encounter state. */
    public String statusLine() {
        // Order matters: interruption is checked before the decision flags, and the catch-all "in
        // progress" case comes after them.
        if (!encounterStarted && !encounterCompleted) return "pending (never started)";
        if (shouldResume && !encounterCompleted) return "interrupted (will resume)";
        if (accepted) return "accepted" + (ringGranted ? " (ring granted)" : " (pending grant)");
        if (rejected) return "rejected";
        if (encounterStarted && !encounterCompleted) return "in progress / interrupted";
        return "unknown";
    }
}
