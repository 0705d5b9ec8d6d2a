/*
 * Holds one origin's progression: a clamped level, a count of level grants, a partial objective
 * counter, and ten ordered sets of ids, each id recorded the first time it is tracked. The level
 * changes through grantLevel, through the two setters that clamp via OriginLeveling, or through
 * load and copyFrom. advanceObjectiveProgress only reports when a threshold is met and never
 * changes the level itself. save and load round-trip the level, the lifetime count and the sets
 * through an NBT compound. xp and partial progress are written but come back as zero, while
 * copyFrom copies everything.
 */
package com.pelsarix.origins.progression;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * Per-origin sidebar / leveling data.
 *
 * Level 30 is the ceiling.
 */
public class OriginProgress {

    /** UI evolution level (1..30). */
    private int level = 1;
    /**
     * Kept only for older callers: setXp clamps it at zero, each level change and each load reset
     * it to 0, and only setXp and copyFrom can raise it.
     */
    private int xp;
    /** Lifetime level-ups. */
    private long lifetimeXp;
    /** Partial progress toward the next level. */
    private int objectiveProgress;

    /**
     * LinkedHashSet keeps first-seen order and drops repeats, so the getters and saved lists give
     * ids in the order they were first tracked.
     */
    private final LinkedHashSet<String> uniqueMachines = new LinkedHashSet<>();
    private final LinkedHashSet<String> uniqueStructures = new LinkedHashSet<>();
    private final LinkedHashSet<String> uniqueBosses = new LinkedHashSet<>();
    private final LinkedHashSet<String> uniqueWeapons = new LinkedHashSet<>();
    private final LinkedHashSet<String> uniqueSpells = new LinkedHashSet<>();
    private final LinkedHashSet<String> castSpells = new LinkedHashSet<>();
    private final LinkedHashSet<String> magicElements = new LinkedHashSet<>();
    private final LinkedHashSet<String> dimensions = new LinkedHashSet<>();
    private final LinkedHashSet<String> milestones = new LinkedHashSet<>();
    private final LinkedHashSet<String> uniqueDynamos = new LinkedHashSet<>();

    public int getLevel() { return level; }

    public void setLevel(int level) {
        // The clamp happens before the checks, so a request of 99 lands on the ceiling and
        // still clears xp.
        int previous = this.level;
        this.level = OriginLeveling.clampLevel(level);
        // Unlike setLevelExact, this leaves objectiveProgress and lifetimeXp untouched; xp is also
        // cleared when the current level is set again at the ceiling.
        if (this.level != previous || this.level >= OriginLeveling.MAX_LEVEL) xp = 0;
    }

    // ---- Compatibility accessors for legacy call sites ----

    public int getXp() { return xp; }
    public void setXp(int xp) { this.xp = Math.max(0, xp); }
    public long getLifetimeXp() { return lifetimeXp; }
    /**
     * Always 0, since levels come from grantLevel rather than from an xp threshold.
     */
    public int getXpToNext() { return 0; }

    public boolean isMaxLevel() { return level >= OriginLeveling.MAX_LEVEL; }

    /**
     * Grants exactly one level (one Pelsarix evolution step). No-op at max level.
     *
     * @return true if level increased.
     */
    public boolean grantLevel() {
        if (isMaxLevel()) return false;
        level++;
        if (level > OriginLeveling.MAX_LEVEL) level = OriginLeveling.MAX_LEVEL;
        xp = 0;
        objectiveProgress = 0;
        // Of the methods that change the level, only this one increments lifetimeXp; addXp reaches
        // it by calling grantLevel.
        lifetimeXp++;
        return true;
    }

    /** @deprecated Any positive amount grants one level. Use {@link #grantLevel()}. */
    @Deprecated
    public int addXp(int amount) { return amount > 0 && !isMaxLevel() ? (grantLevel() ? 1 : 0) : 0; }

    /** @deprecated XP economy removed. */
    @Deprecated
    public boolean removeXp(int amount) { return false; }

    /** Admin/debug: sets level directly, clamped by OriginLeveling. */
    public boolean setLevelExact(int newLevel) {
        int clamped = OriginLeveling.clampLevel(newLevel);
        // Setting level 7 while already at 7 returns false and keeps xp and progress; a real
        // change never adds to lifetimeXp.
        if (clamped == level) return false;
        level = clamped;
        xp = 0;
        objectiveProgress = 0;
        return true;
    }

