package com.pelsarix.entityattrs.apply;

import com.pelsarix.entityattrs.PelsaRixEntityAttributes;
import com.pelsarix.entityattrs.config.EntityAttributeConfig;

import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Applies configured attribute base values to living entities.
 *
 * <p>RULES / LIMITATIONS:
 * - Vanilla attributes only.
 * - Players are NEVER modified.
 * - Runs server-side only.
 *
 * <p>HEALTH-PRESERVATION RULE:
 * When max_health is configured, an entity at full health on its first apply stays full;
 * otherwise its health percentage is preserved against the previously applied max health.
 * At all times: 0 <= currentHealth <= maxHealthAttribute.
 */
public final class EntityAttributeApplier {

    /** NBT root compound for per-entity apply state. */
    public static final String NBT_ROOT = "PelsaRixEntityAttributes";
    /** Key under NBT_ROOT: config generation last applied. */
    public static final String NBT_GEN = "configGen";
    /** Key under NBT_ROOT: the max-health value set when last applied. */
    public static final String NBT_APPLIED_MAX = "appliedMaxHealth";

    private EntityAttributeApplier() {}

    // ------------------------------------------------------------------
    // Entity identity
    // ------------------------------------------------------------------

    /** Returns the registry id of the entity type, if any. */
    public static Optional<String> entityId(Entity entity) {
        if (entity == null) return Optional.empty();
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return key == null ? Optional.empty() : Optional.of(key.toString());
    }

    /** True if this entity is a living entity and is NOT a player and is configured. */
    public static boolean isEligible(Entity entity) {
        // The LivingEntity, Player, level-flag and config checks match the guards at the top of
        // apply, so an eligible entity passes them there too.
        if (!(entity instanceof LivingEntity living)) return false;
        if (living instanceof Player) return false;
        if (living.m_9236_().f_46443_) return false;
        return entityId(living).map(EntityAttributeConfig::isConfigured).orElse(false);
    }

    // ------------------------------------------------------------------
    // Core application
    // ------------------------------------------------------------------

    /**
     * Applies configured attributes to {@code entity} if eligible and not already
     * applied for the current config generation.
     *
     * @param force by-pass the "already applied" check (used by live reload).
     * @return true if attributes were (re)applied.
     */
    public static boolean apply(LivingEntity entity, boolean force) {
        // Player and level-flag guards come before any config lookup or NBT access, so ineligible
        // entities never gain the NBT_ROOT compound.
        if (entity == null || entity.m_9236_().f_46443_) return false;
        if (entity instanceof Player) return false;

        Optional<String> idOpt = entityId(entity);
        if (idOpt.isEmpty()) return false;
        String id = idOpt.get();

        Optional<Map<String, Double>> configOpt = EntityAttributeConfig.getAttributesFor(id);
        if (configOpt.isEmpty()) return false;
        Map<String, Double> overrides = configOpt.get();

        // May return a fresh empty compound when none is stored yet. It is written back explicitly
        // near the end so the state persists either way.
        CompoundTag root = entity.getPersistentData().m_128469_(NBT_ROOT);
        int currentGen = EntityAttributeConfig.getConfigGeneration();
        // The generation check is skipped when force is true. A missing NBT_GEN key always counts
        // as not yet applied, even if currentGen happens to be 0.
        if (!force && root.m_128441_(NBT_GEN) && root.m_128451_(NBT_GEN) == currentGen) {
            // Already applied for this config generation — do not re-apply.
            return false;
        }

        // Capture health-preservation inputs BEFORE changing the max-health attribute.
        double oldMaxHealth = entity.m_21233_();
        double currentHealth = entity.m_21223_();
        // NBT_APPLIED_MAX is written only after a max_health apply, so it marks whether this
        // entity has had its health rescaled before.
        boolean hasApplied = root.m_128441_(NBT_APPLIED_MAX);
        double appliedMaxRef = hasApplied
                ? root.m_128459_(NBT_APPLIED_MAX) : oldMaxHealth;
        // "spawned at full health" heuristic: near max means effectively full.
        boolean wasFullHealth = oldMaxHealth > 0 && currentHealth >= oldMaxHealth - 0.5;

        // Write every configured attribute.
        for (Map.Entry<String, Double> e : overrides.entrySet()) {
            // Keys that do not map, or that this entity lacks, are logged and skipped; the
            // remaining keys are still written.
            applyOne(entity, id, e.getKey(), e.getValue());
        }

        // Max-health health-preservation, only if max_health is part of this config.
        if (overrides.containsKey("max_health")) {
            // Read after the loop so it reflects the configured value rather than oldMaxHealth.
            double newMax = entity.m_21233_();
            // With a non-positive max, health and NBT_APPLIED_MAX are both left untouched.
            if (newMax > 0) {
                double newCurrent;
                // The keep-full rule applies only on the first apply. After that, even a
                // full-health mob goes through the percentage path, which also gives 1.0 when
                // health equals the reference.
                if (!hasApplied && wasFullHealth) {
                    // First apply and the mob was at full health: keep it full.
                    newCurrent = newMax;
                } else {
                    // Preserve the prior health-percentage, measured against the previously
                    // applied max health.
                    double refMax = appliedMaxRef > 0 ? appliedMaxRef : oldMaxHealth;
                    // Example: currentHealth 10, refMax 20, newMax 40 gives pct 0.5 and newCurrent
                    // 20. If refMax is 0 or less, pct defaults to 1.0.
                    double pct = (refMax > 0) ? (currentHealth / refMax) : 1.0;
                    // The clamp covers health above the reference max, e.g. after an outside
                    // change to max health, so newCurrent cannot exceed newMax.
                    if (pct < 0) pct = 0;
                    if (pct > 1) pct = 1;
                    newCurrent = newMax * pct;
                }
                // Clamp so current HP never exceeds max.
                if (newCurrent < 0) newCurrent = 0;
                if (newCurrent > newMax) newCurrent = newMax;
                entity.m_21153_((float) newCurrent);
                // Stored as the reference for the next percentage calculation, so a later reload
                // scales from this value and not from the original max.
                root.m_128347_(NBT_APPLIED_MAX, newMax);
            }
        }

        // Persist state. The applied generation is tagged so a non-forced apply
        // skips entities that are already up to date.
        root.m_128405_(NBT_GEN, currentGen);
        // Writes the compound back in case the earlier lookup returned a compound not attached to
        // the persistent data.
        entity.getPersistentData().m_128365_(NBT_ROOT, root);

        if (EntityAttributeConfig.isDebugLogging()) {
            PelsaRixEntityAttributes.LOGGER.info(
                    "[World Terra Attributes] Applied override: Entity: {} Max Health: {} Attack Damage: {} (health now {}/{})",
                    id,
                    overrides.getOrDefault("max_health", Double.NaN),
                    overrides.getOrDefault("attack_damage", Double.NaN),
                    entity.m_21223_(), entity.m_21233_());
        }
        return true;
    }

