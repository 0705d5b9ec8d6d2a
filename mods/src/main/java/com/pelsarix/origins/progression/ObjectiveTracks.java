/*
 * Gathers per-origin objective data: fixed lists of registry ids for three origins, plus text,
 * labels and icons for the objective a player works toward at a given level. track hands out one
 * of the shared lists, and SORCERER and NONE get an empty one. sourceLabel and iconFor both handle
 * SORCERER first, then work from the id requiredId returns and fall back to fixed values when it
 * is null. The level-based text methods compare against OriginLeveling.MAX_LEVEL, and pretty turns
 * a registry id into a readable title.
 */
package com.pelsarix.origins.progression;

import com.pelsarix.origins.origin.PlayerOrigin;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/** Per-origin discovery targets, as registry ids. */
public final class ObjectiveTracks {
	private ObjectiveTracks() {
	}

	/**
	 * Each of the three lists holds 29 ids, the same as the number of level-ups from
	 * OriginLeveling.MIN_LEVEL 1 to MAX_LEVEL 30; List.of makes them immutable.
	 */
	public static final List<String> ENGINEER = List.of("thermal:machine_furnace", "thermal:machine_pulverizer", "thermal:machine_sawmill", "thermal:machine_smelter", "thermal:machine_insolator", "thermal:machine_centrifuge", "thermal:machine_press", "thermal:machine_crucible", "thermal:machine_chiller", "thermal:machine_refinery", "thermal:machine_pyrolyzer", "thermal:machine_bottler", "thermal:machine_brewer", "thermal:machine_crystallizer", "thermal:machine_crafter", "thermal:dynamo_stirling", "thermal:dynamo_magmatic", "thermal:dynamo_compression", "thermal:dynamo_numismatic", "thermal:dynamo_lapidary", "thermal:dynamo_gourmand", "thermal:dynamo_disenchantment", "thermal:device_tree_extractor", "thermal:device_water_gen", "thermal:device_rock_gen", "thermal:device_collector", "thermal:device_nullifier", "thermal:device_potion_diffuser", "thermal:energy_cell");

	public static final List<String> SLAYER = List.of("meetyourfight:swampjaw", "meetyourfight:bellringer", "meetyourfight:dame_fortuna", "mowziesmobs:ferrous_wroughtnaut", "aquamirae:captain_cornelia", "cataclysm:ender_golem", "mowziesmobs:barako", "mowziesmobs:frostmaw", "meetyourfight:rosalyne", "cataclysm:netherite_monstrosity", "cataclysm:the_harbinger", "cataclysm:ender_guardian", "cataclysm:ignis", "cataclysm:the_leviathan", "cataclysm:ancient_remnant", "cataclysm:maledictus", "cataclysm:scylla", "eeeabsmobs:corpse_warlock", "eeeabsmobs:nameless_guardian", "legendary_monsters:overgrown_colossus", "minecraft:wither", "minecraft:warden", "minecraft:ender_dragon", "witherstormmod:withered_symbiont", "bossesunleashed:celestial_jellyfish", "call_of_yucutan:ah_puch", "cataclysm:aptrgangr", "cataclysm:clawdian", "witherstormmod:wither_storm");

	public static final List<String> ADVENTURER = List.of("minecraft:village_plains", "minecraft:mineshaft", "minecraft:desert_pyramid", "minecraft:jungle_pyramid", "minecraft:igloo", "minecraft:swamp_hut", "minecraft:pillager_outpost", "minecraft:ruined_portal", "minecraft:ocean_ruin_cold", "minecraft:shipwreck", "minecraft:monument", "minecraft:mansion", "minecraft:fortress", "minecraft:bastion_remnant", "minecraft:nether_fossil", "minecraft:ancient_city", "minecraft:stronghold", "minecraft:end_city", "minecraft:trail_ruins", "minecraft:trial_chambers", "repurposed_structures:village_badlands", "repurposed_structures:mineshaft_ocean", "repurposed_structures:pyramid_nether", "repurposed_structures:stronghold_nether", "repurposed_structures:city_nether", "dungeons_arise:shiraz_palace", "dungeons_arise:monastery", "dungeons_arise:plague_asylum", "mvs:large_floating_island");

