/*
 * A stack-of-16 item of RARE rarity whose only behaviour is its tooltip, which appends four
 * translated lines, each with its own colour or style.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BottledSky extends Item {

    public BottledSky() {
        super(new Item.Properties()
                .m_41487_(16)
                .m_41497_(Rarity.RARE));
    }

    /**
     * The parent is not called, so only these four lines come from this method.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // 描述 -> 蓝色
        tooltip.add(Component.m_237115_("tooltip.bottled_sky.desc1")
                .m_130940_(ChatFormatting.BLUE));

        // 如何获取 -> 灰色
        tooltip.add(Component.m_237115_("tooltip.bottled_sky.how_to_get")
                .m_130940_(ChatFormatting.GRAY));

        // 合成方法 -> 绿色
        tooltip.add(Component.m_237115_("tooltip.bottled_sky.crafting")
                .m_130940_(ChatFormatting.GREEN));

        // 背景故事 -> 深青色斜体
        tooltip.add(Component.m_237115_("tooltip.bottled_sky.lore")
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
    }
}