    /**
     * Each getter returns a read-only view backed by the live set, so ids tracked later show up in
     * a view taken earlier, and writes through it throw UnsupportedOperationException.
     */
    public Set<String> getUniqueMachines() { return Collections.unmodifiableSet(uniqueMachines); }
    public Set<String> getUniqueStructures() { return Collections.unmodifiableSet(uniqueStructures); }
    public Set<String> getUniqueBosses() { return Collections.unmodifiableSet(uniqueBosses); }
    public Set<String> getUniqueWeapons() { return Collections.unmodifiableSet(uniqueWeapons); }
    public Set<String> getUniqueSpells() { return Collections.unmodifiableSet(uniqueSpells); }
    public Set<String> getCastSpells() { return Collections.unmodifiableSet(castSpells); }
    public Set<String> getMagicElements() { return Collections.unmodifiableSet(magicElements); }
    public Set<String> getDimensions() { return Collections.unmodifiableSet(dimensions); }
    public Set<String> getMilestones() { return Collections.unmodifiableSet(milestones); }
    public Set<String> getUniqueDynamos() { return Collections.unmodifiableSet(uniqueDynamos); }

    /** Partial progress toward next level. */
    public int getObjectiveProgress() { return objectiveProgress; }
    /**
     * The machine-named aliases share the single objectiveProgress counter with the objective
     * methods.
     */
    public int getMachineLevelProgress() { return objectiveProgress; }

    public void setObjectiveProgress(int progress) {
        // 15 stores 11 and -3 stores 0; advanceObjectiveProgress applies no such cap.
        objectiveProgress = Math.max(0, Math.min(11, progress));
    }
    public void setMachineLevelProgress(int progress) { setObjectiveProgress(progress); }

    /**
     * Adds one step of objective progress. Returns true and resets the progress when the threshold is met.
     *
     * @param need objectives required for a level (at least 1).
     */
    public boolean advanceObjectiveProgress(int need) {
        // With need 3 starting from 0, calls return false, false, then true and reset to 0; a need
        // of 0 or less acts as 1. A stored 11 with need 5 meets the threshold on the next call.
        need = Math.max(1, need);
        objectiveProgress++;
        if (objectiveProgress >= need) {
            objectiveProgress = 0;
            return true;
        }
        return false;
    }

    /** Same as {@link #advanceObjectiveProgress(int)} with a threshold of 1, so every call returns true. */
    public boolean advanceMachineLevelProgress() { return advanceObjectiveProgress(1); }

    // Unique trackers.
    public boolean trackMachine(String id) { return id != null && uniqueMachines.add(id); }
    /**
     * Like every tracker, this returns true only for a non-null id not yet in its set; a null id
     * or a repeat returns false and leaves the set unchanged.
     */
    public boolean trackStructure(String id) { return id != null && uniqueStructures.add(id); }
    public boolean trackBoss(String id) { return id != null && uniqueBosses.add(id); }
    public boolean trackWeapon(String id) { return id != null && uniqueWeapons.add(id); }
    public boolean trackSpell(String id) { return id != null && uniqueSpells.add(id); }
    public boolean trackSpellCast(String id) { return id != null && castSpells.add(id); }
    public boolean trackElement(String id) { return id != null && magicElements.add(id); }
    public boolean trackDimension(String id) { return id != null && dimensions.add(id); }
    public boolean trackMilestone(String id) { return id != null && milestones.add(id); }
    public boolean trackDynamo(String id) { return id != null && uniqueDynamos.add(id); }

    // Predicates.
    public boolean hasMachine(String id) { return uniqueMachines.contains(id); }
    /**
     * The track methods never store null, so a null id yields false; only six of the ten sets have
     * a predicate.
     */
    public boolean hasStructure(String id) { return uniqueStructures.contains(id); }
    public boolean hasBoss(String id) { return uniqueBosses.contains(id); }
    public boolean hasWeapon(String id) { return uniqueWeapons.contains(id); }
    public boolean hasSpellCast(String id) { return castSpells.contains(id); }
    public boolean hasSpell(String id) { return uniqueSpells.contains(id); }

