/*
 * Implements a charge-and-release item that removes every living Vex and FireMouthEntity inside a
 * cube around the player. Right-click starts the use only if the item is not on cooldown. While it
 * is held, a per-tick callback draws client-side charging particles, and when the 20-tick use
 * duration from m_8105_ runs out, the finish callback does the removal on the server and a
 * particle burst on the client. The server path also costs one durability when something was
 * removed and always starts a 50-tick cooldown, which the right-click handler checks before the
 * next charge.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.FireMouthEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * 灰色天空刷
 * 使用方法：右键蓄力20刻后释放，清除48格内的噬魂魔和灭髓火肺
 * 耐久：256
 * 冷却：50刻
 */
public class GraySkyBrush extends Item {

    /**
     * Used both to build the item's Properties and, indirectly, in the tooltip's remaining-uses
     * display.
     */
    private static final int MAX_DURABILITY = 256;
    /**
     * Applied after every server-side release, even one that removed nothing.
     */
    private static final int COOLDOWN_TICKS = 50;
    /**
     * Half the side length of the search cube, so the box spans 96 blocks on each axis; it also
     * scales the radius of the client burst.
     */
    private static final double CLEANSE_RANGE = 48.0;

    public GraySkyBrush() {
        // The constructor takes no Properties argument, so stack size, durability and rarity are
        // fixed here.
        super(new Properties().m_41487_(1).m_41503_(MAX_DURABILITY).m_41497_(Rarity.RARE));
    }

    // 右键开始蓄力
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 检查冷却
        if (player.m_36335_().m_41519_(this)) {
            // While the cooldown is active, the method returns early without calling m_6672_, so
            // no charge starts and no sound plays.
            return InteractionResultHolder.m_19100_(stack);
        }

        // 开始蓄力
        player.m_6672_(hand);

        // 播放蓄力音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 0.7f, 0.8f);

