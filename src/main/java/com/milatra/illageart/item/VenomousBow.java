/*
 * A bow item that fires its own arrow once a 12-tick squared curve gives at least 0.1 power. On
 * release with the level's f_46443_ flag clear, a Player shooter needs an Items.f_42412_ stack in
 * m_150109_().f_35974_ unless the f_35937_ ability flag or the f_44952_ enchantment is present;
 * the arrow carries two 200-tick effects, one item is taken from the first matching stack and the
 * bow wears. The release sound plays on both sides once power suffices, except when the flag is
 * clear and no arrow was found.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class VenomousBow extends BowItem {
    /**
     * Ticks needed to reach full power in m_40661_.
     */
    private static final int FAST_CHARGE_TIME = 12;

    public VenomousBow(Item.Properties properties) {
        super(properties.m_41503_(384));
    }

    /**
     * Quadratic ramp capped at 1: 6 ticks gives 0.5 squared = 0.25, and 12 or more gives 1.0.
     */
    public static float m_40661_(int useTicks) {
        float progress = (float) useTicks / FAST_CHARGE_TIME;
        return Math.min(progress * progress, 1.0F);
    }

    @Override
    public void m_5551_(ItemStack stack, Level world, LivingEntity player, int timeLeft) {
        if (!(player instanceof Player)) return;

        int useTicks = this.m_8105_(stack) - timeLeft;
        float power = m_40661_(useTicks);

        // Short draws fire nothing: 3 ticks gives 0.0625 and returns, 4 ticks gives about 0.11 and
        // fires.
        if (power < 0.1F) return;

        if (!world.f_46443_) {
            Player shooter = (Player) player;
            boolean hasInfinite = shooter.m_150110_().f_35937_ ||
                    EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;

            boolean hasArrow = false;
            if (!hasInfinite) {
                for (ItemStack invStack : shooter.m_150109_().f_35974_) {
                    if (invStack.m_41720_() == Items.f_42412_) {
                        hasArrow = true;
                        break;
                    }
                }
                // Returning here also skips the sound, which sits after this branch.
                if (!hasArrow) return;
            }

            Arrow arrow = new Arrow(world, shooter);
            // Arrows shot without using up an item are marked DISALLOWED so they cannot be picked
            // up and reused.
            arrow.f_36705_ = hasInfinite ?
                    AbstractArrow.Pickup.DISALLOWED : AbstractArrow.Pickup.ALLOWED;

            // Full power gives speed 3.0, half a second of draw (6 ticks, power 0.25) gives 0.75.
            float speed = power * 3.0F;
            float inaccuracy = 1.0F;

            arrow.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, speed, inaccuracy);
            arrow.m_36781_(4.0);

            // Amplifier 1 and amplifier 0, each lasting 200 ticks, are both attached to the arrow
            // through m_36870_.
            arrow.m_36870_(new MobEffectInstance(MobEffects.f_19597_, 200, 1));
            arrow.m_36870_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));

            if (!hasInfinite) {
                // Scanning in the same order as the check above means the stack that proved an
                // arrow exists is the one reduced.
                for (ItemStack invStack : shooter.m_150109_().f_35974_) {
                    if (invStack.m_41720_() == Items.f_42412_) {
                        invStack.m_41774_(1);
                        break;
                    }
                }
            }

            // The bow wears whenever the f_35937_ ability flag is clear, even if the enchantment
            // spared the arrow.
            if (!shooter.m_150110_().f_35937_) {
                stack.m_41622_(1, shooter, (e) -> e.m_21190_(shooter.m_7655_()));
            }

            world.m_7967_(arrow);
        }

        // Pitch rises with power: the power * 0.5 term adds 0.5 at full charge on top of the
        // random base.
        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (world.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);
        tooltip.add(Component.m_237115_("item.illageart.venomousbow.desc").m_130940_(ChatFormatting.GREEN));
    }
}
