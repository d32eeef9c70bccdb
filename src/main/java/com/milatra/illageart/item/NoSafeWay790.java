/*
 * Defines an item built with m_41487_(1), rare rarity and m_41503_(790). On the server its use
 * plays a sound, applies four mob effects, spends 10 through m_41622_ and sets a 100 cooldown. On
 * the client its tooltip reads the Ctrl keys to choose between two sets of lines.
 * NoSafeWayEventHandler multiplies the damage taken by any entity holding it.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.lwjgl.glfw.GLFW;

public class NoSafeWay790 extends Item {
    public NoSafeWay790(Properties properties) {
        super(properties.m_41487_(1)
                .m_41497_(Rarity.RARE)
                .m_41503_(790));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only the side where f_46443_ is false does anything; the other side returns m_19098_
        // without touching the stack.
        if (!level.f_46443_) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 0.9F);

            // Four effects are applied with durations 1200, 600, 600 and 100 and amplifiers 2, 2,
            // 1 and 0, where amplifier 2 means level III.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 2));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 2));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 600, 1));

            player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));

            // The lambda passes the hand that used the item to m_21190_ when m_41622_ runs it.
            stack.m_41622_(10, player, (p) -> {
                p.m_21190_(hand);
            });

            // A cooldown of 100 on this item is set on every server-side use.
            player.m_36335_().m_41524_(this, 100);

            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // 检查Ctrl键是否按下（仅在客户端）
        boolean isCtrlPressed = false;
        // GLFW is queried only when a non-null level has f_46443_ true; otherwise isCtrlPressed
        // stays false and the other lines are shown.
        if (level != null && level.f_46443_) {
            long window = Minecraft.m_91087_().m_91268_().m_85439_();
            // Either Ctrl key counts, and the key state is read again each time this method runs.
            isCtrlPressed = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS ||
                    GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
        }

        if (isCtrlPressed) {
            // 按下Ctrl后显示真·名描述
            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.real_name")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));

            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.real_desc1")
                    .m_130940_(ChatFormatting.DARK_RED));
            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.real_desc2")
                    .m_130940_(ChatFormatting.DARK_RED));
            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.real_desc3")
                    .m_130940_(ChatFormatting.DARK_RED));
            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.warning")
                    .m_130944_(ChatFormatting.OBFUSCATED, ChatFormatting.RED));
        } else {
            // 未按Ctrl时显示伪装描述和提示
            tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc1")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc2")
                    .m_130940_(ChatFormatting.BLUE));
            tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc3")
                    .m_130940_(ChatFormatting.GREEN));
            tooltip.add(Component.m_237115_("item.illageart.no_safe_way.hint")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }

        // Remaining is m_41776_() minus m_41773_(), so values of 790 and 20 show as 770 of 790.
        if (stack.m_41768_()) {
            tooltip.add(Component.m_237110_("item.durability",
                    stack.m_41776_() - stack.m_41773_(),
                            stack.m_41776_())
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    @Override
    public boolean m_142095_() {
        return true;
    }

    @Override
    public ItemStack m_7968_() {
        // Each call builds a new ItemStack of this item, with no extra data.
        return new ItemStack(this);
    }
}
