/*
 * A plain item whose only behaviour is its tooltip of four lines, built without calling the
 * inherited tooltip method first.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class UndergroundDepth extends Item {
    public UndergroundDepth(Properties properties) {
        super(properties);
    }

    // 添加物品提示信息
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lines appear in this order: a purple and a gray description, a literal component, then
        // the blue usage line.
        tooltip.add(Component.m_237115_("tooltip.illageart.underground_depth.desc1").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.illageart.underground_depth.desc2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.underground_depth.usage").m_130940_(ChatFormatting.BLUE));
    }
}
