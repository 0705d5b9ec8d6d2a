/*
 * Defines an item whose use path reads two server config flags before doing anything. When both
 * are on, the branch where level.f_46443_ is false and the player is a ServerPlayer calls
 * m_41774_(1) unless m_150110_().f_35937_ is set, then has WTONetwork.openMenu send an
 * OpenMenuPacket with forceSelect true. The tooltip hook adds one translatable line no matter what
 * the stack, level or flag is.
 */
package com.pelsarix.origins.item;

import com.pelsarix.origins.config.WTOConfig;
import com.pelsarix.origins.network.WTONetwork;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Origin Shard — lets a player open the origin menu to re-select their Origin.
 * Consumed on use outside creative. Disabled unless enableOriginShard && allowReselect.
 */
public class OriginShardItem extends Item {

    public OriginShardItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Both flags are read again on each call on either side; when either is false the stack
        // comes back through m_19100_, and the message is only sent from the branch where
        // level.f_46443_ is false.
        if (!WTOConfig.SERVER.enableOriginShard.get() || !WTOConfig.SERVER.allowReselect.get()) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.pelsarix_origins.shard_disabled"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // m_41774_(1) runs before openMenu, so the stack is already reduced by the time the
            // packet is sent, whatever the client then does with the menu.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            // Open the menu in re-selection mode.
            WTONetwork.openMenu(sp, true);
        }
        // m_19092_ gets level.f_46443_ as its second argument, so the two sides return different
        // results around the same stack.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tips, TooltipFlag flag) {
        tips.add(Component.m_237115_("item.pelsarix_origins.origin_shard.desc"));
    }
}
