/*
 * Declares every tunable option for the mod as two Forge config specs, one for the server and one
 * for the client, and exposes a typed handle for each option. The static initializer gives each
 * spec its own fresh builder. It constructs the matching holder class, whose constructor registers
 * each option under named sections, and only then builds the spec. Other code reads options
 * through the public SERVER and CLIENT holders. The two SPEC objects are what gets registered with
 * the mod loader, and that is how the handles become bound to a config file.
 */
package com.pelsarix.origins.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * All gameplay tuning centralized for servers and modpacks.
 */
public class WTOConfig {
    /**
     * Built from the same builder that the Server constructor filled, so it describes exactly the
     * keys behind the handles in SERVER.
     */
    public static final ForgeConfigSpec SERVER_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    /**
     * Typed handles for the server options; a handle's get() yields the value from the loaded
     * config, within the range declared for it in the constructor.
     */
    public static final Server SERVER;
    public static final Client CLIENT;

    static {
        // The holder has to be constructed before build(), because build() takes the entries
        // defined on the builder up to that point, and any define made afterwards would not be
        // part of SERVER_SPEC.
        ForgeConfigSpec.Builder sb = new ForgeConfigSpec.Builder();
        SERVER = new Server(sb);
        SERVER_SPEC = sb.build();

        // A second, independent builder keeps the client keys out of the server spec, so both
        // specs can use a section named cursedRing without their keys colliding.
        ForgeConfigSpec.Builder cb = new ForgeConfigSpec.Builder();
        CLIENT = new Client(cb);
        CLIENT_SPEC = cb.build();
    }

    /**
     * Groups the server options into sections (general, engineer, slayer, sorcerer, adventurer,
     * progression, cursedRing); the field grouping here mirrors those sections, though within a
     * section the definition order in the constructor can differ from the field order.
     */
    public static class Server {
        // General
        public final ForgeConfigSpec.BooleanValue forceSelection;
        public final ForgeConfigSpec.BooleanValue allowReselect;
        public final ForgeConfigSpec.BooleanValue freeReselectOnce;
        public final ForgeConfigSpec.BooleanValue enableOriginShard;
        /**
         * Integer radius in chunks, limited to 1..6 by the constructor.
         */
        public final ForgeConfigSpec.IntValue originMenuChunkRadius;
        public final ForgeConfigSpec.IntValue originMenuMaxWaitSeconds;

        // Engineer
        public final ForgeConfigSpec.DoubleValue engineerBlockReach;
        public final ForgeConfigSpec.IntValue engineerFortuneLevel;
        public final ForgeConfigSpec.IntValue engineerMaxFortune;
        public final ForgeConfigSpec.DoubleValue engineerEfficiencyBonus;
        public final ForgeConfigSpec.DoubleValue engineerToolSpeedBonus;
        public final ForgeConfigSpec.BooleanValue engineerMachineBonus;

        // Slayer
        public final ForgeConfigSpec.DoubleValue slayerAttackDamage;
        public final ForgeConfigSpec.DoubleValue slayerAttackSpeed;
        public final ForgeConfigSpec.DoubleValue slayerBowDrawBonus;
        public final ForgeConfigSpec.DoubleValue slayerKnockbackResist;

        // Sorcerer
        public final ForgeConfigSpec.DoubleValue sorcererSpellDamage;
        public final ForgeConfigSpec.DoubleValue sorcererXpBonus;
        public final ForgeConfigSpec.DoubleValue sorcererManaCostReduction;
        public final ForgeConfigSpec.BooleanValue sorcererEnabled;

        // Adventurer
        public final ForgeConfigSpec.DoubleValue adventurerLootBonus;
        public final ForgeConfigSpec.DoubleValue adventurerSkySpeed;
        public final ForgeConfigSpec.BooleanValue adventurerLootEnabled;
        public final ForgeConfigSpec.DoubleValue adventurerLuck;
        public final ForgeConfigSpec.BooleanValue adventurerClimbEnabled;
        public final ForgeConfigSpec.DoubleValue adventurerClimbBoost;
        public final ForgeConfigSpec.IntValue adventurerClimbCooldown;

