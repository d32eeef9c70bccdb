/*
 * A healing item whose use can start only while the player's m_21223_ is below m_21233_. Finishing
 * the use on the server heals 20 points and plays a sound. It also takes one item off the stack,
 * unless m_150110_().f_35937_ is set.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class SuperPainkiller extends Item {
    public SuperPainkiller(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof Player) {
            Player player = (Player) entity;

            // 恢复20点（10颗❤）生命值
            player.m_5634_(20.0F);

            player.m_5496_(SoundEvents.f_12320_, 1.0F, 1.0F);

            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // An emptied stack is swapped for ItemStack.f_41583_; on the client or for non-Players the
        // stack comes back untouched.
        return stack.m_41619_() ? ItemStack.f_41583_ : stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.illageart.superpainkiller.desc")
                .m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // A use time of 20 ticks, one second at the normal tick rate.
        return 20;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Strict comparison: at 15 of 20 the use starts and returns m_19096_; at 20 of 20 it
        // returns m_19100_ and nothing is consumed.
        if (player.m_21223_() < player.m_21233_()) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19100_(stack);
    }
}
