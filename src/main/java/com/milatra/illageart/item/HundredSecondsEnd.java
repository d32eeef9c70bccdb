/*
 * Defines a food item that applies DELAYED_DEATH at level III for DURATION ticks, along with three
 * vanilla effects lasting one second less. This happens only when a player finishes eating it on
 * the server and does not already have DELAYED_DEATH. The parent's finish method runs afterwards
 * in every case. The tooltip spells out the same effects with hard-coded levels and times.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.effect.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HundredSecondsEnd extends Item {
    /**
     * At 20 ticks per second this is the 100 s shown in the tooltip, and DURATION - 20 gives 1980
     * ticks, the 99 s shown there. Changing it leaves those tooltip strings stale.
     */
    private static final int DURATION = 2000; // 100 seconds in ticks

    public HundredSecondsEnd(Item.Properties properties) {
        // Attaches a FoodProperties built with two builder flags before the properties reach
        // super.
        super(properties.m_41489_(
                new FoodProperties.Builder()
                        .m_38765_()
                        .m_38767_()));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Runs only on the server and only for players; any other living entity goes straight to
        // super below.
        if (!level.m_5776_() && livingEntity instanceof Player player) {
            // Apply delayed death effect for 100 seconds
            if (!player.m_21023_(ModEffects.DELAYED_DEATH.get())) {
                // Because of the DELAYED_DEATH check, eating another while it is active grants
                // nothing new, yet super still handles the stack. Amplifier 2 shows as level III.
                // This call passes true, true, while the other three effects pass false, true.
                player.m_7292_(new MobEffectInstance(ModEffects.DELAYED_DEATH.get(), DURATION, 2, true, true));

                // 给予额外的正面效果 99秒
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, DURATION - 20, 3, false, true)); // 生命恢复IV
                // Amplifier 2 is level III; regeneration above uses 3, which is level IV.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, DURATION - 20, 2, false, true)); // 抗性提升III
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, DURATION - 20, 2, false, true)); // 伤害吸收III
            }
        }

        // 食用时由父类消耗一个物品
        return super.m_5922_(stack, level, livingEntity);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.illageart.hundred_seconds_end.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.illageart.hundred_seconds_end.effects").m_130940_(ChatFormatting.DARK_PURPLE));
        // Each effect line joins literal text, whose section-sign codes set colours inline, with a
        // translated effect name. The levels and times are literals and must be edited by hand to
        // match DURATION and the amplifiers.
        tooltip.add(Component.m_237113_("  §7• §6").m_7220_(Component.m_237115_("effect.illageart.delayed_death")).m_7220_(Component.m_237113_(" §fIII")).m_7220_(Component.m_237113_(" §7(100s)")).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• §c").m_7220_(Component.m_237115_("effect.minecraft.regeneration")).m_7220_(Component.m_237113_(" §fIV")).m_7220_(Component.m_237113_(" §7(99s)")).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• §b").m_7220_(Component.m_237115_("effect.minecraft.resistance")).m_7220_(Component.m_237113_(" §fIII")).m_7220_(Component.m_237113_(" §7(99s)")).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("  §7• §a").m_7220_(Component.m_237115_("effect.minecraft.absorption")).m_7220_(Component.m_237113_(" §fIII")).m_7220_(Component.m_237113_(" §7(99s)")).m_130940_(ChatFormatting.GRAY));
        // The warning is the only line styled both dark red and bold.
        tooltip.add(Component.m_237115_("item.illageart.hundred_seconds_end.warning").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }

    @Override
    public boolean m_41465_() {
        // Always true for every instance; nothing is checked.
        return true;
    }
}