        // Progression
        public final ForgeConfigSpec.BooleanValue progressionEnabled;
        public final ForgeConfigSpec.BooleanValue progressionLogAwards;
        public final ForgeConfigSpec.IntValue engineerBaseMachineXp;
        public final ForgeConfigSpec.IntValue engineerMachineTierXp;
        public final ForgeConfigSpec.IntValue adventurerCommonStructureXp;
        public final ForgeConfigSpec.IntValue adventurerUncommonStructureXp;
        public final ForgeConfigSpec.IntValue adventurerRareStructureXp;
        public final ForgeConfigSpec.IntValue adventurerDimensionXp;
        public final ForgeConfigSpec.IntValue slayerMinorBossXp;
        public final ForgeConfigSpec.IntValue slayerMajorBossXp;
        public final ForgeConfigSpec.IntValue slayerEndgameBossXp;
        public final ForgeConfigSpec.IntValue slayerRepeatKillXpPercent;
        public final ForgeConfigSpec.DoubleValue slayerParticipationRange;

        public final ForgeConfigSpec.IntValue slayerCommonWeaponXp;
        public final ForgeConfigSpec.IntValue slayerRunicWeaponXp;
        public final ForgeConfigSpec.IntValue slayerUniqueWeaponXp;
        public final ForgeConfigSpec.IntValue sorcererSpellDiscoverXp;
        public final ForgeConfigSpec.IntValue sorcererSpellCastXp;

