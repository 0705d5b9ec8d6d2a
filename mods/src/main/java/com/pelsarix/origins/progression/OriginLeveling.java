package com.pelsarix.origins.progression;

import com.pelsarix.origins.origin.PlayerOrigin;

/**
 * Origin levels 1-30. Each level-up requires one new Origin discovery:
 *   Slayer    → 1 new unique boss defeated
 *   Engineer  → 1 new unique machine created
 *   Adventurer→ 1 new unique structure discovered
 *   Sorcerer  → 1 new unique spell / wand obtained
 */
public final class OriginLeveling {
	private OriginLeveling() {
	}

	public static final int MIN_LEVEL = 1;
	public static final int MAX_LEVEL = 30;

	/** New-discovery quota for the current level. */
	public static final int OBJECTIVES_PER_LEVEL = 1;

	@Deprecated
	public static final int ENGINEER_MACHINES_PER_LEVEL = 1;

	public static final int MAX_OBJECTIVE_NEED = 12;

	/** @deprecated Always 0. */
	@Deprecated
	public static int xpToNext(int level) {
		return 0;
	}

	public static int clampLevel(int level) {
		// Example: 0 becomes 1, 45 becomes 30, and 12 stays 12.
		return Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
	}

	public static boolean isMilestone(int level) {
		// Every fifth level from 5 through MAX_LEVEL.
		return level == 5 || level == 10 || level == 15 || level == 20 || level == 25 || level == 30;
	}

	/** Every Origin follows one consistent rule: one fresh discovery for each level-up. */
	public static int discoveriesPerLevel(PlayerOrigin origin, int level) {
		// Clamping first makes any level at or above 30 report 0 discoveries, and any level below
		// 1 is treated as level 1.
		level = clampLevel(level);
		if (level >= MAX_LEVEL) return 0;
		return OBJECTIVES_PER_LEVEL;
	}

	public static int progressTarget(PlayerOrigin origin) {
		return OBJECTIVES_PER_LEVEL;
	}

	public static int progressTarget(PlayerOrigin origin, int level) {
		return discoveriesPerLevel(origin, level);
	}

	/** Linear share of the leveling journey reached at a level. */
	public static double milestoneFactor(int level) {
		level = clampLevel(level);
		// Example: level 15 gives 0.5 and level 30 gives 1.0; levels outside 1..30 are clamped
		// first, so the result stays within 1/30..1.
		return (double) level / MAX_LEVEL;
	}

	/** Share of the journey gained by leveling from one level to another. */
	public static double levelUpShare(int from, int to) {
		// Example: from 10 to 15 gives 5/30, about 0.167; this is negative when to is lower than
		// from.
		return milestoneFactor(to) - milestoneFactor(from);
	}
}