        return InteractionResultHolder.m_19096_(stack);
    }

    // 蓄力过程中（粒子仅在客户端）
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        // This counts the ticks held so far. The total from m_8105_ is 20, so with 15 remaining
        // the player is 5 ticks into the charge.
        int useTime = this.m_8105_(stack) - remainingUseDuration;

        if (user instanceof Player) {
            Player player = (Player) user;

            if (level.f_46443_) {
                // 创建蓄力粒子效果
                createChargingParticles(level, player, useTime);
            }
        }
    }

    // 蓄力完成（20刻后释放）
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        // Users that are not players get no effect, and the stack is returned unchanged.
        if (user instanceof Player) {
            Player player = (Player) user;

            if (!level.f_46443_) {
                // 执行驱散
                cleanseEntitiesInRange(level, player, stack);
            } else {
                // 客户端特效
                createCleanseEffect(level, player);
            }
        }

        return stack;
    }

    // 驱散范围内的实体
    private void cleanseEntitiesInRange(Level level, Player player, ItemStack stack) {
        // The box is centred on the player's position and is an axis-aligned cube, not a sphere,
        // so corners up to about 83 blocks away are included.
        AABB area = new AABB(
                player.m_20185_() - CLEANSE_RANGE, player.m_20186_() - CLEANSE_RANGE, player.m_20189_() - CLEANSE_RANGE,
                player.m_20185_() + CLEANSE_RANGE, player.m_20186_() + CLEANSE_RANGE, player.m_20189_() + CLEANSE_RANGE
        );

        // Both groups are removed before any cost is decided, so one release clears Vex and
        // FireMouthEntity targets together.
        int vexCleansed = cleanseVexEntities(level, area);
        int fireCleansed = cleanseFireMouthEntities(level, area);
        int totalCleansed = vexCleansed + fireCleansed;

        // 消耗耐久
        if (totalCleansed > 0 && !player.m_150110_().f_35937_) {
            // Durability is charged once per release, not per entity, and only when at least one
            // entity was removed and the creative-ability flag f_35937_ is false.
            stack.m_41622_(1, player, p -> p.m_21190_(p.m_7655_()));
        }

        // 设置冷却
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

        // 播放释放音效
        if (totalCleansed > 0) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0f, 0.7f);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12331_, SoundSource.PLAYERS, 0.8f, 1.2f);
        } else {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11897_, SoundSource.PLAYERS, 0.5f, 1.0f);
        }
    }

    // 驱散噬魂魔
    private int cleanseVexEntities(Level level, AABB area) {
        List<Vex> vexes = level.m_45976_(Vex.class, area);
        int cleansedCount = 0;

        for (Vex vex : vexes) {
            // Only entities passing both checks are handled and counted. The effect is spawned
            // before the m_142687_ call, while the entity's position is still current.
            if (vex.m_6084_() && !vex.m_213877_()) {
                createEntityDeathEffect(level, vex);
                vex.m_142687_(Entity.RemovalReason.DISCARDED);
                cleansedCount++;
            }
        }

        return cleansedCount;
    }

    // 驱散灭髓火肺
    private int cleanseFireMouthEntities(Level level, AABB area) {
        List<FireMouthEntity> fires = level.m_45976_(FireMouthEntity.class, area);
        int cleansedCount = 0;

        for (FireMouthEntity fire : fires) {
            if (fire.m_6084_() && !fire.m_213877_()) {
                createEntityDeathEffect(level, fire);
                fire.m_142687_(Entity.RemovalReason.DISCARDED);
                cleansedCount++;
            }
        }

        return cleansedCount;
    }

    // 创建实体死亡效果
    private void createEntityDeathEffect(Level level, Entity entity) {
        // Effects are centred at half the entity's height above its position.
        Vec3 pos = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0);

        // 灰色消散效果
        for (int i = 0; i < 20; i++) {
            double speed = 0.1 + level.f_46441_.m_188500_() * 0.2;
            double dirX = (level.f_46441_.m_188500_() - 0.5) * 2;
            double dirY = level.f_46441_.m_188500_() * 0.5;
            double dirZ = (level.f_46441_.m_188500_() - 0.5) * 2;

            ((ServerLevel) level).m_8767_(new DustParticleOptions(new Vector3f(0.7f, 0.7f, 0.7f), 1.0f),
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 0,
                    dirX * speed, dirY * speed, dirZ * speed, 1.0);
        }

        // 升天粒子
        for (int i = 0; i < 10; i++) {
            ((ServerLevel) level).m_8767_(ParticleTypes.f_123759_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_, 0,
                    (level.f_46441_.m_188500_() - 0.5) * 0.2,
                    level.f_46441_.m_188500_() * 0.2,
                    (level.f_46441_.m_188500_() - 0.5) * 0.2, 1.0);
        }

        // 死亡音效
        if (entity instanceof Vex) {
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    SoundEvents.f_12501_, SoundSource.HOSTILE, 0.5f, 1.5f);
        } else {
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    SoundEvents.f_11937_, SoundSource.HOSTILE, 0.7f, 1.2f);
        }
    }

    // 创建蓄力粒子效果
    private void createChargingParticles(Level level, Player player, int useTime) {
        Vec3 pos = player.m_20182_().m_82520_(0, 1, 0);

        // 灰色能量围绕
        for (int i = 0; i < 3; i++) {
            // Three particles orbit 120 degrees apart and advance 10 degrees per tick held, while
            // the radius pulses between 0.7 and 1.3. At useTime 5 the angles are 50, 170 and 290
            // degrees, and the radius is about 1 + sin(0.5) * 0.3 ≈ 1.14.
            double angle = Math.toRadians((useTime * 10 + i * 120) % 360);
            double radius = 1.0 + Math.sin(useTime * 0.1) * 0.3;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(new DustParticleOptions(new Vector3f(0.5f, 0.5f, 0.5f), 1.0f),
                    pos.f_82479_ + x, pos.f_82480_, pos.f_82481_ + z,
                    0, 0.02, 0);
        }

        // 灰色雨云粒子（每5刻一次）
        if (useTime % 5 == 0) {
            for (int i = 0; i < 3; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2;
                double offsetY = level.f_46441_.m_188500_() * 2;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2;

                level.m_7106_(ParticleTypes.f_123762_,
                        pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                        -offsetX * 0.1, -offsetY * 0.1, -offsetZ * 0.1);
            }
        }
    }

    // 创建驱散效果（客户端）
    private void createCleanseEffect(Level level, Player player) {
        Vec3 center = player.m_20182_().m_82520_(0, 1, 0);

        // 灰色爆炸效果
        for (int i = 0; i < 200; i++) {
            double theta = level.f_46441_.m_188500_() * 2 * Math.PI;
            double phi = level.f_46441_.m_188500_() * Math.PI;
            double radius = CLEANSE_RANGE * level.f_46441_.m_188500_();

            double x = Math.sin(phi) * Math.cos(theta) * radius;
            double y = Math.cos(phi) * radius;
            double z = Math.sin(phi) * Math.sin(theta) * radius;

            level.m_7106_(ParticleTypes.f_123796_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    x * 0.05, y * 0.05, z * 0.05);
        }

        // 地面灰色光环扩散
        for (int i = 0; i < 360; i += 10) {
            double angle = Math.toRadians(i);
            double radius = 3.0;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(new DustParticleOptions(new Vector3f(0.3f, 0.3f, 0.3f), 1.0f),
                    center.f_82479_ + x, player.m_20186_(), center.f_82481_ + z,
                    0, 0.1, 0);
        }
    }

    // 物品属性
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // This 20-tick duration both sets when m_5922_ fires and is the total that m_5929_
        // subtracts from to get useTime.
        return 20;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return true;
    }

    // 工具提示
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.gray_sky_brush.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.gray_sky_brush.desc2").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.gray_sky_brush.range").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.gray_sky_brush.cooldown").m_130940_(ChatFormatting.GRAY));
        // The first format argument is m_41776_() minus m_41773_(), and the second is m_41776_()
        // itself.
        tooltip.add(Component.m_237110_("tooltip.gray_sky_brush.durability",
                        stack.m_41776_() - stack.m_41773_(), stack.m_41776_())
                .m_130940_(ChatFormatting.GRAY));
    }
}
