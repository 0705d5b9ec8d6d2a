// Stand-in for Minecraft's Mob: a living entity with follow range, attack damage and knockback, and a
// target set through LivingChangeTargetEvent.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22277_);
        addAttribute(Attributes.f_22282_);
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget: LivingChangeTargetEvent first; a cancel keeps the old target, a listener may set another. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            this.target = event.getNewTarget();
        }
    }
}
