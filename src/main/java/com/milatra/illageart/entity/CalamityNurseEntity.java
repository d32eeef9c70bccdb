/*
 * A raid-support illager that follows the sturdiest nearby raider, heals it to full when it drops
 * low, and shoots syringes at hostile targets. A tick handler on the server counts down the
 * timers, drops a stale raider and polls for attack targets every fifth tick. Three custom goals
 * act on the shared state: healing, following, and attacking. The raider link and the healing and
 * attacking flags live in synced entity data. The attack target, attack time and cooldowns are
 * plain fields that the tick, startAttacking and the attack goal all read and reset.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.IllageArt;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

//灾疫护士实体类
public class CalamityNurseEntity extends SpellcasterIllager implements RangedAttackMob {
    /**
     * Holds the followed raider's entity id, with 0 meaning none; getTargetRaider resolves it
     * again from the level on every call.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_RAIDER = SynchedEntityData.m_135353_(CalamityNurseEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_IS_HEALING = SynchedEntityData.m_135353_(CalamityNurseEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Ticks left in the current heal; it starts at 200 and completeHealing runs once it reaches 0.
     */
    private int healingTime;
    /**
     * Set to 200 after each heal; while above 0 it blocks both startHealing and
     * findNewTargetRaider.
     */
    private int cooldown;

    // 攻击数据访问器
    private static final EntityDataAccessor<Boolean> DATA_IS_ATTACKING = SynchedEntityData.m_135353_(CalamityNurseEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set to 40 after a syringe is fired; while above 0, checkAttackConditions does not start a
     * new attack.
     */
    private int attackCooldown;
    private LivingEntity attackTarget;
    /**
     * Counts ticks of the current attack; the goal fires once it reaches 20 and gives up once it
     * reaches 100.
     */
    private int attackTime;

    public CalamityNurseEntity(EntityType<? extends CalamityNurseEntity> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 10;
    }

    /**
     * Healing outranks following and attacking. Following yields whenever isAttacking is set, so
     * the two priority-2 goals do not compete.
     */
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new CalamityNurseHealGoal());
        this.f_21345_.m_25352_(2, new FollowTargetRaiderGoal());
        this.f_21345_.m_25352_(2, new CalamityNurseAttackGoal());  // 攻击目标的AI
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // 攻击目标
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Villager.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, IronGolem.class, true));
    }


    /**
     * f_22276_ at 24 is also the attribute findNewTargetRaider uses to rank raiders.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 24.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TARGET_RAIDER, 0);
        this.f_19804_.m_135372_(DATA_IS_HEALING, false);
        this.f_19804_.m_135372_(DATA_IS_ATTACKING, false);  // 初始化攻击数据
    }

    @Nullable
    public Raider getTargetRaider() {
        // The id is looked up again on each call, so a removed raider or an entity that is no
        // longer a Raider yields null.
        int raiderId = this.f_19804_.m_135370_(DATA_TARGET_RAIDER);
        if (raiderId == 0) return null;
        Entity entity = this.m_9236_().m_6815_(raiderId);
        return (entity instanceof Raider) ? (Raider) entity : null;
    }

    public void setTargetRaider(@Nullable Raider raider) {
        this.f_19804_.m_135381_(DATA_TARGET_RAIDER, raider == null ? 0 : raider.m_19879_());
    }

    public void m_6710_(@Nullable LivingEntity target) {
        // Any AbstractIllager is refused, so the current target stays as it was instead of being
        // switched to an ally.
        if (target instanceof AbstractIllager) return;
        super.m_6710_(target);
    }

    public boolean isHealing() {
        return this.f_19804_.m_135370_(DATA_IS_HEALING);
    }

    public void setHealing(boolean isHealing) {
        this.f_19804_.m_135381_(DATA_IS_HEALING, isHealing);
    }

    // 攻击状态方法
    public boolean isAttacking() {
        return this.f_19804_.m_135370_(DATA_IS_ATTACKING);
    }

    public void setIsAttacking(boolean isAttacking) {
        this.f_19804_.m_135381_(DATA_IS_ATTACKING, isAttacking);
    }

    // 检查攻击条件
    private void checkAttackConditions() {
        // Runs from m_8119_ every fifth tick. Candidates are tried in order: this entity's own
        // attacker, then the followed raider's target if it is a player, villager or golem, then
        // whoever hurt that raider, then nearby villagers, then nearby players.
        if (isHealing() || attackCooldown > 0 || isAttacking()) return;

        // 1. 检查最近攻击自己的实体
        if (this.m_21188_() != null && this.m_21188_().m_6084_() && m_142582_(this.m_21188_())) {
            startAttacking(this.m_21188_());
            return;
        }

        // 2. 检查当前跟随的袭击者的攻击目标
        Raider currentRaider = getTargetRaider();
        if (currentRaider != null && currentRaider.m_6084_()) {
            LivingEntity target = currentRaider.m_5448_();
            if (target != null && target.m_6084_()) {
                // 优先攻击玩家、村民和铁傀儡
                if ((target instanceof Player || target instanceof Villager || target instanceof IronGolem) && m_142582_(target)) {
                    startAttacking(target);
                    return;
                }
            }
            
            // 进一步检查最近攻击该袭击者的对象
            LivingEntity lastHurtBy = currentRaider.m_21188_();
            if (lastHurtBy != null && lastHurtBy.m_6084_() && m_142582_(lastHurtBy)) {
                startAttacking(lastHurtBy);
                return;
            }
        }

        // 3. 检查附近玩家和村民
        List<Villager> nearbyVillagers = m_9236_().m_45976_(Villager.class, new AABB(m_20183_()).m_82400_(16.0));
        // Only villagers that pass m_6084_ and m_142582_ remain; a random one is chosen with 90%
        // odds, and otherwise the player check gets a turn.
        nearbyVillagers = nearbyVillagers.stream()
            .filter(v -> v.m_6084_() && m_142582_(v))
            .collect(Collectors.toList());

        if (!nearbyVillagers.isEmpty() && this.f_19796_.m_188501_() < 0.9f) {
            startAttacking(nearbyVillagers.get(this.f_19796_.m_188503_(nearbyVillagers.size())));
            return;
        }

        List<Player> nearbyPlayers = m_9236_().m_45976_(Player.class, new AABB(m_20183_()).m_82400_(16.0));
        nearbyPlayers = nearbyPlayers.stream()
            .filter(p -> p.m_6084_() && m_142582_(p))
            .collect(Collectors.toList());

        // The roll is under 1.0, so any visible nearby player is picked.
        if (!nearbyPlayers.isEmpty() && this.f_19796_.m_188501_() < 1.0f) {
            startAttacking(nearbyPlayers.get(this.f_19796_.m_188503_(nearbyPlayers.size())));
        }
    }

    // 开始攻击
    private void startAttacking(LivingEntity target) {
        // Each gate is checked again here, including a squared distance of 256 (16 blocks), so a
        // caller can pass an unchecked candidate. A rejected target leaves all attack state
        // unchanged.
        if (target != null && target.m_6084_() && m_6779_(target) 
            && target.m_20280_(this) <= 16.0 * 16.0 && m_142582_(target)) {
            // The attack goal reads this field and the flag set next, so both must be set
            // together.
            this.attackTarget = target;
            setIsAttacking(true);
            this.attackTime = 0;
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            this.m_5496_(SoundEvents.f_215678_, 1.0F, 1.2F);
        }
    }
    
    // 远程攻击方法
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // Runs only on the server side of the level, so the syringe is spawned once.
        // distanceFactor is ignored.
        if (!m_9236_().f_46443_) {
            double dx = target.m_20185_() - this.m_20185_();
            // Aims at one third of the target's height, measured from this entity's m_20188_
            // point.
            double dy = target.m_20227_(0.3333333333333333D) - this.m_20188_();
            double dz = target.m_20189_() - this.m_20189_();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            // Lift is added to dy before the vector is normalized, so it tilts the shot upward. At
            // 8 blocks across it is 0.8; at 10 it is 1.0; at 12 it falls to 0.6, because the 0.05
            // rate takes over past 10.
            double arcHeight = horizontalDistance * 0.1D;
            if (horizontalDistance > 10.0D) {
                arcHeight = horizontalDistance * 0.05D;
            }

            Vec3 velocity = new Vec3(dx, dy + arcHeight, dz).m_82541_();

            SyringeEntity projectile = new SyringeEntity(m_9236_(), this, velocity);
            // The unit direction is scaled by 1.4 to give launch speed, so range does not change
            // the speed.
            projectile.m_20256_(velocity.m_82490_(1.4D));

            this.m_5496_(SoundEvents.f_11877_, 1.0F, 0.8F);
            m_9236_().m_7967_(projectile);
        }
    }
    
    // 自定义攻击目标的AI Goal
    class CalamityNurseAttackGoal extends Goal {
        /**
         * Works in squared distances: 16 blocks is 256 and 4 blocks is 16, compared directly
         * against m_20280_.
         */
        private static final double ATTACK_RANGE = 16.0D;  // 攻击范围16格
        private static final double ATTACK_RANGE_SQ = ATTACK_RANGE * ATTACK_RANGE;
        private static final double MIN_ATTACK_RANGE = 4.0D;  // 最小攻击距离
        private static final double MIN_ATTACK_RANGE_SQ = MIN_ATTACK_RANGE * MIN_ATTACK_RANGE;

        public CalamityNurseAttackGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The goal starts only after startAttacking has raised the flag and stored a target
            // passing m_6084_.
            return isAttacking() && attackTarget != null && attackTarget.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            // Keep tracking within 32 blocks (1024 squared)
            return m_8036_() && attackTime < 100 && attackTarget.m_20280_(CalamityNurseEntity.this) <= 1024.0D;
        }

        @Override
        public void m_8056_() {
            attackTime = 0;
            // Any path left over from following is cleared, so the first tick starts from a
            // standstill.
            CalamityNurseEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (attackTarget != null && attackTarget.m_6084_()) {
                // Counts every tick the target passes m_6084_, including ticks spent closing in or
                // backing off. A target that stays out of the band for 100 ticks ends the attack
                // without a shot.
                attackTime++;
                
                // 计算与目标的距离
                double distanceSq = attackTarget.m_20280_(CalamityNurseEntity.this);
                
                // 无论距离如何，始终面对目标
                m_21563_().m_24960_(attackTarget, 30.0F, 30.0F);
                
                // 如果目标超出攻击范围，向目标移动
                if (distanceSq > ATTACK_RANGE_SQ) {
                    m_21573_().m_5624_(attackTarget, 1.0D);
                }
                // 如果目标太近，增加距离
                else if (distanceSq < MIN_ATTACK_RANGE_SQ) {
                    // 沿远离目标的方向后退
                    Vec3 awayVec = CalamityNurseEntity.this.m_20182_().m_82546_(attackTarget.m_20182_()).m_82541_();
                    double retreatX = CalamityNurseEntity.this.m_20185_() + awayVec.f_82479_ * 2.0D;
                    double retreatZ = CalamityNurseEntity.this.m_20189_() + awayVec.f_82481_ * 2.0D;
                    m_21573_().m_26519_(retreatX, CalamityNurseEntity.this.m_20186_(), retreatZ, 1.0D);
                }
                else {
                    // 在攻击范围内，停止移动
                    m_21573_().m_26573_();
                    
                    // 执行攻击动作
                    if (attackTime >= 20 && m_142582_(attackTarget)) {
                        // Shoot a syringe
                        m_6504_(attackTarget, 0);
                        attackCooldown = 40;
                        setIsAttacking(false);
                        attackTarget = null;
                        attackTime = 0;
                    }
                }
            } else {
                // A target that failed m_6084_ clears the attack through the same path as stop.
                m_8041_();
            }
        }

        @Override
        public void m_8041_() {
            // Clears shared state, so that checkAttackConditions can begin again once
            // attackCooldown is 0.
            setIsAttacking(false);
            attackTarget = null;
            attackTime = 0;
            CalamityNurseEntity.this.m_21573_().m_26573_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

 @Override
    public void m_8119_() {
        super.m_8119_();
        // Timers run only on the server side. Synced flags set here reach the client through
        // entity data.
        if (!this.m_9236_().f_46443_) {
            // 更新冷却时间
            if (this.cooldown > 0) {
                this.cooldown--;
            }

            // 检查目标存活状态
            Raider target = getTargetRaider();
            // Unlinks a raider that fails m_6084_ or is more than 16 blocks away (squared 256).
            if (target != null && (!target.m_6084_() || target.m_20280_(this) > 256.0D)) {
                setTargetRaider(null);
            }

            // 处理治疗时间
            if (isHealing()) {
                this.healingTime--;
                if (this.healingTime <= 0) {
                    completeHealing();
                }
            }

            // 处理攻击冷却
            if (attackCooldown > 0) {
                attackCooldown--;
            }

            // 检查攻击条件
            if (this.f_19797_ % 5 == 0 && !isHealing() && attackCooldown <= 0) {
                checkAttackConditions();
            }
        }
    }

    protected void m_8024_() {
        super.m_8024_();
        if (!this.m_9236_().f_46443_ && m_6084_()) {
            // Checks for a new raider every 100 ticks, so a closer or stronger raider can replace
            // the current one.
            if (this.f_19797_ % 100 == 0) {
                findNewTargetRaider();
            }
        }
    }

    private void findNewTargetRaider() {
        if (isHealing() || this.cooldown > 0) return;

        AABB searchBox = new AABB(this.m_20183_()).m_82400_(16.0D);
        // Excludes itself, other nurses and the f_20491_ type, so nurses never pick each other.
        List<Raider> candidates = m_9236_().m_6443_(Raider.class, searchBox,
                entity -> entity != this && entity.m_6084_()
                        && !(entity instanceof CalamityNurseEntity)
                        && entity.m_6095_() != EntityType.f_20491_);

        if (!candidates.isEmpty()) {
            // Sorts by f_22276_ descending and keeps every raider within 0.1 of the top value. For
            // values 24, 24 and 12, one of the two 24s is picked at random. With no candidates the
            // link is cleared.
            candidates.sort(Comparator.comparingDouble(raider -> -raider.m_21133_(Attributes.f_22276_)));
            double maxHealth = candidates.get(0).m_21133_(Attributes.f_22276_);
            List<Raider> topCandidates = candidates.stream()
                    .filter(raider -> Math.abs(raider.m_21133_(Attributes.f_22276_) - maxHealth) < 0.1D)
                    .collect(Collectors.toList());

            Raider newTarget = topCandidates.get(this.f_19796_.m_188503_(topCandidates.size()));
            setTargetRaider(newTarget);
        } else {
            setTargetRaider(null);
        }
    }

    private void startHealing() {
        // Called from the follow goal on each tick while the raider is low, so this guard prevents
        // restarting a heal in progress.
        if (isHealing() || this.cooldown != 0) return;

        setHealing(true);
        this.healingTime = 200; // 耗时200t，10秒
        // The spell is shown while healing and set back to NONE in completeHealing.
        m_33727_(SpellcasterIllager.IllagerSpell.DISAPPEAR);
        this.m_5496_(SoundEvents.f_11867_, 1.0F, 1.0F);
    }

    private void completeHealing() {
        Raider target = getTargetRaider();
        if (target != null && target.m_6084_()) {
            // Heals by the raider's full m_21233_ amount, which restores it to the maximum.
            target.m_5634_(target.m_21233_());
            this.m_5496_(SoundEvents.f_11862_, 1.0F, 1.0F);

            if (m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 30; i++) {
                    // Spreads 30 particles within 0.75 blocks on X and Z, starting 1.5 blocks
                    // above the raider's top.
                    double offsetX = (this.f_19796_.m_188500_() - 0.5D) * 1.5D;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5D) * 1.5D;
                    double startY = target.m_20186_() + target.m_20206_() + 1.5D;
                    double endY = target.m_20186_() + target.m_20206_() * 0.5D;

                    serverLevel.m_8767_(ParticleTypes.f_123767_,
                            target.m_20185_() + offsetX,
                            startY,
                            target.m_20189_() + offsetZ,
                            1,
                            0.0D, -0.2D, 0.0D,
                            0.0D);
                }
            }
        }

        // Runs even when the raider is gone, so the 200-tick cooldown always follows a heal
        // attempt.
        setHealing(false);
        this.cooldown = 200;
        m_33727_(SpellcasterIllager.IllagerSpell.NONE);
    }

    public void m_7895_(int wave, boolean unused) {
    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        if (nbt.m_128441_("TargetRaider")) {
            // The saved value is an entity id; if no Raider with that id is present when loading,
            // the link is cleared.
            setTargetRaider(this.m_9236_().m_6815_(nbt.m_128451_("TargetRaider")) instanceof Raider raider ? raider : null);
        }
        this.healingTime = nbt.m_128451_("HealingTime");
        this.cooldown = nbt.m_128451_("Cooldown");
        setHealing(nbt.m_128471_("IsHealing"));
        this.attackCooldown = nbt.m_128451_("AttackCooldown");
        // The attack target is not saved, so a running attack is not restored on load.
        setIsAttacking(false);
        this.attackTime = nbt.m_128451_("AttackTime");
    }

    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        Raider target = getTargetRaider();
        if (target != null) {
            nbt.m_128405_("TargetRaider", target.m_19879_());
        }
        nbt.m_128405_("HealingTime", this.healingTime);
        nbt.m_128405_("Cooldown", this.cooldown);
        nbt.m_128379_("IsHealing", isHealing());
        nbt.m_128405_("AttackCooldown", this.attackCooldown);
        nbt.m_128379_("IsAttacking", isAttacking());
        nbt.m_128405_("AttackTime", this.attackTime);
    }

    class FollowTargetRaiderGoal extends Goal {
        public FollowTargetRaiderGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        public boolean m_8036_() {
            // Stops while healing or attacking so those goals can steer; the raider is checked
            // again in the tick.
            return !isHealing() && getTargetRaider() != null && !isAttacking();
        }

        public void m_8037_() {
            Raider target = getTargetRaider();
            if (target != null && target.m_6084_()) {
                // Healing starts below one fifth of max health, for example under 4 of 20.
                if (target.m_21223_() < target.m_21233_() * 0.2F) {
                    startHealing();
                    return;
                }

                double distanceSqr = CalamityNurseEntity.this.m_20280_(target);
                // Keeps the nurse between about 1.7 and 3 blocks away (squared 3 to 9). When too
                // close, the target offset is added once more, so the destination is twice as far
                // from the raider.
                if (distanceSqr > 9.0D) {
                    CalamityNurseEntity.this.m_21573_().m_5624_(target, 1.0D);
                } else if (distanceSqr < 3.0D) {
                    double dx = CalamityNurseEntity.this.m_20185_() - target.m_20185_();
                    double dz = CalamityNurseEntity.this.m_20189_() - target.m_20189_();
                    CalamityNurseEntity.this.m_21573_().m_26519_(
                            CalamityNurseEntity.this.m_20185_() + dx,
                            CalamityNurseEntity.this.m_20186_(),
                            CalamityNurseEntity.this.m_20189_() + dz, 1.0D);
                } else {
                    CalamityNurseEntity.this.m_21573_().m_26573_();
                }

                CalamityNurseEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }

    class CalamityNurseHealGoal extends Goal {
        public CalamityNurseHealGoal() {
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        public boolean m_8036_() {
            // The goal holds for as long as the synced flag stays set, until completeHealing
            // clears it.
            return isHealing();
        }

        public void m_8056_() {
            super.m_8056_();
            // Stops the path so the nurse stays in place for the whole heal.
            CalamityNurseEntity.this.m_21573_().m_26573_();
        }

        public void m_8037_() {
            Raider target = getTargetRaider();
            if (target != null) {
                CalamityNurseEntity.this.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }

        public boolean m_183429_() {
            return true;
        }
    }

    protected void m_7472_(DamageSource damageSource, int looting, boolean hitByPlayer) {
        super.m_7472_(damageSource, looting, hitByPlayer);
        // A 25% roll adds one superpainkiller on top of the normal drops.
        if (this.f_19796_.m_188501_() < 0.25F) {
            ItemStack superpainkiller = new ItemStack(IllageArt.superpainkiller.get());
            m_19983_(superpainkiller);
        }
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // Damage from itself is ignored. A living attacker that is not an illager becomes the
        // target unless it already is.
        if (source.m_7639_() == this) {
            return false;
        } else if (!(source.m_7639_() instanceof AbstractIllager)
                && source.m_7639_() instanceof LivingEntity
                && this.m_5448_() != source.m_7639_()) {
            this.m_6710_((LivingEntity) source.m_7639_());
        }
        return super.m_6469_(source, amount);
    }

    public void m_6667_(DamageSource source) {
        // The raid is read before the super call, and that reference is the one told about this
        // entity's removal.
        Raid raid = this.m_37885_();
        super.m_6667_(source);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    public void m_142687_(Entity.RemovalReason reason) {
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    public AbstractIllager.IllagerArmPose m_6768_() {
        // Healing outranks attacking; otherwise the pose depends on m_37888_.
        if (isHealing()) {
            return AbstractIllager.IllagerArmPose.SPELLCASTING;
        }
        if (isAttacking()) {
            return AbstractIllager.IllagerArmPose.ATTACKING;
        }
        return m_37888_() ? AbstractIllager.IllagerArmPose.CELEBRATING : AbstractIllager.IllagerArmPose.CROSSED;
    }
}
