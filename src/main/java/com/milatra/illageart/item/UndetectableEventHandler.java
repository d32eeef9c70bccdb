/*
 * Forge event listeners, registered through @Mod.EventBusSubscriber, that link Undetectable's
 * stored marks to combat. On each server-side hurt event they look for a player in the same level
 * holding a weapon marked on the hurt entity. If they find one, they scale the damage by that
 * weapon's multiplier. On each death they clear that entity's mark from every player's inventory
 * list and off hand.
 */
package com.milatra.illageart.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

    @Mod.EventBusSubscriber
    class UndetectableEventHandler {

        @SubscribeEvent
        public static void onLivingHurt(LivingHurtEvent event) {
            LivingEntity target = event.getEntity();
            String targetUUID = target.m_20149_();

            net.minecraft.world.level.Level level = target.m_9236_();
            if (level.f_46443_) return;

            long currentTime = level.m_46467_();

            // Players are scanned in list order, main hand before off hand, and the loop stops at
            // the first match, so at most one multiplier applies per event; the damage source
            // isn't checked, so any harm to a marked entity is boosted.
            for (Player player : level.m_6907_()) {
                ItemStack mainHand = player.m_21205_();
                ItemStack offHand = player.m_21206_();

                ItemStack weapon = null;
                if (mainHand.m_41720_() instanceof Undetectable && Undetectable.isTargeting(mainHand, targetUUID)) {
                    weapon = mainHand;
                } else if (offHand.m_41720_() instanceof Undetectable && Undetectable.isTargeting(offHand, targetUUID)) {
                    weapon = offHand;
                }

                if (weapon != null) {
                    // Reading the multiplier also applies decay, which can drop the count to 0 and
                    // give 1.0.
                    float multiplier = Undetectable.getDamageMultiplier(weapon, currentTime);
                    float originalDamage = event.getAmount();
                    float increasedDamage = originalDamage * multiplier;
                    event.setAmount(increasedDamage);

                    // One stack gives exactly 1.1f, which fails this test; the sound starts at two
                    // stacks, 1.2.
                    if (multiplier > 1.1f) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                SoundEvents.f_12313_, SoundSource.PLAYERS, 0.5f, 1.0f);
                    }
                    break;
                }
            }
        }

        @SubscribeEvent
        public static void onLivingDeath(LivingDeathEvent event) {
            LivingEntity target = event.getEntity();
            String targetUUID = target.m_20149_();

            net.minecraft.world.level.Level level = target.m_9236_();
            if (level.f_46443_) return;

            for (Player player : level.m_6907_()) {
                // Each stack in f_35974_ and the separate off-hand slot below are checked, so
                // marks in either place are cleared when their target dies.
                for (ItemStack stack : player.m_150109_().f_35974_) {
                    if (stack.m_41720_() instanceof Undetectable) {
                        Undetectable.clearDeadTarget(stack, targetUUID);
                    }
                }

                ItemStack offhand = player.m_21206_();
                if (offhand.m_41720_() instanceof Undetectable) {
                    Undetectable.clearDeadTarget(offhand, targetUUID);
                }
            }
        }

        @SubscribeEvent
        public static void onServerTick(TickEvent.ServerTickEvent event) {
            if (event.phase == TickEvent.Phase.START) return;
        }
    }
