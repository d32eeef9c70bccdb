/*
 * Defines a food item of which 16 stack together and which also heals illager-type mobs. Using it
 * on an entity that isIllager accepts restores up to HEAL_AMOUNT health, spends one item and
 * starts a cooldown. Right-click starts an EAT use lasting m_8105_ ticks, and its completion adds
 * the BAD_OMEN_* effect before handing back to Item's own finish logic. The two private effect
 * helpers only play sounds and particles and share no state. Every change to health, stack or
 * effects runs only when level.f_46443_ is false.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class Illagertou extends Item {
    /**
     * Health restored per interaction, capped at the target's maximum, and passed into the tooltip
     * so the shown number follows this value.
     */
    private static final int HEAL_AMOUNT = 30;
    /**
     * Duration in ticks: 72000 ticks at 20 per second is 60 minutes.
     */
    private static final int BAD_OMEN_DURATION = 72000; // 60分钟
    /**
     * Displayed level: the effect instance receives BAD_OMEN_LEVEL - 1 because effect amplifiers
     * count from zero, so 3 here becomes amplifier 2.
     */
    private static final int BAD_OMEN_LEVEL = 3;
    /**
     * Set only on the heal path; eating the item starts no cooldown.
     */
    private static final int COOLDOWN_TIME = 60; // 3秒冷却

    /**
     * The stack size, UNCOMMON rarity and a food component built from two numeric settings and two
     * flag calls are fixed here for every stack.
     */
    public Illagertou() {
        super(new Properties()
                .m_41487_(16)
                .m_41497_(Rarity.UNCOMMON)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(16)
                        .m_38758_(1.2f)
                        .m_38765_()
                        .m_38767_())
        );
    }

    @NotNull
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // The level comes from the player, so each side runs this handler against its own level.
        Level level = player.m_9236_();

        // Targets that are not matched fall through to PASS, leaving the interaction to other
        // handlers.
        if (isIllager(target)) {
            // Healing, item use and cooldown happen only where f_46443_ is false, but both sides
            // return SUCCESS so they agree that the interaction was handled.
            if (!level.f_46443_) {
                // 治疗逻辑
                float currentHealth = target.m_21223_();
                float maxHealth = target.m_21233_();
                // Clamped to the maximum: a mob at 10 of 24 health ends at 24, not 40, and the
                // gain passed on is 14.
                float newHealth = Math.min(currentHealth + HEAL_AMOUNT, maxHealth);

                target.m_21153_(newHealth);

                // 播放治疗特效
                playHealEffects(level, target, newHealth - currentHealth);

                // 消耗物品
                stack.m_41774_(1);

                // 设置冷却
                player.m_36335_().m_41524_(this, COOLDOWN_TIME);
            }
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The call gets true, so eating starts whatever the player's hunger; if it returns false,
        // no use starts and the stack comes back through m_19100_.
        if (player.m_36391_(true)) { // 始终允许食用
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }

        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    @NotNull
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // Only players get the effect, and only where f_46443_ is false; other living users go
        // straight to the superclass result.
        if (user instanceof Player player && !level.f_46443_) {
            // 给予60分钟不祥之兆3效果
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19594_,
                    BAD_OMEN_DURATION,
                    BAD_OMEN_LEVEL - 1,
                    false,
                    true,
                    true
            ));

            // 播放进食特效
            playEatEffects(level, player);
        }

        // Delegating keeps Item's regular food completion, and its returned stack is what the user
        // ends up holding.
        return super.m_5922_(stack, level, user);
    }

    /**
     * Ravager is matched alongside the illager types, so it can be healed too.
     */
    private boolean isIllager(LivingEntity entity) {
        return entity instanceof AbstractIllager ||
                entity instanceof Vindicator ||
                entity instanceof Evoker ||
                entity instanceof Illusioner ||
                entity instanceof Ravager;
    }

    /**
     * Feedback only: two sounds, 50 random particles around the target and, for large heals, a
     * ring; no game state changes here.
     */
    private void playHealEffects(Level level, LivingEntity target, float healedAmount) {
        // 治疗音效
        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11912_, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 1.2f);

        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_11862_, net.minecraft.sounds.SoundSource.PLAYERS,
                0.8f, 1.5f);

        // 主要治疗粒子
        for (int i = 0; i < 30; i++) {
            // Each particle lands within plus or minus 0.75 blocks horizontally ((random - 0.5) *
            // 1.5) and 0 to 2 blocks above the target's feet, drifting upward at 0.1.
            level.m_7106_(ParticleTypes.f_123750_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    target.m_20186_() + level.f_46441_.m_188500_() * 2.0,
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    0.0, 0.1, 0.0);
        }

        // 额外的粒子效果
        for (int i = 0; i < 20; i++) {
            // This layer is tighter: plus or minus 0.6 horizontally and up to 1.8 high, rising
            // more slowly.
            level.m_7106_(ParticleTypes.f_123748_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.2,
                    target.m_20186_() + level.f_46441_.m_188500_() * 1.8,
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.2,
                    0.0, 0.05, 0.0);
        }

        // 如果治疗量很大，添加额外的效果
        if (healedAmount >= 20) {
            // 环绕目标的一圈粒子
            for (int i = 0; i < 360; i += 30) {
                // Steps of 30 degrees give 12 particles evenly spaced on a circle of radius 1.2,
                // half a block above the feet.
                double angle = Math.toRadians(i);
                double radius = 1.2;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_123810_,
                        target.m_20185_() + x,
                        target.m_20186_() + 0.5,
                        target.m_20189_() + z,
                        0.0, 0.1, 0.0);
            }
        }
    }

    /**
     * Called after the effect is added: two sounds, a 40-particle spray, a 30-point ring and three
     * vertical columns around the player.
     */
    private void playEatEffects(Level level, Player player) {
        // 进食音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12049_, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 0.8f);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11867_, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, 0.6f);

        // 主要进食粒子效果
        for (int i = 0; i < 40; i++) {
            // Unlike the heal particles, these carry a random sideways speed of plus or minus 0.05
            // and an upward speed between 0.1 and 0.2.
            level.m_7106_(ParticleTypes.f_123771_,
                    player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    player.m_20186_() + level.f_46441_.m_188500_() * 2.2,
                    player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.1 + level.f_46441_.m_188500_() * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
        }

        // 不祥之兆视觉效果 - 环绕玩家的粒子环
        for (int i = 0; i < 360; i += 12) {
            // Adding f_19797_ * 5 degrees shifts the start of the ring, so eating at different
            // values of that counter places the 30 points (360 / 12) at rotated angles.
            double angle = Math.toRadians(i + (player.f_19797_ * 5)); // 旋转效果
            double radius = 1.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(ParticleTypes.f_123799_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.5,
                    player.m_20189_() + z,
                    0.0, 0.05, 0.0);
        }

        // 在随机位置生成三道竖直粒子柱
        for (int burst = 0; burst < 3; burst++) {
            // Each column picks one random offset within plus or minus 0.6 blocks and keeps it for
            // all ten heights.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

            // Ten particles at steps of 0.2 blocks span heights from 0.2 to 2.0 above the feet.
            for (int h = 0; h < 10; h++) {
                level.m_7106_(ParticleTypes.f_123771_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 0.2 + h * 0.2, // 从下往上
                        player.m_20189_() + offsetZ,
                        0.0, 0.02, 0.0);
            }
        }
    }

    @NotNull
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT; // 使用EAT动画
    }

    public int m_8105_(ItemStack stack) {
        // m_5922_, and with it the effect, runs only after this full duration of use.
        return 32; // 食用时间为32 ticks（1.6秒）
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Only HEAL_AMOUNT and BAD_OMEN_LEVEL are passed as arguments; any other number in these
        // lines must be written into the translations.
        tooltip.add(Component.m_237115_("tooltip.illagertou.title").m_130940_(ChatFormatting.GOLD));

        // 左键攻击
        tooltip.add(Component.m_237115_("tooltip.illagertou.left_click").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.illagertou.heal_amount", HEAL_AMOUNT).m_130940_(ChatFormatting.GREEN));

        // 右键食用
        tooltip.add(Component.m_237115_("tooltip.illagertou.right_click").m_130940_(ChatFormatting.GRAY));
        // The second argument, 1, is a fixed value and is not derived from BAD_OMEN_DURATION.
        tooltip.add(Component.m_237110_("tooltip.illagertou.bad_omen_level", BAD_OMEN_LEVEL, 1).m_130940_(ChatFormatting.DARK_PURPLE));

        // 通用信息
        tooltip.add(Component.m_237115_("tooltip.illagertou.food").m_130940_(ChatFormatting.YELLOW));
    }
}