        /**
         * String lists of ids or substrings; each one defaults to empty.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistMachines;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistStructures;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistBosses;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistSpells;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklistWeapons;

        // Cursed Ring
        public final ForgeConfigSpec.BooleanValue cursedRingEnabled;
        public final ForgeConfigSpec.IntValue cursedRingDelayMinSeconds;
        public final ForgeConfigSpec.IntValue cursedRingDelayMaxSeconds;
        public final ForgeConfigSpec.BooleanValue cursedRingWalkAwayRejects;
        public final ForgeConfigSpec.DoubleValue cursedRingInteractionDistance;
        public final ForgeConfigSpec.DoubleValue cursedRingWarningDistance;
        public final ForgeConfigSpec.DoubleValue cursedRingRejectDistance;
        public final ForgeConfigSpec.DoubleValue cursedRingInitialDistanceGraceSeconds;
        public final ForgeConfigSpec.BooleanValue cursedRingUseHorizontalDistanceOnly;
        public final ForgeConfigSpec.BooleanValue cursedRingDecisionTimerEnabled;
        public final ForgeConfigSpec.IntValue cursedRingDecisionTimerSeconds;
        public final ForgeConfigSpec.BooleanValue cursedRingChoicePermanent;
        public final ForgeConfigSpec.BooleanValue cursedRingVisibleToOthers;
        public final ForgeConfigSpec.BooleanValue cursedRingAutoEquip;
        public final ForgeConfigSpec.BooleanValue cursedRingCreativePlayers;
        public final ForgeConfigSpec.BooleanValue cursedRingRetryAfterInterrupt;
        public final ForgeConfigSpec.BooleanValue cursedRingTeleportInterrupt;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> cursedRingDimensionWhitelist;
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> cursedRingDimensionBlacklist;
        public final ForgeConfigSpec.BooleanValue cursedRingResetRemovesItem;
        public final ForgeConfigSpec.DoubleValue cursedRingCameraStrength;
        public final ForgeConfigSpec.DoubleValue cursedRingSoundVolume;
        public final ForgeConfigSpec.BooleanValue cursedRingScreenEffects;
        public final ForgeConfigSpec.DoubleValue cursedRingParticleDensity;

        /**
         * Each push opens a section that the next pop closes, so every key is stored under its
         * section path. This is why the plain key enabled appears three times without clashing:
         * sorcerer.enabled, progression.enabled and cursedRing.enabled. A missing pop would nest
         * the following sections inside the previous one and change every later path.
         */
        public Server(ForgeConfigSpec.Builder b) {
            b.push("general");
            forceSelection = b.comment("Force Origin selection before gameplay continues")
                    .define("forceSelection", true);
            allowReselect = b.comment("Allow players to reselect Origin via shard/commands")
                    .define("allowReselect", true);
            freeReselectOnce = b.comment("Allow one free reselection per player")
                    .define("freeReselectOnce", false);
            enableOriginShard = b.comment("Enable Origin Shard item for reselection")
                    .define("enableOriginShard", true);
            // With a Chebyshev radius r the required square is (2r+1) chunks on a side, so the
            // default 1 needs 3x3 = 9 chunks and the maximum 6 needs 13x13 = 169.
            originMenuChunkRadius = b.comment("Chebyshev chunk radius around the player that must be FULL before the force Origin menu opens (1 = 3x3). Higher freezes join / floods worldgen on heavy packs.")
                    .defineInRange("originMenuChunkRadius", 1, 1, 6);
            // The minimum of the range equals the default, so the wait can be raised to 180
            // seconds but never set below 5.
            originMenuMaxWaitSeconds = b.comment("Max seconds to wait for spawn chunks before opening the Origin menu anyway (keep low on heavy packs)")
                    .defineInRange("originMenuMaxWaitSeconds", 5, 5, 180);
            b.pop();

            b.push("engineer");
            // Defined without a comment string, as a double defaulting to 3.0 and limited to
            // 0.0..16.0.
            engineerBlockReach = b.defineInRange("blockReach", 3.0, 0.0, 16.0);
            // Integer 0..10 with a default of 3; the separate maxFortune key below accepts 0..20
            // with a default of 10, so the combined cap may sit above this natural level.
            engineerFortuneLevel = b.comment("Max Natural Fortune level for Engineer (starts at I, +1 every 10 Origin levels). Applies ONLY when mining ore blocks.")
                    .defineInRange("fortuneLevel", 3, 0, 10);
            engineerMaxFortune = b.comment("Cap for tool Fortune + Engineer natural Fortune on ores only")
                    .defineInRange("maxFortune", 10, 0, 20);
            // A fractional multiplier, so the default 0.30 is stored as 0.30 and not as a
            // percentage; the range is 0.0..5.0.
            engineerEfficiencyBonus = b.comment("Break speed multiplier approximating Efficiency III (~+2.0 additive factor mapped to multi)")
                    .defineInRange("efficiencyBonus", 0.30, 0.0, 5.0);
            engineerToolSpeedBonus = b.comment("Extra mining speed for pick/axe/shovel")
                    .defineInRange("toolSpeedBonus", 0.25, 0.0, 5.0);
            // Plain boolean with no comment or range, defaulting to true.
            engineerMachineBonus = b.define("machineBonus", true);
            b.pop();

            b.push("slayer");
            // Stored as a fraction, so the default 0.10 reads as a 10 percent increase; the upper
            // bound 2.0 allows at most +200 percent.
            slayerAttackDamage = b.comment("Damage multiplier applied in LivingHurtEvent for all damage a Slayer deals (0.10 = +10%). Attribute-based attack damage is not used (weapon mods often ignore it).")
                    .defineInRange("attackDamage", 0.10, 0.0, 2.0);
            // No comment string; a fraction with a default of 0.10, limited to 0.0..2.0 like
            // attackDamage.
            slayerAttackSpeed = b.defineInRange("attackSpeed", 0.10, 0.0, 2.0);
            // The upper bound is 0.9 rather than a whole number, which keeps the configured bonus
            // under +100 percent.
            slayerBowDrawBonus = b.comment("Bow draw speed bonus while holding right-click (0.15 = +15% faster charge to full; does not auto-fire)")
                    .defineInRange("bowDrawBonus", 0.15, 0.0, 0.9);
            // Fraction limited to 0.0..1.0, defaulting to 0.20.
            slayerKnockbackResist = b.defineInRange("knockbackResist", 0.20, 0.0, 1.0);
            b.pop();

            b.push("sorcerer");
            // Defined before the numeric sorcerer values even though its field is declared after
            // them; the key resolves to sorcerer.enabled.
            sorcererEnabled = b.define("enabled", true);
            sorcererSpellDamage = b.defineInRange("spellDamage", 0.20, 0.0, 5.0);
            sorcererXpBonus = b.defineInRange("xpBonus", 0.50, 0.0, 10.0);
            // Capped at 0.9, so at most 90 percent of a cost can be removed and the reduction
            // never reaches the whole cost.
            sorcererManaCostReduction = b.defineInRange("manaCostReduction", 0.10, 0.0, 0.9);
            b.pop();

            b.push("adventurer");
            adventurerLootEnabled = b.define("lootEnabled", true);
            // Fraction 0.0..2.0; the default 0.50 matches the +50 percent example in the comment
            // string.
            adventurerLootBonus = b.comment("Chance / stack growth factor for first-open Lootr chest bonus (0.50 = +50%)")
                    .defineInRange("lootBonus", 0.50, 0.0, 2.0);
            adventurerSkySpeed = b.comment("Movement speed multiplier under open sky (0.10 = +10%)")
                    .defineInRange("skySpeed", 0.10, 0.0, 1.0);
            // Unlike the neighbouring fractional bonuses, this is an absolute amount (default 1.0,
            // range 0.0..10.0).
            adventurerLuck = b.comment("Permanent Luck attribute bonus")
                    .defineInRange("luckBonus", 1.0, 0.0, 10.0);
            adventurerClimbEnabled = b.comment("Wall climb hop: crouch against a wall after a jump, then release crouch to hop up")
                    .define("climbEnabled", true);
            // Lower bound 0.1 means the hop cannot be tuned down to zero while climbing is
            // enabled; disabling goes through climbEnabled instead.
            adventurerClimbBoost = b.comment("Upward velocity added on climb hop")
                    .defineInRange("climbBoost", 0.48, 0.1, 1.5);
            // Measured in game ticks; at the standard 20 ticks per second the default 22 is 1.1
            // seconds, and the range 5..100 spans 0.25 to 5 seconds.
            adventurerClimbCooldown = b.comment("Ticks between climb hops")
                    .defineInRange("climbCooldown", 22, 5, 100);
            b.pop();

            b.push("progression");
            progressionEnabled = b.comment("Enable Origin Level 1-30 progression system")
                    .define("enabled", true);
            progressionLogAwards = b.comment("Log Origin XP awards to server log")
                    .define("logAwards", false);
            // Every XP amount in this section shares the integer range 0..10000, so each award can
            // be set to zero but not made negative.
            engineerBaseMachineXp = b.comment("Base Origin XP for first unique machine craft/place")
                    .defineInRange("engineerBaseMachineXp", 35, 0, 10000);
            engineerMachineTierXp = b.comment("Extra XP per detected machine tier (dynamo/advanced/etc.)")
                    .defineInRange("engineerMachineTierXp", 20, 0, 10000);
            adventurerCommonStructureXp = b.comment("XP for common structure first discovery")
                    .defineInRange("adventurerCommonStructureXp", 25, 0, 10000);
            adventurerUncommonStructureXp = b.comment("XP for uncommon structure first discovery")
                    .defineInRange("adventurerUncommonStructureXp", 45, 0, 10000);
            adventurerRareStructureXp = b.comment("XP for rare/dungeon structure first discovery")
                    .defineInRange("adventurerRareStructureXp", 80, 0, 10000);
            adventurerDimensionXp = b.comment("XP for first visit to a non-overworld dimension")
                    .defineInRange("adventurerDimensionXp", 120, 0, 10000);
            slayerMinorBossXp = b.comment("Default XP for minor unique boss first kill (~10-15% of early level)")
                    .defineInRange("slayerMinorBossXp", 30, 0, 10000);
            slayerMajorBossXp = b.comment("Default XP for major unique boss first kill (~20-30% of early level)")
                    .defineInRange("slayerMajorBossXp", 70, 0, 10000);
            slayerEndgameBossXp = b.comment("Default XP for endgame unique boss first kill (~35-55% of mid level)")
                    .defineInRange("slayerEndgameBossXp", 140, 0, 10000);
            // An integer percent from 0 to 100, unlike the bonus settings elsewhere, which are
            // fractions.
            slayerRepeatKillXpPercent = b.comment("Percent of boss XP on repeat kills (0 = none, recommended)")
                    .defineInRange("slayerRepeatKillXpPercent", 0, 0, 100);
            // Double from 8.0 to 128.0 with a default of 48.0.
            slayerParticipationRange = b.comment("Max distance for Slayer kill credit participation")
                    .defineInRange("slayerParticipationRange", 48.0, 8.0, 128.0);
            // These three keys and blacklistWeapons stay defined so that they remain part of the
            // spec and existing files that contain them still match it.
            slayerCommonWeaponXp = b.comment("UNUSED (1.7.26+): Slayer no longer gains Origin XP from weapons. Kept for config compatibility.")
                    .defineInRange("slayerCommonWeaponXp", 22, 0, 10000);
            slayerRunicWeaponXp = b.comment("UNUSED (1.7.26+): Slayer no longer gains Origin XP from weapons. Kept for config compatibility.")
                    .defineInRange("slayerRunicWeaponXp", 32, 0, 10000);
            slayerUniqueWeaponXp = b.comment("UNUSED (1.7.26+): Slayer no longer gains Origin XP from weapons. Kept for config compatibility.")
                    .defineInRange("slayerUniqueWeaponXp", 48, 0, 10000);
            sorcererSpellDiscoverXp = b.comment("XP for first pickup/discover of a unique spell item")
                    .defineInRange("sorcererSpellDiscoverXp", 30, 0, 10000);
            sorcererSpellCastXp = b.comment("XP for first successful cast/hit of a unique spell")
                    .defineInRange("sorcererSpellCastXp", 50, 0, 10000);
            // The predicate accepts only String elements, and the default is an empty immutable
            // list.
            blacklistMachines = b.comment("Machine item/block ids or substrings excluded from Engineer XP")
                    .defineList("blacklistMachines", List.of(), o -> o instanceof String);
            blacklistStructures = b.comment("Structure ids or substrings excluded from Adventurer XP")
                    .defineList("blacklistStructures", List.of(), o -> o instanceof String);
            blacklistBosses = b.comment("Boss entity ids or substrings excluded from Slayer XP")
                    .defineList("blacklistBosses", List.of(), o -> o instanceof String);
            blacklistSpells = b.comment("Spell/item ids or substrings excluded from Sorcerer XP")
                    .defineList("blacklistSpells", List.of(), o -> o instanceof String);
            blacklistWeapons = b.comment("UNUSED (1.7.26+): Slayer weapon XP removed. Kept for config compatibility.")
                    .defineList("blacklistWeapons", List.of(), o -> o instanceof String);
            b.pop();

            b.push("cursedRing");
            // The whole encounter section is server-side; client presentation toggles of the same
            // name live in the client spec.
            cursedRingEnabled = b.comment("Enable the physical Cursed Ring encounter after Origin selection.")
                    .define("enabled", true);
            // Both delay bounds share the range 5..600 seconds and are checked separately; with
            // the defaults the encounter may begin between 20 and 40 seconds after intro control.
            cursedRingDelayMinSeconds = b.comment("Minimum seconds after intro control before the encounter may begin")
                    .defineInRange("delayMinSeconds", 20, 5, 600);
            cursedRingDelayMaxSeconds = b.comment("Maximum seconds after intro control before the encounter may begin")
                    .defineInRange("delayMaxSeconds", 40, 5, 600);
            cursedRingWalkAwayRejects = b.comment("Walking away from the ring permanently rejects the offer (allowWalkingAwayRejection)")
                    .define("walkAwayRejects", true);
            // According to their comment strings, this key and the next three are legacy values
            // kept in the spec, with the behaviour fixed elsewhere. Their ranges still apply to
            // whatever is written in the file.
            cursedRingInteractionDistance = b.comment("Legacy config. Encounter accept range is fixed at 4 blocks and requires looking at the ring.")
                    .defineInRange("interactionDistance", 4.0, 1.0, 8.0);
            cursedRingWarningDistance = b.comment("Legacy config. Staged warnings are fixed at 5 / 7 / 9 horizontal blocks from the original spawn.")
                    .defineInRange("warningDistance", 5.0, 2.0, 48.0);
            cursedRingRejectDistance = b.comment("Legacy config. Permanent reject begins at 10 horizontal blocks, then a 1.5s grace.")
                    .defineInRange("rejectionDistance", 10.0, 5.0, 64.0);
            cursedRingInitialDistanceGraceSeconds = b.comment("Legacy config. Final walk-away grace is fixed at 1.5 seconds.")
                    .defineInRange("initialDistanceGraceSeconds", 1.5, 0.0, 30.0);
            // Defaults to true, so vertical movement is left out of the distance measure per its
            // description.
            cursedRingUseHorizontalDistanceOnly = b.comment("Use horizontal distance only (jumping/Y does not reject)")
                    .define("useHorizontalDistanceOnly", true);
            cursedRingDecisionTimerEnabled = b.comment("Force a decision timer (default off - player may take their time)")
                    .define("decisionTimerEnabled", false);
            // Range 15..600 seconds with a default of 60; its comment string ties it to
            // decisionTimerEnabled, which defaults to false.
            cursedRingDecisionTimerSeconds = b.comment("Decision time limit in seconds when the timer is enabled")
                    .defineInRange("decisionTimerSeconds", 60, 15, 600);
            cursedRingChoicePermanent = b.comment("Acceptance/rejection is permanent until an admin resets it")
                    .define("choicePermanent", true);
            // The comment text is passed as a single long string argument, so it is recorded as
            // one comment line on the key.
            cursedRingVisibleToOthers = b.comment(
                    "If true, nearby players may see a faint non-interactable ring ONLY with clear line of sight (never through walls). Default false - personal cutscene.")
                    .define("visibleToOthers", false);
            cursedRingAutoEquip = b.comment(
                    "Auto-equip the Cursed Ring into the Curios ring slot on accept. When Curios is loaded, never hands the ring into inventory - retries equip silently until a ring slot is free.")
                    .define("autoEquip", true);
            cursedRingCreativePlayers = b.comment("Creative-mode players also receive the encounter")
                    .define("creativePlayers", true);
            cursedRingRetryAfterInterrupt = b.comment("Resume the choice (ring only) after death/disconnect/dimension issues. Full cinematic never repeats.")
                    .define("retryAfterInterrupt", true);
            cursedRingTeleportInterrupt = b.comment("Detect large teleports and re-anchor instead of false-rejecting")
                    .define("teleportInterruptDetection", true);
            // Defaults to a list that already holds the overworld id, so out of the box the list
            // is non-empty and the whitelist rule in its comment applies.
            cursedRingDimensionWhitelist = b.comment("If non-empty, only these dimensions may host the event (e.g. minecraft:overworld)")
                    .defineList("dimensionWhitelist", List.of("minecraft:overworld"), o -> o instanceof String);
            // Empty by default; each element must be a String.
            cursedRingDimensionBlacklist = b.comment("Dimensions where the event never runs")
                    .defineList("dimensionBlacklist", List.of(), o -> o instanceof String);
            cursedRingResetRemovesItem = b.comment("Admin reset also removes an existing Cursed Ring from the player")
                    .define("resetRemovesItem", false);
            // Multiplier 0.0..2.0 with a default of 1.0; sound volume and particle density below
            // follow the same pattern, and particle density allows up to 3.0.
            cursedRingCameraStrength = b.comment("Intro look strength toward the ring (server also force-aims). Free-look after the opening dialogue fades.")
                    .defineInRange("cameraStrength", 1.0, 0.0, 2.0);
            cursedRingSoundVolume = b.comment("Sound / warning volume multiplier for the encounter")
                    .defineInRange("soundVolume", 1.0, 0.0, 2.0);
            cursedRingScreenEffects = b.comment("Enable vignette during warnings / cinematic moments")
                    .define("screenEffects", true);
            cursedRingParticleDensity = b.comment("Particle density multiplier")
                    .defineInRange("particleDensity", 1.0, 0.0, 3.0);
            b.pop();
        }
    }

