/*
 * Item that swaps places with a chosen living entity after a charged use. Starting a use (m_7203_)
 * picks a target, first by the look ray and otherwise the nearest valid entity. It then writes the
 * target's entity id and the player's position, yaw and pitch into the player's persistent data
 * under the LOCKED_* keys. Those keys carry the lock to the finish handler m_5922_. Its
 * server-side performCastling reads them back, teleports both entities, deals damage, pushes both
 * apart, spends durability and starts the cooldown. Every exit path of performCastling calls
 * clearLockData, so a finished use leaves no lock behind.
 */
package com.milatra.illageart.item;

import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class Castling extends Item {
    /**
     * Each successful swap calls m_41622_ with 1 unless the player's f_35937_ ability flag is set,
     * so this many swaps wear out the stack.
     */
    private static final int MAX_DURABILITY = 16;
    /**
     * Used as the look-ray length and, squared (225), as the distance limit in both isValidTarget
     * and performCastling.
     */
    private static final double CASTLING_RANGE = 15.0;
    /**
     * Returned by m_8105_ as the use duration; m_5929_ subtracts the remaining duration from it to
     * get the ticks charged so far.
     */
    private static final int CHARGE_TIME = 24;
    private static final float DAMAGE_AMOUNT = 5.0f;
    /**
     * In ticks; the tooltip divides it by 20.0 to show seconds.
     */
    private static final int COOLDOWN_TIME = 75;
    
    /**
     * Persistent-data keys shared by m_7203_, performCastling and clearLockData; the position key
     * is a prefix, with _x, _y, _z, _yaw and _pitch appended to give five separate entries.
     */
    private static final String LOCKED_TARGET_KEY = "CastlingLockedTarget";
    private static final String LOCKED_POS_KEY = "CastlingOriginalPosition";

    public Castling() {
        super(new Properties()
                .m_41487_(1)
                .m_41503_(MAX_DURABILITY)
                .m_41497_(Rarity.RARE));
    }

    /**
     * A charge starts only when a target is found, and the cooldown check returns first, so
     * nothing is written while cooling down. The lock and position are written on whichever side
     * runs this, but only the side where f_46443_ is false reads them back, in performCastling.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // 检查冷却
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        
        // 锁定目标并开始充能
        LivingEntity target = findTargetByLooking(player, level);
        if (target != null) {
            // 开始使用（充能）
            player.m_6672_(hand);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11852_, SoundSource.PLAYERS, 0.7f, 1.2f);
            
            // 保存锁定的目标
            player.getPersistentData().m_128405_(LOCKED_TARGET_KEY, target.m_19879_());
            
            // 保存玩家当前位置（变换开始前的位置）
            saveOriginalPosition(player);
            
            // 显示视觉效果
            if (!level.f_46443_) {
                createLockEffect(level, target);
            }
            
            // The use begun by m_6672_ above is what later drives m_5929_ while charging and
            // m_5922_ when the charge completes.
            return InteractionResultHolder.m_19096_(stack);
        } else {
            // 未找到目标的提示
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // With no target only a sound plays; the persistent data is left as it was.
            return InteractionResultHolder.m_19100_(stack);
        }
    }

    // 查找玩家看向的目标
    @Nullable
    private LivingEntity findTargetByLooking(Player player, Level level) {
        // An entity hit by the ray is taken only if it passes isValidTarget; a block hit, a miss
        // or an invalid entity all fall through to the nearest-entity search.
        HitResult hitResult = player.m_19907_(CASTLING_RANGE, 1.0F, false);
        
        if (hitResult.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityHit = (EntityHitResult) hitResult;
            Entity entity = entityHit.m_82443_();
            if (isValidTarget(player, entity)) {
                return (LivingEntity) entity;
            }
        }
        
        return findNearbyTarget(player, level);
    }

    // 查找附近的目标
    @Nullable
    private LivingEntity findNearbyTarget(Player player, Level level) {
        // Whatever area the box covers, the isValidTarget filter keeps only entities whose squared
        // distance is at most 225.
        List<Entity> entities = level.m_6249_(player, 
                player.m_20191_().m_82400_(CASTLING_RANGE),
                entity -> isValidTarget(player, entity));
        
        if (!entities.isEmpty()) {
            // Sorting by m_20280_, the same measure isValidTarget compares with 225, puts the
            // closest entity first; List.sort is stable, so ties keep their list order.
            entities.sort(Comparator.comparingDouble(player::m_20280_));
            return (LivingEntity) entities.get(0);
        }
        
        return null;
    }

    // 检查实体是否是有效目标
    private boolean isValidTarget(Player player, Entity entity) {
        // A target must be a LivingEntity other than the player, pass m_6084_, fail m_5833_ and
        // lie within range: an entity 14 blocks away (196) passes, one 16 away (256) does not.
        return entity instanceof LivingEntity 
                && entity != player 
                && entity.m_6084_() 
                && !entity.m_5833_()
                && player.m_20280_(entity) <= CASTLING_RANGE * CASTLING_RANGE;
    }

    // 创建锁定效果
    private void createLockEffect(Level level, LivingEntity target) {
        // 简化的锁定效果
        for (int i = 0; i < 360; i += 20) {
            // Angles 0, 20, ..., 340 give 18 particles evenly spaced on a circle of radius 0.8
            // around the target, half a block up.
            double angle = Math.toRadians(i);
            double x = Math.cos(angle) * 0.8;
            double z = Math.sin(angle) * 0.8;
            level.m_7106_(ParticleTypes.f_123809_,
                    target.m_20185_() + x, target.m_20186_() + 0.5, target.m_20189_() + z,
                    0, 0.1, 0);
        }
        
        // 目标头顶的标记
        for (int i = 0; i < 5; i++) {
            // Five particles stacked above the target at heights 1.5, 1.7, 1.9, 2.1 and 2.3.
            level.m_7106_(ParticleTypes.f_123744_,
                    target.m_20185_(), target.m_20186_() + 1.5 + (i * 0.2), target.m_20189_(),
                    0, 0, 0);
        }
    }

    // 保存玩家当前位置（变换开始前）
    private void saveOriginalPosition(Player player) {
        // Captured at charge start, so the target is later sent to where the player stood when
        // charging began, even if the player moved during the charge.
        player.getPersistentData().m_128347_(LOCKED_POS_KEY + "_x", player.m_20185_());
        player.getPersistentData().m_128347_(LOCKED_POS_KEY + "_y", player.m_20186_());
        player.getPersistentData().m_128347_(LOCKED_POS_KEY + "_z", player.m_20189_());
        player.getPersistentData().m_128350_(LOCKED_POS_KEY + "_yaw", player.m_146908_());
        player.getPersistentData().m_128350_(LOCKED_POS_KEY + "_pitch", player.m_146909_());
    }

    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        if (user instanceof Player player) {
            // Ticks charged so far: with CHARGE_TIME 24 and 16 ticks remaining, useTime is 8.
            int useTime = this.m_8105_(stack) - remainingUseDuration;
            
            // 充能期间每4 tick在客户端显示粒子
            if (level.f_46443_ && useTime % 4 == 0) {
                // 旋转的符文
                for (int i = 0; i < 8; i++) {
                    // Eight particles 45 degrees apart; the ring turns 10 degrees and widens by
                    // 0.02 per tick charged, so at useTime 8 the first sits at 80 degrees on
                    // radius 0.66.
                    double angle = (useTime * 10 + i * 45) * Math.PI / 180.0;
                    double radius = 0.5 + useTime * 0.02;
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;
                    
                    level.m_7106_(ParticleTypes.f_175830_,
                            player.m_20185_() + x, player.m_20186_() + 1.0, player.m_20189_() + z,
                            0, 0.05, 0);
                }
            }
        }
    }

    @Override
    public @NotNull ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        if (livingEntity instanceof Player player) {
            // The swap runs only where f_46443_ is false, the side that resolves the target by id.
            // The returned stack is the same instance, whose durability performCastling may
            // already have reduced.
            if (!level.f_46443_) {
                performCastling(player, level, stack);
            }
            livingEntity.m_5810_();
        }
        return stack;
    }

    private void performCastling(Player player, Level level, ItemStack stack) {
        // 获取锁定的目标
        int targetId = player.getPersistentData().m_128451_(LOCKED_TARGET_KEY);
        // A missing or zero entry counts as no lock; the data is still cleared before returning.
        if (targetId == 0) {
            clearLockData(player);
            return;
        }
        
        // 在服务端查找目标实体
        Entity entity = level.m_6815_(targetId);
        
        // The id is resolved again at finish time. If the lookup yields nothing, or the target
        // fails m_6084_, the else branch plays a sound and clears the lock.
        if (entity instanceof LivingEntity target && target.m_6084_()) {
            // 检查距离是否仍然有效
            double distance = player.m_20280_(target);
            // Range is checked again from the player's current position, since either party may
            // have moved during the 24-tick charge.
            if (distance > CASTLING_RANGE * CASTLING_RANGE) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
                clearLockData(player);
                return;
            }
            
            // 读取原始位置（变换开始前的位置）
            double originalX = player.getPersistentData().m_128459_(LOCKED_POS_KEY + "_x");
            double originalY = player.getPersistentData().m_128459_(LOCKED_POS_KEY + "_y");
            double originalZ = player.getPersistentData().m_128459_(LOCKED_POS_KEY + "_z");
            float originalYaw = player.getPersistentData().m_128457_(LOCKED_POS_KEY + "_yaw");
            
            // 保存目标的当前位置和朝向
            Vec3 targetPos = target.m_20182_();
            // The target's position and yaw are captured before any teleport, because the player
            // is moved onto them next.
            float targetYaw = target.m_146908_();
            
            // 保存玩家起始位置
            Vec3 playerStartPos = new Vec3(originalX, originalY, originalZ);
            
            // 执行完美交换：交换位置和朝向
            // 玩家获得目标的位置和朝向
            player.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
            // The player takes the target's yaw and a pitch of 0; the pitch saved at charge start
            // is not applied.
            player.m_146922_(targetYaw);
            player.m_146926_(0);
            
            // 目标获得玩家开始时的位置和朝向
            target.m_6021_(playerStartPos.f_82479_, playerStartPos.f_82480_, playerStartPos.f_82481_);
            // Only Mob targets get m_146922_ and m_5616_ set to the player's original yaw; other
            // living targets keep their facing.
            if (target instanceof Mob mob) {
                mob.m_146922_(originalYaw);
                mob.m_5616_(originalYaw);
            }
            
            // 对目标造成伤害
            target.m_6469_(level.m_269111_().m_269075_(player), DAMAGE_AMOUNT);
            
            // 强烈的击退效果 - 两人都受到
            Vec3 knockbackDir = playerStartPos.m_82546_(targetPos).m_82541_();
            // The target's push is scaled by 0.3 against the player's 0.2, so it is moved harder,
            // and both get the same 0.2 vertical part.
            player.m_20256_(knockbackDir.m_82490_(0.2).m_82520_(0, 0.2, 0));
            target.m_20256_(knockbackDir.m_82548_().m_82490_(0.3).m_82520_(0, 0.2, 0));
            
            // 清除玩家身上的所有效果
            player.m_21219_();
            // Added after the clear on the previous line, so this is the only effect the player
            // keeps: 40 ticks at amplifier 1.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1));
            
            // 播放效果
            playCastlingEffects(level, playerStartPos, targetPos);
            
            // 消耗耐久
            if (!player.m_150110_().f_35937_) {
                // Durability and cooldown are spent only on a completed swap; the out-of-range and
                // invalid-target paths return without either.
                stack.m_41622_(1, player, p -> p.m_21190_(p.m_7655_()));
            }
            
            // 设置冷却时间
            player.m_36335_().m_41524_(this, COOLDOWN_TIME);

            // 清除锁定数据
            clearLockData(player);
        } else {
            // 目标无效（已死亡或被移除）
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0f, 1.0f);
            clearLockData(player); // 清除数据
        }
    }

    // 播放王车易位的视觉和音效
    private void playCastlingEffects(Level level, Vec3 playerPos, Vec3 targetPos) {
        // 两处位置的音效
        level.m_6263_(null, playerPos.f_82479_, playerPos.f_82480_, playerPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);

        // 目标位置的额外音效
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
                SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0f, 0.9f);
        
        // 粒子效果
        for (int i = 0; i < 30; i++) {
            // Each of the 30 iterations emits one particle at each position, 60 in all. For a
            // random value r they are placed at (r - 0.5) * 2 horizontally and r * 2 upward, with
            // small random velocities.
            level.m_7106_(ParticleTypes.f_123760_,
                    playerPos.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 2,
                    playerPos.f_82480_ + level.f_46441_.m_188500_() * 2,
                    playerPos.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 2,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    level.f_46441_.m_188500_() * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
            
            level.m_7106_(ParticleTypes.f_123760_,
                    targetPos.f_82479_ + (level.f_46441_.m_188500_() - 0.5) * 2,
                    targetPos.f_82480_ + level.f_46441_.m_188500_() * 2,
                    targetPos.f_82481_ + (level.f_46441_.m_188500_() - 0.5) * 2,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1,
                    level.f_46441_.m_188500_() * 0.1,
                    (level.f_46441_.m_188500_() - 0.5) * 0.1);
        }
    }

    // 清除锁定数据
    private void clearLockData(Player player) {
        // Removes exactly the six entries written by m_7203_ and saveOriginalPosition, so the next
        // use starts from an empty lock.
        player.getPersistentData().m_128473_(LOCKED_TARGET_KEY);
        player.getPersistentData().m_128473_(LOCKED_POS_KEY + "_x");
        player.getPersistentData().m_128473_(LOCKED_POS_KEY + "_y");
        player.getPersistentData().m_128473_(LOCKED_POS_KEY + "_z");
        player.getPersistentData().m_128473_(LOCKED_POS_KEY + "_yaw");
        player.getPersistentData().m_128473_(LOCKED_POS_KEY + "_pitch");
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // This one value is both the charge length and the base from which m_5929_ measures
        // useTime.
        return CHARGE_TIME;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        // 不可附魔
        return false;
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.castling.title"));
        tooltip.add(Component.m_237115_("tooltip.castling.charge"));
        tooltip.add(Component.m_237115_("tooltip.castling.swap_damage"));
        tooltip.add(Component.m_237115_("tooltip.castling.clear_effects"));
        tooltip.add(Component.m_237110_("tooltip.castling.range", CASTLING_RANGE));
        // 75 / 20.0 is 3.75, and %.1f rounds half up, so the tooltip shows 3.8.
        tooltip.add(Component.m_237110_("tooltip.castling.cooldown", String.format("%.1f", COOLDOWN_TIME / 20.0)));
    }

}
