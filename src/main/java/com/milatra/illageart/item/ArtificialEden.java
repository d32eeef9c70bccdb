/*
 * Defines a consumable item that, when its use completes, applies one long-running mob effect and
 * records that in the player's persistent data. In m_7203_, where f_46443_ is false and the
 * EDEN_EFFECT_TAG flag is already set, the item refuses with a message; otherwise it calls m_6672_
 * with the hand. When the use completes, the side where f_46443_ is false clears any earlier
 * record, applies the 36000-tick effect, writes the flag and an expiry tick, and plays two sounds.
 * The side where f_46443_ is true draws three particle patterns instead. The tooltip is a fixed
 * list of translated lines.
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

public class ArtificialEden extends Item {

    /**
     * Key for the boolean flag in the player's persistent data; the same string plus "_expire"
     * keys the stored expiry tick, and clearExistingEdenEffect removes both keys.
     */
    public static final String EDEN_EFFECT_TAG = "ArtificialEdenEffect";

    public ArtificialEden(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // super runs first, and its returned stack is what this method returns, so everything
        // added below comes on top of the base result.
        ItemStack result = super.m_5922_(stack, level, livingEntity);

        // This branch and the particle branch below test opposite values of f_46443_, so any
        // single call runs at most one of them.
        if (!level.f_46443_ && livingEntity instanceof Player player) {
            // Clearing first means the flag and expiry written below replace any earlier pair
            // instead of sitting beside a stale one.
            clearExistingEdenEffect(player);

            // 30 * 60 * 20 = 36000 ticks, used both as the effect length and as the offset added
            // to the stored expiry tick.
            int duration = 30 * 60 * 20;
            MobEffectInstance edenEffect = new MobEffectInstance(
                    MobEffects.f_19605_,
                    duration,
                    0,
                    false,
                    true,
                    true
            );
            edenEffect.m_19576_();
            player.m_7292_(edenEffect);

            player.getPersistentData().m_128379_(EDEN_EFFECT_TAG, true);
            // The expiry is stored as an absolute tick: with m_46467_() at 1000, the stored value
            // is 37000.
            player.getPersistentData().m_128356_(EDEN_EFFECT_TAG + "_expire", level.m_46467_() + duration);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 0.7F, 1.2F);

            // Both sounds play at the player's position with a null first argument; this one takes
            // its event through get(), unlike the first.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11689_.get(), SoundSource.PLAYERS, 0.5F, 0.8F);
        }

        if (level.f_46443_ && livingEntity instanceof Player player) {
            createEdenActivationEffects(level, player);
        }

        return result;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 40;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The flag is checked only where f_46443_ is false, so the other side always reaches
        // m_6672_; on refusal the yellow message is sent with true as its second argument, and
        // m_19100_ wraps the unchanged stack.
        if (!level.f_46443_ && player.getPersistentData().m_128471_(EDEN_EFFECT_TAG)) {
            player.m_5661_(Component.m_237115_("message.illageart.eden.already_active")
                            .m_130940_(ChatFormatting.YELLOW),
                    true);
            return InteractionResultHolder.m_19100_(stack);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Removes f_19605_ only when a matching instance reports more than 20 * 60 * 10 = 12000 from
     * m_19557_, so an instance at 12000 or below stays. The break ends the loop right after the
     * removal, so iteration never goes on over the collection once it has changed. Both
     * persistent-data keys are removed whatever the loop found.
     */
    private void clearExistingEdenEffect(Player player) {
        for (MobEffectInstance effect : player.m_21220_()) {
            if (effect.m_19544_() == MobEffects.f_19605_ && effect.m_19557_() > 20 * 60 * 10) {
                player.m_21195_(MobEffects.f_19605_);
                break;
            }
        }

        player.getPersistentData().m_128473_(EDEN_EFFECT_TAG);
        player.getPersistentData().m_128473_(EDEN_EFFECT_TAG + "_expire");
    }

    private void createEdenActivationEffects(Level level, Player player) {
        // 120 steps of 3 degrees make a full ring; the radius is 1.5 plus 0.5 times a draw from
        // f_46441_, so a draw of 0.4 puts that particle at 1.7, and i = 30 lands at 90 degrees
        // with x = 0 and z = radius.
        for (int i = 0; i < 120; i++) {
            double angle = Math.toRadians(i * 3);
            double radius = 1.5 + level.f_46441_.m_188500_() * 0.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(
                    ParticleTypes.f_123748_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.2,
                    player.m_20189_() + z,
                    0, 0.15 + level.f_46441_.m_188500_() * 0.1, 0
            );
        }

        // 20 particles form a column: horizontal offsets are (draw - 0.5) * 0.3, heights are draw
        // * 2 above m_20186_(), and every particle gets a y velocity argument of 0.1.
        for (int i = 0; i < 20; i++) {
            level.m_7106_(
                    ParticleTypes.f_175826_,
                    player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.3,
                    player.m_20186_() + level.f_46441_.m_188500_() * 2,
                    player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.3,
                    0, 0.1, 0
            );
        }

        // i takes 0, 15, ..., 345, giving 24 evenly spaced points on a fixed radius-1 circle at
        // the player's own height.
        for (int i = 0; i < 360; i += 15) {
            double angle = Math.toRadians(i);
            double radius = 1.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(
                    ParticleTypes.f_123809_,
                    player.m_20185_() + x,
                    player.m_20186_(),
                    player.m_20189_() + z,
                    0, 0.05, 0
            );
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {

        tooltip.add(Component.m_237115_("tooltip.illageart.artificial_eden.desc1")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));

        // The empty literal components act as blank separator lines between the tooltip sections.
        tooltip.add(Component.m_237113_(""));

        tooltip.add(Component.m_237115_("tooltip.illageart.artificial_eden.effect")
                .m_130940_(ChatFormatting.GREEN));
        // "I (30:00)" is fixed literal text appended after the translated effect name; it is not
        // computed from the duration above.
        tooltip.add(Component.m_237113_("  • ")
                .m_7220_(Component.m_237115_("effect.minecraft.regeneration"))
                .m_130946_(" I (30:00)")
                .m_130940_(ChatFormatting.GREEN));

        tooltip.add(Component.m_237113_(""));

        tooltip.add(Component.m_237115_("tooltip.illageart.artificial_eden.warning")
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.illageart.artificial_eden.warning_detail")
                .m_130940_(ChatFormatting.GRAY));
    }
}
