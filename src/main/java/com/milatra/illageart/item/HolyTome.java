/*
 * Defines a sword-like item whose melee hits add a durability cost, hit particles and a chance of
 * knockback, and whose use buffs the player and nearby HolySpiritEntity instances. When used, it
 * collects spirits inside a box around the player that belong to that player or have no owner. The
 * server then checks the cooldown, charges 3 durability, gives the player and each spirit a random
 * effect through applyRandomBuff, and starts the cooldown. The client draws particles around the
 * player and each collected spirit. Repair accepts one vanilla item, and the damage and tool
 * actions are fixed values.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.HolySpiritEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class HolyTome extends SwordItem {
    // 基础属性：4攻击力，-2.8攻速
    private static final int MAX_DURABILITY = 303;
    /**
     * Grows the player's bounding box by 12 on each side, so the search area is a box rather than
     * a sphere.
     */
    private static final int BUFF_RADIUS = 12;
    /**
     * 1200 ticks. Regeneration in applyRandomBuff uses a literal 600 instead.
     */
    private static final int BUFF_DURATION = 1200; // 60秒
    private static final int RIGHT_CLICK_COOLDOWN = 60; // 3秒冷却

    // 重击相关常量
    private static final float HEAVY_ATTACK_DAMAGE = 4.0F;
    private static final float ATTACK_SPEED = -2.8F;

    public HolyTome() {
        // The literal 4 sets the damage; the float HEAVY_ATTACK_DAMAGE is not read here.
        super(Tiers.IRON, 4, ATTACK_SPEED, new Item.Properties()
                .m_41503_(MAX_DURABILITY)
                .m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Compares the repair stack's item by identity with one vanilla item, so only that item
        // repairs the tome.
        return repair.m_41720_() == Items.f_42516_; // 修复材料
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return true; // 可附魔
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The result of super is returned unchanged, so the extra effects below never change the
        // outcome of the hit. Only a Player attacker gets the extra cost, particles and knockback.
        boolean result = super.m_7579_(stack, target, attacker);

        if (attacker instanceof Player player) {
            // 耐久消耗 - 每次攻击消耗1点
            stack.m_41622_(1, player, p -> p.m_21190_(InteractionHand.MAIN_HAND));

            // 重击效果
            Level level = player.m_9236_();
            // Particles and the sound are only produced when the level reports client side.
            if (level.f_46443_) {
                // 客户端粒子效果
                for (int i = 0; i < 5; i++) {
                    // Five particles start half a block above the target's position. Each has
                    // random sideways drift and a fixed 0.1 upward speed.
                    level.m_7106_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                            (level.f_46441_.m_188500_() - 0.5) * 0.2, 0.1,
                            (level.f_46441_.m_188500_() - 0.5) * 0.2);
                }

                // 重击音效
                level.m_7785_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8F,
                        0.5F + level.f_46441_.m_188501_() * 0.3F, false);
            }

            // 40%概率击退效果
            if (level.f_46441_.m_188501_() < 0.4F) {
                // Rolled independently on each call, with strength 1.0. The direction passed is
                // the vector from the target toward the player.
                target.m_147240_(1.0, player.m_20185_() - target.m_20185_(),
                        player.m_20189_() - target.m_20189_());
            }
        }

        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The query runs on both sides before the cooldown check. The client therefore draws
        // spirit particles on every use, because its path never tests the cooldown. Spirits whose
        // owner is null are included.
        List<HolySpiritEntity> holySpirits = level.m_6443_(HolySpiritEntity.class,
                player.m_20191_().m_82400_(BUFF_RADIUS),
                spirit -> spirit.getOwner() == player || spirit.getOwner() == null);

        // Every change to game state happens in this branch: durability, effects, cooldown and
        // sound.
        if (!level.f_46443_) {
            // 右键效果：给自己和圣灵随机正面状态
            if (player.m_36335_().m_41519_(this)) {
                return InteractionResultHolder.m_19100_(stack); // 冷却中
            }

            // 消耗3点耐久，耐久耗尽时物品损坏
            if (stack.m_220157_(3, RandomSource.m_216327_(), null)) {
                stack.m_41774_(1);
                player.m_21190_(hand); // 播放损坏效果
            }

            // 给自己随机状态
            applyRandomBuff(player);

            // 给范围内圣灵随机状态
            for (HolySpiritEntity spirit : holySpirits) {
                // Each spirit rolls on its own, so the player and the spirits can receive
                // different effects.
                applyRandomBuff(spirit);
            }

            // 开始冷却
            player.m_36335_().m_41524_(this, RIGHT_CLICK_COOLDOWN);

            // 播放音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11869_, SoundSource.PLAYERS, 0.8F, 0.9F + level.f_46441_.m_188501_() * 0.2F);
        }

        // 为被影响的圣灵添加粒子效果
        for (HolySpiritEntity spirit : holySpirits) {
            // Client only; on the server these iterations do nothing.
            if (level.f_46443_) {
                createSpiritBuffParticles(spirit);
            }
        }

        // 为玩家创建粒子效果
        if (level.f_46443_) {
            createPlayerBuffParticles(player);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Draws 0 to 5 from the entity's own random source, one value per effect. An amplifier of 1 is
     * level II and 0 is level I.
     */
    private void applyRandomBuff(LivingEntity entity) {
        // 随机选择一个正面状态
        RandomSource random = entity.m_217043_();
        int buffType = random.m_188503_(6);

        switch (buffType) {
            case 0 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, BUFF_DURATION, 1)); // 力量II
            case 1 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, BUFF_DURATION, 0)); // 抗性提升I
            case 2 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, BUFF_DURATION, 1)); // 速度II
            // The only case that uses a literal duration: 600 ticks, which is 30 seconds.
            case 3 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 600, 0)); // 生命恢复I（30秒）
            case 4 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19617_, BUFF_DURATION, 0)); // 伤害吸收I
            case 5 -> entity.m_7292_(new MobEffectInstance(MobEffects.f_19607_, BUFF_DURATION, 0)); // 抗火I
        }
    }

    private void createPlayerBuffParticles(Player player) {
        Level level = player.m_9236_();
        for (int i = 0; i < 20; i++) {
            // 20 steps of 18 degrees make one ring. The radius is 0.5 plus a random part scaled by
            // 0.3, and the height is 1 plus a random part above the player.
            double angle = Math.toRadians(i * 18);
            double radius = 0.5 + level.f_46441_.m_188500_() * 0.3;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(ParticleTypes.f_123809_,
                    player.m_20185_() + x, player.m_20186_() + 1.0 + level.f_46441_.m_188500_(), player.m_20189_() + z,
                    0, 0.1, 0);
        }
    }

    private void createSpiritBuffParticles(HolySpiritEntity spirit) {
        Level level = spirit.m_9236_();
        for (int i = 0; i < 10; i++) {
            // Ten particles are scattered within a half-block spread around the spirit and drift
            // slowly upward.
            level.m_7106_(ParticleTypes.f_175827_,
                    spirit.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                    spirit.m_20186_() + level.f_46441_.m_188500_() * 0.5,
                    spirit.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                    0, 0.05, 0);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three fixed translation keys, independent of stack and level.
        tooltip.add(Component.m_237115_("tooltip.illageart.holy_tome.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.illageart.holy_tome.desc2").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.illageart.holy_tome.desc3").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    // 攻击伤害
    @Override
    public float m_43299_() {
        // Returns 4.0 whatever the tier, matching the literal passed to super.
        return 4.0F;
    }

    // ToolAction 配置：与剑一致
    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        // Answers from Forge's default sword action set, so any ToolAction query gets the same
        // answer a default sword would.
        return ToolActions.DEFAULT_SWORD_ACTIONS.contains(toolAction);
    }
}
