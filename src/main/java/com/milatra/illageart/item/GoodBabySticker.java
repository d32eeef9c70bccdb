/*
 * Implements a single-use item that, when used on a living target, writes a sticker record into
 * the target's persistent data and changes the state of Mob targets, for a time that shrinks as
 * the target's maximum health rises. The item-use override does the tag check, duration
 * calculation, data write, stack shrink and sounds on the server, and only the particles on the
 * client. The public static helpers read, clear or decorate that same record, and all of them key
 * off STICKER_TAG, so the presence of that key is what marks an entity as stickered.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * "good baby" 贴纸物品
 * 使用方法：右键点击实体，使其失去AI一段时间（根据最大生命值决定时长）
 * 一次性物品，使用后消失（创造模式除外）
 */
public class GoodBabySticker extends Item {

    /**
     * Key of the compound holding HasAI, CanMove, AppliedBy, Duration and ApplyTime;
     * hasStickerEffect, getRemainingDuration and removeStickerEffect all look it up, so renaming
     * it orphans records already saved on entities.
     */
    private static final String STICKER_TAG = "GoodBabySticker";
    /**
     * Stores the applying player's m_20149_ string directly in persistent data beside the
     * compound; removeStickerEffect deletes it together with STICKER_TAG.
     */
    private static final String STICKED_ENTITY_TAG = "StickerTarget";

    public GoodBabySticker(Properties properties) {
        super(properties);
    }

    /**
     * 右键实体时贴上贴纸
     */
    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();

