// Stand-in for Minecraft's MilkBucketItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Milk: drinking it cures the effects that milk cures and leaves an empty bucket. */
public class MilkBucketItem extends Item {
    public MilkBucketItem(Item.Properties properties) {
        super(properties);
    }

    /** finishUsingItem */
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Awards no use stat or consume trigger, unlike vanilla.
        if (!level.f_46443_) {
            entity.curePotionEffects(stack);
        }
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        return stack.m_41619_() ? new ItemStack(Items.BUCKET) : stack;
    }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    /** getUseAnimation */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    /** use: drinking starts at once. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }
}
