// Stand-in for Forge's LivingEquipmentChangeEvent: what a living entity holds or wears changed.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LivingEquipmentChangeEvent extends LivingEvent {
    /**
     * Forge keeps slot, from and to; here only the entity.
     */
    public LivingEquipmentChangeEvent(LivingEntity entity, ItemStack from, ItemStack to) {
        super(entity);
    }
}
