// Stand-in for Minecraft's BowItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    /** getPowerForTime: grows with the draw time, full after 20 ticks. */
    public static float m_40661_(int charge) {
        float time = charge / 20.0F;
        return Math.min((time * time + time * 2.0F) / 3.0F, 1.0F);
    }

    /** use: the bow is drawn when the player has arrows or instabuild. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_150110_().f_35937_ && findArrows(player).m_41619_()) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** releaseUsing: a player shoots an arrow at the power of the draw, using up one arrow. */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        float power = m_40661_(m_8105_(stack) - timeLeft);
        boolean free = player.m_150110_().f_35937_;
        ItemStack arrows = findArrows(player);
        if (power < 0.1F || !free && arrows.m_41619_()) {
            return;
        }
        if (!level.f_46443_) {
            // Unlike Minecraft, no bow enchantments, full-draw critical or shot sound here.
            Arrow arrow = new Arrow(level, player);
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            stack.m_41622_(1, player, p -> p.m_21190_(p.m_7655_()));
            level.m_7967_(arrow);
        }
        if (!free) {
            arrows.m_41774_(1);
        }
    }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    /** getUseAnimation */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }
}
