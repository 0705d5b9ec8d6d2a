// Stand-in for Minecraft's Player: a named living entity with attack damage, speed and luck.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
        addAttribute(Attributes.f_22281_);
        m_21051_(Attributes.f_22281_).m_22100_(1.0);
        addAttribute(Attributes.f_22283_);
        addAttribute(Attributes.f_22286_);
        m_21051_(Attributes.f_22279_).m_22100_(0.1);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** getScoreboardName */
    public String m_6302_() {
        return name;
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }
}
