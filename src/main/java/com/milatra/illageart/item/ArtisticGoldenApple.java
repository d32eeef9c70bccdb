/*
 * Defines an edible item that, when a use completes, applies six mob effects with fixed durations
 * and amplifiers and plays one sound on the side where f_46443_ is false, while the other side
 * draws particles. m_7203_ calls m_6672_ with no checks, so nothing in this code blocks a use from
 * starting. The particle routine draws a ring of randomly chosen particle types, then a second
 * ring whose angle and height follow the player's f_19797_, so later calls shift that second ring.
 * m_5812_ returns true for every stack, and the tooltip lists the effects as fixed literal text.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class ArtisticGoldenApple extends Item {

    public ArtisticGoldenApple(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // super's result is kept and returned unchanged once the extra effects are applied.
        ItemStack result = super.m_5922_(stack, level, livingEntity);

        if (!level.f_46443_ && livingEntity instanceof Player player) {

            // 30 * 60 = 1800 ticks at amplifier 4.
            int absorptionDuration = 30 * 60;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, absorptionDuration, 4));

            // 10 * 20 = 200 ticks at amplifier 2.
            int regenDuration = 10 * 20;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, regenDuration, 2));

            // 5 * 60 * 20 = 6000 ticks, reused for the f_19607_ effect on the next statement, so
            // changing this value changes both effects.
            int resistanceDuration = 5 * 60 * 20;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, resistanceDuration, 1));

            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, resistanceDuration, 0));

            // 3 * 60 * 20 = 3600 ticks at amplifier 2; speedDuration below is 2 * 60 * 20 = 2400
            // ticks at amplifier 0.
            int luckDuration = 3 * 60 * 20;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, luckDuration, 2));

            int speedDuration = 2 * 60 * 20;
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, speedDuration, 0));

            // Pitch is 0.9 plus 0.2 times a draw from f_46441_, so a draw of 0.5 gives 1.0.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F,
                    0.9F + level.f_46441_.m_188501_() * 0.2F);
        }

        // This tests the opposite of the branch above, so one call runs only one of the two.
        if (level.f_46443_ && livingEntity instanceof Player player) {
            createArtisticEffects(level, player);
        }

        return result;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    private void createArtisticEffects(Level level, Player player) {
        // 30 steps of 12 degrees close a full ring; each point's radius is 0.5 plus 0.3 times a
        // fresh draw.
        for (int i = 0; i < 30; i++) {
            double angle = Math.toRadians(i * 12);
            double radius = 0.5 + level.f_46441_.m_188500_() * 0.3;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            // m_188503_(5) selects case 0 to 4. The cases differ only in particle type and y
            // velocity (0.15, 0.1, 0.12, 0.1, 0.08), and each takes a further draw for its height
            // of 1.0 plus 0.5 times that draw above m_20186_().
            int particleType = level.f_46441_.m_188503_(5);
            switch (particleType) {
                case 0:
                    level.m_7106_(ParticleTypes.f_123809_,
                            player.m_20185_() + x,
                            player.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 0.5,
                            player.m_20189_() + z,
                            0, 0.15, 0);
                    break;
                case 1:
                    level.m_7106_(ParticleTypes.f_175830_,
                            player.m_20185_() + x,
                            player.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 0.5,
                            player.m_20189_() + z,
                            0, 0.1, 0);
                    break;
                case 2:
                    level.m_7106_(ParticleTypes.f_175826_,
                            player.m_20185_() + x,
                            player.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 0.5,
                            player.m_20189_() + z,
                            0, 0.12, 0);
                    break;
                case 3:
                    level.m_7106_(ParticleTypes.f_175828_,
                            player.m_20185_() + x,
                            player.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 0.5,
                            player.m_20189_() + z,
                            0, 0.1, 0);
                    break;
                case 4:
                    level.m_7106_(ParticleTypes.f_175827_,
                            player.m_20185_() + x,
                            player.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 0.5,
                            player.m_20189_() + z,
                            0, 0.08, 0);
                    break;
            }
        }

        // 24 points at 15-degree steps. Adding f_19797_ to the angle turns the ring one degree per
        // unit, and the sine term moves its height: at f_19797_ = 30 the first point sits at 30
        // degrees and about 0.328 above m_20186_() (0.3 + sin(3) * 0.2).
        for (int i = 0; i < 360; i += 15) {
            double angle = Math.toRadians(i + player.f_19797_);
            double radius = 1.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(ParticleTypes.f_123748_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.3 + Math.sin(player.f_19797_ * 0.1) * 0.2,
                    player.m_20189_() + z,
                    0, 0.05, 0);
        }
    }


    /**
     * Returns true for every stack, whatever its contents.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }


    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {

        // The " V (1:30)" and similar suffixes below are fixed literals appended to translated
        // effect names; they are not derived from the durations in m_5922_, so editing a duration
        // leaves them as they are.
        tooltip.add(Component.m_237115_("tooltip.illageart.artistic_golden_apple.desc1")
                .m_130940_(ChatFormatting.GOLD));

        tooltip.add(Component.m_237115_("tooltip.illageart.artistic_golden_apple.effects")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.absorption"))
                .m_130946_(" V (1:30)")
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.regeneration"))
                .m_130946_(" III (0:10)")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.resistance"))
                .m_130946_(" I (5:00)")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.fire_resistance"))
                .m_130946_(" I (5:00)")
                .m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.luck"))
                .m_130946_(" III (3:00)")
                .m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("effect.minecraft.speed"))
                .m_130946_(" I (2:00)")
                .m_130940_(ChatFormatting.AQUA));

        tooltip.add(Component.m_237115_("tooltip.illageart.artistic_golden_apple.desc2")
                .m_130940_(ChatFormatting.GRAY));
    }
}
