/*
 * A sword whose successful hits on the logical server add a second damage pass. m_7579_ lets the
 * inherited handling run, then applySuffocationDamage makes two random rolls. Those rolls can add
 * sound, particles and a short effect, and the pass deals a custom-sourced bonus of 7.0 or 7.7
 * before charging durability. The tooltip, use and name overrides only produce text and sound, and
 * m_43299_ reports DIRECT_DAMAGE. DIRECT_DAMAGE and SUFFOCATION_MULTIPLIER feed both the game
 * behaviour and the tooltip, so editing one of them changes both places.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.state.BlockState;

public class SuffocationWeapon extends SwordItem {

    // 核心常量
    private static final float MYSTERY_MULTIPLIER = 0.1789f;
    private static final float DIRECT_DAMAGE = 1.00f;
    /**
     * Starting bonus before the 1.1 roll; the tooltip prints it with no decimals, as "7".
     */
    private static final float SUFFOCATION_MULTIPLIER = 7.00f;
    private static final float ATTACK_SPEED = -2.6f;

    // 触发概率
    private static final float CHANCE_99_9 = 0.999f;
    /**
     * Threshold for the second roll, which triggers the particle, effect and sound block but never
     * changes the damage amount.
     */
    private static final float CHANCE_79 = 0.79f;

    public SuffocationWeapon() {
        // Tier DIAMOND with 1 as the int damage argument and ATTACK_SPEED as the speed; the
        // property chain sets 1789, Rarity.EPIC and m_41486_.
        super(Tiers.DIAMOND, 1, ATTACK_SPEED,
                new Properties().m_41503_(1789).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The inherited result is computed first and returned unchanged, so callers see the same
        // outcome; the bonus runs only when that result is true and the attacker's level reports
        // m_5776_ as false.
        boolean result = super.m_7579_(stack, target, attacker);

        if (result && !attacker.m_9236_().m_5776_()) {
            applySuffocationDamage(target, attacker, stack);
        }

        return result;
    }

    private void applySuffocationDamage(LivingEntity target, LivingEntity attacker, ItemStack stack) {
        net.minecraft.world.level.Level level = attacker.m_9236_();
        // Both chance checks draw from this level-wide source with separate m_188501_ calls, so
        // the boost roll and the squeeze roll don't decide each other.
        RandomSource random = level.f_46441_;

        // 基础窒息伤害
        float suffocationDamage = SUFFOCATION_MULTIPLIER;

        // 1. 99.9%概率增强1.1倍
        if (random.m_188501_() < CHANCE_99_9) {
            // With the boost the bonus becomes 7.0 * 1.1 = 7.7; without it the hit deals the flat
            // 7.0.
            suffocationDamage *= 1.1f;
            // 播放增强音效
            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11817_, SoundSource.PLAYERS, 1f, 0.8f);
        }

        // 2. 79%概率产生挤压效果
        if (random.m_188501_() < CHANCE_79) {
            // 产生挤压效果
            for (int i = 0; i < 20; i++) {
                // Twenty particles are placed around the target using m_20208_(1.0) and
                // m_20262_(1.0) for x and z, each with an upward speed of 0.1.
                level.m_7106_(ParticleTypes.f_123772_,
                        target.m_20208_(1.0), target.m_20187_(), target.m_20262_(1.0),
                        0, 0.1, 0);
            }

            // 40 ticks, two seconds at the normal 20 ticks per second, at amplifier 2.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 40, 2)); // 短暂状态效果

            level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11774_, SoundSource.PLAYERS, 0.7f, 0.5f);
        }

        // 创建窒息伤害源
        DamageSource suffocationSource = new DamageSource(
                level.m_269111_().m_269318_().m_269150_(),
                attacker
        ) {
            // The anonymous source takes its type from level.m_269111_().m_269318_().m_269150_()
            // and records the attacker; this override swaps in the
            // "death.attack.suffocation.weapon" key, filled with the dying entity's m_5446_ and
            // then the attacker's, captured from the enclosing parameter.
            @Override
            public net.minecraft.network.chat.Component m_6157_(net.minecraft.world.entity.LivingEntity entity) {
                return net.minecraft.network.chat.Component.m_237110_(
                        "death.attack.suffocation.weapon", // 唯一的死亡消息ID
                        entity.m_5446_(),
                        attacker.m_5446_()
                );
            }
        };

        // 应用伤害
        target.f_19802_ = 0;
        // f_19802_ is zeroed just above so this second damage call, made during the same hit as
        // the inherited one, runs with that field cleared.
        target.m_6469_(suffocationSource, suffocationDamage);

        // 应用损耗
        if (!attacker.m_9236_().m_5776_()) {
            // The int from Mth.m_14143_(1.789) is the cost; m_41622_ is given a callback that
            // passes MAINHAND to the entity's m_21166_.
            int durabilityCost = Mth.m_14143_(MYSTERY_MULTIPLIER*10);
            stack.m_41622_(durabilityCost, attacker, entity ->
                    entity.m_21166_(EquipmentSlot.MAINHAND));
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable net.minecraft.world.level.Level level,
                                List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        // Inherited lines come first, then five translated lines; DIRECT_DAMAGE is formatted
        // "%.1f" as "1.0" and SUFFOCATION_MULTIPLIER "%.0f" as "7", using the default locale's
        // decimal separator.
        super.m_7373_(stack, level, tooltip, flag);

        // 秘密名称
        tooltip.add(net.minecraft.network.chat.Component.m_237115_(
                "tooltip.illageart.suffocation.secret_name")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));

        // 攻击机制说明
        tooltip.add(net.minecraft.network.chat.Component.m_237110_(
                "tooltip.illageart.suffocation.damage_mechanism",
                String.format("%.1f", DIRECT_DAMAGE),
                String.format("%.0f", SUFFOCATION_MULTIPLIER))
                .m_130940_(ChatFormatting.RED));

        // 特殊效果提示
        tooltip.add(net.minecraft.network.chat.Component.m_237115_(
                "tooltip.illageart.suffocation.probability_hint")
                .m_130940_(ChatFormatting.DARK_GRAY));

        tooltip.add(net.minecraft.network.chat.Component.m_237115_(
                "tooltip.illageart.suffocation.effect")
                .m_130940_(ChatFormatting.DARK_AQUA));

        tooltip.add(net.minecraft.network.chat.Component.m_237115_(
                "tooltip.illageart.suffocation.hidden_hint")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public net.minecraft.network.chat.Component m_7626_(ItemStack stack) {
        return net.minecraft.network.chat.Component.m_237115_(
                "item.illageart.suffocation_weapon")
                .m_130940_(ChatFormatting.GRAY);
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level,
                                                                      net.minecraft.world.entity.player.Player player,
                                                                      net.minecraft.world.InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Messages and sound are sent only when the level reports m_5776_ false; on either side
        // the held stack is returned through m_19090_.
        if (!level.m_5776_()) {
            // 解码提示信息
            player.m_5661_(net.minecraft.network.chat.Component
                    .m_237115_("message.illageart.suffocation.decode1")
                    .m_130940_(ChatFormatting.GOLD), false);

            player.m_5661_(net.minecraft.network.chat.Component
                    .m_237115_("message.illageart.suffocation.decode2")
                    .m_130940_(ChatFormatting.YELLOW), false);

            player.m_5661_(net.minecraft.network.chat.Component
                    .m_237115_("message.illageart.suffocation.decode3")
                    .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC), false);

            // The sound plays at the user's own position.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11713_, SoundSource.PLAYERS, 0.8f, 1f);
        }

        return net.minecraft.world.InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public float m_43299_() {
        // The same constant the tooltip prints as "1.0".
        return DIRECT_DAMAGE; // 直接伤害
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        // False for every block state, whatever the stack.
        return false; // 无法掉落
    }
}
