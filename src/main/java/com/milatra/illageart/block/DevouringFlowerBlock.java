/*
 * When a living entity reaches m_7892_ and the level's f_46443_ flag is false, it gets a vanilla
 * MobEffects effect at amplifier 1 for 60 ticks; the FlowerBlock behaviour runs afterwards in
 * every case.
 */
package com.milatra.illageart.block;

import com.milatra.illageart.effect.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DevouringFlowerBlock extends FlowerBlock {
    public DevouringFlowerBlock(BlockBehaviour.Properties pProperties) {
        // The mod effect LETHAL_POISON and the number 100 go to FlowerBlock as this flower's own
        // effect values, separate from the effect applied in m_7892_.
        super(ModEffects.LETHAL_POISON, 100, pProperties);
    }
    @Override
    public void m_7892_(BlockState pState, Level pLevel, BlockPos pPos, Entity pEntity) {
        // 只在服务器端执行
        if (!pLevel.f_46443_ && pEntity instanceof LivingEntity living) {
            // 效果持续3秒
            living.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 60, 1));
        }
        // 调用父类方法确保基础行为正常
        super.m_7892_(pState, pLevel, pPos, pEntity);
    }
}
