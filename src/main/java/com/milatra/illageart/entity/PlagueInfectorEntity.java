/*
 * An illager that keeps its distance from its target and fires scattered volleys of SyringeEntity
 * projectiles after a wind-up, and that can also summon a random armed illager near a given
 * position. PlagueInfectorAttackGoal calls startChargingAttack when the target is 10 to 20 away;
 * m_8107_ then runs the phases: 40 ticks of charging, then up to 100 ticks of attacking with a
 * volley from performSyringeAttack every 6 ticks. PlagueInfectorFleeGoal runs when the target is
 * within 8 and sets the shared isFleeing flag, so m_8107_ does not halt its escape path. The phase
 * flags and their three counters are written to and read back from the saved tag, and m_6768_
 * shows them through the arm pose.
 */
package com.milatra.illageart.entity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlagueInfectorEntity extends AbstractIllager {

    /**
     * Counts up from 0 while isCharging; reaching CHARGE_TIME hands over to the attacking phase.
     */
    private int chargeTimer = 0;
    private static final int CHARGE_TIME = 40; // 蓄力时间

    /**
     * Counts calls since the last volley and is zeroed after each one.
     */
    private int attackTimer = 0;
    private static final int ATTACK_INTERVAL = 6; // 每6 tick（0.3秒）发射一批针管

    // 攻击持续时间控制
    private int attackDurationTimer = 0;
    /**
     * With a volley every 6 ticks, a full phase fires at attackDurationTimer 6, 12, ..., 96, which
     * is 16 volleys of 3 to 5 syringes, unless performSyringeAttack ends it early.
     */
    private static final int ATTACK_DURATION = 100; // 攻击持续5秒（100 tick）

    /**
     * Outside of loading, the phase switches never leave both flags true: startChargingAttack
     * refuses while either is set, and m_8107_ clears isCharging as it sets isAttacking.
     */
    private boolean isCharging = false;
    private boolean isAttacking = false;

    // 逃跑参数
    private static final double FLEE_DISTANCE = 8.0; // 离玩家8格时逃跑
    /**
     * Written by PlagueInfectorFleeGoal while it runs and read by m_8107_.
     */
    private boolean isFleeing = false;

    @Nullable
    private DeathEventListener deathEventListener;

    // 死亡事件监听器接口
    public interface DeathEventListener {
        void onEntityDeath(PlagueInfectorEntity source, LivingEntity deceased, DamageSource causeOfDeath);
    }

    public PlagueInfectorEntity(EntityType<? extends PlagueInfectorEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractIllager.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0D) // 血量
                .m_22268_(Attributes.f_22279_, 0.38D) // 移动速度
                .m_22268_(Attributes.f_22281_, 0.0D) // 攻击伤害
                .m_22268_(Attributes.f_22284_, 2.0D) // 护甲
                .m_22268_(Attributes.f_22277_, 32.0D); // 追踪距离
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Fleeing is registered at 1, above the attack goal at 2; both claim MOVE.
        this.f_21345_.m_25352_(1, new PlagueInfectorFleeGoal(this, 1.5D)); // 逃跑 AI
        this.f_21345_.m_25352_(2, new PlagueInfectorAttackGoal(this)); // 攻击 AI
        this.f_21345_.m_25352_(4, new MoveTowardsRestrictionGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 15.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this, Raider.class)).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    /**
     * Advances the charge and attack phases once per call, then, unless fleeing, stops navigation
     * while the target is within 8.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();

        if (this.isCharging) {
            this.chargeTimer++;
            // After 40 calls charging flips to attacking; all three counters restart, so the first
            // volley comes 6 calls later.
            if (this.chargeTimer >= CHARGE_TIME) {
                this.isCharging = false;
                this.isAttacking = true;
                this.chargeTimer = 0;
                this.attackTimer = 0;
                this.attackDurationTimer = 0;
            }
        }

        if (this.isAttacking) {
            this.attackTimer++;
            this.attackDurationTimer++;

            if (this.attackTimer >= ATTACK_INTERVAL) {
                performSyringeAttack();
                this.attackTimer = 0;
            }

            // 攻击持续5秒后停止
            if (this.attackDurationTimer >= ATTACK_DURATION) {
                this.isAttacking = false;
                this.attackDurationTimer = 0;
            }
        }

        // 目标在8格内时停止寻路
        LivingEntity target = this.m_5448_();
        // 64.0 is FLEE_DISTANCE squared, compared with m_20280_; the isFleeing check keeps this
        // from cancelling the path PlagueInfectorFleeGoal has just requested.
        if (target != null && this.m_20280_(target) < 64.0 && !this.isFleeing) {
            this.m_21573_().m_26573_();
        }
    }

    /**
     * Picks a spot near deathPos, creates one of three illager types, arms it, copies this
     * infector's m_37885_ data and target into it, and adds it to the level; does nothing when
     * f_46443_ is true.
     */
    public void spawnNewIllager(BlockPos deathPos) {
        if (this.m_9236_().f_46443_) return;

        // x and z each shift by -2 to 2, and the height stays that of deathPos.
        BlockPos spawnPos = deathPos.m_7918_(
                this.f_19796_.m_188503_(5) - 2,
                0,
                this.f_19796_.m_188503_(5) - 2
        );

        // 确保生成位置安全
        int attempts = 0;
        // Steps up while either block fails m_46859_; since the start height is deathPos's, the
        // fourth step lands 4 above, which exceeds the limit of 3 and falls back to deathPos
        // itself, dropping the x/z offset, before attempts reaches 5.
        while ((!this.m_9236_().m_46859_(spawnPos) || !this.m_9236_().m_46859_(spawnPos.m_7494_()))
                && attempts < 5) {
            spawnPos = spawnPos.m_7494_();
            attempts++;

            if (spawnPos.m_123342_() > deathPos.m_123342_() + 3) {
                spawnPos = deathPos;
                break;
            }
        }

        // 随机选择生成的实体类型
        EntityType<?> entityType;
        double rand = this.f_19796_.m_188500_();
        // The thresholds 0.4 and 0.7 split the draw 40/30/30 across the three types.
        if (rand < 0.4) {
            entityType = EntityType.f_20513_; // 掠夺者
        } else if (rand < 0.7) {
            entityType = EntityType.f_20568_; // 唤魔者
        } else {
            entityType = EntityType.f_20493_; // 卫道士
        }

        Entity entity = entityType.m_20615_(this.m_9236_());
        // Every later step, including adding the entity to the level, sits inside this check, so a
        // non-living result is never placed.
        if (entity instanceof LivingEntity livingEntity) {
            entity.m_7678_(
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5,
                    this.f_19796_.m_188501_() * 360.0F,
                    0.0F
            );

            // 为生成的实体装备武器
            if (entity instanceof Vindicator vindicator) {
                ItemStack ironAxe = new ItemStack(Items.f_42386_);
                vindicator.m_8061_(EquipmentSlot.MAINHAND, ironAxe);
                // m_21409_ gets 0.085F for the hand slot, the same value used for the crossbow
                // below.
                vindicator.m_21409_(EquipmentSlot.MAINHAND, 0.085F);
            } else if (entity instanceof Pillager pillager) {
                ItemStack mainhandItem = pillager.m_6844_(EquipmentSlot.MAINHAND);
                // A crossbow is supplied only when mainhandItem passes m_41619_; the two
                // enchantment rolls are independent at 30% and 20%, each with level 1 or 2, so
                // both apply together 6% of the time.
                if (mainhandItem.m_41619_()) {
                    ItemStack crossbow = new ItemStack(Items.f_42717_);
                    if (this.f_19796_.m_188501_() < 0.3F) {
                        crossbow.m_41663_(Enchantments.f_44960_, 1 + this.f_19796_.m_188503_(2));
                    }
                    if (this.f_19796_.m_188501_() < 0.2F) {
                        crossbow.m_41663_(Enchantments.f_44961_, 1 + this.f_19796_.m_188503_(2));
                    }
                    pillager.m_8061_(EquipmentSlot.MAINHAND, crossbow);
                    pillager.m_21409_(EquipmentSlot.MAINHAND, 0.085F);
                }
            }

            // 如果生成的是Raider，处理突袭相关
            if (entity instanceof Raider raider) {
                raider.m_33075_(false);
                raider.m_37897_(true);
                // Only when this infector's m_37885_ is non-null are that value and m_37887_
                // copied to the new raider, and the raider is passed to m_37718_ with false.
                if (this.m_37885_() != null) {
                    raider.m_37851_(this.m_37885_());
                    raider.m_37842_(this.m_37887_());
                    this.m_37885_().m_37718_(this.m_37887_(), raider, false);
                }
            }

            // 设置相同的目标
            LivingEntity currentTarget = this.m_5448_();
            // The summon gets the infector's current target through both m_6710_ and m_6703_.
            if (currentTarget != null && livingEntity instanceof Mob mob) {
                mob.m_6710_(currentTarget);
                mob.m_6703_(currentTarget);
            }

            // 生成实体
            if (this.m_9236_().m_7967_(entity)) {
                this.m_9236_().m_46796_(2004, spawnPos, 0); // 烟雾效果
                this.m_5496_(SoundEvents.f_11862_, 1.0F, 1.0F);

                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123809_,
                            spawnPos.m_123341_() + 0.5,
                            spawnPos.m_123342_() + 1.0,
                            spawnPos.m_123343_() + 0.5,
                            15, 0.3, 0.3, 0.3, 0.05);
                    serverLevel.m_8767_(ParticleTypes.f_123746_,
                            spawnPos.m_123341_() + 0.5,
                            spawnPos.m_123342_() + 1.5,
                            spawnPos.m_123343_() + 0.5,
                            8, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }
    }

    /**
     * A missing target, or one failing m_6084_, ends the attacking phase at once instead of
     * waiting for ATTACK_DURATION; each completed volley also plays a sound at a pitch from 0.8 to
     * 1.2.
     */
    private void performSyringeAttack() {
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            this.isAttacking = false;
            return;
        }

        Vec3 targetPos = target.m_146892_();
        Vec3 thisPos = this.m_146892_();
        // The base aim runs from eye position to eye position, normalized.
        Vec3 direction = targetPos.m_82546_(thisPos).m_82541_();

        // 每批发射3-5根针管
        int syringeCount = 3 + this.f_19796_.m_188503_(3); // 3-5根

        for (int i = 0; i < syringeCount; i++) {
            // 为每根针管添加随机偏移，形成散射
            double spread = 0.3; // 散射范围
            // Each axis gets (r - 0.5) * 0.3, up to 0.15 either way, before the result is
            // normalized again.
            double spreadX = (this.f_19796_.m_188500_() - 0.5) * spread;
            double spreadY = (this.f_19796_.m_188500_() - 0.5) * spread;
            double spreadZ = (this.f_19796_.m_188500_() - 0.5) * spread;

            Vec3 spreadDirection = direction.m_82520_(spreadX, spreadY, spreadZ).m_82541_();

            SyringeEntity syringe = new SyringeEntity(this.m_9236_(), this, spreadDirection);

            // 设置针管额外伤害
            syringe.setExtraDamage(2.0F + this.f_19796_.m_188501_() * 2.0F); // 2-4点额外伤害

            // 计算发射角度和速度
            double deltaX = target.m_20185_() - this.m_20185_();
            // deltaY is measured from the syringe's own height, so the syringe has to be created
            // before this line.
            double deltaY = target.m_20227_(0.5D) - syringe.m_20186_();
            double deltaZ = target.m_20189_() - this.m_20189_();
            double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

            // horizontalDistance * 0.2 raises the aim with range: a target 10 away horizontally
            // adds 2.0 to deltaY; this vector, not spreadDirection, is what m_6686_ receives along
            // with 1.6F and 12.0F.
            syringe.m_6686_(deltaX, deltaY + horizontalDistance * 0.2D, deltaZ, 1.6F, 12.0F);

            this.m_9236_().m_7967_(syringe);
        }

        // 攻击音效
        this.m_5496_(SoundEvents.f_11867_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);


    }

    /**
     * Ignored while charging or attacking, so the goal's repeated calls never restart a running
     * cycle.
     */
    public void startChargingAttack() {
        if (!this.isCharging && !this.isAttacking) {
            this.isCharging = true;
            this.chargeTimer = 0;

            // 蓄力音效
            this.m_5496_(SoundEvents.f_11868_, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_7895_(int wave, boolean unused) {
        // 空实现，不设置装备
    }

    @Nullable
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Five values are written; isFleeing and the goals' own counters are not.
        compound.m_128379_("IsCharging", this.isCharging);
        compound.m_128379_("IsAttacking", this.isAttacking);
        compound.m_128405_("ChargeTimer", this.chargeTimer);
        compound.m_128405_("AttackTimer", this.attackTimer);
        compound.m_128405_("AttackDurationTimer", this.attackDurationTimer);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Each key is read only when present, so a tag without it leaves that field at its current
        // value.
        if (compound.m_128441_("IsCharging")) {
            this.isCharging = compound.m_128471_("IsCharging");
        }
        if (compound.m_128441_("IsAttacking")) {
            this.isAttacking = compound.m_128471_("IsAttacking");
        }
        if (compound.m_128441_("ChargeTimer")) {
            this.chargeTimer = compound.m_128451_("ChargeTimer");
        }
        if (compound.m_128441_("AttackTimer")) {
            this.attackTimer = compound.m_128451_("AttackTimer");
        }
        if (compound.m_128441_("AttackDurationTimer")) {
            this.attackDurationTimer = compound.m_128451_("AttackDurationTimer");
        }
    }

    public AbstractIllager.IllagerArmPose m_6768_() {
        // Charging is checked before attacking; with neither flag set, m_5912_ decides between
        // ATTACKING and NEUTRAL.
        if (this.isCharging) {
            return AbstractIllager.IllagerArmPose.SPELLCASTING;
        } else if (this.isAttacking) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        } else {
            return this.m_5912_() ? AbstractIllager.IllagerArmPose.ATTACKING : AbstractIllager.IllagerArmPose.NEUTRAL;
        }
    }

    // 自定义逃跑AI
    static class PlagueInfectorFleeGoal extends Goal {
        private final PlagueInfectorEntity infector;
        private final double speedModifier;
        @Nullable
        private LivingEntity targetToAvoid;

        public PlagueInfectorFleeGoal(PlagueInfectorEntity infector, double speedModifier) {
            this.infector = infector;
            this.speedModifier = speedModifier;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Stores the current target in targetToAvoid and starts only when it passes m_6084_
            // and its squared distance is under 64.
            this.targetToAvoid = this.infector.m_5448_();
            if (this.targetToAvoid != null && this.targetToAvoid.m_6084_()) {
                double distance = this.infector.m_20280_(this.targetToAvoid);
                return distance < FLEE_DISTANCE * FLEE_DISTANCE; // 8格内
            }
            return false;
        }

        @Override
        public boolean m_8045_() {
            // Keeps running while navigation is not m_26571_ and the squared distance stays under
            // 100, so the goal starts under 8 and lets go at 10 or when the path ends; it relies
            // on targetToAvoid as set by m_8036_.
            return !this.infector.m_21573_().m_26571_() &&
                    (this.infector.m_20280_(this.targetToAvoid) < 100.0D);
        }

        @Override
        public void m_8056_() {
            // isFleeing is set first so m_8107_ will not cancel the path requested below.
            this.infector.isFleeing = true;
            Vec3 fleeVec = this.calculateFleeDirection();
            // With a null direction no path is requested, but isFleeing stays set until m_8041_.
            if (fleeVec != null) {
                // The goal point is 10 along the flee direction from the current x and z, at the
                // current height; the (int) casts truncate toward zero, so -3.7 becomes -3.
                BlockPos fleePos = new BlockPos(
                        (int)(this.infector.m_20185_() + fleeVec.f_82479_ * 10),
                        (int)this.infector.m_20186_(),
                        (int)(this.infector.m_20189_() + fleeVec.f_82481_ * 10)
                );
                this.infector.m_21573_().m_26519_(
                        fleePos.m_123341_(), fleePos.m_123342_(), fleePos.m_123343_(),
                        this.speedModifier
                );
            }
        }

        @Override
        public void m_8041_() {
            this.infector.isFleeing = false;
        }

        @Nullable
        private Vec3 calculateFleeDirection() {
            if (this.targetToAvoid == null) {
                return null;
            }
            // Points from the target toward the infector, normalized.
            Vec3 awayFromTarget = this.infector.m_20182_().m_82546_(this.targetToAvoid.m_20182_());
            awayFromTarget = awayFromTarget.m_82541_();

            // 添加随机偏移
            double angle = this.infector.m_217043_().m_188500_() * Math.PI * 2;
            // angle lies in [0, 2π), and only a tenth of it is passed to m_82524_, at most about
            // 0.63.
            awayFromTarget = awayFromTarget.m_82524_((float)angle * 0.1F);

            return awayFromTarget;
        }
    }

    // 自定义攻击AI
    static class PlagueInfectorAttackGoal extends Goal {
        private final PlagueInfectorEntity infector;
        /**
         * Set to 40 when the goal starts and to 140 after each charge is ordered; decremented only
         * in m_8037_ calls that find a live target.
         */
        private int attackCooldown = 0;
        private static final int ATTACK_RANGE_MIN = 10; // 10格内停止移动攻击
        private static final int ATTACK_RANGE_MAX = 20; // 超过20格时寻路接近

        public PlagueInfectorAttackGoal(PlagueInfectorEntity infector) {
            this.infector = infector;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Starts when the target is alive and passes m_6779_; distance is handled in m_8037_.
            LivingEntity target = this.infector.m_5448_();
            return target != null && target.m_6084_() &&
                    this.infector.m_6779_(target);
        }

        @Override
        public void m_8056_() {
            this.attackCooldown = 40; // 初始冷却
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.infector.m_5448_();
            if (target == null || !target.m_6084_()) {
                return;
            }

            // m_20280_ is compared with squared constants: over 400 it approaches, under 100 it
            // stands still, and from 100 to 400 it stands and charges.
            double distance = this.infector.m_20280_(target);

            // 移动逻辑
            if (distance > ATTACK_RANGE_MAX * ATTACK_RANGE_MAX) {
                // 超过20格，向目标移动
                this.infector.m_21573_().m_5624_(target, 1.0D);
            } else if (distance < ATTACK_RANGE_MIN * ATTACK_RANGE_MIN) {
                // 小于10格，停止移动保持距离
                this.infector.m_21573_().m_26573_();
            } else {
                // 10-20格之间，原地不动用针管攻击
                this.infector.m_21573_().m_26573_();

                // 攻击冷却
                if (this.attackCooldown <= 0) {
                    // 140 equals CHARGE_TIME plus ATTACK_DURATION, one full charge-and-volley
                    // cycle; between 8 and 10 the entity waits without charging, and under 8
                    // PlagueInfectorFleeGoal can start.
                    this.infector.startChargingAttack();
                    this.attackCooldown = 140; // 7秒冷却
                }
            }

            // 减少攻击冷却
            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }

            // 始终看向目标
            this.infector.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
    }
}