	public static List<String> track(PlayerOrigin origin) {
		// Returns the shared constant lists themselves; the List.of() results for SORCERER and
		// NONE are immutable as well, so a caller must copy before modifying.
		return switch (origin) {
			case ENGINEER -> ENGINEER;
			case SLAYER -> SLAYER;
			case ADVENTURER -> ADVENTURER;
			case SORCERER -> List.of();
			default -> List.of();
		};
	}

	/** @deprecated Always returns null. */
	@Deprecated
	@Nullable
	public static String requiredId(PlayerOrigin origin, int level) {
		return null;
	}

	/** Generic objective text for the origin, or the completion text at max level. */
	public static String displayName(PlayerOrigin origin, int level) {
		// At or above MAX_LEVEL 30 the completion text wins over the origin's objective; below it,
		// level plays no further part.
		if (level >= OriginLeveling.MAX_LEVEL) {
			return "Origin fully realized";
		}
		return switch (origin) {
			case ENGINEER -> "Create a new unique machine";
			case SLAYER -> "Defeat a new unique boss";
			case ADVENTURER -> "Discover a new unique structure";
			case SORCERER -> "Obtain a new Spell Book or Wand";
			default -> "Play your Origin role";
		};
	}

	/** Short broad category label: "Machine", "Boss", "Structure", or "Spell / Wand". */
	public static String categoryLabel(PlayerOrigin origin) {
		return switch (origin) {
			case ENGINEER -> "Machine";
			case SLAYER -> "Boss";
			case ADVENTURER -> "Structure";
			case SORCERER -> "Spell / Wand";
			// NONE reaches default and gets "Discovery".
			default -> "Discovery";
		};
	}

	/** The mod this objective comes from, derived from the registry id; "World Terra" if none. */
	public static String sourceLabel(PlayerOrigin origin, int level) {
		String id = requiredId(origin, level);
		// SORCERER is checked before the id, so it gets this label at every level.
		if (origin == PlayerOrigin.SORCERER) {
			return "Electroblob's Wizardry";
		}
		if (id == null) {
			return "World Terra";
		}
		// Only the namespace before the first colon matters: "cataclysm:ignis" gives "cataclysm"
		// and then "Cataclysm"; an id with no colon falls back like a null one.
		int colon = id.indexOf(':');
		if (colon < 0) {
			return "World Terra";
		}
		String ns = id.substring(0, colon);
		return switch (ns) {
			case "thermal", "thermal_extra", "thermal_expansion" -> "Thermal";
			case "cataclysm" -> "Cataclysm";
			case "minecraft" -> "Minecraft";
			case "meetyourfight" -> "Meet Your Fight";
			case "mowziesmobs" -> "Mowzie's Mobs";
			case "aquamirae" -> "Aquamirae";
			case "eeeabsmobs" -> "EEEAB's Mobs";
			case "witherstormmod" -> "Wither Storm";
			case "legendary_monsters" -> "Legendary Monsters";
			case "dungeons_arise" -> "When Dungeons Arise";
			case "repurposed_structures" -> "Repurposed Structures";
			case "mvs" -> "Moog's Voyager Structures";
			case "bossesunleashed" -> "Bosses Unleashed";
			case "call_of_yucutan" -> "Call of Yucatán";
			// Unlisted namespaces are shown with underscores turned into spaces, so "some_mod"
			// becomes "some mod", without capitalization.
			default -> ns.replace('_', ' ');
		};
	}

