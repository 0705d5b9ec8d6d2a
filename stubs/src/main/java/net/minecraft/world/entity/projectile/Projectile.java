// Stand-in for Minecraft's Projectile: an entity with an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private UUID ownerId;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.ownerId = owner == null ? null : owner.m_20148_();
        this.cachedOwner = owner;
    }

    /** getOwner */
    public Entity m_19749_() {
        if ((cachedOwner == null || cachedOwner.m_213877_()) && ownerId != null && m_9236_() instanceof ServerLevel sl) {
            cachedOwner = sl.m_8791_(ownerId);
        }
        return cachedOwner;
    }

    /**
     * Only the owner's UUID is written; Minecraft's Projectile also saves its LeftOwner and
     * HasBeenShot flags.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
    }
}
