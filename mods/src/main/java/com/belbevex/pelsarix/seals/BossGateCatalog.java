/*
 * Builds, once at class load, a fixed catalog of boss gates keyed by entity type id, along with
 * alias, stage-grant and class-name-hint tables, and answers lookups against them. The static
 * block fills three local LinkedHashMaps through the put and grant helpers and one direct BossGate
 * construction, then publishes them as unmodifiable views; CLASS_HINTS is a plain two-column
 * array. Gates and grants are linked only by equal stage strings: a gate lists the stages it
 * needs, and STAGE_GRANTS says which defeated entity awards each stage. lookup and isKnownId
 * lowercase the id, then try GATES before ALIASES, and isVanillaNonBoss is built on isKnownId.
 */
package com.belbevex.pelsarix.seals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Curated gate catalog for supported boss families.
 * Each gate names a boss entity, the boss(es) that must be beaten first and
 * the stages that unlock it. Aliases map variant entity ids onto catalogued
 * ids, stage grants list the stages awarded for defeating a boss, and class
 * hints map entity class-name fragments onto catalogued ids.
 */
public final class BossGateCatalog {

    /** Gates keyed by entity type id, kept in insertion order. */
    public static final Map<String, BossGate> GATES;

    /** Variant or child entity ids mapped to the catalogued id whose gate they share. */
    public static final Map<String, String> ALIASES;

    /** Entity type id → stage ids granted for defeating that entity. */
    public static final Map<String, String[]> STAGE_GRANTS;

    /** Class-name fragment → catalogued gate id. */
    public static final String[][] CLASS_HINTS;