    /**
     * Holds client-only presentation options, built on the separate client builder, in the
     * sections ui and cursedRing.
     */
    public static class Client {
        public final ForgeConfigSpec.BooleanValue reducedMotion;
        public final ForgeConfigSpec.BooleanValue menuParticles;
        public final ForgeConfigSpec.BooleanValue menuSounds;
        public final ForgeConfigSpec.BooleanValue backgroundBlur;
        public final ForgeConfigSpec.DoubleValue animationSpeed;
        public final ForgeConfigSpec.BooleanValue introMessage;
        public final ForgeConfigSpec.BooleanValue parallax;

        public final ForgeConfigSpec.BooleanValue cursedRingReducedAnimation;
        public final ForgeConfigSpec.BooleanValue cursedRingClientEffects;
        public final ForgeConfigSpec.BooleanValue cursedRingShowDistanceIndicator;
        public final ForgeConfigSpec.DoubleValue cursedRingVignetteStrength;

        /**
         * Follows the same push/pop pairing as the server constructor; its cursedRing section is a
         * separate path in a separate spec from the server one.
         */
        public Client(ForgeConfigSpec.Builder b) {
            b.push("ui");
            // The ui keys are defined without comment strings, so each has only its key and
            // default.
            reducedMotion = b.define("reducedMotion", false);
            menuParticles = b.define("menuParticles", false);
            menuSounds = b.define("menuSounds", true);
            backgroundBlur = b.define("backgroundBlur", false);
            // Only value in the ui section with a range, 0.25..3.0, defaulting to 1.0.
            animationSpeed = b.defineInRange("animationSpeed", 1.0, 0.25, 3.0);
            introMessage = b.define("introMessage", true);
            parallax = b.define("parallax", false);
            b.pop();

            b.push("cursedRing");
            cursedRingReducedAnimation = b.comment("Reduced-animation mode for the Cursed Ring cutscene")
                    .define("reducedAnimation", false);
            // One toggle covers several effects together, as its comment string lists.
            cursedRingClientEffects = b.comment("Client particles, vignette, intro dialogue, and forced look at the ring")
                    .define("clientEffects", true);
            cursedRingShowDistanceIndicator = b.comment("Show a small distance indicator under warning text (immersive default: off)")
                    .define("showDistanceIndicator", false);
            // Multiplier 0.0..2.0; it sits apart from the server-side screenEffects toggle, which
            // lives in the server spec.
            cursedRingVignetteStrength = b.comment("Vignette intensity multiplier during warnings")
                    .defineInRange("vignetteStrength", 1.0, 0.0, 2.0);
            b.pop();
        }
    }
}
