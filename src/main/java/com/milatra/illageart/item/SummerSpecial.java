/*
 * A drinkable food item. The inherited m_5922_ handles consumption first. After that, on the
 * server, a Player drinker gets ICE_FIRE_BLESSING for EFFECT_DURATION ticks and, unless
 * player.m_150110_().f_35937_ is set, one new bottle. The tooltip describes this in three colored
 * translated lines.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.effect.ModEffects;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SummerSpecial extends Item {
    // 效果持续时间
    private static final int EFFECT_DURATION = 3000; // 3000 ticks

    public SummerSpecial() {
        // The food builder is finished with m_38767_ before being handed to m_41489_; the other
        // builder calls set the values noted beside them.
        super(new Properties()
                .m_41487_(16)
                .m_41497_(Rarity.RARE)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(4)        // 4格饥饿值
                        .m_38758_(0.6F) // 0.6饱和度
                        .m_38765_()         // 任何时候都可以食用
                        .m_38767_()));
    }

    @NotNull
    @Override
    public UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.DRINK; // 使用饮用动画
    }

    @Override
    @NotNull
    public ItemStack m_5922_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        // The stack returned by super is what this method hands back, for client calls and
        // non-Player entities as well.
        ItemStack result = super.m_5922_(stack, level, entity);

        // Effect and bottle are applied only when level.f_46443_ is false and the entity is a
        // Player.
        if (!level.f_46443_ && entity instanceof Player player) {
            // 应用冰火祝福效果
            player.m_7292_(new MobEffectInstance(
                    ModEffects.ICE_FIRE_BLESSING.get(),
                    EFFECT_DURATION,
                    0, // 等级0
                    false, // 不显示环境
                    true,  // 显示粒子
                    true)); // 显示图标

            // 给予一个空瓶（如果非创造模式）
            if (!player.m_150110_().f_35937_) {
                // One fresh bottle per drink; if m_36054_ reports false, the same stack is passed
                // to m_36176_ instead.
                ItemStack bottle = new ItemStack(Items.f_42590_);
                if (!player.m_150109_().m_36054_(bottle)) {
                    player.m_36176_(bottle, false);
                }
            }
        }

        return result;
    }

    // 可以食用
    @Override
    public boolean m_41472_() {
        // Always true, whatever the stack.
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                                @NotNull java.util.List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.illageart.summer_special.effect")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FFAA00")))); // 金色文本
        // The 5 is a literal and is not computed from EFFECT_DURATION, so changing the constant
        // leaves this argument as it is.
        tooltip.add(Component.m_237110_("tooltip.illageart.summer_special.duration",
                        5)
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#AAAAAA"))));
        tooltip.add(Component.m_237115_("tooltip.illageart.summer_special.bottle")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#555555"))));
    }
}