    static {
        // Insertion order is kept, so iterating GATES follows the order of the put calls below. A
        // repeated key would replace the value but keep its first position.
        Map<String, BossGate> gates = new LinkedHashMap<>();
        // Alias targets are resolved with a single GATES lookup in lookup, so a target is never
        // itself re-aliased.
        Map<String, String> aliases = new LinkedHashMap<>();
        // Values are the varargs arrays passed to grant, one array per entity id.
        Map<String, String[]> grants = new LinkedHashMap<>();

        // Mowzie's Mobs chain, starting after Rosalyne.
        put(gates, "mowziesmobs:ferrous_wroughtnaut", "Ferrous Wroughtnaut", "Rosalyne, Blade of Dusk", "defeat_meetyourfight_rosalyne");
        // Each link in this chain requires the stage that STAGE_GRANTS awards for the previous
        // boss. For example, Umvuthi needs defeat_mowzie_ferrous_wroughtnaut, which is granted for
        // mowziesmobs:ferrous_wroughtnaut. Renaming a stage string on only one side breaks the
        // link.
        put(gates, "mowziesmobs:umvuthi", "Umvuthi, the Sunbird", "Ferrous Wroughtnaut", "defeat_mowzie_ferrous_wroughtnaut");
        put(gates, "mowziesmobs:sculptor", "Tongbi, the Sculptor", "Umvuthi, the Sunbird", "defeat_mowzie_umvuthi");
        // Frostmaw needs defeat_mowzie_tongbi, and that stage is granted under the entity id
        // mowziesmobs:sculptor, not under a tongbi id.
        put(gates, "mowziesmobs:frostmaw", "Frostmaw", "Tongbi, the Sculptor", "defeat_mowzie_tongbi");

        // Gating Aquamirae
        put(gates, "aquamirae:captain_cornelia", "Captain Cornelia", "all four Mowzie's Mobs bosses",
            "defeat_mowzie_umvuthi", "defeat_mowzie_frostmaw", "defeat_mowzie_tongbi", "defeat_mowzie_ferrous_wroughtnaut");
        // The spelling variant has its own gate row with identical data, so lookup returns it
        // directly. The alias of the same name is reached only if this row is removed.
        put(gates, "aquamirae:captain_cornellia", "Captain Cornelia", "all four Mowzie's Mobs bosses",
            "defeat_mowzie_umvuthi", "defeat_mowzie_frostmaw", "defeat_mowzie_tongbi", "defeat_mowzie_ferrous_wroughtnaut");
        // maze_mother is a direct GATES key, so lookup returns this row before the maze_mother
        // alias entry is consulted.
        put(gates, "aquamirae:maze_mother", "Captain Cornelia", "all four Mowzie's Mobs bosses",
            "defeat_mowzie_umvuthi", "defeat_mowzie_frostmaw", "defeat_mowzie_tongbi", "defeat_mowzie_ferrous_wroughtnaut");
        // defeat_aquamirae is granted by every Cornelia spelling and by maze_mother, so defeating
        // any one of them satisfies the Eel gate.
        put(gates, "aquamirae:eel", "the Eel", "Captain Cornelia", "defeat_aquamirae");

        // ─ Gating Kukulkan ────────────────────────────────────────────────
        put(gates, "call_of_yucutan:kukulkan", "Kukulkan", "the Eel", "defeat_aquamirae_eel");
        // Keys are matched exactly after lowercasing, so each mod-id spelling needs its own row.
        // The four rows differ only in their key.
        put(gates, "call_of_yucatan:kukulkan", "Kukulkan", "the Eel", "defeat_aquamirae_eel");
        put(gates, "callofyucutan:kukulkan", "Kukulkan", "the Eel", "defeat_aquamirae_eel");
        put(gates, "callofyucatan:kukulkan", "Kukulkan", "the Eel", "defeat_aquamirae_eel");

        // Gating Ah Puch from Kukulkan
        put(gates, "call_of_yucutan:ah_puch", "Ah Puch", "Kukulkan", "defeat_kukulkan");
        // Ah Puch requires defeat_kukulkan, which STAGE_GRANTS awards for any of the four Kukulkan
        // spellings.
        put(gates, "call_of_yucatan:ah_puch", "Ah Puch", "Kukulkan", "defeat_kukulkan");
        put(gates, "callofyucutan:ah_puch", "Ah Puch", "Kukulkan", "defeat_kukulkan");
        put(gates, "callofyucatan:ah_puch", "Ah Puch", "Kukulkan", "defeat_kukulkan");

        // Gating Infernal Dragon and its guards from Ah Puch
        put(gates, "block_factorys_bosses:infernal_dragon", "Ashlord, The Infernal Dragon", "Ah Puch", "defeat_ah_puch");
        // The guards get gates with the same requirement as the dragon itself. None of the guard
        // ids has an entry in STAGE_GRANTS.
        put(gates, "block_factorys_bosses:dragon_guard_sword", "Ashlord Guard", "Ah Puch", "defeat_ah_puch");
        put(gates, "block_factorys_bosses:flaming_skeleton_guard_sword", "Flaming Ashlord Guard", "Ah Puch", "defeat_ah_puch");
        put(gates, "block_factorys_bosses:flaming_skeleton_guard_fireball", "Flaming Ashlord Shooter", "Ah Puch", "defeat_ah_puch");

        // Gating Yeti from Infernal Dragon
        put(gates, "block_factorys_bosses:yeti", "Skor, The Yeti", "Infernal Dragon", "defeat_infernal_dragon");

        // Gating Sandworm from Yeti
        put(gates, "block_factorys_bosses:sandworm", "Sirok, The Sandworm", "Yeti", "defeat_yeti");

        // Gating Underworld Knight from Yeti
        put(gates, "block_factorys_bosses:underworld_knight", "Helvar, the Underworld Knight", "Yeti", "defeat_yeti");

        // Gating Wicked Crystal from Underworld Knight
        put(gates, "valoria:wicked_crystal", "Wicked Crystal", "Underworld Knight", "defeat_underworld_knight");

        // Gating Ignis from Corpse Warlock
        put(gates, "cataclysm:ignis", "Ignis", "Corpse Warlock", "defeat_corpse_warlock");
        
        // Gating Netherite Monstrosity from Ignis.
        put(gates, "cataclysm:netherite_monstrosity", "Netherite Monstrosity", "Ignis", "defeat_ignis");
        
        // Gating Ancient Remnant from Netherite Monstrosity
        put(gates, "cataclysm:ancient_remnant", "Ancient Remnant", "Netherite Monstrosity", "defeat_netherite_monstrosity");
        
        // Legionary bosses, gated from Netherite Monstrosity
        put(gates, "legionary:petrified_unbreakable", "Petrified Unbreakable", "Netherite Monstrosity", "defeat_netherite_monstrosity");
        // Realmwarden below requires defeat_legionary_unbreakable, which is granted only for
        // legionary:unbreakable. The petrified variant grants a differently named stage, so
        // beating it does not open Realmwarden.
        put(gates, "legionary:unbreakable", "Unbreakable", "Netherite Monstrosity", "defeat_netherite_monstrosity");

        // Gating Realmwarden from Unbreakable
        put(gates, "eeeabsmobs:realm_warden", "Realmwarden", "Unbreakable", "defeat_legionary_unbreakable");

        // Cataclysm chain: Realmwarden -> Harbinger -> Scylla -> Leviathan.
        put(gates, "cataclysm:the_harbinger", "The Harbinger", "Realmwarden", "defeat_realm_warden");
        // Each step requires the stage granted for the previous one: defeat_realm_warden, then
        // defeat_the_harbinger, then defeat_scylla.
        put(gates, "cataclysm:scylla", "Scylla", "The Harbinger", "defeat_the_harbinger");
        put(gates, "cataclysm:the_leviathan", "The Leviathan", "Scylla", "defeat_scylla");

        // Gating Maledictus from Ancient Remnant
        put(gates, "cataclysm:maledictus", "Maledictus", "Ancient Remnant", "defeat_ancient_remnant");
        
        // Gating Ender Guardian from Maledictus
        put(gates, "cataclysm:ender_guardian", "Ender Guardian", "Maledictus", "defeat_maledictus");
        
        // Gating Chesed from Ender Guardian, Malkuth from Realmwarden and Geburah from The Leviathan.
        put(gates, "fdbosses:chesed", "Chesed", "Ender Guardian", "defeat_ender_guardian");
        // Malkuth and The Harbinger both require defeat_realm_warden, so the chain branches at
        // Realmwarden.
        put(gates, "fdbosses:malkuth", "Malkuth", "Realmwarden", "defeat_realm_warden");
        put(gates, "fdbosses:geburah", "Geburah", "The Leviathan", "defeat_the_leviathan");

        // Gating Obliterator from the FD boss trio.
        put(gates, "legendary_monsters:the_obliterator", "The Obliterator", "Chesed, Malkuth, and Geburah", "defeat_fdbosses_chesed", "defeat_fdbosses_malkuth", "defeat_fdbosses_geburah");
        
        // Gating Celestial Jellyfish from the FD boss trio and the Obliterator.
        put(gates, "bossesunleashed:celestial_jellyfish", "Celestial Jellyfish", "Chesed, Malkuth, Geburah, and The Obliterator", "defeat_fdbosses_chesed", "defeat_fdbosses_malkuth", "defeat_fdbosses_geburah", "defeat_legendary_obliterator");

        // Gating Wormhole from the FD boss trio and the Obliterator.
        put(gates, "bossesunleashed:wormhole", "Wormhole", "Chesed, Malkuth, Geburah, and The Obliterator", "defeat_fdbosses_chesed", "defeat_fdbosses_malkuth", "defeat_fdbosses_geburah", "defeat_legendary_obliterator");

        // Gating Obsidilith from Ender Guardian.
        put(gates, "bosses_of_mass_destruction:obsidilith", "Obsidilith", "Ender Guardian", "defeat_ender_guardian");

        // Legendary Monsters end chain: Obsidilith -> Shulker Mimic -> Chorusent -> knights.
        put(gates, "legendary_monsters:shulker_mimic", "Shulker Mimic", "Obsidilith", "defeat_obsidilith");
        // The key uses the entity id endersent while the display name is Chorusent. The chorusent
        // alias below points here, and the granted stage is defeat_endersent.
        put(gates, "legendary_monsters:endersent", "Chorusent", "Shulker Mimic", "defeat_shulker_mimic");
        // Both spellings are direct gate keys with the same requirement. Only the posessed
        // spelling appears in STAGE_GRANTS, and its stage defeat_posessed_paladin is what Corpse
        // Warlock requires.
        put(gates, "legendary_monsters:posessed_paladin", "Possessed Paladin", "Chorusent", "defeat_endersent");
        put(gates, "legendary_monsters:possessed_paladin", "Possessed Paladin", "Chorusent", "defeat_endersent");
        put(gates, "legendary_monsters:beheaded_knight", "Beheaded Knight", "Chorusent", "defeat_endersent");
        put(gates, "legendary_monsters:resurrected_knight", "Resurrected Knight", "Chorusent", "defeat_endersent");

        // Legendary Monsters chain starting after Wicked Crystal.
        put(gates, "legendary_monsters:ancient_guardian", "Ancient Guardian", "Wicked Crystal", "defeat_wicked_crystal");
        // A linear chain: each boss needs the stage granted for the one before it, starting from
        // defeat_wicked_crystal.
        put(gates, "legendary_monsters:overgrown_colossus", "Overgrown Colossus", "Ancient Guardian", "defeat_ancient_guardian");
        put(gates, "legendary_monsters:dune_sentinel", "Dune Sentinel", "Overgrown Colossus", "defeat_overgrown_colossus");
        put(gates, "legendary_monsters:frostbitten_golem", "Frostbitten Golem", "Dune Sentinel", "defeat_dune_sentinel");
        put(gates, "legendary_monsters:skeletosaurus", "Skeletosaurus", "Frostbitten Golem", "defeat_frostbitten_golem");
        put(gates, "legendary_monsters:lava_eater", "Lava Eater", "Skeletosaurus", "defeat_skeletosaurus");
        put(gates, "legendary_monsters:withered_abomination", "Withered Abomination", "Lava Eater", "defeat_lava_eater");

        // Gauntlet -> Void Blossom -> Kraken, starting after Withered Abomination.
        put(gates, "bosses_of_mass_destruction:gauntlet", "Nether Gauntlet", "Withered Abomination", "defeat_withered_abomination");
        put(gates, "bosses_of_mass_destruction:void_blossom", "Void Blossom", "Nether Gauntlet", "defeat_gauntlet");
        put(gates, "block_factorys_bosses:kraken", "Nerakyss, The Kraken", "Void Blossom", "defeat_void_blossom");
        // Cannon and tentacle entities carry the Kraken's requirement so they are gated alongside
        // it. Only block_factorys_bosses:kraken grants defeat_kraken.
        put(gates, "block_factorys_bosses:kraken_cannon", "Kraken Cannon", "Void Blossom", "defeat_void_blossom");
        put(gates, "block_factorys_bosses:kraken_tentacle", "Nerakyss, The Kraken", "Void Blossom", "defeat_void_blossom");
        put(gates, "block_factorys_bosses:ghost_tentacle", "Nerakyss, The Kraken", "Void Blossom", "defeat_void_blossom");

// Gating Lich from Kraken and Cumulonimbus from Lich.
        put(gates, "bosses_of_mass_destruction:lich", "Night Lich", "Nerakyss, The Kraken", "defeat_kraken");
        // Cumulonimbus needs defeat_lich, granted for bosses_of_mass_destruction:lich. The
        // night_lich alias resolves to that same gate.
        put(gates, "legendary_monsters:cloud_golem", "Cumulonimbus", "Night Lich", "defeat_lich");

        // Gating Corpse Warlock from Possessed Paladin and Cumulonimbus.
        put(gates, "eeeabsmobs:corpse_warlock", "Corpse Warlock", "Possessed Paladin and Cumulonimbus", "defeat_posessed_paladin", "defeat_cloud_golem");

        // Built directly instead of through put because this gate fills the fourth constructor
        // slot, which put always passes as null. The third argument is display text naming both
        // requirements.
        gates.put("soulsweapons:accursed_lord_boss",
                new BossGate("soulsweapons:accursed_lord_boss", "The Decaying King",
                "Celestial Jellyfish and a Starlit Factory (in your inventory)",
                // Item that must be in the inventory, alongside the stage below.
                "celestisynth:starlit_factory",
                "defeat_celestial_jellyfish"
    ));

        // Gating Returning Knight from The Decaying King.
        put(gates, "soulsweapons:returning_knight", "Returning Knight", "The Decaying King", "defeat_accursed_lord");

        // Gating Super Sniffer from the Returning Knight entry point
        put(gates, "terramity:super_sniffer", "Super Sniffer", "Returning Knight", "defeat_returning_knight");

        // Gating Virtue from the Returning Knight entry point.
        put(gates, "terramity:virtue", "Virtue", "Returning Knight", "defeat_returning_knight");

        // Gating Chaos Monarch from the Virtue entry point
        put(gates, "soulsweapons:chaos_monarch", "Chaos Monarch", "Virtue (Terramity)", "defeat_virtue");

        // Gating Roaring Knight from Chaos Monarch
        put(gates, "roaring:roaring_knight", "Roaring Knight", "Chaos Monarch", "defeat_chaos_monarch");

        // Gating Withered Symbiont from Roaring Knight
        put(gates, "witherstormmod:withered_symbiont", "Withered Symbiont", "Roaring Knight", "defeat_roaring_knight");

        // Aliases for the canonical rows, so variant entity ids resolve to the same gate.

        // aquamirae — spelling variants and the maze mother.
        aliases.put("aquamirae:captain_cornellia", "aquamirae:captain_cornelia");
        // Aliases are consulted only when the lowercased id is not itself a GATES key. For
        // example, captaincornelia has no gate row and resolves through this entry to the Cornelia
        // gate.
        aliases.put("aquamirae:captaincornelia", "aquamirae:captain_cornelia");
        aliases.put("aquamirae:captaincornellia", "aquamirae:captain_cornelia");
        aliases.put("aquamirae:mother_of_the_maze", "aquamirae:maze_mother");
        // mother_of_the_maze resolves in one hop to maze_mother, which is a direct GATES key, so
        // it lands on the maze_mother row.
        aliases.put("aquamirae:maze_mother", "aquamirae:captain_cornelia");

        // mowziesmobs — Umvuthi, Tongbi, Wroughtnaut.
        aliases.put("mowziesmobs:umvuthi_the_sunbird", "mowziesmobs:umvuthi");
        aliases.put("mowziesmobs:sunbird", "mowziesmobs:umvuthi");
        aliases.put("mowziesmobs:tongbi", "mowziesmobs:sculptor");
        aliases.put("mowziesmobs:tongbi_the_sculptor", "mowziesmobs:sculptor");
        aliases.put("mowziesmobs:wroughtnaut", "mowziesmobs:ferrous_wroughtnaut");

        // call_of_yucutan — Kukulkan, Chaac, Ahaw, Ah Puch under several mod id spellings.
        aliases.put("call_of_yucutan:ah_puch", "call_of_yucutan:ah_puch");
        // Every spelling points at the call_of_yucutan form. The spellings that are already gate
        // keys return directly, while the ahpuch forms without an underscore resolve only through
        // these entries.
        aliases.put("call_of_yucatan:ah_puch", "call_of_yucutan:ah_puch");
        aliases.put("callofyucutan:ah_puch", "call_of_yucutan:ah_puch");
        aliases.put("callofyucatan:ah_puch", "call_of_yucutan:ah_puch");
        aliases.put("call_of_yucutan:ahpuch", "call_of_yucutan:ah_puch");
        aliases.put("callofyucutan:ahpuch", "call_of_yucutan:ah_puch");
        aliases.put("callofyucatan:ahpuch", "call_of_yucutan:ah_puch");
        aliases.put("call_of_yucutan:kukulkan", "call_of_yucutan:kukulkan");
        aliases.put("call_of_yucatan:kukulkan", "call_of_yucutan:kukulkan");
        aliases.put("callofyucutan:kukulkan", "call_of_yucutan:kukulkan");
        aliases.put("callofyucatan:kukulkan", "call_of_yucutan:kukulkan");
        // Chaac and Ahaw have no gate rows of their own, so lookup gives them Kukulkan's gate,
        // which requires defeat_aquamirae_eel.
        aliases.put("call_of_yucutan:chaac", "call_of_yucutan:kukulkan");
        aliases.put("callofyucutan:chaac", "call_of_yucutan:kukulkan");
        aliases.put("call_of_yucutan:ahaw", "call_of_yucutan:kukulkan");
        aliases.put("callofyucutan:ahaw", "call_of_yucutan:kukulkan");

        // meetyourfight — Dame Fortuna spelling variants.
        aliases.put("meetyourfight:damefortuna", "meetyourfight:dame_fortuna");
        aliases.put("meetyourfight:dame_fortune", "meetyourfight:dame_fortuna");

        // block_factorys_bosses — boss names mapped to their entity ids.
        aliases.put("block_factorys_bosses:ashlord", "block_factorys_bosses:infernal_dragon");
        // Display-name ids map onto entity ids. For example, block_factorys_bosses:skor_the_yeti
        // resolves to the Yeti gate, which requires defeat_infernal_dragon.
        aliases.put("block_factorys_bosses:ashlord_the_infernal_dragon", "block_factorys_bosses:infernal_dragon");
        aliases.put("block_factorys_bosses:skor", "block_factorys_bosses:yeti");
        aliases.put("block_factorys_bosses:skor_the_yeti", "block_factorys_bosses:yeti");
        aliases.put("block_factorys_bosses:sirok", "block_factorys_bosses:sandworm");
        aliases.put("block_factorys_bosses:sirok_the_sandworm", "block_factorys_bosses:sandworm");
        aliases.put("block_factorys_bosses:helvar", "block_factorys_bosses:underworld_knight");
        aliases.put("block_factorys_bosses:helvar_the_underworld_knight", "block_factorys_bosses:underworld_knight");
        aliases.put("block_factorys_bosses:nerakyss", "block_factorys_bosses:kraken");
        aliases.put("block_factorys_bosses:nerakyss_the_kraken", "block_factorys_bosses:kraken");

        // legendary_monsters — posessed/possessed and display-name variants.
        aliases.put("legendary_monsters:possessed_paladin", "legendary_monsters:posessed_paladin");
        aliases.put("legendary_monsters:chorusent", "legendary_monsters:endersent");
        aliases.put("legendary_monsters:obliterator", "legendary_monsters:the_obliterator");
        aliases.put("legendary_monsters:cumulonimbus", "legendary_monsters:cloud_golem");

        // bosses_of_mass_destruction — name variants and projectiles mapped to their boss.
        aliases.put("bosses_of_mass_destruction:nether_gauntlet", "bosses_of_mass_destruction:gauntlet");
        aliases.put("bosses_of_mass_destruction:night_lich", "bosses_of_mass_destruction:lich");
        // Projectile ids resolve to their boss's gate. For example, lookup of
        // bosses_of_mass_destruction:petal_blade returns the Void Blossom gate, which needs
        // defeat_gauntlet.
        aliases.put("bosses_of_mass_destruction:petal_blade", "bosses_of_mass_destruction:void_blossom");
        aliases.put("bosses_of_mass_destruction:spore_ball", "bosses_of_mass_destruction:void_blossom");
        aliases.put("bosses_of_mass_destruction:comet", "bosses_of_mass_destruction:lich");
        aliases.put("bosses_of_mass_destruction:blue_fireball", "bosses_of_mass_destruction:lich");
        aliases.put("bosses_of_mass_destruction:soul_star", "bosses_of_mass_destruction:lich");

        // cataclysm — old netherite monstrosity and the common misspelling.
        aliases.put("cataclysm:old_netherite_monstrosity", "cataclysm:netherite_monstrosity");
        // Both ids lack gate rows, so they reach the Netherite Monstrosity gate only through these
        // entries, and that gate needs defeat_ignis.
        aliases.put("cataclysm:netherite_ministrosity", "cataclysm:netherite_monstrosity");

        // cataclysm — Watcher and Prowler share the Harbinger gate; baby Leviathan
        // and tidal tentacle share the Leviathan gate.
        aliases.put("cataclysm:the_watcher", "cataclysm:the_harbinger");
        // lookup of cataclysm:the_prowler finds no direct row, follows this entry and returns the
        // Harbinger gate requiring defeat_realm_warden.
        aliases.put("cataclysm:the_prowler", "cataclysm:the_harbinger");
        aliases.put("cataclysm:the_baby_leviathan", "cataclysm:the_leviathan");
        aliases.put("cataclysm:tidal_tentacle", "cataclysm:the_leviathan");

        // block_factorys_bosses — extra entities under their parent boss's gate.
        aliases.put("block_factorys_bosses:sand_column", "block_factorys_bosses:sandworm");
        // The knight_mark entity gets the Underworld Knight gate and therefore needs defeat_yeti.
        aliases.put("block_factorys_bosses:knight_mark", "block_factorys_bosses:underworld_knight");

        // mowziesmobs boulder shares the Wroughtnaut row.
        aliases.put("mowziesmobs:boulder", "mowziesmobs:ferrous_wroughtnaut");

        // Dark cloud golem shares the Cumulonimbus gate.
        aliases.put("legendary_monsters:dark_cloud_golem", "legendary_monsters:cloud_golem");

        // Stages granted on defeating each boss.
        grant(grants, "meetyourfight:rosalyne", "defeat_meetyourfight_rosalyne");
        // STAGE_GRANTS is filled independently of GATES. It includes ids with no gate row, such as
        // the meetyourfight bosses, whose stages feed gates like Ferrous Wroughtnaut via
        // defeat_meetyourfight_rosalyne.
        grant(grants, "meetyourfight:swampjaw", "defeat_meetyourfight_swampjaw");
        grant(grants, "meetyourfight:bellringer", "defeat_meetyourfight_bellringer");
        grant(grants, "meetyourfight:dame_fortuna", "defeat_meetyourfight_dame_fortuna");
        // Spelling variants are separate keys here, each mapped to the same stage string as the
        // canonical spelling.
        grant(grants, "meetyourfight:damefortuna", "defeat_meetyourfight_dame_fortuna");
        grant(grants, "mowziesmobs:ferrous_wroughtnaut", "defeat_mowzie_ferrous_wroughtnaut");
        grant(grants, "mowziesmobs:umvuthi", "defeat_mowzie_umvuthi");
        grant(grants, "mowziesmobs:sculptor", "defeat_mowzie_tongbi");
        grant(grants, "mowziesmobs:frostmaw", "defeat_mowzie_frostmaw");
        // All five Cornelia-family keys grant the single stage defeat_aquamirae, which is the
        // requirement of the Eel gate.
        grant(grants, "aquamirae:captain_cornelia", "defeat_aquamirae");
        grant(grants, "aquamirae:captain_cornellia", "defeat_aquamirae");
        grant(grants, "aquamirae:captaincornelia", "defeat_aquamirae");
        grant(grants, "aquamirae:captaincornellia", "defeat_aquamirae");
        grant(grants, "aquamirae:maze_mother", "defeat_aquamirae");
        grant(grants, "aquamirae:eel", "defeat_aquamirae_eel");
        grant(grants, "call_of_yucutan:kukulkan", "defeat_kukulkan");
        grant(grants, "call_of_yucatan:kukulkan", "defeat_kukulkan");
        grant(grants, "callofyucutan:kukulkan", "defeat_kukulkan");
        grant(grants, "callofyucatan:kukulkan", "defeat_kukulkan");
        grant(grants, "call_of_yucutan:ah_puch", "defeat_ah_puch");
        grant(grants, "call_of_yucatan:ah_puch", "defeat_ah_puch");
        grant(grants, "callofyucutan:ah_puch", "defeat_ah_puch");
        grant(grants, "callofyucatan:ah_puch", "defeat_ah_puch");
        grant(grants, "call_of_yucutan:ahpuch", "defeat_ah_puch");
        grant(grants, "callofyucutan:ahpuch", "defeat_ah_puch");
        grant(grants, "callofyucatan:ahpuch", "defeat_ah_puch");
        grant(grants, "block_factorys_bosses:infernal_dragon", "defeat_infernal_dragon");
        grant(grants, "block_factorys_bosses:yeti", "defeat_yeti");
        grant(grants, "block_factorys_bosses:sandworm", "defeat_sandworm");
        grant(grants, "block_factorys_bosses:underworld_knight", "defeat_underworld_knight");
        // defeat_corpse_warlock is what the Ignis gate requires, so the cataclysm chain opens only
        // after Corpse Warlock, whose own gate needs the Paladin and Cumulonimbus stages.
        grant(grants, "eeeabsmobs:corpse_warlock", "defeat_corpse_warlock");
        grant(grants, "cataclysm:ignis", "defeat_ignis");
        grant(grants, "cataclysm:netherite_monstrosity", "defeat_netherite_monstrosity");
        grant(grants, "cataclysm:ancient_remnant", "defeat_ancient_remnant");
        grant(grants, "legionary:unbreakable", "defeat_legionary_unbreakable");
        grant(grants, "legionary:petrified_unbreakable", "defeat_legionary_petrified_unbreakable");
        grant(grants, "eeeabsmobs:realm_warden", "defeat_realm_warden");
        grant(grants, "cataclysm:the_harbinger", "defeat_the_harbinger");
        grant(grants, "cataclysm:scylla", "defeat_scylla");
        grant(grants, "cataclysm:the_leviathan", "defeat_the_leviathan");
        grant(grants, "cataclysm:maledictus", "defeat_maledictus");
        grant(grants, "cataclysm:ender_guardian", "defeat_ender_guardian");
        grant(grants, "valoria:wicked_crystal", "defeat_wicked_crystal");
        // The vanilla ids have grants but no gate rows or aliases.
        grant(grants, "minecraft:elder_guardian", "defeat_elder_guardian_vanilla");
        grant(grants, "minecraft:wither", "defeat_wither_vanilla");
        grant(grants, "minecraft:warden", "defeat_warden");
        grant(grants, "legendary_monsters:posessed_paladin", "defeat_posessed_paladin");
        grant(grants, "legendary_monsters:cloud_golem", "defeat_cloud_golem");
        grant(grants, "fdbosses:chesed", "defeat_fdbosses_chesed");
        grant(grants, "fdbosses:malkuth", "defeat_fdbosses_malkuth");
        grant(grants, "fdbosses:geburah", "defeat_fdbosses_geburah");
        grant(grants, "legendary_monsters:the_obliterator", "defeat_legendary_obliterator");
        grant(grants, "bosses_of_mass_destruction:obsidilith", "defeat_obsidilith");
        grant(grants, "legendary_monsters:shulker_mimic", "defeat_shulker_mimic");
        grant(grants, "legendary_monsters:endersent", "defeat_endersent");
        grant(grants, "legendary_monsters:beheaded_knight", "defeat_beheaded_knight");
        grant(grants, "legendary_monsters:resurrected_knight", "defeat_resurrected_knight");
        grant(grants, "legendary_monsters:ancient_guardian", "defeat_ancient_guardian");
        grant(grants, "legendary_monsters:overgrown_colossus", "defeat_overgrown_colossus");
        grant(grants, "legendary_monsters:dune_sentinel", "defeat_dune_sentinel");
        grant(grants, "legendary_monsters:frostbitten_golem", "defeat_frostbitten_golem");
        grant(grants, "legendary_monsters:lava_eater", "defeat_lava_eater");
        grant(grants, "legendary_monsters:skeletosaurus", "defeat_skeletosaurus");
        grant(grants, "legendary_monsters:withered_abomination", "defeat_withered_abomination");
        grant(grants, "bosses_of_mass_destruction:gauntlet", "defeat_gauntlet");
        grant(grants, "bosses_of_mass_destruction:void_blossom", "defeat_void_blossom");
        grant(grants, "block_factorys_bosses:kraken", "defeat_kraken");
        grant(grants, "bosses_of_mass_destruction:lich", "defeat_lich");
        // defeat_accursed_lord is the requirement of the Returning Knight gate.
        grant(grants, "soulsweapons:accursed_lord_boss", "defeat_accursed_lord");
        grant(grants, "soulsweapons:returning_knight", "defeat_returning_knight");
        grant(grants, "soulsweapons:chaos_monarch", "defeat_chaos_monarch");
        grant(grants, "terramity:virtue", "defeat_virtue");
        grant(grants, "bossesunleashed:celestial_jellyfish", "defeat_celestial_jellyfish");
        grant(grants, "roaring:roaring_knight", "defeat_roaring_knight");

        // The maps are wrapped only after every put and grant has run. The local maps are not
        // referenced afterwards, so writes through the public fields throw
        // UnsupportedOperationException.
        GATES = Collections.unmodifiableMap(gates);
        ALIASES = Collections.unmodifiableMap(aliases);
        STAGE_GRANTS = Collections.unmodifiableMap(grants);

        // Each row holds two elements: a class-name fragment followed by the catalogued gate id it
        // stands for. Several fragments can name one id, such as the entity and part classes of
        // Withered Abomination. Rows keep the order written here.
        CLASS_HINTS = new String[][] {
            {"SkeletosaurusEntity", "legendary_monsters:skeletosaurus"},
            {"Lava_eaterEntity", "legendary_monsters:lava_eater"},
            {"Frostbitten_GolemEntity", "legendary_monsters:frostbitten_golem"},
            {"Overgrown_colossusEntity", "legendary_monsters:overgrown_colossus"},
            {"Withered_AbominationEntity", "legendary_monsters:withered_abomination"},
            {"WitheredAbominationPart", "legendary_monsters:withered_abomination"},
            {"Ancient_GuardianEntity", "legendary_monsters:ancient_guardian"},
            {"DuneSentinelEntity", "legendary_monsters:dune_sentinel"},
            {"Shulker_MimicEntity", "legendary_monsters:shulker_mimic"},
            {"ShulkerMimicPart", "legendary_monsters:shulker_mimic"},
            {"EndersentEntity", "legendary_monsters:endersent"},
            {"PosessedPaladinEntity", "legendary_monsters:posessed_paladin"},
            {"PossessedPaladinEntity", "legendary_monsters:posessed_paladin"},
            {"BeheadedKnightEntity", "legendary_monsters:beheaded_knight"},
            {"ResurrectedKnightEntity", "legendary_monsters:resurrected_knight"},
            {"Cloud_GolemEntity", "legendary_monsters:cloud_golem"},
            {"TheObliteratorEntity", "legendary_monsters:the_obliterator"},
            {"TheObliteratorPart", "legendary_monsters:the_obliterator"},
            {"FerrousWroughtnaut", "mowziesmobs:ferrous_wroughtnaut"},
            {"EntityUmvuthi", "mowziesmobs:umvuthi"},
            {"EntitySculptor", "mowziesmobs:sculptor"},
            {"EntityFrostmaw", "mowziesmobs:frostmaw"},
            {"InfernalDragon", "block_factorys_bosses:infernal_dragon"},
            {"Netherite_Monstrosity", "cataclysm:netherite_monstrosity"},
            {"The_Harbinger", "cataclysm:the_harbinger"},
            {"Ignis_Entity", "cataclysm:ignis"},
            {"Ancient_Remnant", "cataclysm:ancient_remnant"},
            {"VoidBlossom", "bosses_of_mass_destruction:void_blossom"},
            {"CorpseWarlockEntity", "eeeabsmobs:corpse_warlock"},
            {"AccursedLordBoss", "soulsweapons:accursed_lord_boss"},
            {"ChaosMonarch", "soulsweapons:chaos_monarch"},
            {"WitheredSymbiont", "witherstormmod:withered_symbiont"},
            {"RoaringKnightEntity", "roaring:roaring_knight"}
        };
    }

