/*
 * Defines a stackable food item that can be eaten at any hunger level and gives 0 nutrition
 * through its food properties. When eating finishes, it raises a player's food level by one itself
 * if it is below 20. On the client it also spawns three rising particles near head height. It then
 * hands over to the base finish logic, whose result it returns.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class MilkyGel extends Item {
    /**
     * Builds its own Properties instead of taking them as an argument, so stack size, rarity and
     * food values are all fixed here.
     */
    public MilkyGel() {
        super(new Properties()
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(0) // 不提供饥饿值
                        .m_38758_(1.0F) // 饱和度系数
                        .m_38765_() // 即使不饿也可食用
                        .m_38767_())
                .m_41497_(Rarity.COMMON)
                .m_41487_(64)); // 标准食物堆叠大小
    }
    
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (livingEntity instanceof Player player) {
            // 额外恢复1点饥饿值
            if (player.m_36324_().m_38702_() < 20) {
                player.m_36324_().m_38705_(player.m_36324_().m_38702_() + 1);
            }

            // 客户端：生成粒子效果
            if (level.f_46443_) {
                for (int i = 0; i < 3; i++) {
                    // Each particle starts up to 0.25 from the player horizontally, and between 0
                    // and 0.5 above the m_20192_ height offset.
                    double x = player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    double y = player.m_20186_() + player.m_20192_() + level.f_46441_.m_188500_() * 0.5;
                    double z = player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    level.m_7106_(ParticleTypes.f_123750_, x, y, z, 0.0, 0.1 + level.f_46441_.m_188500_() * 0.1, 0.0);
                }
            }

            // The base call below eats the gel, using up one item outside creative mode.
        }

        return super.m_5922_(stack, level, livingEntity);
    }
    
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 16; // 吃东西持续时间（16 ticks）
    }
    
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // One white translated line; its text lives in the language files under this key.
        tooltip.add(Component.m_237115_("tooltip.illageart.milky_gel.tooltip").m_130940_(ChatFormatting.WHITE));
    }
}
