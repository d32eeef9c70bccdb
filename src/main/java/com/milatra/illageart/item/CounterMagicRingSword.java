/*
 * Iron-tier sword whose hit handler adds the mod's COUNTER_MAGIC effect to the struck target.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * 反魔法戒剑：铁质等级的剑。
 * - 攻击时赋予目标反魔法效果7.5秒
 */
public class CounterMagicRingSword extends SwordItem {
    public CounterMagicRingSword(Properties properties) {
        super(Tiers.IRON, 1, -2.8F, properties);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The effect is added only when the base handling returns true, and that result is
        // returned unchanged.
        boolean result = super.m_7579_(stack, target, attacker);
        
        if (result) {
            // 对目标施加反魔法效果7.5秒 (150 ticks)
            target.m_7292_(new MobEffectInstance(ModEffects.COUNTER_MAGIC.get(), 150, 0));
        }
        return result;
    }

    @Override
    public float m_43299_() {
        // A fixed 6.0, whatever the iron tier would give.
        return 6.0f;
    }
}
