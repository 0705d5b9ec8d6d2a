/*
 * Supplies the flat bonuses each origin grants, both as numbers for gameplay code and as
 * icon-and-text lines for display. Each per-player getter returns its constant only when
 * OriginHelper.is matches the player to the right origin, otherwise 0, so callers can add the
 * result without a check. The display lines come from the PlayerOrigin alone and use hand-written
 * text rather than the constants, so changing a value needs a matching edit in bonusLines.
 */
package com.pelsarix.origins.progression;

import com.pelsarix.origins.origin.PlayerOrigin;
import com.pelsarix.origins.util.OriginHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Flat stat bonuses granted by each Origin. */
public final class OriginBonuses {
	private OriginBonuses() {
	}

	/**
	 * Pairs a display icon with its text; the second constructor wraps a bare Item in a new
	 * one-item stack.
	 */
	public record BonusLine(ItemStack icon, String text) {
		public BonusLine(Item item, String text) {
			this(new ItemStack(item), text);
		}
	}

	// Signature bonus values per Origin.
	public static final double SLAYER_ATTACK_DAMAGE = 0.35;       // +35% melee damage
	/**
	 * Read as a share like its neighbors, 0.30 for 30%; slayerKnockback is the getter that returns
	 * it.
	 */
	public static final double SLAYER_RESISTANCE = 0.30;
	public static final double SLAYER_BOW_DRAW = 0.35;            // 35% faster draw
	public static final int ENGINEER_FORTUNE = 3;                 // +3 Fortune
	public static final double ENGINEER_BLOCK_REACH = 3.0;        // +3 block reach
	public static final double ENGINEER_MINING_SPEED = 0.30;      // +30% mining speed
	public static final double SORCERER_SPELL_POWER = 0.50;       // +50% spell power
	public static final double SORCERER_XP_BONUS = 0.30;          // +30% XP gain
	public static final double ADVENTURER_LOOT = 0.50;            // +50% additional loot
	public static final double ADVENTURER_LUCK = 3.0;             // +3 luck
	/**
	 * Returned by adventurerClimbBoost.
	 */
	public static final double ADVENTURER_CLIMB_BOOST = 0.48;

	public static int levelOf(Player player) {
		// Returns 1 for every player; the argument is not read.
		return 1;
	}

	public static double engineerReach(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ENGINEER) ? ENGINEER_BLOCK_REACH : 0;
	}

	public static int engineerFortune(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ENGINEER) ? ENGINEER_FORTUNE : 0;
	}

	public static double engineerEfficiency(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ENGINEER) ? ENGINEER_MINING_SPEED : 0;
	}

	public static double engineerToolSpeed(Player p) {
		// Returns 0 for every player whatever the origin, as slayerAttackSpeed and
		// adventurerSkySpeed do.
		return 0;
	}

	public static double slayerDamage(Player p) {
		return OriginHelper.is(p, PlayerOrigin.SLAYER) ? SLAYER_ATTACK_DAMAGE : 0;
	}

	public static double slayerAttackSpeed(Player p) {
		return 0;
	}

	public static double slayerBowDraw(Player p) {
		return OriginHelper.is(p, PlayerOrigin.SLAYER) ? SLAYER_BOW_DRAW : 0;
	}

	public static double slayerKnockback(Player p) {
		return OriginHelper.is(p, PlayerOrigin.SLAYER) ? SLAYER_RESISTANCE : 0;
	}

	public static double sorcererSpellDamage(Player p) {
		return OriginHelper.is(p, PlayerOrigin.SORCERER) ? SORCERER_SPELL_POWER : 0;
	}

	public static double sorcererXpBonus(Player p) {
		return OriginHelper.is(p, PlayerOrigin.SORCERER) ? SORCERER_XP_BONUS : 0;
	}

	public static double adventurerLootBonus(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ADVENTURER) ? ADVENTURER_LOOT : 0;
	}

	public static double adventurerSkySpeed(Player p) {
		return 0;
	}

	public static double adventurerLuck(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ADVENTURER) ? ADVENTURER_LUCK : 0;
	}

	public static double adventurerClimbBoost(Player p) {
		return OriginHelper.is(p, PlayerOrigin.ADVENTURER) ? ADVENTURER_CLIMB_BOOST : 0;
	}

	/** Active signature bonuses, each with an item icon. */
	public static List<BonusLine> bonusLines(PlayerOrigin origin) {
		List<BonusLine> list = new ArrayList<>();
		// Null and NONE both give an empty, modifiable ArrayList rather than a shared constant
		// list.
		if (origin == null || !origin.isSelectable()) return list;
		// SORCERER yields two lines and the other three origins three each, in the order listed
		// here.
		switch (origin) {
			case SLAYER -> {
				list.add(new BonusLine(Items.f_42383_, "+35% Attack Damage"));
				list.add(new BonusLine(Items.f_42740_, "+30% Resistance"));
				list.add(new BonusLine(Items.f_42411_, "+35% Bow Draw Speed"));
			}
			case ENGINEER -> {
				list.add(new BonusLine(Items.f_42415_, "+3 Fortune"));
				list.add(new BonusLine(Items.f_41869_, "+3 Block Reach"));
				list.add(new BonusLine(Items.f_42385_, "+3 Mining Speed"));
			}
			case SORCERER -> {
				list.add(new BonusLine(Items.f_42690_, "+50% Spell Power"));
				list.add(new BonusLine(Items.f_42612_, "+30% Experience Gain"));
			}
			case ADVENTURER -> {
				list.add(new BonusLine(Items.f_41963_, "Parkour Movement Ability"));
				list.add(new BonusLine(Items.f_42009_, "+50% Loot Bonus"));
				list.add(new BonusLine(Items.f_42648_, "+3 Luck"));
			}
			default -> {}
		}
		return list;
	}

	@Deprecated
	public static List<BonusLine> bonusLinesAt(PlayerOrigin origin, int ignoredLevel) {
		// Returns the same lines as bonusLines; the level is not read.
		return bonusLines(origin);
	}

	public static String[] currentBonusLines(Player player, PlayerOrigin origin) {
		// Only the origin decides the result; player is not read, and the icons are dropped.
		return bonusLines(origin).stream().map(BonusLine::text).toArray(String[]::new);
	}

	@Deprecated
	public static List<BonusLine> nextLevelRewards(PlayerOrigin origin, int currentLevel) {
		// Returns an empty immutable list for any input.
		return List.of();
	}

	@Deprecated
	public static String nextLevelRewardHintJoined(PlayerOrigin origin, int level) {
		return "";
	}
}