    private static void applyOne(LivingEntity entity, String id, String key, double value) {
        Attribute attribute = mapAttribute(key);
        if (attribute == null) {
            PelsaRixEntityAttributes.LOGGER.warn(
                    "[World Terra Attributes] Unsupported attribute key '{}' for {}", key, id);
            return;
        }
        // Null means this entity's attribute map lacks the attribute.
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance == null) {
            // Entity type does not expose this vanilla attribute.
            PelsaRixEntityAttributes.LOGGER.warn(
                    "[World Terra Attributes] WARNING: {} does not expose {}. "
                            + "Override skipped for this attribute.",
                    id, EntityAttributeConfig.SUPPORTED_ATTRIBUTES.get(key));
            return;
        }
        // Sets only the base value. Modifiers stay applied, so the total shown by inspect can
        // differ from the configured number.
        instance.m_22100_(value);
    }

    // ------------------------------------------------------------------
    // Mapping
    // ------------------------------------------------------------------

    public static Attribute mapAttribute(String key) {
        // A null or unknown key yields null, which applyOne logs as unsupported.
        if (key == null) return null;
        return switch (key) {
            case "max_health" -> Attributes.f_22276_;
            case "attack_damage" -> Attributes.f_22281_;
            case "movement_speed" -> Attributes.f_22279_;
            case "armor" -> Attributes.f_22284_;
            case "armor_toughness" -> Attributes.f_22285_;
            case "knockback_resistance" -> Attributes.f_22278_;
            case "attack_knockback" -> Attributes.f_22282_;
            case "follow_range" -> Attributes.f_22277_;
            default -> null;
        };
    }

    // ------------------------------------------------------------------
    // Inspect formatting (runtime attribute values)
    // ------------------------------------------------------------------

    /** Formats the inspect report for a living entity. */
    public static String formatInspect(LivingEntity entity) {
        Optional<String> idOpt = entityId(entity);
        String id = idOpt.orElse("unknown");
        Optional<Map<String, Double>> cfg = idOpt.flatMap(EntityAttributeConfig::getAttributesFor);

        StringBuilder sb = new StringBuilder();
        sb.append("Entity:\n").append(id).append("\n\n");

        sb.append("Configured Override:\n");
        if (cfg.isEmpty()) {
            sb.append("(none)\n");
        } else {
            for (Map.Entry<String, Double> e : cfg.get().entrySet()) {
                sb.append(pretty(e.getKey())).append(": ").append(e.getValue()).append("\n");
            }
        }

        sb.append("\nCurrent Runtime Attributes:\n");
        appendRuntime(sb, entity, "Max Health", Attributes.f_22276_);
        appendRuntime(sb, entity, "Attack Damage", Attributes.f_22281_);
        appendRuntime(sb, entity, "Armor", Attributes.f_22284_);
        appendRuntime(sb, entity, "Movement Speed", Attributes.f_22279_);

        sb.append("Current Health: ").append(entity.m_21223_())
                .append(" / ").append(entity.m_21233_());
        return sb.toString();
    }

    private static void appendRuntime(StringBuilder sb, LivingEntity entity, String label,
                                      Attribute attr) {
        AttributeInstance inst = entity.m_21051_(attr);
        if (inst == null) {
            sb.append(label).append(": (missing)\n");
        } else {
            sb.append(label).append(": ").append(inst.m_22115_())
                    .append(" (total ").append(inst.m_22135_()).append(")\n");
        }
    }

    private static String pretty(String key) {
        return switch (key) {
            case "max_health" -> "Max Health";
            case "attack_damage" -> "Attack Damage";
            case "movement_speed" -> "Movement Speed";
            case "armor" -> "Armor";
            case "armor_toughness" -> "Armor Toughness";
            case "knockback_resistance" -> "Knockback Resistance";
            case "attack_knockback" -> "Attack Knockback";
            case "follow_range" -> "Follow Range";
            // Unknown keys are shown raw in the inspect output.
            default -> key;
        };
    }
}
