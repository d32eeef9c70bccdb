/*
 * On use, hits every living entity other than the user inside an axis-aligned box around the user,
 * calls m_146917_(300) on each one hit, plays particles and a sound, and calls m_41622_(1, …) on
 * the stack. When f_46443_ is true, it instead draws a random ring of particles. m_7203_ first
 * checks how much of the stack is left, then branches on f_46443_ to applyFreezeDamage or
 * spawnClientEffects. The tooltip reads the same constants and stack values, so changing
 * DAMAGE_AMOUNT or RADIUS changes the shown text too.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each use hits every living entity near the player except the player. A stack holds
 * MAX_DAMAGE - 1 uses before it stops working.
 */
public class DisasterWinter extends Item {
    private static final int MAX_DAMAGE = 12;
    /**
     * RADIUS sizes the hit box, the ServerLevel particle spread, the random ring and the tooltip
     * argument alike.
     */
    private static final double RADIUS = 12.0;
    private static final float DAMAGE_AMOUNT = 18.0f;

    public DisasterWinter() {
        super(new Properties()
                .m_41487_(1)
                .m_41503_(MAX_DAMAGE)
                .m_41497_(Rarity.EPIC));
    }

    /**
     * The guard runs before either branch, so a spent stack does nothing whatever f_46443_ is.
     * Worked case: with m_41773_ at 10 and m_41776_ at 12, 10 >= 11 is false and the use goes
     * ahead. At 11 it is refused.
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The last point of durability is kept, so the item stops working instead of breaking.
        if (stack.m_41773_() >= stack.m_41776_() - 1) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // Damage, the m_41622_ call and the 40 passed to m_41524_ happen only where f_46443_ is
        // false. The other branch never touches the stack or m_36335_.
        if (!level.f_46443_) {
            applyFreezeDamage(level, player);
            stack.m_41622_(1, player, p -> p.m_21190_(hand));
            player.m_36335_().m_41524_(this, 40);
        }

        if (level.f_46443_) {
            spawnClientEffects(level, player);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    private void applyFreezeDamage(Level level, Player player) {
        // Targets come from a box with no distance test, so an entity near a corner can be farther
        // than RADIUS along a diagonal and still be hit.
        AABB area = player.m_20191_().m_82400_(RADIUS);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
                entity -> entity != player && entity.m_6084_());

        // The damage source is looked up from the registry on every call rather than kept in a
        // field.
        DamageSource freezeSource = new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(DamageTypes.f_268444_));

        // The result of m_6469_ is ignored, so m_146917_(300) is applied to every selected entity
        // whatever the damage call returns.
        for (LivingEntity entity : entities) {
            entity.m_6469_(freezeSource, DAMAGE_AMOUNT);
            entity.m_146917_(300);
        }

        // The ServerLevel pattern check guards the calls that need that type. Both particle
        // spreads use RADIUS on all three axes around a point one above m_20182_.
        if (level instanceof ServerLevel serverLevel) {
            Vec3 center = player.m_20182_();
            serverLevel.m_8767_(ParticleTypes.f_175821_,
                    center.f_82479_, center.f_82480_ + 1, center.f_82481_,
                    100, RADIUS, RADIUS, RADIUS, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123754_,
                    center.f_82479_, center.f_82480_ + 1, center.f_82481_,
                    50, RADIUS, RADIUS, RADIUS, 0.1);

            serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11983_, SoundSource.PLAYERS, 2.0F, 0.5F);
        }
    }

    private void spawnClientEffects(Level level, Player player) {
        // Each of the 30 particles gets a random angle and a radius drawn uniformly in [0,
        // RADIUS), which packs them more densely toward the centre than a uniform disc would.
        // Heights span three blocks up from m_20186_, and every particle is given zero velocity.
        for (int i = 0; i < 30; i++) {
            double angle = Math.random() * 2 * Math.PI;
            double radius = Math.random() * RADIUS;
            double x = player.m_20185_() + Math.cos(angle) * radius;
            double z = player.m_20189_() + Math.sin(angle) * radius;
            double y = player.m_20186_() + Math.random() * 3;

            level.m_7106_(ParticleTypes.f_175821_, x, y, z, 0, 0, 0);
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                        @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // The damage line passes DAMAGE_AMOUNT and RADIUS, 18.0 and 12.0, as format arguments to
        // the translated text.
        tooltip.add(Component.m_237115_("tooltip.illageart.disaster_winter.usage")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#55FFFF"))));
        tooltip.add(Component.m_237110_("tooltip.illageart.disaster_winter.damage",
                        DAMAGE_AMOUNT, RADIUS)
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#AAAAAA"))));

        // Colour bands: remaining 7 or more uses #55FF55, 4 to 6 uses #FFAA00, and 3 or less uses
        // #FF5555. For example, m_41776_ 12 and m_41773_ 8 give 4, shown in #FFAA00.
        int remaining = stack.m_41776_() - stack.m_41773_();
        tooltip.add(Component.m_237110_("tooltip.illageart.disaster_winter.remaining",
                        remaining)
                .m_6270_(Style.f_131099_.m_131148_(
                        remaining > 6 ? TextColor.m_131268_("#55FF55") :
                                remaining > 3 ? TextColor.m_131268_("#FFAA00") :
                                        TextColor.m_131268_("#FF5555"))));
    }

    /**
     * Returns false for every stack, with no state checked.
     */
    @Override
    public boolean m_8120_(@NotNull ItemStack stack) {
        return false;
    }

    /**
     * Returns false for every pair of stacks.
     */
    @Override
    public boolean m_6832_(@NotNull ItemStack stack, @NotNull ItemStack material) {
        return false;
    }

}
