/*
 * Caps the damage a player takes at 1.0 while holding this item in either hand, and charges the
 * excess to the item's durability. The static onLivingHurt handler, registered through the
 * EventBusSubscriber annotation, gates on isPlayerHolding and then uses findArkStack to choose the
 * stack to charge, trying the main hand first. When the remaining durability cannot cover the
 * charge, the stack is shrunk by one and a sound plays, but the hit stays capped.
 */
package com.milatra.illageart.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class ArkOfLimitation extends Item {
    /**
     * This value goes to m_41503_; the handler reads the limit back from the stack through
     * m_41776_ rather than from this constant.
     */
    public static final int MAX_DURABILITY = 1028;
    public ArkOfLimitation() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41486_()
                .m_41503_(MAX_DURABILITY)
        );
    }

    private static boolean isPlayerHolding(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off  = player.m_21206_();
        return main.m_41720_() instanceof ArkOfLimitation
                || off.m_41720_()  instanceof ArkOfLimitation;
    }

    private static ItemStack findArkStack(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof ArkOfLimitation) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof ArkOfLimitation) return off;
        // f_41583_ is returned when neither hand matches, and the handler tests m_41619_ on the
        // result before charging it.
        return ItemStack.f_41583_;
    }

    /**
     * 持有方舟的玩家受到的伤害被限制为 1，超出部分消耗方舟耐久；耐久不足时方舟破碎。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // The handler acts only for players, and only when f_46443_ is false on their level.
        if (entity instanceof Player player && !entity.m_9236_().f_46443_) {
            if (!isPlayerHolding(player)) {
                return;
            }
            float originalDamage = event.getAmount();
            // Hits of 1.0 or less pass through unchanged and cost nothing.
            if (originalDamage <= 1.0f) {
                return;
            }
            event.setAmount(1.0f);
            // Example: 5.5 damage is cut to 1.0 and costs ceil(4.5) = 5 points, and 1.2 damage
            // costs ceil(0.2) = 1.
            int cost = (int) Math.ceil(originalDamage - 1.0f);
            if (cost < 1) {
                cost = 1;
            }
            ItemStack arkStack = findArkStack(player);
            if (arkStack.m_41619_()) {
                return;
            }
            int currentDamage = arkStack.m_41773_();
            int maxDamage = arkStack.m_41776_();
            int remaining = maxDamage - currentDamage;
            // Example: a limit of 1028 with 1025 used leaves 3, so a cost of 5 takes the else
            // branch; the hit is still 1.0 because the amount was set before this check.
            if (remaining >= cost) {
                arkStack.m_41721_(currentDamage + cost);
            } else {
                arkStack.m_41774_(1);
                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_12018_,
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
            }
        }
    }
}
