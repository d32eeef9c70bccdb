/*
 * Implements a single-stack damageable item with MAX_DAMAGE durability. When m_5776_ is false, a
 * use spends one durability, draws six converging particle lines, schedules an explosion sequence
 * 20 ticks later through runAtTick, and starts a 300-tick cooldown. When the delayed sequence
 * runs, it applies SOUL_BLAZE to nearby living entities straight away. It also schedules five
 * expanding particle rings and then a final spherical burst. runAtTick handles every delay by
 * re-queuing a TickTask until the server tick counter reaches the target. The tooltip shows
 * remaining durability out of the maximum.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.effect.ModEffects;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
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

public class SoulBlazeCrown extends Item {
    /**
     * This many blocks are added around the player's bounding box when applySoulBlazeEffect
     * selects targets.
     */
    private static final int RADIUS = 8;
    private static final int DURATION = 200; // 10秒 = 200 ticks
    private static final int AMPLIFIER = 2; // 效果等级 III
    /**
     * This is the maximum durability. If each use adds one damage, a new crown allows 19 uses
     * (damage 0 to 18). The check in the use handler then blocks further use at damage 19.
     */
    private static final int MAX_DAMAGE = 20;

    public SoulBlazeCrown(Properties properties) {
        super(properties
                .m_41487_(1)
                .m_41503_(MAX_DAMAGE)
                .m_41497_(Rarity.EPIC) // 史诗稀有度
                .m_41486_() // 不可被岩浆烧毁
        );
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // 耐久即将归零时禁止释放
        if (itemStack.m_41773_() >= itemStack.m_41776_() - 1) {
            // This refusal happens before any side check, so both sides return it once damage
            // reaches MAX_DAMAGE − 1.
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // The cast on the next line throws ClassCastException if the level in this branch is not a
        // ServerLevel.
        if (!level.m_5776_()) {
            ServerLevel serverLevel = (ServerLevel) level;

            // 消耗耐久
            itemStack.m_41622_(1, player, (p) -> {
                // The callback receives the player and calls m_21190_ with the same hand that was
                // used.
                p.m_21190_(hand);
            });

            // 播放六个方向的粒子特效
            performSixDirectionParticles(serverLevel, player);

            // 延迟执行超大爆炸效果
            runAtTick(serverLevel,
                    serverLevel.m_7654_().m_129921_() + 20,
                    () -> performSoulBlazeExplosion(serverLevel, player)
            );

            // 启动冷却（300 ticks）
            player.m_36335_().m_41524_(this, 300);
        }

        // This is returned on both sides. When m_5776_ is true, the damage, particles, scheduling
        // and cooldown above are all skipped.
        return InteractionResultHolder.m_19090_(itemStack);
    }

    // 六个方向汇聚粒子特效
    private void performSixDirectionParticles(ServerLevel level, Player player) {
        // The convergence target is one block above the player's position.
        Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0);
        Vec3[] directions = {
                new Vec3(1, 0, 0),   // 东
                new Vec3(-1, 0, 0),  // 西
                new Vec3(0, 1, 0),   // 上
                new Vec3(0, -1, 0),  // 下
                new Vec3(0, 0, 1),   // 南
                new Vec3(0, 0, -1)   // 北
        };

        // 随机数生成器，用于添加随机偏移
        Random random = new Random();

        for (Vec3 dir : directions) {
            // Each of the six axis directions starts 15 blocks out from the target along that
            // axis.
            Vec3 startPos = playerPos.m_82549_(dir.m_82490_(15.0));

            // 从15格开始汇聚，总共30个粒子点
            for (int i = 0; i < 30; i++) {
                // progress runs from 0 to 29/30, so each point is 15 − i/2 blocks out. For
                // example, i = 20 gives 5 blocks, and the last point stops 0.5 blocks short of the
                // target.
                double progress = i / 30.0;
                Vec3 particlePos = startPos.m_82549_(dir.m_82490_(-15.0 * progress));

                // 添加随机偏移，使粒子轨迹更加随机
                particlePos = particlePos.m_82520_(
                        (random.nextDouble() - 0.5) * 1.5,
                        (random.nextDouble() - 0.5) * 1.5,
                        (random.nextDouble() - 0.5) * 1.5
                );

                // After the random jitter of up to ±0.75 on each axis, each point sends one
                // particle with a speed of 0.05.
                level.m_8767_(ParticleTypes.f_123745_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                        1,
                        0.0, 0.0, 0.0,
                        0.05
                );
            }
        }
    }

    /**
     * The server runs a TickTask after the current tick whatever tick it names, so the task waits
     * for its tick by queuing itself again.
     */
    private static void runAtTick(ServerLevel level, int tick, Runnable action) {
        // A new TickTask wraps the check on each pass. A target far in the future is re-queued on
        // every pass until m_129921_ reaches it. A target already reached or passed runs the
        // action on the first pass.
        level.m_7654_().m_6937_(new TickTask(tick, () -> {
            if (level.m_7654_().m_129921_() < tick) {
                runAtTick(level, tick, action);
                return;
            }
            action.run();
        }));
    }

    // 超大爆炸效果
    private void performSoulBlazeExplosion(ServerLevel level, Player player) {
        // The centre is taken when this method runs, 20 ticks after use, from the player's
        // position at that moment. All rings and the final burst share this centre, while
        // applySoulBlazeEffect runs right away in this same call.
        Vec3 center = player.m_20182_().m_82520_(0, 1.0, 0);

        // 分5次执行爆炸环扩散，每次间隔2ticks
        for (int i = 0; i < 5; i++) {
            // The loop variable is copied because the lambda can only capture an effectively final
            // local.
            int finalI = i;
            // Ring i is scheduled i·2 ticks ahead with radius i·2, giving radii 0, 2, 4, 6 and 8
            // at +0, +2, +4, +6 and +8 ticks. The final burst is scheduled at +12.
            runAtTick(level,
                    level.m_7654_().m_129921_() + (i * 2),
                    () -> spawnExplosionRing(level, center, finalI * 2)
            );
        }

        // 延迟执行最后的大爆炸
        runAtTick(level,
                level.m_7654_().m_129921_() + 12,
                () -> spawnFinalExplosion(level, center)
        );

        // 给予范围内生物效果
        applySoulBlazeEffect(level, player);
    }

    // 生成爆炸环
    private void spawnExplosionRing(ServerLevel level, Vec3 center, int radius) {
        Random random = new Random();
        // The particle count grows with radius: 50 at radius 0, rising to 130 at radius 8. The
        // particles are spaced evenly around the circle, so at radius 0 they all sit on the centre
        // column.
        int particles = 50 + radius * 10;

        for (int i = 0; i < particles; i++) {
            double angle = 2 * Math.PI * i / particles;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            // The height varies by up to ±1.5 around the centre.
            double y = center.f_82480_ + (random.nextDouble() - 0.5) * 3; // 随机高度

            level.m_8767_(ParticleTypes.f_123745_,
                    x, y, z,
                    1,
                    0.0, 0.0, 0.0,
                    0.1
            );
        }
    }

    // 最终超大爆炸
    private void spawnFinalExplosion(ServerLevel level, Vec3 center) {
        // 大范围球形爆炸
        for (int i = 0; i < 200; i++) {
            // A uniform theta combined with phi = acos(2u − 1) spreads the directions evenly over
            // the sphere, without bunching at the poles. A radius from 5 to 8 makes the burst a
            // thick shell. The formulas put cos(phi) on Z, so Z is the polar axis.
            double theta = 2 * Math.PI * Math.random();
            double phi = Math.acos(2 * Math.random() - 1);
            double radius = 5 + Math.random() * 3;

            double x = center.f_82479_ + radius * Math.sin(phi) * Math.cos(theta);
            double y = center.f_82480_ + radius * Math.sin(phi) * Math.sin(theta);
            double z = center.f_82481_ + radius * Math.cos(phi);

            level.m_8767_(ParticleTypes.f_123745_,
                    x, y, z,
                    1,
                    0.0, 0.0, 0.0,
                    0.2
            );
        }

        // 中心大爆炸效果
        level.m_8767_(ParticleTypes.f_123744_,
                center.f_82479_, center.f_82480_, center.f_82481_,
                100,
                0.5, 0.5, 0.5,
                0.5
        );
    }

    // 施加灵魂火光效果
    private void applySoulBlazeEffect(ServerLevel level, Player player) {
        // The box grows by RADIUS along every axis, so the reach is a box around the player rather
        // than a sphere.
        AABB area = player.m_20191_().m_82400_(RADIUS);

        // 获取范围内除玩家本人以外的所有存活生物
        List<LivingEntity> entities = level.m_6443_(
                LivingEntity.class,
                area,
                entity -> entity != player && entity.m_6084_()
        );

        for (LivingEntity entity : entities) {
            // 给予灵魂火光效果
            entity.m_7292_(new MobEffectInstance(
                    ModEffects.SOUL_BLAZE.get(),
                    DURATION,
                    AMPLIFIER,
                    false, // 非环境效果
                    true,  // 显示粒子
                    true   // 显示图标
            ));

            // 在实体中部生成灵魂火焰粒子
            if (entity.m_9236_() instanceof ServerLevel serverLevel) {
                // The particles are emitted through the entity's own level, which the pattern
                // check above requires to be a ServerLevel. There are 20 of them, at half the
                // entity's m_20206_ height, with a spread of 0.3.
                Vec3 particlePos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0F, 0);
                serverLevel.m_8767_(
                        ParticleTypes.f_123745_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                        20,
                        0.3, 0.3, 0.3,
                        0.1
                );
            }
        }
    }

    // 客户端粒子效果
    private void spawnClientParticles(Player player) {
        for (int i = 0; i < 10; i++) {
            // Adds ten particles one block above the player. The last three arguments are random
            // velocity components: X and Z within ±1, and Y up to 2.
            player.m_9236_().m_7106_(
                    ParticleTypes.f_123745_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    (Math.random() - 0.5) * 2,
                    Math.random() * 2,
                    (Math.random() - 0.5) * 2
            );
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip,
                                @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.illageart.soul_blaze_crown.desc").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.effect").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237113_(""));

        // Remaining durability is the maximum minus the damage. For example, a maximum of 20 with
        // 16 damage shows 4/20 in red, because only values above 5 are green.
        int remainingDurability = stack.m_41776_() - stack.m_41773_();
        tooltip.add(Component.m_237110_("tooltip.illageart.durability", Component.m_237113_(
                remainingDurability + "/" + stack.m_41776_()).m_130940_(
                remainingDurability > 5 ? ChatFormatting.GREEN : ChatFormatting.RED
        )).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.illageart.cooldown").m_130940_(ChatFormatting.GRAY));
    }
}
