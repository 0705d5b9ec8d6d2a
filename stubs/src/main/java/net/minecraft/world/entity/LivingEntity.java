// Stand-in for Minecraft's LivingEntity: health and an attribute map built from the type's defaults;
// death posts LivingDeathEvent and removes the entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private float health;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute a : new Attribute[] {Attributes.f_22276_, Attributes.f_22279_, Attributes.f_22284_,
                Attributes.f_22285_, Attributes.f_22278_}) {
            attributes.put(a, new AttributeInstance(a));
        }
        type.defaultAttributes().forEach((a, v) -> attributes.computeIfAbsent(a, AttributeInstance::new).m_22100_(v));
        this.health = m_21233_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) {
            health = tag.m_128457_("Health");
        }
    }

    /** Host: adds an attribute to this entity's map (what a type's attribute supplier adds). */
    protected void addAttribute(Attribute attribute) {
        attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    /** getAttribute: null when this entity's map lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** Host: every attribute instance, for printing. */
    public Collection<AttributeInstance> attributeInstances() {
        return Collections.unmodifiableCollection(attributes.values());
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance inst = attributes.get(attribute);
        return inst == null ? 0.0 : inst.m_22135_();
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: clamped to 0..max. */
    public void m_21153_(float value) {
        this.health = Math.max(0.0F, Math.min(m_21233_(), value));
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** hurt: LivingAttackEvent, the invulnerability check, then LivingHurtEvent may change the amount. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (dead || amount <= 0 || m_6673_(source)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) {
            return false;
        }
        // The full amount left after LivingHurtEvent comes off health here, unlike Minecraft,
        // which first reduces it for armor and effects, ignores most hits during invulnerability
        // ticks, and (under Forge) posts LivingDamageEvent.
        m_21153_(health - hurt.getAmount());
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    @Override
    public void m_6074_() {
        m_6469_(new DamageSource(new ResourceLocation("generic_kill"), null, null), Float.MAX_VALUE);
    }

    /** die: LivingDeathEvent first; a canceled death leaves the entity alive. */
    public void m_6667_(DamageSource source) {
        if (dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            // A canceled death sets health to 1 in this stub, while Forge's own die only returns
            // early and leaves health as it was.
            if (health <= 0) {
                health = 1.0F;
            }
            return;
        }
        dead = true;
        onDied(source);
    }

    /** Host: what follows a death; a plain living entity drops its loot (LivingDropsEvent) and is removed. */
    protected void onDied(DamageSource source) {
        if (m_9236_() instanceof ServerLevel level) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ResourceLocation id : m_6095_().drops()) {
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item != null) {
                    drops.add(new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), new ItemStack(item)));
                }
            }
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
                drops.forEach(level::m_7967_);
            }
        }
        // The entity is removed at once here, unlike Minecraft, where a dead living entity stays
        // for a death animation of about 20 ticks before removal.
        m_146870_();
    }

    @Override
    public void hostTick() {
        super.hostTick();
        if (health > m_21233_()) {
            health = m_21233_();
        }
    }
}
