/*
 * Keeps one server-wide on/off flag in overworld saved data and, while it is on, multiplies the
 * attack damage, armor and max health of eligible hostile mobs by 2.2 using fixed-UUID
 * MULTIPLY_TOTAL modifiers. markActive flips the flag once. applyIfNeeded checks the flag, runs
 * isHostileEligible, adds the three modifiers through applyModifier and writes a persistent-data
 * tag on the entity, so later calls only repair modifiers and never rescale health again.
 * scaleAllLoaded runs applyIfNeeded over every loaded entity, and tryRecoverFromGameStages turns
 * the flag on when an online player already holds the defeat_ignis stage.
 */
package com.pelsarix.entityattrs.postignis;

import com.pelsarix.entityattrs.PelsaRixEntityAttributes;

import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Whole-server Post-Ignis state: once Cataclysm Ignis is killed (or GameStages {@link #STAGE_ID}
 * is detected), all qualifying hostile mobs receive x2.2 on attack damage, armor, and max
 * health via constant MULTIPLY_TOTAL modifiers. Players and listed boss/excluded mod entities
 * are excluded.
 */
public final class PostIgnisDifficulty {
    public static final String STAGE_ID = "defeat_ignis";
    public static final String ENTITY_ID_IGNIS = "cataclysm:ignis";
    public static final String NBT_APPLIED = "wtPostIgnisScaled";
    /**
     * MULTIPLY_TOTAL multiplies by one plus the amount, so 1.2 gives the x2.2 factor: a base
     * attack of 4 becomes 8.8.
     */
    public static final double SCALE_AMOUNT = 1.2;

    /**
     * Fixed UUIDs let applyModifier find an earlier copy of each modifier on the attribute and
     * keep or replace it, instead of stacking a second one.
     */
    private static final UUID UUID_ATTACK = UUID.fromString("a3c4e1f0-8b2d-4e6a-9c1f-0d5e7a8b9c01");
    private static final UUID UUID_ARMOR = UUID.fromString("b4d5f2a1-9c3e-5f7b-0d2a-1e6f8b9c0d12");
    private static final UUID UUID_HEALTH = UUID.fromString("c5e6a3b2-0d4f-6a8c-1e3b-2f7a9c0d1e23");

    /** Mods / entity namespaces we never force-scale. */
    private static final Set<String> EXCLUDED_NAMESPACES = Set.of(
        "soulsweapons",
        "terramity",
        "legendary_monsters",
        "bosses_of_mass_destruction",
        "roaring",
        "cataclysm",
        "eeeabsmobs",
        "meetyourfight",
        "mowziesmobs",
        "aquamirae",
        "fdbosses",
        "bossesunleashed",
        "block_factorys_bosses",
        "legionary",
        "celestisynth",
        "witherstormmod",
        "call_of_yucutan",
        "valoria",
        "brutality",
        "bosses_rise",
        "companions",
        "modulargolems",
        "dummmmmmy",
        "gateways",
        "irons_spellbooks",
        "born_in_chaos_v1",
        "born_in_chaos",
        "alexscaves"
    );

    /**
     * Full entity ids are checked before the namespace list, so these vanilla bosses and the armor
     * stand stay unscaled even though other minecraft: mobs qualify.
     */
    private static final Set<String> EXCLUDED_TYPES = Set.of(
        "minecraft:ender_dragon",
        "minecraft:wither",
        "minecraft:warden",
        "minecraft:elder_guardian",
        "minecraft:armor_stand"
    );

    private PostIgnisDifficulty() {}

    public static boolean isActive(MinecraftServer server) {
        if (server == null) {
            return false;
        }
        Data data = Data.get(server);
        return data != null && data.active;
    }

    /**
     * Marks the world as Post-Ignis. Returns immediately if already active.
     */
    public static void markActive(MinecraftServer server, String reason) {
        if (server == null) {
            return;
        }
        Data data = Data.get(server);
        // The early return when already active means only the first activation logs and marks the
        // data.
        if (data == null || data.active) {
            return;
        }
        data.active = true;
        // Flags the saved data as changed so the new value gets written out.
        data.m_77762_();
        PelsaRixEntityAttributes.LOGGER.info("[World Terra Post-Ignis] ENABLED ({}) - hostile mobs scale x2.2 HP/ATK/ARMOR", reason);
    }

    public static String entityId(Entity e) {
        if (e == null) {
            return null;
        }
        // Gives the registry key of the entity's type as a string, such as "cataclysm:ignis", or
        // null when the type has no key.
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
        return key == null ? null : key.toString();
    }

    /**
     * True if a hostile mob from a non-excluded mod should receive Post-Ignis scaling.
     */
    public static boolean isHostileEligible(LivingEntity entity) {
        // The cheap checks come first: client-side entities, players and entities that are not
        // alive are refused before any registry lookup.
        if (entity == null || entity.m_9236_().f_46443_) {
            return false;
        }
        if (entity instanceof Player) {
            return false;
        }
        if (!entity.m_6084_()) {
            return false;
        }

        String id = entityId(entity);
        if (id == null || id.isEmpty()) {
            return false;
        }
        if (EXCLUDED_TYPES.contains(id)) {
            return false;
        }

        // The namespace test runs only when something comes before the colon; for
        // "cataclysm:ignis" the namespace "cataclysm" matches, so Ignis itself is never scaled.
        int colon = id.indexOf(':');
        if (colon > 0) {
            String ns = id.substring(0, colon);
            if (EXCLUDED_NAMESPACES.contains(ns)) {
                return false;
            }
        }

        // A mob counts as hostile if it implements Enemy or, failing that, if its entity type's
        // category is MONSTER; an exception from the category lookup counts as not hostile.
        boolean hostile = entity instanceof Enemy;
        if (!hostile && entity instanceof Mob mob) {
            try {
                hostile = mob.m_6095_().m_20674_() == MobCategory.MONSTER;
            } catch (Exception ignored) {
                hostile = false;
            }
        }
        if (!hostile) {
            return false;
        }

        // Extra safety: skip anything that looks like a boss class by name.
        try {
            String cls = entity.getClass().getName();
            if (cls.startsWith("net.soulsweaponry.") || cls.startsWith("com.github.L_Ender.cataclysm")) {
                return false;
            }
        } catch (Exception ignored) {
        }

        return true;
    }

    /**
     * Applies x2.2 modifiers if Post-Ignis is active and the mob is eligible.
     * Safe to call repeatedly; NBT flag prevents duplicate stacking.
     */
    public static boolean applyIfNeeded(LivingEntity entity, MinecraftServer server) {
        if (!isActive(server)) {
            return false;
        }
        if (!isHostileEligible(entity)) {
            return false;
        }

        // The tag marks mobs that were already scaled, so a second call never touches health
        // again; it only re-adds missing modifiers and returns false.
        CompoundTag tag = entity.getPersistentData();
        if (tag.m_128471_(NBT_APPLIED)) {
            // Still repair broken/missing modifiers if something removed them.
            ensureModifiers(entity);
            return false;
        }

        // Max and current health are read before the health modifier raises the maximum, so the
        // current health can be kept at the same fraction.
        float oldMax = entity.m_21233_();
        float oldHp = entity.m_21223_();

        boolean any = false;
        any |= applyModifier(entity, Attributes.f_22281_, UUID_ATTACK, "WT Post-Ignis Attack");
        any |= applyModifier(entity, Attributes.f_22284_, UUID_ARMOR, "WT Post-Ignis Armor");
        boolean hpChanged = applyModifier(entity, Attributes.f_22276_, UUID_HEALTH, "WT Post-Ignis Health");
        any |= hpChanged;

        // The tag is set whether or not any modifier was added, so a mob that lacks one of the
        // attributes is still tagged.
        tag.m_128379_(NBT_APPLIED, true);

        if (hpChanged) {
            float newMax = entity.m_21233_();
            if (newMax > 0F) {
                if (oldMax > 0F) {
                    // Keeps the same health fraction: 10 of 20 HP becomes 22 of 44, held between
                    // 0.1 and the new maximum; a mob whose old maximum was not positive gets the
                    // full new maximum.
                    float fraction = Math.max(0.0F, oldHp) / oldMax;
                    entity.m_21153_(Math.min(newMax, Math.max(0.1F, newMax * fraction)));
                } else {
                    entity.m_21153_(newMax);
                }
            }
        }
        // True only when at least one modifier was newly added or replaced; this is what
        // scaleAllLoaded counts.
        return any;
    }

    /** Re-adds modifiers if something removed them. */
    private static void ensureModifiers(LivingEntity entity) {
        // The return values are ignored; applyModifier leaves correct modifiers in place, so on a
        // fully scaled mob this changes nothing.
        applyModifier(entity, Attributes.f_22281_, UUID_ATTACK, "WT Post-Ignis Attack");
        applyModifier(entity, Attributes.f_22284_, UUID_ARMOR, "WT Post-Ignis Armor");
        applyModifier(entity, Attributes.f_22276_, UUID_HEALTH, "WT Post-Ignis Health");
    }

    private static boolean applyModifier(
        LivingEntity entity,
        Attribute attr,
        UUID uuid,
        String name
    ) {
        AttributeInstance inst = entity.m_21051_(attr);
        if (inst == null) {
            return false;
        }
        AttributeModifier existing = inst.m_22111_(uuid);
        if (existing != null) {
            // An existing modifier under the same UUID with an amount within 1e-4 of SCALE_AMOUNT
            // is kept. One with any other amount is removed first, because the attribute instance
            // rejects a second modifier with the same UUID.
            if (Math.abs(existing.m_22218_() - SCALE_AMOUNT) < 1.0E-4) {
                return false;
            }
            inst.m_22130_(existing);
        }
        inst.m_22125_(new AttributeModifier(uuid, name, SCALE_AMOUNT, AttributeModifier.Operation.MULTIPLY_TOTAL));
        return true;
    }

    /**
     * Sweep all loaded entities after activation. Returns how many mobs were newly scaled.
     */
    public static int scaleAllLoaded(MinecraftServer server) {
        if (server == null || !isActive(server)) {
            return 0;
        }
        int count = 0;
        // Walks every loaded entity in every dimension; mobs that were already tagged only get
        // their modifiers repaired and are not counted.
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : level.m_8583_()) {
                if (e instanceof LivingEntity living && applyIfNeeded(living, server)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * If the GameStages stage is already present for any online player, ensure
     * the world flag is set.
     */
    public static void tryRecoverFromGameStages(MinecraftServer server) {
        // Skipped once active; otherwise it asks the bridge whether any online player holds
        // STAGE_ID.
        if (server == null || isActive(server)) {
            return;
        }
        if (PostIgnisGameStagesBridge.anyOnlinePlayerHasStage(server, STAGE_ID)) {
            markActive(server, "recovered from GameStage " + STAGE_ID);
        }
    }

    /**
     * Overworld {@link SavedData} flag — one flag for the entire server / world.
     */
    public static final class Data extends SavedData {
        public static final String DATA_NAME = "pelsarix_post_ignis";

        /**
         * Set directly by markActive; nothing here sets it back to false.
         */
        public boolean active;

        public Data() {}

        public Data(boolean active) {
            this.active = active;
        }

        /**
         * A tag without the "active" key reads as false, so a freshly created store starts
         * inactive.
         */
        public static Data load(CompoundTag tag) {
            return new Data(tag.m_128471_("active"));
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128379_("active", active);
            return tag;
        }

        /**
         * Always uses the overworld's storage, so every dimension shares one flag; the storage
         * either loads the stored tag through load or creates an inactive Data.
         */
        public static Data get(MinecraftServer server) {
            if (server == null) {
                return null;
            }
            ServerLevel overworld = server.m_129783_();
            if (overworld == null) {
                return null;
            }
            return overworld.m_8895_().m_164861_(
                Data::load,
                Data::new,
                DATA_NAME
            );
        }
    }
}