	public static ItemStack iconFor(PlayerOrigin origin, int level) {
		// SORCERER uses the registered item for ebwizardry:magic_wand when present, else
		// Items.f_42690_, the same item as its origin icon.
		if (origin == PlayerOrigin.SORCERER) {
			return itemOr(Items.f_42690_, "ebwizardry:magic_wand");
		}
		String id = requiredId(origin, level);
		if (id == null) {
			return new ItemStack(Items.f_42522_);
		}
		if (origin == PlayerOrigin.SLAYER) {
			// Substring tests run in order and the first match wins:
			// "witherstormmod:withered_symbiont" and "minecraft:wither" share one icon, and a boss
			// matching no keyword gets Items.f_42678_.
			if (id.contains("ignis")) return new ItemStack(Items.f_42593_);
			if (id.contains("dragon")) return new ItemStack(Items.f_42683_);
			if (id.contains("wither")) return new ItemStack(Items.f_42679_);
			if (id.contains("warden")) return new ItemStack(Items.f_220224_);
			if (id.contains("leviathan")) return new ItemStack(Items.f_42695_);
			return new ItemStack(Items.f_42678_);
		}
		if (origin == PlayerOrigin.ADVENTURER) {
			// Order matters here too: "repurposed_structures:stronghold_nether" is caught by the
			// nether test, and "minecraft:end_city" falls through to the "end" test.
			if (id.contains("fortress") || id.contains("nether")) return new ItemStack(Items.f_42691_);
			if (id.contains("end")) return new ItemStack(Items.f_42102_);
			if (id.contains("ancient_city")) return new ItemStack(Items.f_220192_);
			if (id.contains("village")) return new ItemStack(Items.f_42616_);
			if (id.contains("monument")) return new ItemStack(Items.f_42192_);
			return new ItemStack(Items.f_42573_);
		}
		// Any other origin with an id looks that id up as an item, using Items.f_41962_ when it is
		// not registered.
		return itemOr(Items.f_41962_, id);
	}

	public static String pretty(String id) {
		// Null or empty input yields "Unknown" rather than an empty result.
		if (id == null || id.isEmpty()) return "Unknown";
		String s = id;
		int colon = s.indexOf(':');
		if (colon >= 0) s = s.substring(colon + 1);
		// These prefixes are removed wherever they occur, so "thermal:machine_pulverizer" becomes
		// "pulverizer" and "thermal:dynamo_stirling" becomes "stirling".
		s = s.replace("machine_", "").replace("dynamo_", "").replace("device_", "");
		s = s.replace('_', ' ').replace('.', ' ');
		StringBuilder sb = new StringBuilder();
		for (String part : s.split(" ")) {
			// Empty parts from doubled separators are skipped so no double spaces appear; each
			// word gets an upper-case first letter and a lower-cased rest, giving "Ender Dragon"
			// from "minecraft:ender_dragon".
			if (part.isEmpty()) continue;
			if (sb.length() > 0) sb.append(' ');
			sb.append(Character.toUpperCase(part.charAt(0)));
			if (part.length() > 1) sb.append(part.substring(1).toLowerCase(Locale.ROOT));
		}
		return sb.toString();
	}

	/** Action verb used in the objective line: "Obtain", "Defeat", "Discover". */
	public static String actionVerb(PlayerOrigin origin) {
		return switch (origin) {
			case ENGINEER -> "Obtain";
			case SLAYER -> "Defeat";
			case ADVENTURER -> "Discover";
			case SORCERER -> "Obtain";
			default -> "Complete";
		};
	}

	/** Objective line shown to the player; "MAX LEVEL" once the cap is reached. */
	public static String fullObjectiveLine(PlayerOrigin origin, int level) {
		// Checks the cap itself before delegating, so at MAX_LEVEL players see "MAX LEVEL" instead
		// of displayName's completion text.
		if (level >= OriginLeveling.MAX_LEVEL) {
			return "MAX LEVEL";
		}
		return displayName(origin, level);
	}

	private static ItemStack itemOr(Item fallback, String id) {
		// The parse result is null-checked, and any throwable from parsing or the registry lookup
		// is swallowed; both paths end at the fallback item.
		try {
			ResourceLocation rl = ResourceLocation.m_135820_(id);
			if (rl != null) {
				Item item = ForgeRegistries.ITEMS.getValue(rl);
				// A lookup giving null or Items.f_41852_ counts as not found.
				if (item != null && item != Items.f_41852_) return new ItemStack(item);
			}
		} catch (Throwable ignored) {
		}
		return new ItemStack(fallback);
	}
}