    /**
     * Every member is static, so the private constructor prevents instances.
     */
    private BossGateCatalog() {}

    /** Gate for the given entity ID, looked up directly and then through its alias; null if unknown. */
    public static BossGate lookup(String typeId) {
        // Returns early on null or empty input, before toLowerCase is called on the id.
        if (typeId == null || typeId.isEmpty()) return null;
        // All catalogue keys are written in lowercase, so an id such as Mowziesmobs:Umvuthi still
        // matches after this step.
        String id = typeId.toLowerCase();
        // A direct gate row takes priority over any alias with the same key.
        BossGate direct = GATES.get(id);
        if (direct != null) return direct;
        String alias = ALIASES.get(id);
        // Single hop: for mowziesmobs:sunbird, the alias gives mowziesmobs:umvuthi, and the result
        // is that gate. An alias whose target is not a GATES key yields null here.
        if (alias != null) return GATES.get(alias);
        return null;
    }

    /** Whether the given entity ID corresponds to any gate in the catalog (direct or via alias). */
    public static boolean isKnownId(String typeId) {
        // Null and empty ids are reported as unknown without touching the maps.
        if (typeId == null || typeId.isEmpty()) return false;
        String id = typeId.toLowerCase();
        // Checks only the key sets of GATES and ALIASES; STAGE_GRANTS and CLASS_HINTS are not
        // consulted. An alias key counts as known even before its target is checked.
        return GATES.containsKey(id) || ALIASES.containsKey(id);
    }

    /** True for a minecraft: entity ID that the catalog does not know. */
    public static boolean isVanillaNonBoss(String typeId) {
        // The prefix is tested case-insensitively. For example, Minecraft:Zombie passes, while
        // null, an empty string or a modded id returns false here.
        if (typeId == null || !typeId.toLowerCase().startsWith("minecraft:")) {
            return false;
        }
        // minecraft:zombie is neither a gate nor an alias key, so the result is true. A minecraft:
        // id added to GATES or ALIASES would make it false.
        return !isKnownId(typeId);
    }

    /**
     * The stages are the requirements of the gate being defined, not stages it awards. Those live
     * in STAGE_GRANTS.
     */
    private static void put(Map<String, BossGate> gates, String id, String bossName, String reqName, String... stages) {
        // The entity id is stored both as the map key and inside the BossGate. The fourth argument
        // is always null here; the only gate that fills it is built directly in the static block.
        gates.put(id, new BossGate(id, bossName, reqName, null, stages));
    }

    private static void grant(Map<String, String[]> grants, String id, String... stages) {
        // Stores the varargs array as passed. A second grant for the same id replaces the first
        // while keeping its original insertion position.
        grants.put(id, stages);
    }
}