    /**
     * Restores the state of a new instance: level 1, every counter at 0 and every set empty.
     */
    public void reset() {
        level = 1;
        xp = 0;
        lifetimeXp = 0;
        objectiveProgress = 0;
        uniqueMachines.clear();
        uniqueStructures.clear();
        uniqueBosses.clear();
        uniqueWeapons.clear();
        uniqueSpells.clear();
        castSpells.clear();
        magicElements.clear();
        dimensions.clear();
        milestones.clear();
        uniqueDynamos.clear();
    }

    public void copyFrom(OriginProgress o) {
        // Copies every field, including xp and partial progress, which load would zero; the sets
        // are refilled in place, so this object keeps its own set instances and later changes to o
        // do not show here.
        level = o.level;
        xp = o.xp;
        lifetimeXp = o.lifetimeXp;
        objectiveProgress = o.objectiveProgress;
        copySet(uniqueMachines, o.uniqueMachines);
        copySet(uniqueStructures, o.uniqueStructures);
        copySet(uniqueBosses, o.uniqueBosses);
        copySet(uniqueWeapons, o.uniqueWeapons);
        copySet(uniqueSpells, o.uniqueSpells);
        copySet(castSpells, o.castSpells);
        copySet(magicElements, o.magicElements);
        copySet(dimensions, o.dimensions);
        copySet(milestones, o.milestones);
        copySet(uniqueDynamos, o.uniqueDynamos);
    }

    private static void copySet(LinkedHashSet<String> dst, LinkedHashSet<String> src) {
        dst.clear();
        dst.addAll(src);
    }

    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128405_("Level", level);
        // Xp and ObjectiveProgress are written, but load sets both to 0 instead of reading them.
        t.m_128405_("Xp", xp);
        t.m_128356_("LifetimeXp", lifetimeXp);
        t.m_128405_("ObjectiveProgress", objectiveProgress);
        t.m_128365_("Machines", stringList(uniqueMachines));
        t.m_128365_("Structures", stringList(uniqueStructures));
        t.m_128365_("Bosses", stringList(uniqueBosses));
        t.m_128365_("Weapons", stringList(uniqueWeapons));
        t.m_128365_("Spells", stringList(uniqueSpells));
        t.m_128365_("CastSpells", stringList(castSpells));
        t.m_128365_("Elements", stringList(magicElements));
        t.m_128365_("Dimensions", stringList(dimensions));
        t.m_128365_("Milestones", stringList(milestones));
        t.m_128365_("Dynamos", stringList(uniqueDynamos));
        return t;
    }

    public void load(CompoundTag t) {
        // Resetting first means any absent key leaves its field at the default, and a null tag
        // yields a fresh level-1 state.
        reset();
        if (t == null) return;
        // A missing Level key starts at 1; any stored value, such as 99, passes through the same
        // clamp as setLevel.
        int rawLevel = t.m_128441_("Level") ? t.m_128451_("Level") : 1;
        level = OriginLeveling.clampLevel(rawLevel);
        xp = 0;
        // A negative stored count is raised to 0.
        lifetimeXp = Math.max(0L, t.m_128454_("LifetimeXp"));
        objectiveProgress = 0; // partial progress is reset on each load
        loadList(t, "Machines", uniqueMachines);
        loadList(t, "Structures", uniqueStructures);
        loadList(t, "Bosses", uniqueBosses);
        loadList(t, "Weapons", uniqueWeapons);
        loadList(t, "Spells", uniqueSpells);
        loadList(t, "CastSpells", castSpells);
        loadList(t, "Elements", magicElements);
        loadList(t, "Dimensions", dimensions);
        loadList(t, "Milestones", milestones);
        loadList(t, "Dynamos", uniqueDynamos);
    }

    private static ListTag stringList(Set<String> src) {
        ListTag list = new ListTag();
        for (String s : src) list.add(StringTag.m_129297_(s));
        return list;
    }

    private static void loadList(CompoundTag t, String key, LinkedHashSet<String> dst) {
        // Clearing first means a missing key, or one holding another tag type, leaves the set
        // empty rather than keeping old ids.
        dst.clear();
        // 9 = list tag, 8 = string tag
        if (!t.m_128425_(key, 9)) return;
        ListTag list = t.m_128437_(key, 8);
        for (int i = 0; i < list.size(); i++) {
            String s = list.m_128778_(i);
            // Null and empty entries are skipped and repeats collapse, so a saved list can load
            // back shorter.
            if (s != null && !s.isEmpty()) dst.add(s);
        }
    }
}
