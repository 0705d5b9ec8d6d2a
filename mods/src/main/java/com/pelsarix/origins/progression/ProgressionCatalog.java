/*
 * Classifies registry ids and stacks into progression categories and works out XP for each:
 * machines, structures, bosses, weapons, spell books and wands, and dimensions. Every check starts
 * from a registry key, a namespace and a lower-cased path. Exact table hits come first, and
 * substring rules take over when there is no hit. Most entry points first ask isBlacklisted, so a
 * server blacklist entry turns a result into false or 0. The two static tables are filled once
 * when the class loads. XP amounts that come from WTOConfig.SERVER are read on every call, so
 * config changes apply straight away.
 */
package com.pelsarix.origins.progression;

import com.pelsarix.origins.config.WTOConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Progression XP rules for machines, structures, bosses, weapons, spells and dimensions.
 */
public final class ProgressionCatalog {

    /**
     * The class holds only static members, so the private constructor stops anyone from making an
     * instance.
     */
    private ProgressionCatalog() {}

    /* ==================================================================== */
    /*  MACHINE — catalog + XP                                                */
    /* ==================================================================== */

    private static final Set<String> MACHINE_NS = Set.of(
            "thermal", "thermal_expansion", "thermal_dynamics", "thermal_cultivation",
            "thermal_innovation", "thermal_locomotion", "thermal_foundation",
            "thermal_extra", "thermalendergy", "thermal_and_space",
            "create", "mekanism", "immersiveengineering", "powah",
            "rftoolsbase", "rftoolsutility", "rftoolsstorage", "industrialforegoing",
            "pneumaticcraft", "enderio", "hostilenetworks",
            "laserio", "pipeorgans");

    /**
     * These are matched with contains, not equality, so short entries also hit longer words; for
     * example "compressor" already contains "press", and any path with "cell" in it passes.
     */
    private static final Set<String> MACHINE_KEYWORDS = Set.of(
            "machine", "furnace", "pulverizer", "smelter", "sawmill", "centrifuge",
            "crucible", "refinery", "insolator", "press", "charger", "dynamo", "cell",
            "battery", "generator", "crafter", "assembler", "crusher", "grinder", "alloy",
            "compressor", "extruder", "manufactory", "still", "fraction", "encapsulator",
            "pyrolyzer", "bottler", "brewer", "phytogenic", "induction", "magma",
            "igenerator", "energy_cell", "fluid_cell", "device");

