/*
 * A monster that sits still as a chest until a player right-clicks it or a living attacker damages
 * it, then flies after its target and switches between a bite and a smash. Its mode lives in the
 * synced STATE value (chest, revealed, biting, smashing). MimicAttackGoal picks an attack and sets
 * the state plus the shared counters attackTick, smashPhaseTick, hasDealtDamage and isSmashImpact;
 * m_8119_ then runs that attack update by update and returns to the revealed state when it ends.
 * Targeting and look goals, m_6094_ and m_7324_ are all gated by the chest state, and the
 * animation predicate reads the same state to choose between the idle, fly, bite and smash
 * animations.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 宝箱生物 - 介于宝箱物块和实体之间
 * 游戏开始时是宝箱物块，触碰后变成飞行的宝箱生物
 */
public class MimicEntity extends Monster implements GeoEntity {
    
    // 动画定义
    private static final RawAnimation IDLE_CHEST = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation FLY_ANIM = RawAnimation.begin().thenLoop("fly");
    /**
     * Bite and smash use thenPlay, so they run once per setAnimation, while idle and fly loop.
     */
    private static final RawAnimation BITE_ANIM = RawAnimation.begin().thenPlay("bite");
    private static final RawAnimation SMASH_ANIM = RawAnimation.begin().thenPlay("smash");
    