        // All state changes, including the stack shrink, happen only when the client-side flag
        // f_46443_ is false, so they are not applied a second time on the client.
        if (!level.f_46443_) {
            // 检查目标实体是否已经有贴纸效果
            if (target.getPersistentData().m_128441_(STICKER_TAG)) {
                // A target that already carries STICKER_TAG gets a yellow translated message and a
                // FAIL result before anything is consumed, so the same entity cannot be stickered
                // twice and the item is kept.
                player.m_5661_(Component.m_237115_("message.illageart.sticker.already_sticked")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResult.FAIL;
            }

            float controlDuration = calculateControlDuration(target);

            // 应用贴纸效果
            applyStickerEffect(target, player, controlDuration);

            // 消耗物品（除非是创造模式）
            if (!player.m_150110_().f_35937_) {
                // Only one item is removed per use, and only when the creative-ability flag
                // f_35937_ is false.
                stack.m_41774_(1);
            }

            // 播放音效
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12392_, SoundSource.PLAYERS, 0.8f, 1.2f);
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12509_, SoundSource.PLAYERS, 0.6f, 1.5f);
        }

        // 客户端粒子效果
        if (level.f_46443_) {
            // Particles are spawned only on the client, the mirror image of the server branch
            // above.
            createStickerEffect(target, player);
        }

        // The client-side flag is passed to m_19078_, so the returned result differs between the
        // two sides.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * 计算贴纸持续时间
     */
    private float calculateControlDuration(LivingEntity target) {
        // 根据血量决定贴纸持续时间
        float baseDuration = 600.0f;
        // The result is in ticks: getRemainingDuration subtracts game-time values from it. It is
        // 600 up to 80 maximum health, then 20 less for every full 10 points above 80. For
        // example, a maximum health of 125 gives 45 over, floor(4.5) = 4, and 600 - 80 = 520.
        float maxHealth = target.m_21233_();
        if (maxHealth > 80) {
            float healthOver = maxHealth - 80;
            float reduction = (float) Math.floor(healthOver / 10.0f) ;
            baseDuration -= reduction * 20.0f;
        }

        // 确保持续时间不会小于最小值（比如 5 秒）
        float minDuration = 100.0f;
        // The floor is reached at a maximum health of 330, where (330 - 80) / 10 = 25 steps give
        // 600 - 500 = 100; anything higher is clamped to 100.
        return Math.max(baseDuration, minDuration);
    }

    /**
     * 应用贴纸效果到实体
     */
    private void applyStickerEffect(LivingEntity target, Player player, float duration) {
        CompoundTag stickerData = new CompoundTag();

        // Only Mob targets get a record; for other living entities nothing is written or changed
        // here.
        if (target instanceof Mob) {
            Mob mob = (Mob) target;
            // The value of m_21525_() is saved under HasAI before m_21557_(true) overwrites it, so
            // removeStickerEffect can pass the saved value back to m_21557_.
            stickerData.m_128379_("HasAI", mob.m_21525_());
            mob.m_21557_(true);
            stickerData.m_128379_("CanMove", mob.m_21566_().m_24995_());
            // These three calls change live mob state that is not recorded in stickerData, so
            // removal restores only the HasAI value.
            mob.m_21573_().m_26573_();
            mob.m_21561_(false);
            mob.m_6710_(null);
            stickerData.m_128359_("AppliedBy", player.m_20149_());
            stickerData.m_128350_("Duration", duration);
            // ApplyTime is read from m_46467_(), and getRemainingDuration reads the same clock, so
            // the two must stay on the same time source for the subtraction to make sense.
            stickerData.m_128356_("ApplyTime", target.m_9236_().m_46467_());
            // The compound is attached only after all its fields are filled, so any reader that
            // finds STICKER_TAG sees a complete record.
            target.getPersistentData().m_128365_(STICKER_TAG, stickerData);
            target.getPersistentData().m_128359_(STICKED_ENTITY_TAG, player.m_20149_());
            startStickerTimer(target, duration);
        }
    }

    private void startStickerTimer(LivingEntity target, float duration) {
    }

    /**
     * 获取贴纸剩余时间
     */
    public static float getRemainingDuration(LivingEntity entity) {
        // With no record, the method returns 0 without touching the level. Otherwise the time left
        // is Duration minus the ticks since ApplyTime, clamped at 0. For example, a Duration of
        // 520 applied at tick 1000 and read at tick 1300 leaves 220.
        if (hasStickerEffect(entity)) {
            CompoundTag stickerData = entity.getPersistentData().m_128469_(STICKER_TAG);
            long applyTime = stickerData.m_128454_("ApplyTime");
            float duration = stickerData.m_128457_("Duration");
            long currentTime = entity.m_9236_().m_46467_();
            float elapsed = (currentTime - applyTime);
            return Math.max(0, duration - elapsed);
        }
        return 0;
    }

    /**
     * 移除贴纸效果（供外部调用）
     */
    public static void removeStickerEffect(LivingEntity target) {
        // An entity without STICKER_TAG is left alone. The restore and tag removal run only inside
        // the Mob branch, matching applyStickerEffect, which writes the record only for mobs.
        if (target.getPersistentData().m_128441_(STICKER_TAG)) {
            CompoundTag stickerData = target.getPersistentData().m_128469_(STICKER_TAG);

            if (target instanceof Mob) {
                Mob mob = (Mob) target;

                // 恢复AI状态
                boolean hadAI = stickerData.m_128471_("HasAI");
                // This writes back the value captured under HasAI at apply time, undoing the
                // m_21557_(true) from applyStickerEffect.
                mob.m_21557_(hadAI);

                // 清除标签
                target.getPersistentData().m_128473_(STICKER_TAG);
                target.getPersistentData().m_128473_(STICKED_ENTITY_TAG);

                // 贴纸脱落粒子效果
                if (target.m_9236_().f_46443_) {
                    // The falling-off particles are spawned only when this is called on the
                    // client, while the sound below is played on whichever side calls.
                    createRemoveEffect(target);
                }

                // 播放解除音效
                target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        SoundEvents.f_12389_, SoundSource.NEUTRAL, 0.7f, 1.0f);
            }
        }
    }

    /**
     * 检查实体是否有贴纸效果
     */
    public static boolean hasStickerEffect(LivingEntity entity) {
        // Only the key's presence is checked, not whether the stored duration has run out; expiry
        // is left to callers via getRemainingDuration.
        return entity.getPersistentData().m_128441_(STICKER_TAG);
    }

    /**
     * 创建贴纸效果粒子
     */
    private static void createStickerEffect(LivingEntity target, Player player) {
        Level level = target.m_9236_();

        // 实体周围粘胶效果
        for (int i = 0; i < 30; i++) {
            // Thirty particles are scattered across the target's width horizontally and between
            // 0.8 and 1.2 of its height, each drifting upward at 0.1 to 0.2 with a small sideways
            // jitter.
            level.m_7106_(ParticleTypes.f_123750_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    target.m_20186_() + target.m_20206_() * 0.8 + level.f_46441_.m_188500_() * target.m_20206_() * 0.4,
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.1 + level.f_46441_.m_188500_() * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
        }

        // 从玩家到实体的粘胶连线
        for (int i = 0; i <= 8; i++) {
            // Nine points, i from 0 to 8 inclusive, run at steps of 1/8 from 1.5 above the
            // player's feet to the target's mid-height, giving an even line that touches both
            // ends.
            double progress = i / 8.0;
            double x = player.m_20185_() + (target.m_20185_() - player.m_20185_()) * progress;
            double y = player.m_20186_() + 1.5 + (target.m_20186_() + target.m_20206_()/2 - player.m_20186_() - 1.5) * progress;
            double z = player.m_20189_() + (target.m_20189_() - player.m_20189_()) * progress;

            level.m_7106_(ParticleTypes.f_123748_, x, y, z, 0, 0.02, 0);
        }

        // 实体周围贴纸环绕效果
        for (int i = 0; i < 360; i += 18) {
            // The loop steps i by 18 degrees, giving 20 particles on a circle of radius 0.8 times
            // the target's width. The height wobbles by sin(2 * angle) * 0.2 around 0.6 of the
            // target's height, so the ring rises and dips twice per turn.
            double angle = Math.toRadians(i);
            double radius = target.m_20205_() * 0.8;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            double y = Math.sin(angle * 2) * 0.2 + target.m_20206_() * 0.6;

            level.m_7106_(ParticleTypes.f_123810_,
                    target.m_20185_() + x, target.m_20186_() + y, target.m_20189_() + z,
                    0, 0.01, 0);
        }
    }

    /**
     * 创建贴纸移除效果
     */
    private static void createRemoveEffect(LivingEntity target) {
        Level level = target.m_9236_();

        // 贴纸脱落效果
        for (int i = 0; i < 20; i++) {
            // Twenty particles start at the target's half-height, spread across its width, and
            // drift outward with a fixed upward speed of 0.05.
            level.m_7106_(ParticleTypes.f_123796_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    0.05,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
        }
    }

    /**
     * 创建贴纸生效时的持续效果
     */
    public static void createActiveEffect(LivingEntity target) {
        // This work runs only on the client and only on every tenth value of f_19797_, so a caller
        // may invoke it every tick without flooding particles.
        if (target.m_9236_().f_46443_ && target.f_19797_ % 10 == 0) {
            Level level = target.m_9236_();
            double time = target.f_19797_ * 0.1;

            // 生效粒子环绕效果
            for (int i = 0; i < 3; i++) {
                // The three particles sit 120 degrees apart, and the base angle is f_19797_ * 0.1
                // * 20 degrees. For example, at tick 50 the angles are 100, 220 and 340 degrees.
                double angle = Math.toRadians(time * 20 + i * 120);
                double radius = target.m_20205_() * 0.5;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;

                level.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123750_,
                        target.m_20185_() + x,
                        target.m_20186_() + target.m_20206_() * 0.8,
                        target.m_20189_() + z,
                        0, 0.02, 0);
            }

            // 偶尔的贴纸闪光
            if (level.f_46441_.m_188501_() < 0.3F) {
                // The extra particle appears with probability 0.3 on each qualifying tick, placed
                // randomly within the target's width and height.
                level.m_7106_(net.minecraft.core.particles.ParticleTypes.f_175827_,
                        target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                        target.m_20186_() + level.f_46441_.m_188500_() * target.m_20206_(),
                        target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                        0, 0.01, 0);
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.illageart.good_baby_sticker.desc1")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        // The empty literal lines put blank rows before the effect heading and after the bullet
        // list.
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.good_baby_sticker.effect")
                .m_130940_(ChatFormatting.AQUA));
        // The gray style is applied to the combined literal bullet plus translated text, so both
        // parts share one color.
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.good_baby_sticker.effect1"))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.good_baby_sticker.effect2"))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.good_baby_sticker.effect3"))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.good_baby_sticker.effect4"))
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237113_(""));
    }
}