    /**
     * Null stacks and stacks for which m_41619_() is true return false before any registry lookup;
     * other stacks go to the Item overload.
     */
    public static boolean isMachineItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        return isMachineItem(stack.m_41720_());
    }

    /**
     * An item with no registry key is never a machine; otherwise the full id, the namespace and
     * the path go to the shared rule, so items and blocks are judged the same way.
     */
    public static boolean isMachineItem(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) return false;
        return isMachineId(key.toString(), key.m_135827_(), key.m_135815_());
    }

    /**
     * Uses the same rule as items, so a placed block and its item form give the same answer when
     * they share an id.
     */
    public static boolean isMachineBlock(Block block) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
        if (key == null) return false;
        return isMachineId(key.toString(), key.m_135827_(), key.m_135815_());
    }

    /**
     * The full id is checked against the machine blacklist first. Only the path is lower-cased;
     * the namespace is compared as given. Three stages follow: Thermal namespaces, then
     * MACHINE_NS, then any namespace containing a known mod fragment. Examples:
     * "thermal:machine_pulverizer" passes on its prefix, "create:mechanical_press" passes on
     * "press" in the MACHINE_NS stage, and "thermal:copper_ingot" is rejected as junk.
     */
    private static boolean isMachineId(String full, String ns, String path) {
        if (isBlacklisted("machine", full)) return false;
        String p = path.toLowerCase(Locale.ROOT);
        // Junk paths in Thermal namespaces return false at once, so the later stages never see
        // them.
        if (isThermalNamespace(ns)) {
            if (isThermalJunk(p)) return false;
            if (p.startsWith("machine_") || p.startsWith("dynamo_") || p.startsWith("device_"))
                return true;
            if (p.contains("energy_cell") || p.contains("fluid_cell") || p.contains("machine"))
                return true;
            // A Thermal path with no keyword is not rejected here; it moves on to the later
            // stages.
            for (String kw : MACHINE_KEYWORDS) {
                if (p.contains(kw)) return true;
            }
        }
        if (MACHINE_NS.contains(ns)) {
            if (p.contains("ore") || p.contains("ingot") || p.contains("nugget")
                    || p.contains("dust") || p.contains("gear") || p.contains("coin")
                    || p.contains("seed") || p.contains("bucket")) {
                /* falls through to keyword check for functional kin */
            } else if (p.endsWith("_block") && !p.contains("machine") && !p.contains("cell")) {
            }
            for (String kw : MACHINE_KEYWORDS) {
                if (p.contains(kw)) return true;
            }
            if (p.startsWith("machine_") || p.startsWith("dynamo_") || p.startsWith("device_")) {
                return true;
            }
            if (p.contains("energy_cell") || p.contains("fluid_cell")) return true;
        }
        // This stage catches namespaces that are missing from MACHINE_NS but contain a fragment.
        // For example, "mekanismgenerators:..." with "generator" in its path passes because the
        // namespace contains "mekanism".
        for (String kw : MACHINE_KEYWORDS) {
            if (p.contains(kw) && (ns.contains("thermal") || ns.contains("create")
                    || ns.contains("mekanism") || ns.contains("industrial")
                    || ns.contains("immersive") || ns.contains("powah") || ns.contains("rftool")
                    || ns.contains("pneumatic") || ns.contains("enderio"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as isMachineItem, but limited to Thermal namespaces, so "create:mechanical_press"
     * returns false here and true from isMachineItem.
     */
    public static boolean isThermalMachineItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        if (!isThermalNamespace(key.m_135827_())) return false;
        return isMachineId(key.toString(), key.m_135827_(), key.m_135815_());
    }

    /**
     * Item form of the Thermal-only check; it does not check for an empty stack because it
     * receives an Item, not a stack.
     */
    public static boolean isThermalMachineItem(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        if (key == null) return false;
        if (!isThermalNamespace(key.m_135827_())) return false;
        return isMachineId(key.toString(), key.m_135827_(), key.m_135815_());
    }

    /**
     * Accepts exactly "thermal", any namespace starting "thermal_", and "thermalendergy", which
     * has no underscore; null is false.
     */
    private static boolean isThermalNamespace(String ns) {
        if (ns == null) return false;
        return ns.equals("thermal") || ns.startsWith("thermal_")
                || ns.equals("thermalendergy") || ns.equals("thermal_and_space");
    }

    /**
     * Treats resource-like paths as junk. The "_block" suffix counts only when the path names no
     * machine, cell, dynamo or device: "tin_block" is junk and "energy_cell_block" is not. Because
     * contains is used, "ore" also matches paths such as "core".
     */
    private static boolean isThermalJunk(String path) {
        return path.contains("ore") || path.contains("ingot") || path.contains("nugget")
                || path.contains("dust") || path.contains("gear") || path.contains("coin")
                || path.contains("seed") || path.contains("bucket") || path.contains("raw_")
                || path.contains("glass") || path.endsWith("_glass")
                || (path.endsWith("_block") && !path.contains("machine") && !path.contains("cell")
                && !path.contains("dynamo") && !path.contains("device"));
    }

    /**
     * Works on a raw id string, with no registry lookup. The tier checks run in order and each
     * match overwrites the last one. A path with both "induction" and "battery" ends at 2, not 3,
     * and any "creative", "ultimate", "nitro", "resonant" or "netherite" ends at 4. For example,
     * with a base of 10 and a step of 5, "thermal:machine_crucible" gives 10 + 3*5 = 25.
     */
    public static int machineXp(String itemId) {
        if (itemId == null) return 0;
        if (isBlacklisted("machine", itemId)) return 0;
        // Cuts at the first colon; an id without a colon is used whole as the path.
        String path = itemId.contains(":") ? itemId.substring(itemId.indexOf(':') + 1) : itemId;
        path = path.toLowerCase(Locale.ROOT);
        int base = WTOConfig.SERVER.engineerBaseMachineXp.get();
        int tier = 0;
        if (path.contains("dynamo")) tier = 2;
        if (path.contains("pulverizer") || path.contains("smelter") || path.contains("sawmill")
                || path.contains("centrifuge") || path.contains("insolator") || path.contains("press")) {
            tier = 2;
        }
        if (path.contains("crucible") || path.contains("refinery") || path.contains("fraction")
                || path.contains("pyrolyzer") || path.contains("induction")) {
            tier = 3;
        }
        if (path.contains("energy_cell") || path.contains("fluid_cell") || path.contains("battery")) {
            tier = 2;
        }
        if (path.contains("creative") || path.contains("ultimate") || path.contains("nitro")
                || path.contains("resonant") || path.contains("netherite")) {
            tier = 4;
        }
        // Math.max means furnace and device_ only lift tier 0 to 1; "induction_furnace" keeps tier
        // 3.
        if (path.contains("furnace") || path.contains("device_")) tier = Math.max(tier, 1);
        return base + tier * WTOConfig.SERVER.engineerMachineTierXp.get();
    }

    /**
     * Case-insensitive substring test over the whole id, namespace included, with no registry
     * lookup or blacklist check.
     */
    public static boolean isDynamo(String itemId) {
        return itemId != null && itemId.toLowerCase(Locale.ROOT).contains("dynamo");
    }

    /* ==================================================================== */
    /*  STRUCTURE XP — Adventurer                                            */
    /* ==================================================================== */

    private static final Map<String, Integer> STRUCTURE_XP = new HashMap<>();

    static {
        // Keys are full structure ids and are looked up exactly first. The "minecraft:village_"
        // entry mostly matters through the prefix test in structureXp, where
        // "minecraft:village_plains" starts with it and gets 25.
        putStructure("minecraft:ancient_city", 120);
        putStructure("minecraft:stronghold", 100);
        putStructure("minecraft:end_city", 95);
        putStructure("minecraft:monument", 70);
        putStructure("minecraft:mansion", 80);
        putStructure("minecraft:fortress", 55);
        putStructure("minecraft:bastion_remnant", 65);
        putStructure("minecraft:trail_ruins", 40);
        putStructure("minecraft:trial_chambers", 65);
        putStructure("minecraft:village_", 25);
    }

    private static void putStructure(String id, int xp) { STRUCTURE_XP.put(id, xp); }

    /**
     * Order: null gives 0, a blacklisted id gives 0, then an exact table lookup on the id as
     * given, which is case-sensitive. After that, the lower-cased id is tested against each key as
     * a prefix, or against the key without "minecraft:" as a substring. HashMap iteration order is
     * unspecified, so if an id matches more than one key, which value comes back is not fixed.
     */
    public static int structureXp(String structureId) {
        if (structureId == null) return 0;
        if (isBlacklisted("structure", structureId)) return 0;
        Integer exact = STRUCTURE_XP.get(structureId);
        if (exact != null) return exact;
        String id = structureId.toLowerCase(Locale.ROOT);
        for (Map.Entry<String, Integer> e : STRUCTURE_XP.entrySet()) {
            // Example: a modded "betterstrongholds:stronghold" contains "stronghold" and gets the
            // table's 100 before the keyword fallbacks are reached.
            if (id.startsWith(e.getKey()) || id.contains(e.getKey().replace("minecraft:", ""))) {
                return e.getValue();
            }
        }
        /* Qualifying unknown structures (modded ruins, dungeons, etc.) */
        if (id.contains("dungeon") || id.contains("castle") || id.contains("tower")
                || id.contains("citadel") || id.contains("temple") || id.contains("palace")
                || id.contains("stronghold")) {
            // Keyword fallbacks, tried in this order: rare words, then common, then uncommon. For
            // example, "somemod:desert_temple" gets the rare amount.
            return WTOConfig.SERVER.adventurerRareStructureXp.get();
        }
        if (id.contains("village") || id.contains("camp") || id.contains("outpost")
                || id.contains("shipwreck")) {
            return WTOConfig.SERVER.adventurerCommonStructureXp.get();
        }
        if (id.contains("mineshaft") || id.contains("ruins") || id.contains("monument")
                || id.contains("bastion")) {
            return WTOConfig.SERVER.adventurerUncommonStructureXp.get();
        }
        // Any other id is treated as a common structure, so apart from null and blacklisted ids
        // the result is always a table or config amount.
        return WTOConfig.SERVER.adventurerCommonStructureXp.get();
    }

    /**
     * For non-blacklisted, non-null ids the result is a table value or a config amount, so whether
     * an id qualifies depends on those amounts being above zero.
     */
    public static boolean isQualifyingStructure(String structureId) {
        return structureXp(structureId) > 0;
    }

    /**
     * Null becomes the empty string; any other id is returned unchanged, with no lower-casing.
     */
    public static String structureTrackKey(String structureId) {
        return structureId == null ? "" : structureId;
    }

    /* ==================================================================== */
    /*  BOSS XP — Slayer                                                     */
    /* ==================================================================== */

    private static final Map<String, Integer> BOSS_XP = new HashMap<>();

    static {
        // Exact entity-type ids with fixed XP; a hit here skips every heuristic below.
        putBoss("cataclysm:ignis", 140);
        putBoss("cataclysm:netherite_monstrosity", 130);
        putBoss("cataclysm:ender_guardian", 130);
        putBoss("cataclysm:the_harbinger", 120);
        putBoss("cataclysm:the_leviathan", 140);
        putBoss("cataclysm:ancient_remnant", 150);
        putBoss("cataclysm:maledictus", 140);
        putBoss("cataclysm:aptrgangr", 100);
        putBoss("cataclysm:scylla", 140);
        putBoss("cataclysm:clawdian", 100);
        putBoss("cataclysm:ender_golem", 70);
        putBoss("witherstormmod:wither_storm", 220);
        putBoss("witherstormmod:withered_symbiont", 90);
        putBoss("eeeabsmobs:nameless_guardian", 130);
        putBoss("eeeabsmobs:corpse_warlock", 90);
        putBoss("meetyourfight:bellringer", 75);
        putBoss("meetyourfight:dame_fortuna", 75);
        putBoss("meetyourfight:swampjaw", 65);
        putBoss("meetyourfight:rosalyne", 90);
        putBoss("aquamirae:captain_cornelia", 90);
        putBoss("mowziesmobs:ferrous_wroughtnaut", 75);
        putBoss("mowziesmobs:barako", 90);
        putBoss("mowziesmobs:frostmaw", 90);
        putBoss("legendary_monsters:overgrown_colossus", 100);
        putBoss("minecraft:ender_dragon", 180);
        putBoss("minecraft:wither", 90);
        putBoss("minecraft:warden", 80);
    }

    private static void putBoss(String id, int xp) { BOSS_XP.put(id, xp); }

    /**
     * Entities in these namespaces can score from a boss word in the path, or from m_21233_() of
     * at least 80, without an exact entry.
     */
    private static final Set<String> BOSS_NS = Set.of(
            "cataclysm", "legendary_monsters", "aquamirae", "eeeabsmobs",
            "mowziesmobs", "meetyourfight", "witherstormmod", "bosses_of_mass_destruction",
            "born_in_chaos_v1", "iceandfire", "alexsmobs", "aether", "twilightforest",
            "undergarden", "deep_aether", "gaia_dimension", "netherexp",
            "terrariamod", "terramity", "block_factorys_bosses", "soulsweapons", "irons_spellbooks");

    /**
     * The type is taken from the entity when only the entity is given. With no entity, only exact
     * entries and the BOSS_NS name rule, which gives minor XP, can score, because every
     * health-style test needs the entity.
     */
    public static int bossXp(@Nullable EntityType<?> type, @Nullable LivingEntity entity) {
        if (type == null && entity != null) type = entity.m_6095_();
        if (type == null) return 0;
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (key == null) return 0;
        String id = key.toString();
        if (isBlacklisted("boss", id)) return 0;
        Integer exact = BOSS_XP.get(id);
        if (exact != null) return exact;

        // Needs the entity's own type to be in MobCategory.MONSTER, and either m_21233_() of at
        // least 100 or type.m_20654_() true.
        boolean bossFlag = entity != null && entity.m_6095_().m_20674_() == MobCategory.MONSTER
                && (entity.m_21233_() >= 100 || type.m_20654_());
        String path = key.m_135815_().toLowerCase(Locale.ROOT);
        // Plain substring matches, so any path containing these fragments counts, for example
        // "walking" contains "king".
        boolean nameBoss = path.contains("boss") || path.contains("guardian") || path.contains("king")
                || path.contains("lord") || path.contains("monstrosity") || path.contains("dragon")
                || path.contains("wither") || path.contains("leviathan") || path.contains("captain");
        // Bands by m_21233_(): 400 or more gives endgame, 200 or more gives major, anything else
        // gives minor. For example, a BOSS_NS entity with no boss word and a value of 250 gets
        // major; one with 50 and no boss word falls through.
        if (BOSS_NS.contains(key.m_135827_()) && (nameBoss || (entity != null && entity.m_21233_() >= 80))) {
            if (entity != null && entity.m_21233_() >= 400) return WTOConfig.SERVER.slayerEndgameBossXp.get();
            if (entity != null && entity.m_21233_() >= 200) return WTOConfig.SERVER.slayerMajorBossXp.get();
            return WTOConfig.SERVER.slayerMinorBossXp.get();
        }
        // Outside BOSS_NS this is checked before the 150 rule, so a MONSTER with a boss word and a
        // value of 180 sets bossFlag and gets minor XP. The major branch below is reached only
        // when bossFlag is false, for example when the category is not MONSTER.
        if (nameBoss && bossFlag) return WTOConfig.SERVER.slayerMinorBossXp.get();
        if (entity != null && entity.m_21233_() >= 150 && nameBoss) {
            return WTOConfig.SERVER.slayerMajorBossXp.get();
        }
        return 0;
    }

    /* ==================================================================== */
    /*  WEAPON XP — Slayer                                                   */
    /* ==================================================================== */

    private static final Set<String> SLAYER_WEAPON_NS = Set.of(
            "simplyswords", "simplymore", "simplybows");

    /**
     * Tag keys are built once and tested with m_204117_ in the unique and runic checks.
     */
    private static final TagKey<Item> SIMPLYSWORDS_UNIQUES =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("simplyswords", "uniques"));
    private static final TagKey<Item> SIMPLYMORE_UNIQUES =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("simplymore", "uniques"));
    private static final TagKey<Item> SIMPLYSWORDS_RUNIC =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("simplyswords", "runic_gear"));
    private static final TagKey<Item> SIMPLYMORE_RUNIC =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("simplymore", "runic_gear"));

    /**
     * Order: the stack guard, the namespace filter, the blacklist on the full id, path exclusions,
     * then type and path tests. A tiered item or a path-named weapon also needs m_41776_() above
     * 0, while SwordItem, AxeItem, BowItem, CrossbowItem and TridentItem, subclasses included,
     * pass without that.
     */
    public static boolean isSlayerWeaponItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        if (!SLAYER_WEAPON_NS.contains(key.m_135827_())) return false;
        if (isBlacklisted("weapon", key.toString())) return false;
        String path = key.m_135815_().toLowerCase(Locale.ROOT);
        // These exclusions run before the type tests, so even a SwordItem whose path contains
        // "remnant" or "template" is rejected.
        if (path.contains("template") || path.contains("_pulling") || path.contains("_inventory")
                || path.contains("_visual") || path.contains("remnant") || path.contains("tablet")
                || path.contains("idol") || path.contains("pearl") || path.contains("runestone")
                || path.equals("sword_on_a_stick") || path.contains("empowered_remnant")
                || path.contains("tampered_remnant")) {
            return false;
        }
        Item item = stack.m_41720_();
        if (item instanceof SwordItem || item instanceof AxeItem || item instanceof BowItem
                || item instanceof CrossbowItem || item instanceof TridentItem) {
            return true;
        }
        if (item instanceof TieredItem && stack.m_41776_() > 0) return true;
        // Any simplybows item with "bow" in its path counts, whatever its class.
        if (key.m_135827_().equals("simplybows") && path.contains("bow")) return true;
        return isWeaponPath(path) && stack.m_41776_() > 0;
    }

    /**
     * Substring test, so "axe" also matches "pickaxe" and "bow" matches any path containing it.
     */
    private static boolean isWeaponPath(String path) {
        return path.contains("sword") || path.contains("blade") || path.contains("bow")
                || path.contains("spear") || path.contains("dagger") || path.contains("katana")
                || path.contains("claymore") || path.contains("axe") || path.contains("hammer")
                || path.contains("glaive") || path.contains("scythe") || path.contains("rapier")
                || path.contains("sai") || path.contains("chakram") || path.contains("warglaive")
                || path.contains("twinblade") || path.contains("cutlass") || path.contains("lance")
                || path.contains("khopesh") || path.contains("pernach") || path.contains("halberd")
                || path.contains("staff") || path.contains("horns") || path.contains("scimitar")
                || path.contains("greataxe") || path.contains("greathammer") || path.contains("grandsword")
                || path.contains("longsword") || path.contains("lichblade") || path.contains("warglaive");
    }

    /**
     * The stack must first pass isSlayerWeaponItem; after that, membership in either namespace's
     * uniques tag decides.
     */
    public static boolean isUniqueSlayerWeapon(ItemStack stack) {
        if (!isSlayerWeaponItem(stack)) return false;
        return stack.m_204117_(SIMPLYSWORDS_UNIQUES) || stack.m_204117_(SIMPLYMORE_UNIQUES);
    }

    /**
     * Runic means being in either runic_gear tag, or having a registry path starting "runic_".
     */
    public static boolean isRunicSlayerWeapon(ItemStack stack) {
        if (!isSlayerWeaponItem(stack)) return false;
        if (stack.m_204117_(SIMPLYSWORDS_RUNIC) || stack.m_204117_(SIMPLYMORE_RUNIC)) return true;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && key.m_135815_().toLowerCase(Locale.ROOT).startsWith("runic_");
    }

    /**
     * Priority is unique, then runic, then common, so an item in both a uniques and a runic tag
     * earns the unique amount.
     */
    public static int slayerWeaponXp(ItemStack stack) {
        if (!isSlayerWeaponItem(stack)) return 0;
        if (isUniqueSlayerWeapon(stack)) return WTOConfig.SERVER.slayerUniqueWeaponXp.get();
        if (isRunicSlayerWeapon(stack)) return WTOConfig.SERVER.slayerRunicWeaponXp.get();
        return WTOConfig.SERVER.slayerCommonWeaponXp.get();
    }

    /**
     * The stack must not be null; an item with no registry key yields "unknown".
     */
    public static String weaponIdFromStack(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null ? key.toString() : "unknown";
    }

    /* ==================================================================== */
    /*  SPELL / SPELL BOOK / WAND — Sorcerer                                 */
    /* ==================================================================== */

    /** True for spell books and wands. */
    public static boolean isSpellRelatedItem(ItemStack stack) {
        // Delegates entirely, so both names accept exactly the same stacks.
        return isSorcererProgressItem(stack);
    }

    /**
     * The blacklist is checked on the full id before the namespace filter, and only the three
     * listed namespaces pass. Examples: "ebwizardry:magic_wand" passes as a wand,
     * "ebwizardry:spell_book" passes as a book, and "ebwizardry:scroll" is rejected by the scroll
     * rule.
     */
    public static boolean isSorcererProgressItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        if (isBlacklisted("spell", key.toString())) return false;
        String ns = key.m_135827_();
        String path = key.m_135815_().toLowerCase(Locale.ROOT);
        boolean ebNs = ns.equals("ebwizardry") || ns.equals("tfspellpack")
                || ns.equals("ancientspellcraft");
        if (!ebNs) return false;
        /* Spell books + wands only — no scrolls */
        boolean spellBook = path.contains("spell_book") || path.contains("spellbook")
                || path.equals("spell_book") || path.endsWith("_spell_book");
        boolean wand = path.contains("wand") || path.endsWith("_staff");
        // A scroll path passes only when it also matches a spell-book form.
        if (path.contains("scroll") && !spellBook) return false;
        return spellBook || wand;
    }

    /**
     * Re-reads the registry key after the shared check; a path containing both "wand" and
     * "spell_book" passes both isSpellBook and isWand.
     */
    public static boolean isSpellBook(ItemStack stack) {
        if (!isSorcererProgressItem(stack)) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        String path = key.m_135815_().toLowerCase(Locale.ROOT);
        return path.contains("spell_book") || path.contains("spellbook");
    }

    public static boolean isWand(ItemStack stack) {
        if (!isSorcererProgressItem(stack)) return false;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return false;
        String path = key.m_135815_().toLowerCase(Locale.ROOT);
        return path.contains("wand") || path.endsWith("_staff");
    }

    public static int spellDiscoverXp() {
        return WTOConfig.SERVER.sorcererSpellDiscoverXp.get();
    }

    /**
     * XP scales with item/spell tier: wands and spell books only.
     * Wands weigh more than books; advanced content gives much more.
     */
    public static int sorcererItemXp(ItemStack stack) {
        // Wands are handled first, so an item that is both wand and book is scored as a wand. Tier
        // comes from the first matching word group, and "archmage" is caught before the "mage"
        // group; with no match the tier is 2. For example, with base 20, "master_wand" gives
        // min(100, 20 - 5 + 4*18) = 87, and an unmarked wand gives 51.
        if (!isSorcererProgressItem(stack)) return 0;
        int base = WTOConfig.SERVER.sorcererSpellDiscoverXp.get();
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String path = key != null ? key.m_135815_().toLowerCase(Locale.ROOT) : "";
        // For wands this is the item id; for books it is "spell:" plus the NBT spell name when one
        // is found, and the item id otherwise.
        String spellKey = spellIdFromStack(stack).toLowerCase(Locale.ROOT);

        int tier = 0;
        if (isWand(stack)) {
            if (path.contains("master") || path.contains("legendary") || path.contains("archmage")) {
                tier += 4;
            } else if (path.contains("advanced") || path.contains("sage") || path.contains("mage")) {
                tier += 3;
            } else if (path.contains("apprentice") || path.contains("adept")) {
                tier += 2;
            } else if (path.contains("novice") || path.contains("basic") || path.contains("student")) {
                tier += 1;
            } else {
                tier += 2;
            }
            return Math.min(100, base - 5 + tier * 18);
        }

        /* Spell book — read tier from NBT */
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            if (tag.m_128425_("tier", 3)) tier = Math.max(tier, tag.m_128451_("tier"));
            if (tag.m_128425_("Tier", 3)) tier = Math.max(tier, tag.m_128451_("Tier"));
            if (tag.m_128425_("rarity", 3)) tier = Math.max(tier, tag.m_128451_("rarity"));
        }
        // Spell-name words only raise the tier to at least 4, 3 or 2; only the first matching
        // group applies, and a tier still 0 becomes 1. An NBT tier of 6 with base 20 gives 20 - 10
        // + 90 = 100, which the clamp cuts to 90; "meteor" gives tier 4, so 70.
        if (spellKey.contains("master") || spellKey.contains("greater")
                || spellKey.contains("legendary") || spellKey.contains("apocalypse")
                || spellKey.contains("meteor") || spellKey.contains("blizzard")) {
            tier = Math.max(tier, 4);
        } else if (spellKey.contains("advanced") || spellKey.contains("greater")
                || spellKey.contains("storm") || spellKey.contains("inferno")
                || spellKey.contains("black_hole")) {
            tier = Math.max(tier, 3);
        } else if (spellKey.contains("apprentice") || spellKey.contains("improved")) {
            tier = Math.max(tier, 2);
        } else if (tier == 0) {
            tier = 1;
        }
        return Math.min(90, Math.max(15, base - 10 + tier * 15));
    }

    public static int spellFirstCastXp() {
        return 0;
    }

    /* ==================================================================== */
    /*  DIMENSION XP — Adventurer                                            */
    /* ==================================================================== */

    public static int dimensionXp() {
        // Every dimension yields the same configured amount, and no blacklist category is
        // consulted.
        return WTOConfig.SERVER.adventurerDimensionXp.get();
    }

    /* ==================================================================== */
    /*  BLACKLIST                                                            */
    /* ==================================================================== */

    public static boolean isBlacklisted(String category, String id) {
        // A null id counts as blacklisted, so callers return false or 0 for it. An unknown
        // category uses an empty list and never blocks anything else.
        if (id == null) return true;
        List<? extends String> list = switch (category) {
            case "machine" -> WTOConfig.SERVER.blacklistMachines.get();
            case "structure" -> WTOConfig.SERVER.blacklistStructures.get();
            case "boss" -> WTOConfig.SERVER.blacklistBosses.get();
            case "spell" -> WTOConfig.SERVER.blacklistSpells.get();
            case "weapon" -> WTOConfig.SERVER.blacklistWeapons.get();
            default -> List.of();
        };
        String lower = id.toLowerCase(Locale.ROOT);
        for (String entry : list) {
            if (entry == null) continue;
            String e = entry.toLowerCase(Locale.ROOT);
            // The comparison is case-insensitive, and because contains covers equality and prefix,
            // any entry found anywhere in the id blocks it; for example, an entry "cell" blocks
            // "thermal:energy_cell". Null entries are skipped.
            if (e.equals(lower) || lower.startsWith(e) || lower.contains(e)) return true;
        }
        return false;
    }

    /* ==================================================================== */
    /*  SPELL ID (EB Wizardry)                                               */
    /* ==================================================================== */

    public static String spellIdFromStack(ItemStack stack) {
        // The stack must not be null. isWand runs the full sorcerer check, including the
        // blacklist, so a blacklisted wand is not treated as a wand here and goes on to the NBT
        // lookup. Example: a book whose tag has "Spell" set to "ebwizardry:fireball" returns
        // "spell:ebwizardry:fireball".
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (key == null) return "unknown";
        if (isWand(stack)) return key.toString();
        String spell = readSpellKey(stack);
        if (spell != null) return "spell:" + spell;
        return key.toString();
    }

    @Nullable
    private static String readSpellKey(ItemStack stack) {
        // Keys are tried in a fixed order and the first present one wins. If that value sanitizes
        // to null, the method returns null right away and does not try later keys.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return null;
        if (tag.m_128425_("Spell", 8)) return sanitize(tag.m_128461_("Spell"));
        if (tag.m_128425_("spell", 8)) return sanitize(tag.m_128461_("spell"));
        if (tag.m_128425_("spell_type", 8)) return sanitize(tag.m_128461_("spell_type"));
        if (tag.m_128425_("SpellName", 8)) return sanitize(tag.m_128461_("SpellName"));
        if (tag.m_128425_("spellName", 8)) return sanitize(tag.m_128461_("spellName"));
        if (tag.m_128425_("Spell", 10)) {
            CompoundTag nested = tag.m_128469_("Spell");
            if (nested.m_128425_("id", 8)) return sanitize(nested.m_128461_("id"));
            if (nested.m_128425_("Id", 8)) return sanitize(nested.m_128461_("Id"));
            if (nested.m_128425_("registryName", 8)) return sanitize(nested.m_128461_("registryName"));
            // The nested "name" is used only when m_128441_("cooldown") is false for the nested
            // tag.
            if (nested.m_128425_("name", 8) && !nested.m_128441_("cooldown")) {
                return sanitize(nested.m_128461_("name"));
            }
        }
        if (tag.m_128425_("wizardry", 10)) {
            CompoundTag w = tag.m_128469_("wizardry");
            if (w.m_128425_("spell", 8)) return sanitize(w.m_128461_("spell"));
            if (w.m_128425_("Spell", 8)) return sanitize(w.m_128461_("Spell"));
        }
        return null;
    }

    /**
     * Null, empty or blank input becomes null; anything else is trimmed and cut to at most 128
     * characters, so a 200-character name keeps its first 128.
     */
    private static String sanitize(String s) {
        if (s == null || s.isEmpty()) return null;
        String t = s.trim();
        if (t.isEmpty()) return null;
        return t.length() > 128 ? t.substring(0, 128) : t;
    }
}
