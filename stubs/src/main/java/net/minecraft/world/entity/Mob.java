// Stand-in for Minecraft's Mob: a living entity with follow range, attack damage and knockback.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        addAttribute(Attributes.f_22277_);
        addAttribute(Attributes.f_22282_);
    }
}
