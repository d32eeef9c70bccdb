/*
 * Implements a consumable item. Its use handler runs only when m_5776_ is false. In that case it
 * sends five groups of particles around the player, plays two sounds, and applies an effect
 * lasting INVISIBILITY_DURATION ticks. It then shrinks the stack by one unless the player's
 * m_150110_().f_35937_ flag is set. The tooltip method adds three lines, and one of them turns the
 * same duration constant into seconds. Both branches of the use handler hand back the same stack
 * reference.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SmokeFlow extends Item {
    /**
     * The value is in ticks. The tooltip divides it by 20, so 200 shows as 10s, and changing it
     * updates both the effect and the tooltip text.
     */
    private static final int INVISIBILITY_DURATION = 200; // 10秒

    public SmokeFlow(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack is fetched before the side check, so the reference that is shrunk below is the
        // same one returned at the end.
        ItemStack stack = player.m_21120_(hand);

        // Everything that changes state runs only in this branch. The next line casts the level to
        // ServerLevel, and that cast throws ClassCastException if the level here is any other
        // type.
        if (!level.m_5776_()) {
            ServerLevel serverLevel = (ServerLevel) level;
            Vec3 playerPos = player.m_20182_();

            // 1. 产生烟雾效果
            // 生成大环形烟雾（直径3格）
            for (int i = 0; i < 24; i++) {
                // The angles are evenly spaced. For example, i=6 gives 6/24·2π = π/2, which places
                // the particle at offset (0, 1.5), so the 24 points form a ring of radius 1.5.
                double angle = (i / 24.0) * 2 * Math.PI;
                double distance = 1.5;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;

                // Each call sends a count of 1, with spread only on Y (0.1) and a speed of 0, just
                // above the feet position.
                serverLevel.m_8767_(
                        ParticleTypes.f_123762_,
                        playerPos.f_82479_ + offsetX, playerPos.f_82480_ + 0.2, playerPos.f_82481_ + offsetZ,
                        1, 0.0, 0.1, 0.0, 0.0
                );
            }

            // 随机散开的烟雾
            for (int i = 0; i < 16; i++) {
                // A random angle with a fixed 0.8 distance puts these particles on a circle rather
                // than filling a disc. Their height is the 0.3 base plus a random amount scaled by
                // 1.8.
                double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                double distance = 0.8;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;
                double offsetY = level.f_46441_.m_188500_() * 1.8;

                serverLevel.m_8767_(
                        ParticleTypes.f_123777_,
                        playerPos.f_82479_ + offsetX, playerPos.f_82480_ + 0.3 + offsetY, playerPos.f_82481_ + offsetZ,
                        1, 0.0, 0.05, 0.0, 0.02
                );
            }

            // 顶部旋涡烟雾
            for (int i = 0; i < 12; i++) {
                // Each horizontal offset is a centred random value scaled by 2.2, so a random
                // value of 0.75 gives 0.55. Because X and Z vary independently, the spread is
                // square rather than round.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.2;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.2;
                double offsetY = level.f_46441_.m_188500_() * 1.2;

                serverLevel.m_8767_(
                        ParticleTypes.f_123755_,
                        playerPos.f_82479_ + offsetX, playerPos.f_82480_ + 0.5 + offsetY, playerPos.f_82481_ + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0
                );
            }

            // 底部奔涌烟雾（环形 + 向上喷射）
            for (int i = 0; i < 8; i++) {
                // These are eight points at 45° steps on radius 1.8, just outside the 1.5 ring and
                // close to ground level. Each point sends a count of 2 with a small Y spread.
                double angle = (i / 8.0) * 2 * Math.PI;
                double distance = 1.8;
                double offsetX = Math.cos(angle) * distance;
                double offsetZ = Math.sin(angle) * distance;

                serverLevel.m_8767_(
                        ParticleTypes.f_123762_,
                        playerPos.f_82479_ + offsetX, playerPos.f_82480_ + 0.05, playerPos.f_82481_ + offsetZ,
                        2, 0.0, 0.02, 0.0, 0.0
                );
            }

            // Six particles appear 1.6 above the feet position. Their X and Z offsets are (r −
            // 0.5)·1.2, so r = 0.9 gives 0.48.
            for (int i = 0; i < 6; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                serverLevel.m_8767_(
                        ParticleTypes.f_123778_,
                        playerPos.f_82479_ + offsetX, playerPos.f_82480_ + 1.6, playerPos.f_82481_ + offsetZ,
                        1, 0.0, 0.08, 0.0, 0.0
                );
            }

            // 2. 播放音效
            serverLevel.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 1.2F, 0.7F + level.f_46441_.m_188501_() * 0.4F);
            // This second sound is layered on the first at volume 0.8. Its pitch is 0.8 plus the
            // random float scaled by 0.3, so a float of 0.5 gives 0.95.
            serverLevel.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                    SoundEvents.f_11784_, SoundSource.PLAYERS, 0.8F, 0.8F + level.f_46441_.m_188501_() * 0.3F);

            // 3. 效果结合：给予玩家隐身效果
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19609_, INVISIBILITY_DURATION, 0, false, true
            ));

            // 4. 消耗物品
            if (!player.m_150110_().f_35937_) {
                // This is skipped when m_150110_().f_35937_ is true, so the stack keeps its count
                // in that case.
                stack.m_41774_(1);
            }
        }

        // Both branches reach this return. When m_5776_ is true, nothing above has run, and the
        // same flag is passed to m_19092_.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Adds three lines: a translated description, then the effect's translated name followed by
     * the duration in seconds (200 / 20 = 10, giving " (10s)" after an inline § formatting code),
     * then a translated hint. Each line carries its own colour.
     */
    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        // 基础描述
        pTooltipComponents.add(Component.m_237115_("item.illageart.smoke_flow.desc")
                .m_130940_(ChatFormatting.GRAY));
        // 效果描述
        pTooltipComponents.add(Component.m_237113_("")
                .m_7220_(Component.m_237115_("effect.minecraft.invisibility")) // 烟雾逃生 → 隐身效果
                .m_7220_(Component.m_237113_(" §7(" + (INVISIBILITY_DURATION / 20) + "s)"))
                .m_130940_(ChatFormatting.DARK_AQUA));
        // 使用提示
        pTooltipComponents.add(Component.m_237115_("item.illageart.smoke_flow.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
