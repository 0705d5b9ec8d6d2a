// Stand-in for Forge's LivingAttackEvent: a living entity is attacked; canceling stops the attack.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingAttackEvent extends LivingEvent {
    /**
     * Forge's also carries the damage source and amount.
     */
    public LivingAttackEvent(LivingEntity entity) {
        super(entity);
    }
}
