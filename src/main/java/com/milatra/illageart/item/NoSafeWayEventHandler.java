/*
 * Subscribes a static handler to LivingHurtEvent for the illageart mod. For any living entity
 * holding a NoSafeWay790 in either stack, read into mainHand and offHand, it raises the hurt
 * amount sevenfold, then plays a sound and five particles. When the entity is not a Player, a
 * second sound in the HOSTILE category is also played.
 */
package com.milatra.illageart.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
class NoSafeWayEventHandler {
    // 手持该物品时受到的伤害变为7倍
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        // A flag rather than a count, so holding the item in both hands still multiplies the
        // damage only once.
        boolean hasNoSafeWay = false;

        ItemStack mainHand = entity.m_21205_();
        if (mainHand.m_41720_() instanceof NoSafeWay790) {
            hasNoSafeWay = true;
        }

        ItemStack offHand = entity.m_21206_();
        if (offHand.m_41720_() instanceof NoSafeWay790) {
            hasNoSafeWay = true;
        }

        if (hasNoSafeWay) {
            float originalDamage = event.getAmount();
            // For example, 3.0 becomes 21.0, and a zero amount stays zero.
            float increasedDamage = originalDamage * 7.0F;
            event.setAmount(increasedDamage);

            entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_11668_, SoundSource.PLAYERS, 0.5F, 0.5F);

            // Five particles, each with velocity (0, 0.1, 0), placed through m_20208_(0.5),
            // m_20187_() and m_20262_(0.5).
            for (int i = 0; i < 5; i++) {
                entity.m_9236_().m_7106_(ParticleTypes.f_123798_,
                        entity.m_20208_(0.5), entity.m_20187_(), entity.m_20262_(0.5),
                        0, 0.1, 0);
            }

            // Players hear only the first sound; other entities also get this one.
            if (!(entity instanceof Player)) {
                entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                        SoundEvents.f_12018_, SoundSource.HOSTILE, 0.8F, 1.5F);
            }
        }
    }
}