    // 状态数据
    private static final EntityDataAccessor<Integer> STATE = SynchedEntityData.m_135353_(MimicEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Valid states are 0 to 3; any other value runs no branch in m_8119_ and makes the animation
     * predicate return STOP.
     */
    private static final int STATE_CHEST = 0;      // 宝箱物块状态
    private static final int STATE_REVEALED = 1;   // 飞行状态
    private static final int STATE_BITING = 2;     // 咬住攻击（近距离高伤害）
    private static final int STATE_SMASHING = 3;   // 砸击攻击（远距离范围伤害）
    
    /**
     * Counts updates inside a bite or smash and is reset to 0 whenever an attack starts or ends.
     */
    private int attackTick = 0;
    /**
     * Drives the smash phases and the switch to SMASH_ANIM at 35; m_8119_ clears it on every
     * update spent outside the smashing state.
     */
    private int smashPhaseTick = 0;
    /**
     * Counts consecutive chest-state updates with m_6060_ true; one update without it resets the
     * count.
     */
    private int fireDamageTick = 0;

    /**
     * Makes a bite deal its damage at most once per attack.
     */
    private boolean hasDealtDamage = false;
    private boolean isSmashImpact = false;
    /**
     * Seeded by MimicAttackGoal and overwritten on every smash update while the target is alive.
     */
    private double targetX, targetY, targetZ;
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    public MimicEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        // Every mimic starts in the chest state.
        this.f_19804_.m_135381_(STATE, STATE_CHEST);
        this.m_20242_(true);
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, STATE_CHEST);
    }
    
    /**
     * The f_22281_ value set here is read by performBiteAttack as bite damage, so 15 here is the
     * bite damage unless modifiers change it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 150.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }
    
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The attack goal runs just below FloatGoal, ahead of the look goals.
        this.f_21345_.m_25352_(1, new MimicAttackGoal(this));
        this.f_21345_.m_25352_(4, new MimicLookAtGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new MimicRandomLookGoal(this));
        
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        // These overrides add a chest-state check, so no nearest-target search starts while the
        // mimic is disguised; HurtByTargetGoal has no such check.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return MimicEntity.this.getCurrentState() != STATE_CHEST && super.m_8036_();
            }
        });
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<LivingEntity>(this, LivingEntity.class, true) {
            @Override
            public boolean m_8036_() {
                if (MimicEntity.this.getCurrentState() == STATE_CHEST) return false;
                return super.m_8036_();
            }
        });
    }
    
    // 抬头凝视目标
    public class MimicLookAtGoal extends LookAtPlayerGoal {
        private final MimicEntity mimic;
        
        public MimicLookAtGoal(MimicEntity mimic, Class<? extends LivingEntity> target, float range) {
            super(mimic, target, range);
            this.mimic = mimic;
        }
        
        /**
         * Gating both m_8036_ and m_8045_ means the goal neither starts nor continues in the chest
         * state.
         */
        @Override
        public boolean m_8036_() {
            return mimic.getCurrentState() != STATE_CHEST && super.m_8036_();
        }
        
        @Override
        public boolean m_8045_() {
            return mimic.getCurrentState() != STATE_CHEST && super.m_8045_();
        }
    }
    
    /**
     * Same chest-state gating as MimicLookAtGoal, applied to random looking.
     */
    public class MimicRandomLookGoal extends RandomLookAroundGoal {
        private final MimicEntity mimic;
        
        public MimicRandomLookGoal(MimicEntity mimic) {
            super(mimic);
            this.mimic = mimic;
        }
        
        @Override
        public boolean m_8036_() {
            return mimic.getCurrentState() != STATE_CHEST && super.m_8036_();
        }
        
        @Override
        public boolean m_8045_() {
            return mimic.getCurrentState() != STATE_CHEST && super.m_8045_();
        }
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // The state is read once after the superclass update, so a setCurrentState call inside a
        // branch does not change which branch runs during this update.
        int state = this.getCurrentState();
        // Clearing this whenever the state is not smashing makes every new smash start at phase 1,
        // even if the last one was cut short.
        if (state != STATE_SMASHING) {
            smashPhaseTick = 0;
        }
        
        if (state == STATE_CHEST) {
            // 宝箱物块状态 - 不飞行，待在原地
            this.m_20256_(Vec3.f_82478_);
            this.m_20242_(true);
            
            // 检测火焰伤害 - 火焰会摧毁宝箱生物
            if (this.m_6060_()) {
                fireDamageTick++;
                // After 100 consecutive burning updates it takes 999 damage from the m_269549_
                // source, and the counter restarts.
                if (fireDamageTick >= 100) { // 5秒后死亡
                    this.m_6469_(this.m_269291_().m_269549_(), 999.0F);
                    fireDamageTick = 0;
                }
            } else {
                fireDamageTick = 0;
            }
        } else if (state == STATE_BITING) {
            // 咬击攻击
            attackTick++;
            
            // The bite lands on the 5th update of the attack and only once; the range check
            // happens inside performBiteAttack.
            if (!hasDealtDamage && attackTick == 5) {
                performBiteAttack();
                hasDealtDamage = true;
            }
            
            // After 20 updates the server returns to the revealed state; the synced value carries
            // the change to the client.
            if (attackTick >= 20 && !this.m_9236_().f_46443_) {
                this.setCurrentState(STATE_REVEALED);
                attackTick = 0;
                hasDealtDamage = false;
            }
        } else if (state == STATE_SMASHING) {
            // 砸击攻击
            attackTick++;
            smashPhaseTick++;
            
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_6084_()) {
                targetX = target.m_20185_();
                targetY = target.m_20186_();
                targetZ = target.m_20189_();
                
                // Smash timeline: updates 1–15 climb toward 4 above the target, moving 0.3
                // sideways and 0.4 up until within 0.5 of that height, then hover; 16–25 slide at
                // 0.6 toward the target; 26–38 dive at 1.8 down; from 39 on, wait until on the
                // ground or at or below the target's Y, then impact.
                if (smashPhaseTick <= 15) {
                    // 阶段1: 飞到目标上方（15 ticks）
                    Vec3 dir = new Vec3(targetX - this.m_20185_(), 0, targetZ - this.m_20189_()).m_82541_();
                    double targetElevation = targetY + 4.0;
                    if (this.m_20186_() < targetElevation - 0.5) {
                        this.m_20334_(dir.f_82479_ * 0.3, 0.4, dir.f_82481_ * 0.3);
                    } else {
                        this.m_20334_(0, 0, 0);
                    }
                } else if (smashPhaseTick <= 25) {
                    // 阶段2: 水平移动到目标正上方（10 ticks）
                    Vec3 dir = new Vec3(targetX - this.m_20185_(), 0, targetZ - this.m_20189_()).m_82541_();
                    this.m_20334_(dir.f_82479_ * 0.6, 0, dir.f_82481_ * 0.6);
                } else if (smashPhaseTick <= 38) {
                    // 阶段3: 快速俯冲（13 ticks）
                    this.m_20334_(0, -1.8, 0);
                } else if (!isSmashImpact && (this.m_20096_() || this.m_20186_() <= targetY)) {
                    // 阶段4: 砸地！
                    performSmashAttack();
                    isSmashImpact = true;
                    // The impact leaves the smash immediately and resets every counter during the
                    // same update.
                    this.setCurrentState(STATE_REVEALED);
                    attackTick = 0;
                    smashPhaseTick = 0;
                    isSmashImpact = false;
                }
            } else if (!this.m_9236_().f_46443_) {
                // 目标消失，取消砸击
                this.setCurrentState(STATE_REVEALED);
                attackTick = 0;
                smashPhaseTick = 0;
                isSmashImpact = false;
            }
        } else if (state == STATE_REVEALED) {
            // Gravity is turned back on here (it is off only in the chest state), yet movement is
            // still fully set by hand every tick.
            this.m_20242_(false);
            
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_6084_()) {
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                
                // Within 0.5 horizontally it only drifts vertically, at 5% of the gap to a point 1
                // above the target.
                if (horizontalDist > 0.5) {
                    double baseSpeed = 0.7;
                    
                    // 转向 - 左右摇摆
                    float wobble = (float)(Math.sin(this.f_19797_ * 0.07) * 0.3 + Math.cos(this.f_19797_ * 0.11) * 0.2);
                    float wobble2 = (float)(Math.sin(this.f_19797_ * 0.13 + 1.2) * 0.25);
                    
                    // 基础方向
                    double normX = dx / horizontalDist;
                    double normZ = dz / horizontalDist;
                    
                    // 添加摇摆偏移
                    double perpX = -normZ;
                    // Example: target due east gives normX 1 and normZ 0, so perpX is 0, moveX is
                    // 0.7 and moveZ is wobble2 × 0.3, between −0.075 and 0.075.
                    double moveX = normX * baseSpeed + perpX * wobble * 0.3;
                    double moveZ = normZ * baseSpeed + normX * wobble2 * 0.3;
                    
                    // 高度追踪
                    double targetY = target.m_20186_() + 1.0;
                    
                    // 上下摆动
                    double verticalWobble = Math.sin(this.f_19797_ * 0.05) * 0.8;
                    // Climbs or sinks 2% of the gap to the target height, plus a bob of up to
                    // ±0.08; the two checks below replace this with a fixed ±0.3 outside the band
                    // from 2 below to 3 above that height.
                    double verticalDrift = (targetY - this.m_20186_()) * 0.02;
                    double moveY = verticalDrift + verticalWobble * 0.1;
                    
                    // 高度控制 - 保持在目标附近的高度范围内
                    if (this.m_20186_() > targetY + 3.0) {
                        moveY = -0.3;
                    }
                    if (this.m_20186_() < targetY - 2.0) {
                        moveY = 0.3;
                    }
                    
                    this.m_20334_(moveX, moveY, moveZ);
                    
                    // 身体朝向
                    this.m_146922_((float)(Math.atan2(moveZ, moveX) * 180.0 / Math.PI) - 90.0F);
                    this.f_20883_ = this.m_146908_();
                } else {
                    this.m_20334_(0, (target.m_20186_() + 1.0 - this.m_20186_()) * 0.05, 0);
                }
            } else {
                // 无目标时持续乱飞
                if (this.f_19796_.m_188501_() < 0.02) {
                    this.m_20334_(
                        (this.f_19796_.m_188500_() - 0.5) * 0.2,
                        (this.f_19796_.m_188500_() - 0.5) * 0.1,
                        (this.f_19796_.m_188500_() - 0.5) * 0.2
                    );
                } else {
                    Vec3 current = this.m_20184_();
                    this.m_20334_(current.f_82479_ * 0.98, current.f_82480_ * 0.98, current.f_82481_ * 0.98);
                }
            }
        }
    }
    
    /**
     * Whether or not the target is within 3.5 at the moment of the bite, the caller still marks
     * the damage as dealt, so a bite out of range simply misses.
     */
    private void performBiteAttack() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            double dist = this.m_20270_(target);
            if (dist <= 3.5) {
                float damage = (float)this.m_21133_(Attributes.f_22281_);
                target.m_6469_(this.m_269291_().m_269333_(this), damage);
                
                this.m_9236_().m_5594_(null, target.m_20183_(), 
                    SoundEvents.f_12313_, this.m_5720_(), 1.0F, 1.5F);
                
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123798_,
                        target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                        10, 0.2, 0.2, 0.2, 0.1);
                }
            }
        }
    }
    
    private void performSmashAttack() {
        Level level = this.m_9236_();
        BlockPos pos = this.m_20183_();
        
        // 砸碎地面 - 生成方块碎片粒子
        if (level instanceof ServerLevel serverLevel) {
            // Debris uses the block below the mimic; if that block is air, no particles are
            // spawned.
            BlockState groundState = level.m_8055_(pos.m_7495_());
            if (!groundState.m_60795_()) {
                // 生成大量方块碎片粒子
                for (int i = 0; i < 30; i++) {
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * 3.0;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 3.0;
                    serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, groundState),
                        this.m_20185_() + offsetX, this.m_20186_() + 0.1, this.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0.1);
                }
            }
        }
        
        // 范围伤害 - 半径约4格
        AABB area = new AABB(
            this.m_20185_() - 4.0, this.m_20186_() - 2.0, this.m_20189_() - 4.0,
            this.m_20185_() + 4.0, this.m_20186_() + 2.0, this.m_20189_() + 4.0);
        // The box is 8 wide, 4 tall and 8 deep around the mimic, and the distance check below
        // trims it to a radius of 4: an entity 3.5 away on x and 3.5 on z is inside the box but
        // about 4.95 away, so it is skipped. The mimic itself and other mimics are excluded.
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, area,
            e -> e != this && e.m_6084_() && !(e instanceof MimicEntity));
        
        for (LivingEntity entity : entities) {
            double distance = this.m_20270_(entity);
            if (distance <= 4.0) {
                entity.m_6469_(this.m_269291_().m_269333_(this), 12.0F);
                // 强力击退
                Vec3 knockback = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.5);
                entity.m_20256_(entity.m_20184_().m_82520_(
                    knockback.f_82479_, 0.6, knockback.f_82481_));
            }
        }
        
        // 砸地音效
        this.m_9236_().m_5594_(null, pos, 
            SoundEvents.f_11913_, this.m_5720_(), 1.5F, 0.8F);
    }
    
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // 宝箱状态时被右键触发
        if (this.getCurrentState() == STATE_CHEST) {
            // Right-clicking in the chest state reveals the mimic and targets the clicking player
            // instead of running the default interaction.
            revealToTarget(player);
            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }
        return super.m_6071_(player, hand);
    }
    
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 宝箱状态时被攻击也触发
        if (this.getCurrentState() == STATE_CHEST && source.m_7639_() instanceof LivingEntity attacker) {
            revealToTarget(attacker);
        }
        return super.m_6469_(source, amount);
    }
    
    private void revealToTarget(LivingEntity target) {
        // This guard makes the reveal happen only once, so later clicks or hits neither change the
        // target nor replay the sound.
        if (this.getCurrentState() != STATE_CHEST) return;
        
        this.setCurrentState(STATE_REVEALED);
        this.m_6710_(target);
        this.m_20242_(false);
        
        this.m_9236_().m_5594_(null, this.m_20183_(), 
            SoundEvents.f_11889_, this.m_5720_(), 1.0F, 1.0F);
    }
    
    // AI Goal - 智能攻击选择，两种攻击模式
    static class MimicAttackGoal extends Goal {
        private final MimicEntity mimic;
        private int cooldown;
        
        public MimicAttackGoal(MimicEntity mimic) {
            this.mimic = mimic;
            this.cooldown = 0;
        }
        
        @Override
        public boolean m_8036_() {
            if (mimic.getCurrentState() == STATE_CHEST) return false;
            LivingEntity target = mimic.m_5448_();
            // The goal runs only while a live target is within 8 blocks.
            return target != null && target.m_6084_() && mimic.m_20270_(target) <= 8.0;
        }
        
        @Override
        public void m_8037_() {
            // cooldown counts m_8037_ calls and lives on the goal, so it survives the goal
            // stopping and restarting.
            if (cooldown > 0) {
                cooldown--;
                return;
            }
            
            LivingEntity target = mimic.m_5448_();
            if (target == null || !target.m_6084_()) return;
            
            double dist = mimic.m_20270_(target);
            
            // 智能攻击选择 - 85%概率近距离才咬击
            if (mimic.f_19796_.m_188501_() < 0.85f && dist <= 3.5) {
                mimic.setCurrentState(STATE_BITING);
                mimic.attackTick = 0;
                mimic.hasDealtDamage = false;
                cooldown = 10;
            } else if (dist <= 8.0) {
                // 8格内触发砸击
                mimic.setCurrentState(STATE_SMASHING);
                mimic.attackTick = 0;
                mimic.smashPhaseTick = 0;
                mimic.isSmashImpact = false;
                // These seed values are replaced by m_8119_ on each smash update while the target
                // is alive.
                mimic.targetX = target.m_20185_();
                mimic.targetY = target.m_20186_();
                mimic.targetZ = target.m_20189_();
                cooldown = 30; // 砸击有更长的冷却
            }
        }
    }
    
    private int getCurrentState() {
        return this.f_19804_.m_135370_(STATE);
    }
    
    private void setCurrentState(int state) {
        this.f_19804_.m_135381_(STATE, state);
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5-tick transition blends between animations whenever the state changes.
        controllers.add(new AnimationController<>(this, "mimicController", 5, this::animationPredicate));
    }
    
    private <T extends GeoEntity> PlayState animationPredicate(AnimationState<T> state) {
        int currentState = this.getCurrentState();
        
        if (currentState == STATE_CHEST) {
            state.getController().setAnimation(IDLE_CHEST);
            return PlayState.CONTINUE;
        } else if (currentState == STATE_BITING) {
            // 播放咬击动画
            state.getController().setAnimation(BITE_ANIM);
            return PlayState.CONTINUE;
        } else if (currentState == STATE_SMASHING) {
            // 砸击阶段动画
            if (smashPhaseTick >= 35) {
                // 俯冲后期，播放砸击动画
                state.getController().setAnimation(SMASH_ANIM);
            } else {
                // 蓄力和准备阶段，播放飞行
                state.getController().setAnimation(FLY_ANIM);
            }
            return PlayState.CONTINUE;
        } else if (currentState == STATE_REVEALED) {
            // A revealed mimic that is not moving and is on the ground shows the chest pose again.
            if (!state.isMoving() && this.m_20096_()) {
                state.getController().setAnimation(IDLE_CHEST);
            } else {
                state.getController().setAnimation(FLY_ANIM);
            }
            return PlayState.CONTINUE;
        }
        
        return PlayState.STOP;
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    // 不会自然消失
    @Override
    public void m_6043_() {
    }
    
    @Override
    public boolean m_6094_() {
        // Returns false in the chest state whatever super would return.
        return this.getCurrentState() != STATE_CHEST && super.m_6094_();
    }
    
    @Override
    protected void m_7324_(Entity entity) {
        // In the chest state, pushing from other entities is ignored.
        if (this.getCurrentState() != STATE_CHEST) {
            super.m_7324_(entity);
        }
    }
    
    @Override
    public boolean m_5829_() {
        // Always returns true, in every state.
        return true;
    }
    
    @Override
    public boolean m_20068_() {
        // Returns true in the chest state regardless of the flag set through m_20242_.
        return this.getCurrentState() == STATE_CHEST || super.m_20068_();
    }
}
