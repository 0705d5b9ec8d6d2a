// Stand-in for Minecraft's ItemEntity: an item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
            SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    /** The item entity type (minecraft:item), registered by the host. */
    public static final EntityType<ItemEntity> TYPE = new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    static {
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), TYPE);
    }

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft, whose constructor also gives the new item a small random motion, this stub
     * sets only the position and stack, so the item starts at rest.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(TYPE, level);
        m_6034_(x, y, z);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        f_19804_.m_135381_(DATA_ITEM, stack);
    }
}
