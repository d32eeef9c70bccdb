/*
 * Cancels every hurt event of a player holding this item in either hand and turns the blocked
 * damage into durability cost, one point for each started three points of damage. The static
 * handler registered by the annotation gates on isPlayerHoldingArk and locates the stack with
 * findArkStack, trying the main hand first. It cancels the event and plays a sound and particles.
 * Then it either adds the cost to the stack's m_41773_ value or, when the remaining durability is
 * too small, shrinks the stack by one, applies an effect and marks the break with a second sound
 * and particle.
 */
package com.milatra.illageart.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class ArkOfReserve extends Item {
    /**
     * This value goes to m_41503_; the cost check reads the limit from the stack through m_41776_.
     */
    public static final int MAX_DURABILITY = 722;
    public ArkOfReserve() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41486_()
                .m_41503_(MAX_DURABILITY)
        );
    }

    private static boolean isPlayerHoldingArk(Player player) {
        ItemStack main = player.m_21205_();
        ItemStack off  = player.m_21206_();
        return  main.m_41720_() instanceof ArkOfReserve
                || off.m_41720_()  instanceof ArkOfReserve;
    }

    private static ItemStack findArkStack(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof ArkOfReserve) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof ArkOfReserve) return off;
        return ItemStack.f_41583_;
    }

    /**
     * 玩家受伤时取消本次伤害，并根据伤害值扣除方舟的耐久。
     * 如果耐久不足，则方舟破碎并赋予副作用。
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        // The handler acts only for players, and only when f_46443_ is false on their level.
        if (entity instanceof Player player && !entity.m_9236_().f_46443_) {
            if (!isPlayerHoldingArk(player)) {
                return;
            }
            float originalDamage = event.getAmount();
            // Example: 10 damage costs ceil(3.33) = 4 and 3 damage costs 1, while 0 damage gives
            // ceil(0) = 0, which the floor below raises to 1, so even a zero-damage hit costs a
            // point.
            int cost = (int) Math.ceil(originalDamage / 3.0f);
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
            // Cancellation comes before the durability check, so a hit that breaks the item is
            // still fully blocked.
            event.setCanceled(true);
            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12346_,
                    SoundSource.PLAYERS,
                    1.0f,
                    1.0f
            );
            // Particles go only through a ServerLevel, whereas the sound above plays for any level
            // type.
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        ParticleTypes.f_123808_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0,
                        player.m_20189_(),
                        15,
                        0.5, 0.5, 0.5,
                        0.1
                );
            }
            // A remaining value equal to the cost is enough: with 4 left and a cost of 4, the
            // damage value reaches the limit without the stack being shrunk.
            if (remaining >= cost) {
                arkStack.m_41721_(currentDamage + cost);
            } else {
                // The break path stacks three consequences on the same hit: the stack shrinks,
                // m_7292_ adds the effect built below with 100 ticks and amplifier 3, and a second
                // sound and a single particle mark the break.
                arkStack.m_41774_(1);
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19606_,
                        100,
                        3,
                        false,
                        false,
                        true
                ));
                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_12018_,
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123747_,
                            player.m_20185_(),
                            player.m_20186_() + 0.5,
                            player.m_20189_(),
                            1,
                            0.0, 0.0, 0.0,
                            0.0
                    );
                }
            }
        }
    }
}
