/*
 * A consumable item that, on use with the level's f_46443_ flag clear, spawns an Allay at the
 * player's position with a 200-tick effect, plays two sounds and removes one from the stack unless
 * the player's f_35937_ ability flag is set. With the flag set it instead draws a ground ring, a
 * rising spiral and a burst of particles around the player. Both branches set a 20-tick cooldown,
 * and m_8120_ and isDamageable both report false so the stack never wears.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VioletVista extends Item {
    public VioletVista() {
        // No durability, so it stacks to 16; isDamageable and m_8120_ both return false.
        super(new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON));
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The stack is reduced before the Allay is built, so the result holder below returns the
        // already-reduced stack.
        if (!level.f_46443_) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            Allay allay = new Allay(EntityType.f_217014_, level);
            // The Allay takes the player's exact coordinates, and m_21530_ is called on it before
            // it is added with m_7967_.
            allay.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            allay.m_21530_();

            allay.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0));

            level.m_7967_(allay);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_215670_, SoundSource.PLAYERS, 1.0F, 1.2F);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8F, 0.9F);
        }

        if (level.f_46443_) {
            createParticleEffects(level, player);
        }

        // The cooldown is set outside both branches, so each side blocks repeat use for 20 ticks.
        player.m_36335_().m_41524_(this, 20);

        // The success flag passed to m_19092_ is whatever level.m_5776_() returns for this level.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private void createParticleEffects(Level level, Player player) {
        Vec3 pos = player.m_20182_();

        // 24 purple dust particles, one every 15 degrees, on a 1.5-block ring 0.1 above the
        // player's y position.
        for (int i = 0; i < 360; i += 15) {
            double angle = Math.toRadians(i);
            double radius = 1.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(new DustParticleOptions(new org.joml.Vector3f(0.8f, 0.2f, 0.8f), 1.0f),
                    pos.f_82479_ + x, pos.f_82480_ + 0.1, pos.f_82481_ + z,
                    0, 0.05, 0);
        }

        // 120 steps of 3 degrees make exactly one turn; height climbs 0.05 per step to 5.95 and
        // the radius widens 0.01 per step from 0.5 to 1.69.
        for (int i = 0; i < 120; i++) {
            double angle = i * 3;
            double height = i * 0.05;
            double radius = 0.5 + (i * 0.01);
            double x = Math.cos(Math.toRadians(angle)) * radius;
            double z = Math.sin(Math.toRadians(angle)) * radius;

            level.m_7106_(ParticleTypes.f_123811_,
                    pos.f_82479_ + x, pos.f_82480_ + height, pos.f_82481_ + z,
                    0, 0.1, 0);

            // Every third step, 40 in all, adds a pink dust particle 20 percent closer to the axis
            // and 0.2 higher.
            if (i % 3 == 0) {
                level.m_7106_(new DustParticleOptions(new org.joml.Vector3f(1.0f, 0.4f, 0.8f), 1.0f),
                        pos.f_82479_ + x * 0.8, pos.f_82480_ + height + 0.2, pos.f_82481_ + z * 0.8,
                        0, 0.05, 0);
            }
        }

        // 50 particles leave a point one block above the player, each with velocity direction
        // times speed, where speed is 0.3 plus 0.2 times a draw; dirY is not shifted by 0.5 like
        // dirX and dirZ.
        for (int i = 0; i < 50; i++) {
            double speed = 0.3 + level.f_46441_.m_188500_() * 0.2;
            double dirX = (level.f_46441_.m_188500_() - 0.5) * 2;
            double dirY = level.f_46441_.m_188500_() * 1.5;
            double dirZ = (level.f_46441_.m_188500_() - 0.5) * 2;

            level.m_7106_(ParticleTypes.f_123771_,
                    pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_,
                    dirX * speed, dirY * speed, dirZ * speed);
        }
    }

    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three translated lines in grey, light purple and grey; nothing from the superclass is
        // added.
        tooltip.add(Component.m_237115_("tooltip.violet_vista.desc1")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.violet_vista.desc2")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.violet_vista.desc3")
                .m_130940_(ChatFormatting.GRAY));
    }
}
