// Stand-in for Minecraft's Monster: a hostile mob (the host's plain list makes its monsters of this class)
// that, as the game's target goal does, takes the nearest player within its follow range as its target.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Monster extends Mob implements Enemy {
    public Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** Host: on the server, a target still alive and in range is kept; otherwise the nearest player in range is set. */
    @Override
    public void hostTick() {
        super.hostTick();
        if (!(m_9236_() instanceof ServerLevel level) || m_213877_()) {
            return;
        }
        LivingEntity target = m_5448_();
        if (target != null && targetable(target)) {
            return;
        }
        Player nearest = null;
        for (ServerPlayer p : level.m_6907_()) {
            if (targetable(p) && (nearest == null || m_20280_(p) < m_20280_(nearest))) {
                nearest = p;
            }
        }
        if (nearest != target) {
            m_6710_(nearest);
        }
    }

    /** Alive, within the follow range, and not a creative player. */
    private boolean targetable(LivingEntity e) {
        double range = m_21133_(Attributes.f_22277_);
        // There is no line-of-sight or invisibility check, which the game's target goal makes, so
        // only distance, life and creative mode count.
        return e.m_6084_() && !(e instanceof Player p && p.m_7500_()) && m_20280_(e) <= range * range;
    }
}
