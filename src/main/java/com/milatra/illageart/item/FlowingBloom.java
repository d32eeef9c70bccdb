/*
 * Implements a charge-and-release area attack item with a budget of 365 uses. Holding the item
 * records a charge in the stack's NBT as a flag plus the game time at the start. Each hold tick
 * derives the elapsed ticks from that timestamp, draws particles on the client, and on the server
 * fires releasePower once 40 ticks have passed. Release hits every other living entity in a box
 * around the player with either Float.MAX_VALUE or 16, then spends one use, sets a 60-tick
 * cooldown and clears the charge tags. Remaining uses are stored in their own NBT key and mirrored
 * into the stack's damage value, so the bar methods and the tooltip read one consistent count.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FlowingBloom extends Item {
    // 基本属性配置
    private static final int MAX_USES = 365;             // 最大使用次数
    /**
     * Half-width of the cubic search box built in releasePower, so the box spans 16 blocks on each
     * axis. The release ring is also drawn at this radius.
     */
    private static final float RANGE = 8.0F;           // 攻击范围
    /**
     * Compared with <= in releasePower. A target whose m_21223_ value is exactly 16.0 takes the
     * Float.MAX_VALUE path, while one at 16.5 takes the MAGIC_DAMAGE path.
     */
    private static final float INSTANT_KILL_HEALTH = 16F; // 瞬间击杀阈值 血量少于等于16的怪会被秒杀
    private static final float MAGIC_DAMAGE = 16F;     // 魔法伤害值
    /**
     * The number of ticks of game time, measured from the stored start time, that must pass before
     * the hold-tick handler releases. The tooltip shows it as CHARGE_TIME / 20 = 2.
     */
    private static final int CHARGE_TIME = 40;          // 蓄力时间(2秒=40刻)
    private static final int COOLDOWN_TIME = 60;        // 冷却时间(3秒=60刻)

    // NBT标签常量
    private static final String CHARGING_TAG = "FlowingBloomCharging";
    /**
     * Holds the game time as a long and is read by getChargeTicks. It only matters while
     * CHARGING_TAG is true, and cancelCharging removes both keys together.
     */
    private static final String CHARGE_START_TAG = "FlowingBloomChargeStart";
    /**
     * Holds the remaining-use count. Once this key is present, getRemainingUses reads it in
     * preference to the stack's damage value.
     */
    private static final String USES_TAG = "FlowingBloomUses";

    /**
     * The same MAX_USES value is passed to the properties here and returned by getMaxDamage, which
     * keeps the damage scale and the use count on one 0–365 range.
     */
    public FlowingBloom(Properties properties) {
        // 只能使用365次
        super(properties.m_41499_(MAX_USES)); // Durability based on max uses
    }

    // 最大耐久值等于最大使用次数
    @Override
    public int getMaxDamage(ItemStack stack) {
        return MAX_USES;
    }

    // 重写耐久条显示方法
    @Override
    public boolean m_142522_(ItemStack stack) {
        // 当剩余使用次数大于0且小于最大次数时才显示耐久条
        int remainingUses = getRemainingUses(stack);
        // Hides the bar both for an unused item (365 left) and for one with no uses left (0).
        return remainingUses > 0 && remainingUses < MAX_USES;
    }

    // 设置耐久条长度
    @Override
    public int m_142158_(ItemStack stack) {
        // 根据剩余使用次数计算耐久条长度(0-13的整数)
        // 13是游戏内置的耐久条最大长度
        int remainingUses = getRemainingUses(stack);
        float ratio = (float) remainingUses / MAX_USES;
        // Example: 200 uses left gives 200 / 365 ≈ 0.548, and 13 × 0.548 ≈ 7.12 rounds to a width
        // of 7.
        return Math.round(13.0F * ratio);
    }

    // 设置耐久条颜色
    @Override
    public int m_142159_(ItemStack stack) {
        // 根据剩余比例返回颜色
        // 高比例为绿色，低比例为红色
        int remainingUses = getRemainingUses(stack);
        float ratio = (float) remainingUses / MAX_USES;
        // The thresholds are strict and taken out of 365 uses. 256 or more uses is green (256/365
        // ≈ 0.701), 110 to 255 is yellow, 37 to 109 is orange, and 36 or fewer is red.
        if (ratio > 0.7f) return 0x00FF00; // 绿色
        if (ratio > 0.3f) return 0xFFFF00; // 黄色
        if (ratio > 0.1f) return 0xFFA500; // 橙色
        return 0xFF0000; // 红色
    }

    // 获取当前剩余使用次数
    private int getRemainingUses(ItemStack stack) {
        // The NBT count is used when present. A stack that has never released has no key, so the
        // count falls back to MAX_USES minus its damage, which gives 365 for a fresh stack.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(USES_TAG)) {
            // 使用自定义NBT存储使用次数
            return tag.m_128451_(USES_TAG);
        }
        // 如果没有自定义数据，使用耐久值计算
        return MAX_USES - stack.m_41773_();
    }

    // 消耗使用次数，并同步耐久值以显示耐久条
    private void consumeUse(ItemStack stack) {
        // Reads through getRemainingUses, so the first release on a fresh stack goes from 365 to
        // 364 and writes the key for the first time.
        int remainingUses = getRemainingUses(stack);
        remainingUses--; // 减少剩余使用次数

        // 添加自定义NBT存储使用次数
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(USES_TAG, remainingUses);

        // 根据剩余使用次数设置耐久值（让耐久条正确显示）
        int damage = MAX_USES - remainingUses; // 计算应该显示的耐久值
        // Mirrors the count into the damage value (364 left gives damage 1). This keeps the
        // fallback path in getRemainingUses and the bar in agreement with the NBT key.
        stack.m_41721_(damage); // 设置耐久值以便耐久条正确显示

        // Only sets an Exhausted flag and keeps the stack. The use handler then refuses further
        // charges because the count reads 0.
        if (remainingUses <= 0) {
            // 标记物品为耗尽状态，但不会消耗
            tag.m_128379_("Exhausted", true);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Only the server checks the cooldown and the remaining uses and writes the charge tags.
        // The client only draws an opening particle frame at zero progress.
        if (!level.f_46443_) {
            // 检查冷却时间
            if (player.m_36335_().m_41519_(this)) {
                // Returning here stops the use before the charge tags are written, so an item that
                // is cooling down or spent never starts charging.
                return InteractionResultHolder.m_19100_(stack);
            }

            // 检查剩余使用次数
            if (getRemainingUses(stack) <= 0) {
                return InteractionResultHolder.m_19100_(stack);
            }

            // 开始蓄力
            startCharging(player, stack, level.m_46467_());

            // 蓄力开始音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 0.8F, 1.2F);
        } else {
            // 客户端蓄力效果
            createChargingEffect(player, level, 0);
        }

        // Reached on both sides once the checks pass; the hold started here is what drives the
        // per-tick handler below.
        player.m_6672_(hand); // 设置使用动画
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int timeLeft) {
        if (livingEntity instanceof Player player) {
            // Derived from game time rather than a counter: a start of 1000 and a current time of
            // 1040 give 40. A stack without the charging flag yields 0, so no release can fire.
            int chargeTime = getChargeTicks(level, stack);

            // 蓄力过程中的效果
            if (level.f_46443_) {
                createChargingEffect(player, level, chargeTime);
            }

            // 蓄力完成，释放技能
            if (chargeTime >= CHARGE_TIME && !level.f_46443_) {
                // releasePower clears the charge tags at its end. On the next tick getChargeTicks
                // therefore returns 0, so one hold releases at most once.
                releasePower(player, stack, level);
                player.m_21253_(); // 停止使用动画
            }
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Clears the charge tags when the hold runs its full length. With a 50-tick length and a
        // 40-tick charge, the release has normally fired already by this point.
        if (entity instanceof Player) {
            // 清除蓄力状态
            cancelCharging(stack);
        }
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        // Letting go early drops the charge tags, so no use is spent and no cooldown starts. The
        // cancel sound plays each time this runs for a player.
        if (entity instanceof Player player) {
            // 取消蓄力
            cancelCharging(stack);

            // 播放取消音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.6F, 1.0F);
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Kept above CHARGE_TIME, which leaves 10 ticks for the release check to pass before the
        // hold ends on its own.
        return 50; // 允许最长使用时间（50刻=2.5秒）
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    // 开始蓄力
    private void startCharging(Player player, ItemStack stack, long startTime) {
        // Overwrites any earlier start time, so each new hold measures from its own start.
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(CHARGING_TAG, true);
        tag.m_128356_(CHARGE_START_TAG, startTime);
    }

    // 获取已蓄力的时间
    private int getChargeTicks(Level level, ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128471_(CHARGING_TAG)) {
            long startTime = tag.m_128454_(CHARGE_START_TAG);
            return (int)(level.m_46467_() - startTime);
        }
        return 0;
    }

    // 取消蓄力
    private void cancelCharging(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(CHARGING_TAG);
            tag.m_128473_(CHARGE_START_TAG);
        }
    }

    // 释放能力
    private void releasePower(Player player, ItemStack stack, Level level) {
        Vec3 footPos = player.m_20182_(); // 使用玩家位置而不是眼睛位置
        // The box is centred at half the player's height and reaches RANGE along each axis. It is
        // a cube rather than a sphere, so a corner lies about 8 × √3 ≈ 13.9 blocks away.
        Vec3 playerCenter = footPos.m_82520_(0, player.m_20206_() / 2.0F, 0); // 玩家的胸部高度

        // 创建检测范围
        AABB area = new AABB(
                playerCenter.f_82479_ - RANGE,
                playerCenter.f_82480_ - RANGE,
                playerCenter.f_82481_ - RANGE,
                playerCenter.f_82479_ + RANGE,
                playerCenter.f_82480_ + RANGE,
                playerCenter.f_82481_ + RANGE
        );

        // 获取范围内的所有生物
        List<LivingEntity> entities = level.m_6443_(
                LivingEntity.class,
                area,
                entity -> entity != player // 排除玩家自己
        );

        // 对范围内的生物造成效果
        int instantKills = 0;
        int magicDamaged = 0;

        // Each target adds one to either instantKills or magicDamaged. The counts only feed
        // createReleaseEffect, which uses instantKills > 0 to allow lightning particles.
        for (LivingEntity target : entities) {
            if (target.m_6084_()) {
                // Both branches take the damage source from the target's m_269291_() the same way;
                // they differ only in the amount passed.
                if (target.m_21223_() <= INSTANT_KILL_HEALTH) {
                    // 血量不高于16，直接击杀
                    target.m_6469_(target.m_269291_().m_269425_(), Float.MAX_VALUE);
                    instantKills++;
                    createInstantKillEffect(target, level);
                } else {
                    // 血量高于16，造成魔法伤害
                    target.m_6469_(target.m_269291_().m_269425_(), MAGIC_DAMAGE);
                    magicDamaged++;
                    createDamageEffect(target, level);
                }
            }
        }

        // 消耗使用次数
        consumeUse(stack);

        // 设置冷却时间（3秒）
        player.m_36335_().m_41524_(this, COOLDOWN_TIME);

        // 播放音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11891_, SoundSource.PLAYERS, 0.7F, 1.5F);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 0.8F);

        // 创建释放效果
        createReleaseEffect(player, level, instantKills, magicDamaged);

        // 清除蓄力状态
        cancelCharging(stack);
    }

    // 蓄力过程视觉效果
    private void createChargingEffect(Player player, Level level, int chargeTicks) {
        // Scales the effect from 0 at the start of the charge to 1 at CHARGE_TIME; at 20 ticks,
        // progress is 0.5.
        float progress = (float) chargeTicks / CHARGE_TIME;

        // 围绕玩家的光环效果 - 以胸部高度为中心
        for (int i = 0; i < 8; i++) {
            double angle = Math.toRadians(i * 45 + player.f_19797_ * 3);
            // The eight points sit 45° apart and rotate 3° per unit of f_19797_. Their radius
            // grows from 0.5 to 1.3 as progress reaches 1.
            double radius = 0.5 + progress * 0.8;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            double y = Math.sin(angle * 2 + player.f_19797_ * 0.1) * 0.3; // 上下波动

            level.m_7106_(ParticleTypes.f_123809_,
                    player.m_20185_() + x,
                    player.m_20186_() + 1.2 + y, // 以玩家胸部高度为中心
                    player.m_20189_() + z,
                    0, 0.02, 0
            );
        }

        // 玩家周围的粒子 - 以玩家胸部高度为中心
        int particleCount = (int)(10 + progress * 30);
        // The particle count grows with progress: 10 at the start, 25 at half charge (10 + 0.5 ×
        // 30) and 40 at full charge.
        for (int i = 0; i < particleCount; i++) {
            double angle = Math.toRadians(level.f_46441_.m_188500_() * 360);
            double radius = progress * 1.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            // About 70% of the scattered particles use f_123799_, with an upward speed that rises
            // with progress. The rest use f_175827_ at a fixed 0.01.
            if (level.f_46441_.m_188501_() < 0.7f) {
                level.m_7106_(ParticleTypes.f_123799_,
                        player.m_20185_() + x,
                        player.m_20186_() + 0.8 + level.f_46441_.m_188500_() * 0.8, // 胸部附近上下波动
                        player.m_20189_() + z,
                        0, 0.01 + progress * 0.05, 0
                );
            } else {
                level.m_7106_(ParticleTypes.f_175827_,
                        player.m_20185_() + x,
                        player.m_20186_() + 0.8 + level.f_46441_.m_188500_() * 0.8, // 胸部附近上下波动
                        player.m_20189_() + z,
                        0, 0.01, 0
                );
            }
        }

        // 蓄力即将完成时的特殊效果
        if (chargeTicks >= CHARGE_TIME - 5 && level.m_46467_() % 2 == 0) {
            // 在玩家周围创建一个闪烁的光环 - 以胸部高度为中心
            for (int i = 0; i < 360; i += 30) {
                // Reached only from tick 35 (CHARGE_TIME − 5) onward and only on even game ticks.
                // This gives a blinking ring of 12 points spaced 30° apart at radius 1.2.
                double angle = Math.toRadians(i);
                double radius = 1.2;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_123747_,
                        player.m_20185_() + x,
                        player.m_20186_() + 1.0, // 固定在胸部高度
                        player.m_20189_() + z,
                        0, 0, 0
                );
            }
        }
    }

    // 释放能力视觉效果
    private void createReleaseEffect(Player player, Level level, int instantKills, int magicDamaged) {
        // 中心爆发效果
        for (int i = 0; i < 200; i++) {
            double theta = level.f_46441_.m_188500_() * 2 * Math.PI;
            double phi = level.f_46441_.m_188500_() * Math.PI;
            // theta and phi pick a direction and radius picks a distance below RANGE. Together
            // they place each of the 200 points inside a sphere of radius 8 around chest height.
            double radius = RANGE * level.f_46441_.m_188500_();

            double x = radius * Math.sin(phi) * Math.cos(theta);
            double y = radius * Math.cos(phi);
            double z = radius * Math.sin(phi) * Math.sin(theta);

            // 使用不同的粒子效果
            SimpleParticleType particleType;
            // Odds per particle: 60% get f_123799_. Of the other 40%, a second roll below 0.3
            // gives f_123745_ only if something was killed, which is 12% overall; the rest get
            // f_123809_.
            if (level.f_46441_.m_188501_() < 0.6f) {
                particleType = ParticleTypes.f_123799_; // 闪光
            } else if (instantKills > 0 && level.f_46441_.m_188501_() < 0.3f) {
                particleType = ParticleTypes.f_123745_; // 闪电
            } else {
                particleType = ParticleTypes.f_123809_; // 附魔
            }

            // Velocity is a tenth of the offset, so particles move outward from the centre, and
            // faster the farther out they start.
            spawnParticle(level, particleType,
                    player.m_20185_() + x,
                    player.m_20186_() + 1.0 + y, // 以胸部为中心
                    player.m_20189_() + z,
                    x * 0.1, y * 0.1, z * 0.1
            );
        }

        // 地面冲击波
        for (int i = 0; i < 360; i += 5) {
            // Steps of 5° give 72 particles on a ring at RANGE at foot level, marking the reach of
            // the search box along the horizontal axes.
            double angle = Math.toRadians(i);
            double radius = RANGE;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            spawnParticle(level, ParticleTypes.f_175830_,
                    player.m_20185_() + x,
                    player.m_20186_(),
                    player.m_20189_() + z,
                    0, 0.1, 0
            );
        }
    }

    // 瞬间击杀效果
    private void createInstantKillEffect(LivingEntity target, Level level) {
        // 粉碎效果
        for (int i = 0; i < 15; i++) {
            // Fifteen particles are spread across the target's width and height, with a small
            // sideways drift and an upward speed of 0.1.
            spawnParticle(level, ParticleTypes.f_123746_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    target.m_20186_() + level.f_46441_.m_188500_() * target.m_20206_(),
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * target.m_20205_(),
                    (level.f_46441_.m_188500_() - 0.5) * 0.2,
                    0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.2
            );
        }

        // 死亡时的闪光
        for (int i = 0; i < 8; i++) {
            // All eight flashes spawn at the same point, at mid-height on the target, with no
            // motion.
            spawnParticle(level, ParticleTypes.f_123747_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() / 2.0F,
                    target.m_20189_(),
                    0, 0, 0
            );
        }
    }

    // 魔法伤害效果
    private void createDamageEffect(LivingEntity target, Level level) {
        for (int i = 0; i < 8; i++) {
            // Eight particles start at the top of the target within ±0.25 horizontally and rise at
            // 0.2 to 0.4.
            spawnParticle(level, ParticleTypes.f_123798_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                    target.m_20186_() + target.m_20206_(),
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                    (level.f_46441_.m_188500_() - 0.5) * 0.2,
                    0.2 + level.f_46441_.m_188500_() * 0.2,
                    (level.f_46441_.m_188500_() - 0.5) * 0.2
            );
        }
    }

    // 服务端通过发包显示粒子，客户端直接添加
    private static void spawnParticle(Level level, SimpleParticleType type, double x, double y, double z,
                                      double dx, double dy, double dz) {
        // releasePower runs only on the server, so its effects take this branch, which passes 0 as
        // the count together with the offsets and a factor of 1.0. The direct call covers any
        // level that is not a ServerLevel.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(type, x, y, z, 0, dx, dy, dz, 1.0D);
        } else {
            level.m_7106_(type, x, y, z, dx, dy, dz);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.illageart.flowing_bloom.desc1").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.flowing_bloom.power").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237110_("tooltip.illageart.flowing_bloom.effect1", RANGE)).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237110_("tooltip.illageart.flowing_bloom.effect2", INSTANT_KILL_HEALTH)).m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237110_("tooltip.illageart.flowing_bloom.effect3", MAGIC_DAMAGE)).m_130940_(ChatFormatting.RED));
        // Integer division assumes 20 ticks per second: 40 / 20 shows 2 here, and 60 / 20 shows 3
        // for the cooldown line below.
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237110_("tooltip.illageart.flowing_bloom.effect4", CHARGE_TIME / 20)).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_(""));

        // 显示自定义剩余使用次数
        tooltip.add(Component.m_237110_("tooltip.illageart.flowing_bloom.uses", getRemainingUses(stack), MAX_USES)
                .m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237110_("tooltip.illageart.flowing_bloom.cooldown_info", COOLDOWN_TIME / 20).m_130940_(ChatFormatting.BLUE));
    }
}
