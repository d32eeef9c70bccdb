/*
 * Defines an edible item that, once eaten, gives a player two timed effects, sometimes strips a
 * fixed set of effects, and shows a particle whirl. m_5922_ lets the superclass finish eating
 * first, then branches on level.f_46443_. When it is false, the method applies effects and sounds
 * and may call clearNegativeEffects; when it is true, it draws particles through
 * createWindEffects, so one call does at most one of the two. m_7373_ writes tooltip lines whose
 * durations and levels are typed in by hand.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class WindGeneratingKumquat extends Item {

    /**
     * The food settings are attached to the incoming Properties before the superclass sees them,
     * so every instance carries them whatever the caller passed.
     */
    public WindGeneratingKumquat(Properties properties) {
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(3)
                .m_38758_(3.0f)
                .m_38765_()
                .m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The superclass result is taken before any effect is added and is returned unchanged at
        // the end, so the extra behaviour never alters which stack comes back.
        ItemStack result = super.m_5922_(stack, level, livingEntity);

        if (!level.f_46443_ && livingEntity instanceof Player player) {
            // ==========================================
            // 服务端：处理游戏逻辑
            // ==========================================

            // 1. 速度 V (10秒 -> 200刻)
            int speedDuration = 200;
            // Amplifiers are zero-based, so 4 here shows as level V and 0 below shows as level I;
            // at 20 ticks a second, 200 ticks is the 0:10 and 40 ticks is the 0:02 that the
            // tooltip prints.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, speedDuration, 4));

            // 2. 跳跃提升 I (2秒 -> 40刻)
            int jumpDuration = 40;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, jumpDuration, 0));

            // 3. 清除负面效果 (20% 概率)
            if (level.f_46441_.m_188501_() < 0.20f) {
                clearNegativeEffects(player);
            }

            // 清脆的音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11923_, SoundSource.PLAYERS, 0.7F, 1.5F);

            // 呼呼的风声音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11893_, SoundSource.PLAYERS, 0.3F, 2.0F);
        }

        // ==========================================
        // 客户端：在完成吃食物时创建效果
        // ==========================================

        if (level.f_46443_ && livingEntity instanceof Player player) {
            // This test is the exact opposite of the one above, so the particle pass never runs in
            // the same call as the effects.
            createWindEffects(level, player);
        }

        return result;
    }

    // 辅助方法：清除负面效果
    private void clearNegativeEffects(Player player) {
        // Ten effects are listed; any effect not named here survives the cleanse.
        MobEffect[] badEffects = {
                MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19620_,
                MobEffects.f_19597_, MobEffects.f_19613_, MobEffects.f_19610_,
                MobEffects.f_19612_, MobEffects.f_19599_, MobEffects.f_19604_,
                MobEffects.f_19590_
        };
        for (MobEffect effect : badEffects) {
            // Each effect is tested with m_21023_ before m_21195_ is called, so absent entries are
            // simply skipped.
            if (player.m_21023_(effect)) {
                player.m_21195_(effect);
            }
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Returns the same 16 for every stack, ignoring its contents.
        return 16;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    // 在进食完成时创建风旋效果
    private void createWindEffects(Level level, Player player) {
        // 主要风旋效果 - 立旋涡（核心效果）
        for (int i = 0; i < 40; i++) {
            // Forty steps of 9 degrees cover 0 to 351, one full turn; for i = 10 the angle is 90
            // degrees, so x is 0 and z equals the radius.
            double angle = Math.toRadians(i * 9); // 多角度
            // A draw of 0.5 gives a radius of 1.0; each particle gets its own draw, so the ring is
            // ragged rather than round.
            double radius = 0.8 + level.f_46441_.m_188500_() * 0.4; // 半径变化
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            // The horizontal velocity is the offset scaled by 0.05, pushing each particle outward
            // from the player, while the vertical part is 0.15 plus a tenth of a fresh draw.
            level.m_7106_(
                    ParticleTypes.f_123748_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.5 + level.f_46441_.m_188500_() * 0.5,
                    player.m_20189_() + z,
                    x * 0.05,
                    0.15 + level.f_46441_.m_188500_() * 0.1,
                    z * 0.05
            );
        }

        // 次要效果 - 随机动态粒子
        for (int i = 0; i < 20; i++) {
            // 随机生成各种粒子，形成动态效果
            level.m_7106_(
                    ParticleTypes.f_123796_,
                    player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    player.m_20186_() + 0.2 + level.f_46441_.m_188500_() * 1.0,
                    player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.05 + level.f_46441_.m_188500_() * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1
            );
        }

        // 装饰效果 - 环形风效果
        for (int i = 0; i < 360; i += 12) {
            // Multiplying f_19797_ by 0.2 shifts every angle in this ring by the same amount, so
            // f_19797_ = 100 rotates the whole ring by 20 degrees.
            double timeOffset = player.f_19797_ * 0.2; // 动态旋转
            double angle = Math.toRadians(i + timeOffset);
            double radius = 1.2;
            // Unlike angle, this sine takes degrees times 0.02 as radians without conversion: at i
            // = 0 with no offset the height is 0, and at i = 96 it is sin(1.92) * 0.5, about 0.47.
            double height = Math.sin((i + timeOffset) * 0.02) * 0.5; // 波动高度

            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            // The velocity is the negated unit direction times 0.02, so these 30 particles drift
            // inward toward the player.
            level.m_7106_(
                    ParticleTypes.f_175830_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.8 + height,
                    player.m_20189_() + z,
                    -Math.cos(angle) * 0.02,
                    0.01,
                    -Math.sin(angle) * 0.02
            );
        }

        // 底部效果 - 地面旋涡
        for (int i = 0; i < 360; i += 15) {
            // Twenty-four points sit 15 degrees apart, with the whole ring turned by f_19797_ * 3
            // degrees and placed at the player's unshifted y coordinate.
            double angle = Math.toRadians(i + player.f_19797_ * 3);
            double radius = 0.9;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(
                    ParticleTypes.f_123762_,
                    player.m_20185_() + x,
                    player.m_20186_(),
                    player.m_20189_() + z,
                    0,
                    0.02,
                    0
            );
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The " V (0:10)" and " I (0:02)" suffixes below are fixed strings; changing the durations
        // or amplifiers in m_5922_ does not update them.
        tooltip.add(Component.m_237115_("tooltip.illageart.wind_kumquat.desc1")
                .m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.wind_kumquat.effects")
                .m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("effect.minecraft.speed"))
                .m_130946_(" V (0:10)")
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("effect.minecraft.jump_boost"))
                .m_130946_(" I (0:02)")
                .m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.wind_kumquat.cleanse"))
                .m_130940_(ChatFormatting.DARK_AQUA));
    }

}
