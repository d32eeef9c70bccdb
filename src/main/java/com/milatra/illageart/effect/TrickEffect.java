/*
 * Plays a trick on players only, and only when the level's m_5776_ check is false. The trick swaps
 * the main-hand and off-hand stacks or, from amplifier 1, may instead throw the main-hand stack
 * out and empty that slot. Each m_6742_ call makes one roll with the player's own random source,
 * and a second roll picks between dropping and swapping. m_6584_ returns true for any input.
 */
package com.milatra.illageart.effect;

import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class TrickEffect extends MobEffect {

    public TrickEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) return;

        if (entity instanceof Player player) {
            RandomSource random = player.m_217043_();

            float baseChance = 0.0075f;
            // Amplifier 0 gives 0.0075 per call, and amplifier 2 gives 0.0075 × 2 = 0.015.
            float triggerChance = baseChance * (1.0f + amplifier * 0.5f);

            if (random.m_188501_() < triggerChance) {
                trickPlayer(player, amplifier);
            }
        }
    }

    private void trickPlayer(Player player, int amplifier) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        if (amplifier >= 1 && !mainHand.m_41619_()) {
            // Amplifier 1 gives 0.35 and amplifier 2 gives 0.5. From amplifier 6, 0.2 + 0.9 = 1.1,
            // so the drop always wins over the swap.
            float dropChance = 0.2f + (amplifier * 0.15f);
            if (player.m_217043_().m_188501_() < dropChance) {
                // A copy is handed to m_7197_ before the held stack is changed, so the later calls
                // on mainHand do not touch what was passed out.
                player.m_7197_(mainHand.m_41777_(), false, true);
                mainHand.m_41774_(mainHand.m_41613_());
                player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                return;
            }
        }

        // Both slots are set from copies of the stacks read at the top of the method, so the
        // second set does not see the result of the first.
        player.m_8061_(EquipmentSlot.MAINHAND, offHand.m_41777_());
        player.m_8061_(EquipmentSlot.OFFHAND, mainHand.m_41777_());
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
