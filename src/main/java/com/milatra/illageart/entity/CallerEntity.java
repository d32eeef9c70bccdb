/*
 * Runs a stationary illager boss that casts one timed skill at a time and answers damage according
 * to a repeating weakness cycle. Each m_8119_ call (one tick) updates the ServerBossEvent from the
 * m_21223_()/m_21233_() ratio, advances the weakness timer, counts down cooldowns, may pick a new
 * skill, then runs the current skill's step keyed on skillCastTimer. Every skill ends in
 * finishSkill, which sets that skill's cooldown, a 10-tick gap before the next pick, and tries a
 * teleport. State is shared through three SynchedEntityData accessors plus plain timer fields;
 * m_7380_ and m_7378_ store and restore the timers in a CompoundTag.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Skill ids 0 to 5 index both SKILL_COOLDOWNS and skillCooldownTimers, so a new skill needs a new
 * id, a cooldown entry, a longer timer array and cases in executeCurrentSkill and
 * playSkillStartEffects.
 */
public class CallerEntity extends AbstractIllager implements RangedAttackMob {
    /**
     * Kept in SynchedEntityData rather than a field: updateWeaknessTimer writes it every tick, and
     * m_6469_ and spawnAmbientParticles read it.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_WEAK = SynchedEntityData.m_135353_(CallerEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Gap before the next skill may be chosen: finishSkill sets it to 10, startSkill clears it to
     * 0, and updateSkillCooldowns lowers it by one per tick.
     */
    private static final EntityDataAccessor<Integer> DATA_SKILL_COOLDOWN = SynchedEntityData.m_135353_(CallerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds a SKILL_* id; SKILL_NONE means idle, which is the only state in which a new skill can
     * be selected.
     */
    private static final EntityDataAccessor<Integer> DATA_CURRENT_SKILL = SynchedEntityData.m_135353_(CallerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * With the 450 below, the timer values 0 to 449 of each 1200-tick cycle are weak and 450 to
     * 1199 are not, so the boss is weak 37.5% of the time.
     */
    private static final int WEAKNESS_CYCLE_TOTAL = 1200;
    private static final int WEAKNESS_DURATION = 450;
    /**
     * Outside the weak phase about 0.001 of each hit passes through m_6469_; a 20-point hit
     * arrives as roughly 0.02.
     */
    private static final float DAMAGE_REDUCTION = 0.999f;
    private static final int SKILL_NONE = 0;
    private static final int SKILL_FANG_RIPPLE = 1;
    private static final int SKILL_MOON_TIDE = 2;
    private static final int SKILL_POTION_REPLICA = 3;
    private static final int SKILL_EXPLOSIVE_THOUGHT = 4;
    private static final int SKILL_REVIVE = 5;
    /**
     * Indexed by skill id; index 0 is SKILL_NONE and carries no cooldown. After a fang ripple, for
     * example, skillCooldownTimers[1] becomes 80.
     */
    private static final int[] SKILL_COOLDOWNS = {0, 80, 100, 90, 70, 150};
    /**
     * Length 6 matches ids 0 to 5; updateSkillCooldowns starts at index 1, so slot 0 is never
     * counted down.
     */
    private final int[] skillCooldownTimers = new int[6];
    private int weaknessTimer = 0;
    private int skillCastTimer = 0;
    /**
     * Used only by the fang ripple: 0 until the fifth expanding ring, then the cast tick of that
     * ring (32), which opens the contraction window.
     */
    private int skillStage = 0;
    /**
     * Filled by startSkill with the current target first and, for moon tide and potion replica, up
     * to two more players; executePotionReplica and executeExplosiveThought read it.
     */
    private List<LivingEntity> cachedTargets = new ArrayList<>();
    /**
     * Copies of the boss's own effects, taken at cast tick 20 of the potion replica and turned
     * into thrown potions by spawnEffectPotionRain.
     */
    private List<MobEffectInstance> activeEffects = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Set to 40 after a successful teleport and counted down in m_8119_; while above 0
     * performTeleport does nothing, so finishing skills and taking hits cannot move the boss more
     * than once per 40 ticks.
     */
    private int teleportCooldown = 0;
    private static final int TELEPORT_COOLDOWN_TICKS = 40;
    /**
     * Its progress is rewritten every tick; players are added in m_6457_ and dropped in m_6452_,
     * and m_6667_ and m_142687_ both call m_7706_ on it before delegating to super.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_6);

    /**
     * The inherited control fields are replaced by CallerLookControl and CallerMoveControl, so the
     * mob turns toward its target but issues no movement of its own.
     */
    public CallerEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.f_21365_ = new CallerLookControl(this);
        this.f_21342_ = new CallerMoveControl(this);
        this.f_21364_ = 50;
    }

    /**
     * Builds on Mob.m_21552_() and sets seven fixed attribute values; the entity type's
     * registration is expected to use this builder.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 160.0)
                .m_22268_(Attributes.f_22284_, 3.0)
                .m_22268_(Attributes.f_22285_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22277_, 128.0);
    }

    /**
     * Registers defaults for the three accessors after super: not weak, no global cooldown, no
     * skill. Every later read and write of them depends on this registration.
     */
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_IS_WEAK, false);
        this.f_19804_.m_135372_(DATA_SKILL_COOLDOWN, 0);
        this.f_19804_.m_135372_(DATA_CURRENT_SKILL, SKILL_NONE);
    }

    /**
     * Left empty, so both arguments are ignored.
     */
    public void m_7895_(int wave, boolean unused) {}

    /**
     * Adds FloatGoal at priority 0 and four targeting goals; the Player goal and HurtByTargetGoal
     * share priority 1, with iron golems at 2 and villagers at 3.
     */
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, IronGolem.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, Villager.class, true));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[0]));
    }

    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
    }

    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    public void m_6667_(DamageSource source) {
        this.bossEvent.m_7706_();
        super.m_6667_(source);
    }

    public void m_142687_(Entity.RemovalReason reason) {
        this.bossEvent.m_7706_();
        super.m_142687_(reason);
    }

    /**
     * Order matters: updateSkillCooldowns may start a skill, and executeCurrentSkill then runs it
     * in the same tick with skillCastTimer already at 1, so the cast-tick checks in each skill
     * count from that call.
     */
    public void m_8119_() {
        super.m_8119_();
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        this.updateWeaknessTimer();
        this.updateSkillCooldowns();
        if (this.teleportCooldown > 0) {
            this.teleportCooldown--;
        }

        this.executeCurrentSkill();
        if (this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            this.spawnAmbientParticles();
        }

        // The boss never moves horizontally on its own
        this.m_20334_(0.0, this.m_20184_().f_82480_, 0.0);
    }

    private void updateWeaknessTimer() {
        // The timer runs 1 to 1199 and wraps to 0, so each full cycle is 1200 calls with 450 weak
        // ones (values 0 to 449).
        this.weaknessTimer++;
        if (this.weaknessTimer >= WEAKNESS_CYCLE_TOTAL) {
            this.weaknessTimer = 0;
        }

        // Vulnerable for the first 450 ticks of every 1200-tick cycle
        boolean wasWeak = this.f_19804_.m_135370_(DATA_IS_WEAK);
        // wasWeak is read before the new value is written, which is what lets the change of phase
        // be detected exactly once per switch.
        boolean isWeak = this.weaknessTimer < WEAKNESS_DURATION;
        this.f_19804_.m_135381_(DATA_IS_WEAK, isWeak);
        if (wasWeak != isWeak && this.m_9236_().f_46443_) {
            if (isWeak) {
                this.spawnWeaknessStartParticles();
            } else {
                this.spawnWeaknessEndParticles();
            }
        }
    }

    /**
     * Counts down the shared gap and every per-skill timer once per tick, then may start a skill.
     */
    private void updateSkillCooldowns() {
        int cooldown = this.f_19804_.m_135370_(DATA_SKILL_COOLDOWN);
        if (cooldown > 0) {
            this.f_19804_.m_135381_(DATA_SKILL_COOLDOWN, cooldown - 1);
        }

        for(int i = 1; i < this.skillCooldownTimers.length; ++i) {
            if (this.skillCooldownTimers[i] > 0) {
                this.skillCooldownTimers[i]--;
            }
        }

        // Selection needs an idle boss, a non-null m_5448_(), a zero gap and an 80% roll each
        // tick. After finishSkill sets the gap to 10, the tenth following tick brings it to 0 and
        // can pick in that same tick.
        if (this.getCurrentSkill() == SKILL_NONE && this.m_5448_() != null && this.f_19804_.m_135370_(DATA_SKILL_COOLDOWN) <= 0 && this.random.nextFloat() < 0.8F) {
            this.selectNextSkill();
        }

    }

    /**
     * Revive outranks everything once m_21223_() is under 30% of m_21233_(); it is never in the
     * random pool. Otherwise one ready skill among ids 1 to 4 is chosen uniformly: with 1 and 2 on
     * cooldown, 3 and 4 each get 50%. If none is ready, nothing starts and the check repeats on a
     * later tick.
     */
    private void selectNextSkill() {
        if (this.m_21223_() < this.m_21233_() * 0.3 && this.isSkillReady(SKILL_REVIVE)) {
            this.startSkill(SKILL_REVIVE);
        } else {
            List<Integer> availableSkills = new ArrayList();

            for(int skill = SKILL_FANG_RIPPLE; skill <= SKILL_EXPLOSIVE_THOUGHT; ++skill) {
                if (this.isSkillReady(skill)) {
                    availableSkills.add(skill);
                }
            }

            if (!availableSkills.isEmpty()) {
                int selectedSkill = availableSkills.get(this.random.nextInt(availableSkills.size()));
                this.startSkill(selectedSkill);
            }

        }
    }

    /**
     * A skill is ready only when both its own timer and the shared gap have reached 0.
     */
    private boolean isSkillReady(int skill) {
        return this.skillCooldownTimers[skill] <= 0 && this.f_19804_.m_135370_(DATA_SKILL_COOLDOWN) <= 0;
    }

    /**
     * Resets the cast timer and stage so the new skill's tick script starts from the beginning.
     * cachedTargets is cleared before refilling so targets from an earlier cast are not reused;
     * with a null m_5448_() it stays empty and the target-based skills hit nobody.
     */
    private void startSkill(int skill) {
        this.f_19804_.m_135381_(DATA_CURRENT_SKILL, skill);
        // The shared gap is cleared here and is not consulted again until finishSkill sets it to
        // 10.
        this.f_19804_.m_135381_(DATA_SKILL_COOLDOWN, 0);
        this.skillCastTimer = 0;
        this.skillStage = 0;
        this.cachedTargets.clear();
        this.playSkillStartEffects(skill);
        LivingEntity target = this.m_5448_();
        if (target != null) {
            this.cachedTargets.add(target);
            if (skill == SKILL_MOON_TIDE || skill == SKILL_POTION_REPLICA) {
                this.cacheAdditionalTargets();
            }
        }

    }

    /**
     * Searches players in the box from m_20191_().m_82400_(24.0), skips the current target so it
     * is not listed twice, keeps only those passing m_142582_, and stops once the list holds three
     * entries, the main target plus two.
     */
    private void cacheAdditionalTargets() {
        AABB searchBox = this.m_20191_().m_82400_(24.0);
        List<Player> players = this.m_9236_().m_45976_(Player.class, searchBox);
        for (Player player : players) {
            if (player != this.m_5448_() && this.m_142582_(player)) {
                this.cachedTargets.add(player);
                if (this.cachedTargets.size() >= 3) {
                    break;
                }
            }
        }

    }

    /**
     * The cast timer advances only while a skill is active; the first execute call of a cast sees
     * 1.
     */
    private void executeCurrentSkill() {
        int skill = this.getCurrentSkill();
        if (skill != SKILL_NONE) {
            ++this.skillCastTimer;
            switch (skill) {
                case SKILL_FANG_RIPPLE:
                    this.executeFangRipple();
                    break;
                case SKILL_MOON_TIDE:
                    this.executeMoonTide();
                    break;
                case SKILL_POTION_REPLICA:
                    this.executePotionReplica();
                    break;
                case SKILL_EXPLOSIVE_THOUGHT:
                    this.executeExplosiveThought();
                    break;
                case SKILL_REVIVE:
                    this.executeRevive();
            }

        }
    }

    /**
     * Timeline: sound at cast tick 20; expanding rings at 20, 23, 26, 29 and 32 with ring numbers
     * 0 to 4 and radii 2.5, 4, 5.5, 7 and 8.5; contracting rings at 52, 55, 58, 61 and 64 with
     * radii 10, 8.5, 7, 5.5 and 4, after which the skill finishes at tick 64.
     */
    private void executeFangRipple() {
        if (this.skillCastTimer == 20) {
            this.m_5496_(SoundEvents.f_11867_, 1.0F, 0.8F);
        }

        // Expanding rings every 3 ticks
        if (this.skillCastTimer >= 20 && this.skillCastTimer <= 32) {
            // Integer division gives the ring index; it is only used on ticks where the remainder
            // check below is 0.
            int ringNumber = (this.skillCastTimer - 20) / 3;
            if ((this.skillCastTimer - 20) % 3 == 0) {
                float radius = (float)(2.5 + ringNumber * 1.5);
                this.spawnFangRing(radius, ringNumber, false);
                if (ringNumber == 4) {
                    // Recording the tick (32) makes skillStage nonzero, which enables the
                    // contraction block below; m_7378_ rebuilds the same value.
                    this.skillStage = this.skillCastTimer;
                }
            }
        }

        // Contracting rings start 20 ticks after the fifth expanding ring
        if (this.skillStage > 0 && this.skillCastTimer >= this.skillStage + 20 && this.skillCastTimer <= this.skillStage + 110) {
            // Contraction rings are passed ring numbers 5 to 9, so every Math.min(ringNumber, 5)
            // in spawnFangRing gives 5 for them; finishSkill on the fifth one means the +110 upper
            // bound is never reached.
            int contractionRingNumber = (this.skillCastTimer - this.skillStage - 20) / 3;
            if ((this.skillCastTimer - this.skillStage - 20) % 3 == 0) {
                float radius = 10.0F - contractionRingNumber * 1.5F;
                this.spawnFangRing(radius, contractionRingNumber + 5, true);
                if (contractionRingNumber == 4) {
                    this.finishSkill();
                }
            }
        }

    }

    /**
     * Does nothing unless m_9236_() is a ServerLevel. Fang count grows with the ring: 12 for ring
     * 0, 28 for ring 4 and 32 for any contraction ring, spread evenly around the circle at radius
     * around the boss.
     */
    private void spawnFangRing(float radius, int ringNumber, boolean isContraction) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            int fangCount = 12 + Math.min(ringNumber, 5) * 4;
            float baseDamage = 4.0F;
            float damageMultiplier = isContraction ? 1.5F : 1.0F;
            float damage = baseDamage + Math.min(ringNumber, 5) * 1.5F * damageMultiplier;

            for(int i = 0; i < fangCount; ++i) {
                double angle = (Math.PI * 2D) * i / fangCount;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_();
                // The int argument rises from 10 at ring 0 to 20 for ring 5 and above.
                EvokerFangs fang = new EvokerFangs(serverLevel, x, y, z, (float)angle, 10 + Math.min(ringNumber, 5) * 2, this);
                // Strings given to m_20049_: rings 0 and 1 get slow_ring, rings 3 and up get
                // knockback_ring, ring 2 gets neither, and contraction rings also get
                // contraction_ring.
                if (ringNumber >= 3) {
                    fang.m_20049_("knockback_ring");
                }

                if (ringNumber < 2) {
                    fang.m_20049_("slow_ring");
                }

                if (isContraction) {
                    fang.m_20049_("contraction_ring");
                }

                serverLevel.m_7967_(fang);


                // Only rings with radius 8 or more push entities: expanding ring 4 (8.5) and the
                // first two contraction rings (10 and 8.5). Each fang checks a 2 by 2 by 2 box at
                // its own spot.
                if (radius >= 8.0F || isContraction && radius >= 8.0F) {
                    AABB shockwaveBox = new AABB(x - 1.0, y, z - 1.0, x + 1.0, y + 2.0, z + 1.0);
                    List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, shockwaveBox);
                    for (LivingEntity target : entities) {
                        if (target != this && target.m_6084_()) {
                            Vec3 pushDir;
                            // Contraction pulls toward the boss with a 0.3 upward part and factor
                            // 0.6 + 0.5 = 1.1; expansion pushes away with a 0.2 upward part and
                            // factor 0.5 + 0.4 = 0.9 on ring 4. The result is added to the
                            // target's current velocity.
                            if (isContraction) {
                                pushDir = (new Vec3(this.m_20185_() - target.m_20185_(), 0.3, this.m_20189_() - target.m_20189_())).m_82541_().m_82490_(0.6 + Math.min(ringNumber, 5) * 0.1);
                            } else {
                                pushDir = (new Vec3(target.m_20185_() - this.m_20185_(), 0.2, target.m_20189_() - this.m_20189_())).m_82541_().m_82490_(0.5 + Math.min(ringNumber, 5) * 0.1);
                            }

                            target.m_20256_(target.m_20184_().m_82549_(pushDir));
                        }
                    }
                }
            }

            // Pitch rises 0.02 per ring up to ring 5 and gets 0.1 more when contracting: ring 0
            // plays at 0.9, ring 4 at 0.98 and every contraction ring at 1.1.
            float pitch = 0.9F + Math.min(ringNumber, 5) * 0.02F;
            if (isContraction) {
                pitch += 0.1F;
            }

            this.m_5496_(SoundEvents.f_11865_, 1.0F, pitch);
            if (this.m_9236_().f_46443_ && Math.min(ringNumber, 5) >= 2) {
                this.spawnGroundCrackParticles(radius, isContraction);
            }

        }
    }

    /**
     * Spawns 3 jittered particles at each of 8 evenly spaced points on the ring, 24 in all, with
     * the particle type chosen by isContraction.
     */
    private void spawnGroundCrackParticles(float radius, boolean isContraction) {
        if (this.m_9236_().f_46443_) {
            int crackCount = 8;

            for(int i = 0; i < crackCount; ++i) {
                double angle = (Math.PI * 2D) * i / crackCount;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_();

                for(int j = 0; j < 3; ++j) {
                    double offsetX = (this.random.nextDouble() - 0.5) * 0.3;
                    double offsetZ = (this.random.nextDouble() - 0.5) * 0.3;
                    if (isContraction) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123745_, x + offsetX, y + 0.1, z + offsetZ, 0.0, 0.05, 0.0);
                    } else {
                        this.m_9236_().m_7106_(ParticleTypes.f_123797_, x + offsetX, y + 0.1, z + offsetZ, 0.0, 0.05, 0.0);
                    }
                }
            }

        }
    }

    /**
     * Sound at cast tick 20, then one projectile every 10 ticks from 30 to 120 (numbers 0 to 9,
     * ten shots); the last launch runs before finishSkill in the same tick.
     */
    private void executeMoonTide() {
        if (this.skillCastTimer == 20) {
            this.m_5496_(SoundEvents.f_12054_, 1.0F, 0.7F);
        }

        if (this.skillCastTimer >= 30 && this.skillCastTimer <= 120) {
            if ((this.skillCastTimer - 30) % 10 == 0) {
                int projectileNumber = (this.skillCastTimer - 30) / 10;
                if (projectileNumber < 10) {
                    this.launchBloodMoonProjectile(projectileNumber);
                }
            }
        }

        if (this.skillCastTimer == 120) {
            this.finishSkill();
        }

    }

    /**
     * Aims from 1.5 above the boss at the target's position raised by half of m_20192_(), adds up
     * to ±0.015 of random spread per axis, passes the direction through m_82541_ again and
     * launches it at 1.2 times that vector. A null target skips the shot, but the skill still ends
     * at 120.
     */
    private void launchBloodMoonProjectile(int number) {
        LivingEntity target = this.m_5448_();
        if (target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            double x = this.m_20185_();
            double y = this.m_20186_() + 1.5;
            double z = this.m_20189_();
            BloodMoonProjectileEntity projectile = BloodMoonProjectileEntity.create(serverLevel, x, y, z, 10.0F);
            projectile.m_5602_(this);

            Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20192_() * 0.5, 0.0);
            Vec3 direction = targetPos.m_82546_(projectile.m_20182_()).m_82541_();
            float spread = 0.03F;
            direction = direction.m_82520_((this.random.nextFloat() - 0.5F) * spread, (this.random.nextFloat() - 0.5F) * spread, (this.random.nextFloat() - 0.5F) * spread).m_82541_();
            projectile.m_20334_(direction.f_82479_ * 1.2, direction.f_82480_ * 1.2, direction.f_82481_ * 1.2);
            serverLevel.m_7967_(projectile);
            this.m_5496_(SoundEvents.f_11932_, 0.5F, 0.5F);
        }
    }

    /**
     * Places 20 particles 3 to 5 blocks out and gives each a velocity of one tenth of the offset
     * back toward a point 1 block above the boss.
     */
    private void spawnPotionGatherParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 20; ++i) {
                double angle = this.random.nextDouble() * 2.0 * Math.PI;
                double radius = 3.0 + this.random.nextDouble() * 2.0;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + this.random.nextDouble() * 2.0;
                this.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, (this.m_20185_() - x) * 0.1, (this.m_20186_() + 1.0 - y) * 0.1, (this.m_20189_() - z) * 0.1);
            }

        }
    }

    /**
     * Cast tick 20 copies the boss's current effects; ticks 40, 50, up to 120 (nine waves) drop 3
     * effect potions and 3 instant potions above each cached target, so up to 3 targets receive
     * 162 potions in total; tick 130 strips the boss's own effects and finishes.
     */
    private void executePotionReplica() {
        if (this.skillCastTimer == 20) {
            // Snapshot the boss's own effects to rain them down on targets
            this.activeEffects.clear();

            for (MobEffectInstance effect : this.m_21220_()) {
                this.activeEffects.add(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_()));
            }

            this.m_5496_(SoundEvents.f_12551_, 1.0F, 0.8F);
            this.spawnPotionGatherParticles();
        }

        if (this.skillCastTimer >= 40 && this.skillCastTimer <= 120 && (this.skillCastTimer - 40) % 10 == 0) {
            for (LivingEntity target : this.cachedTargets) {
                this.spawnEffectPotionRain(target, 3);
                this.spawnInstantPotionRain(target, 3);
            }
        }

        if (this.skillCastTimer == 130) {
            this.clearSelfNegativeEffects();
            this.m_5496_(SoundEvents.f_11738_, 1.0F, 0.9F);
            this.finishSkill();
        }

    }

    /**
     * Builds fresh MobEffectInstance copies from the snapshot on each call and attaches that one
     * list to every potion thrown here. Each potion appears within ±2 blocks of the target
     * horizontally, 8 blocks above it, moving straight down at 0.5; an empty snapshot falls back
     * to Potions.f_43599_.
     */
    private void spawnEffectPotionRain(LivingEntity target, int count) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            List<MobEffectInstance> effects = new ArrayList();

            for (MobEffectInstance effect : this.activeEffects) {
                effects.add(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_(), effect.m_19571_(), effect.m_19572_(), effect.m_19575_()));
            }

            for(int i = 0; i < count; ++i) {
                double offsetX = (this.random.nextDouble() - 0.5) * 4.0;
                double offsetZ = (this.random.nextDouble() - 0.5) * 4.0;
                double x = target.m_20185_() + offsetX;
                double z = target.m_20189_() + offsetZ;
                double y = target.m_20186_() + 8.0;
                ThrownPotion potion = new ThrownPotion(serverLevel, x, y, z);
                ItemStack potionStack = new ItemStack(Items.f_42736_);
                if (!effects.isEmpty()) {
                    PotionUtils.m_43552_(potionStack, effects);
                } else {
                    PotionUtils.m_43549_(potionStack, Potions.f_43599_);
                }

                potion.m_37446_(potionStack);
                potion.m_5602_(this);
                potion.m_20334_(0.0, -0.5, 0.0);
                serverLevel.m_7967_(potion);
            }

        }
    }

    private void spawnInstantPotionRain(LivingEntity target, int count) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Undead are hurt by healing, so they get the healing potion instead
            boolean isUndead = target.m_6336_() == MobType.f_21641_;

            for(int i = 0; i < count; ++i) {
                double offsetX = (this.random.nextDouble() - 0.5) * 4.0;
                double offsetZ = (this.random.nextDouble() - 0.5) * 4.0;
                double x = target.m_20185_() + offsetX;
                double z = target.m_20189_() + offsetZ;
                double y = target.m_20186_() + 8.0;
                ThrownPotion potion = new ThrownPotion(serverLevel, x, y, z);
                ItemStack potionStack = new ItemStack(Items.f_42736_);
                if (isUndead) {
                    PotionUtils.m_43549_(potionStack, Potions.f_43581_);
                } else {
                    PotionUtils.m_43549_(potionStack, Potions.f_43583_);
                }

                potion.m_37446_(potionStack);
                potion.m_5602_(this);
                potion.m_20334_(0.0, -0.5, 0.0);
                serverLevel.m_7967_(potion);
            }

        }
    }

    /**
     * Runs only when m_9236_().f_46443_ is false. Effects whose m_19486_() is false are gathered
     * first and removed in a second loop, so the collection from m_21220_() is not changed while
     * it is being iterated; particles appear only if at least one was removed.
     */
    private void clearSelfNegativeEffects() {
        if (!this.m_9236_().f_46443_) {
            List<MobEffect> effectsToRemove = new ArrayList();

            for (MobEffectInstance effect : this.m_21220_()) {
                if (!effect.m_19544_().m_19486_()) {
                    effectsToRemove.add(effect.m_19544_());
                }
            }

            for (MobEffect effect : effectsToRemove) {
                this.m_21195_(effect);
            }

            if (!effectsToRemove.isEmpty()) {
                this.spawnCleanseParticles();
            }

        }
    }

    /**
     * Emits 30 single particles through the ServerLevel within 1 to 2.5 blocks of the boss;
     * nothing happens if m_9236_() is not a ServerLevel.
     */
    private void spawnCleanseParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for(int i = 0; i < 30; ++i) {
                double angle = this.random.nextDouble() * 2.0 * Math.PI;
                double radius = 1.0 + this.random.nextDouble() * 1.5;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + this.random.nextDouble() * 2.5;
                serverLevel.m_8767_(ParticleTypes.f_123748_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
            }

        }
    }

    /**
     * Sound and particles at cast tick 20, then a fireball at each cached target on ticks 30 to 80
     * in steps of 10 (six waves). This skill is not given extra targets in startSkill, so only the
     * main target is fired at.
     */
    private void executeExplosiveThought() {
        if (this.skillCastTimer == 20) {
            this.m_5496_(SoundEvents.f_11705_, 1.0F, 0.8F);
            this.spawnExplosiveThoughtParticles();
        }

        if (this.skillCastTimer >= 30 && this.skillCastTimer <= 80 && (this.skillCastTimer - 30) % 10 == 0) {
            for (LivingEntity target : this.cachedTargets) {
                this.spawnSafeFireballAtTarget(target);
            }
        }

        if (this.skillCastTimer == 80) {
            this.finishSkill();
        }

    }

    /**
     * The fireball starts 1.5 above the boss and its velocity is 0.08 times the offset to the
     * target, so the speed grows with distance: a target 10 blocks east at the same height gives
     * an x velocity of 0.8.
     */
    private void spawnSafeFireballAtTarget(LivingEntity target) {
        if (target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            double startX = this.m_20185_();
            double startY = this.m_20186_() + 1.5;
            double startZ = this.m_20189_();
            double dx = target.m_20185_() - startX;
            double dy = target.m_20186_() + target.m_20192_() * 0.5 - startY;
            double dz = target.m_20189_() - startZ;
            LargeFireball fireball = new LargeFireball(serverLevel, this, dx, dy, dz, 1);
            fireball.m_6034_(startX, startY, startZ);
            double speed = 0.8;
            fireball.m_20334_(dx * 0.1 * speed, dy * 0.1 * speed, dz * 0.1 * speed);
            serverLevel.m_7967_(fireball);
            this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
            serverLevel.m_8767_(ParticleTypes.f_123744_, startX, startY, startZ, 10, 0.2, 0.2, 0.2, 0.02);
        }
    }

    private void spawnExplosiveThoughtParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 30; ++i) {
                double x = this.m_20185_() + (this.random.nextDouble() - 0.5) * 2.0;
                double y = this.m_20186_() + this.random.nextDouble() * 2.0;
                double z = this.m_20189_() + (this.random.nextDouble() - 0.5) * 2.0;
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, x, y, z, 0.0, 0.1, 0.0);
            }

        }
    }

    /**
     * Sound and particles at cast tick 20; at tick 40 it passes m_5634_ an amount from 5 up to,
     * but not including, 15, then finishes.
     */
    private void executeRevive() {
        if (this.skillCastTimer == 20) {
            this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.8F);
            this.spawnHealingParticles();
        }

        if (this.skillCastTimer == 40) {
            float healAmount = 5.0F + this.random.nextFloat() * 10.0F;
            this.m_5634_(healAmount);
            this.m_5496_(SoundEvents.f_11739_, 1.0F, 1.0F);
            this.finishSkill();
        }

    }

    private void spawnHealingParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 50; ++i) {
                double angle = this.random.nextDouble() * 2.0 * Math.PI;
                double radius = 1.0 + this.random.nextDouble() * 1.5;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + this.random.nextDouble() * 2.0;
                this.m_9236_().m_7106_(ParticleTypes.f_123750_, x, y, z, 0.0, 0.1, 0.0);
            }

        }
    }

    /**
     * Reads the skill before clearing it so the right cooldown slot is set; ids outside 0 to 5,
     * which a loaded CurrentSkill value could hold, skip the write instead of indexing past the
     * arrays. A teleport attempt always follows the end of a skill.
     */
    private void finishSkill() {
        int currentSkill = this.getCurrentSkill();
        this.f_19804_.m_135381_(DATA_CURRENT_SKILL, SKILL_NONE);
        if (currentSkill >= 0 && currentSkill < SKILL_COOLDOWNS.length) {
            this.skillCooldownTimers[currentSkill] = SKILL_COOLDOWNS[currentSkill];
        }

        this.f_19804_.m_135381_(DATA_SKILL_COOLDOWN, 10);
        this.performTeleport();
    }

    /**
     * Acts only when teleportCooldown is 0 or less and m_9236_() is a ServerLevel. If no spot is
     * found the cooldown is left unset, so the next hit or finished skill tries again; on success
     * the boss is placed at the block's centre in x and z.
     */
    private void performTeleport() {
        if (this.teleportCooldown <= 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos currentPos = this.m_20183_();
            BlockPos teleportPos = this.findSafeTeleportLocation(currentPos, 10);
            if (teleportPos != null) {
                this.spawnTeleportParticles(currentPos);
                this.m_5496_(SoundEvents.f_11852_, 1.0F, 0.5F);
                this.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(), teleportPos.m_123343_() + 0.5);
                this.spawnTeleportParticles(teleportPos);
                this.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
                this.teleportCooldown = TELEPORT_COOLDOWN_TICKS;
            }

        }
    }

    private void spawnTeleportParticles(BlockPos pos) {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 30; ++i) {
                double x = pos.m_123341_() + this.random.nextDouble();
                double y = pos.m_123342_() + this.random.nextDouble() * 2.0;
                double z = pos.m_123343_() + this.random.nextDouble();
                this.m_9236_().m_7106_(ParticleTypes.f_123760_, x, y, z, (this.random.nextDouble() - 0.5) * 0.2, (this.random.nextDouble() - 0.5) * 0.2, (this.random.nextDouble() - 0.5) * 0.2);
            }

        }
    }

    /**
     * Makes up to 20 random tries and returns null when all fail. nextInt(radius * 2) - radius
     * gives offsets from -radius to radius - 1 (-10 to 9 for 10), and radius must be positive or
     * nextInt throws; the column's height comes from the MOTION_BLOCKING heightmap, not from
     * center's y.
     */
    @Nullable
    private BlockPos findSafeTeleportLocation(BlockPos center, int radius) {
        for(int attempt = 0; attempt < 20; ++attempt) {
            int x = center.m_123341_() + this.random.nextInt(radius * 2) - radius;
            int z = center.m_123343_() + this.random.nextInt(radius * 2) - radius;
            BlockPos pos = new BlockPos(x, center.m_123342_(), z);
            BlockPos groundPos = this.m_9236_().m_5452_(Heightmap.Types.MOTION_BLOCKING, pos);
            if (this.isSafeLocation(groundPos)) {
                return groundPos;
            }
        }

        return null;
    }

    /**
     * Accepts the position only when m_278721_() is false for it and the block above, m_60795_()
     * is true above, and m_60795_() is false below.
     */
    private boolean isSafeLocation(BlockPos pos) {
        BlockState block = this.m_9236_().m_8055_(pos);
        BlockState above = this.m_9236_().m_8055_(pos.m_7494_());
        BlockState below = this.m_9236_().m_8055_(pos.m_7495_());
        return !block.m_278721_() && !above.m_278721_() && above.m_60795_() && !below.m_60795_();
    }
    /**
     * Set only while damage is being reflected; a hit that arrives in that window goes straight to
     * super at full amount, so reflection cannot start again inside itself.
     */
    private boolean isHandlingDamageReflect = false;

    /**
     * Branch order matters: the f_268565_ damage type is always cut to 10%, even in the weak
     * phase; in the weak phase hits land in full and a successful hit on a living boss triggers a
     * teleport attempt.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_276093_(DamageTypes.f_268565_)) {
            return super.m_6469_(source, amount * 0.1F);
        } else if (this.isHandlingDamageReflect) {
            return super.m_6469_(source, amount);
        } else if (this.f_19804_.m_135370_(DATA_IS_WEAK)) {
            boolean result = super.m_6469_(source, amount);
            if (result && this.m_6084_()) {
                this.performTeleport();
            }

            return result;
        } else {
            // Outside the weak phase almost all damage is absorbed and the full amount is reflected
            float reducedAmount = amount * (1.0F - DAMAGE_REDUCTION);
            boolean result = super.m_6469_(source, reducedAmount);
            // Only a LivingEntity from m_7639_() is hit back, only for hits above 0.1, and never
            // another CallerEntity, so two of these bosses cannot keep reflecting onto each other.
            if (source.m_7639_() instanceof LivingEntity attacker && (amount > 0.1 && !(attacker instanceof CallerEntity))) {
                this.isHandlingDamageReflect = true;

                try {
                    attacker.m_6469_(this.m_269291_().m_269104_(this, this), amount);
                } finally {
                    this.isHandlingDamageReflect = false;
                }

                this.m_5496_(SoundEvents.f_11865_, 1.0F, 0.8F);
            }

            // The teleport uses the original amount, so hits above 1 still move the boss even
            // though almost none of the damage landed.
            if (result && amount > 1.0 && this.m_6084_()) {
                this.performTeleport();
            }

            return result;
        }
    }

    /**
     * Any AbstractIllager, this class included, is refused and the previous target stays; null is
     * not an instance, so it still reaches super.
     */
    public void m_6710_(@Nullable LivingEntity target) {
        if (!(target instanceof AbstractIllager)) {
            super.m_6710_(target);
        }
    }

    /**
     * The particle type shows the phase: one type while DATA_IS_WEAK is true and another
     * otherwise.
     */
    private void spawnAmbientParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 3; ++i) {
                double x = this.m_20185_() + (this.random.nextDouble() - 0.5) * 0.5;
                double y = this.m_20186_() + this.random.nextDouble() * 2.0;
                double z = this.m_20189_() + (this.random.nextDouble() - 0.5) * 0.5;
                this.m_9236_().m_7106_(this.f_19804_.m_135370_(DATA_IS_WEAK) ? ParticleTypes.f_123809_ : ParticleTypes.f_123771_, x, y, z, 0.0, 0.0, 0.0);
            }

        }
    }

    /**
     * Places 30 particles in a ring 1.5 to 3 blocks from the boss, rising at 0.1.
     */
    private void spawnWeaknessStartParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 30; ++i) {
                double angle = this.random.nextDouble() * 2.0 * Math.PI;
                double radius = 1.5 + this.random.nextDouble() * 1.5;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + this.random.nextDouble() * 2.0;
                this.m_9236_().m_7106_(ParticleTypes.f_123798_, x, y, z, 0.0, 0.1, 0.0);
            }

        }
    }

    private void spawnWeaknessEndParticles() {
        if (this.m_9236_().f_46443_) {
            for(int i = 0; i < 20; ++i) {
                double x = this.m_20185_() + (this.random.nextDouble() - 0.5) * 2.0;
                double y = this.m_20186_() + this.random.nextDouble() * 2.5;
                double z = this.m_20189_() + (this.random.nextDouble() - 0.5) * 2.0;
                this.m_9236_().m_7106_(ParticleTypes.f_123810_, x, y, z, 0.0, 0.05, 0.0);
            }

        }
    }

    /**
     * The revive case falls through into SKILL_NONE, which has no body, so only one sound plays.
     */
    private void playSkillStartEffects(int skill) {
        switch (skill) {
            case SKILL_FANG_RIPPLE:
                this.m_5496_(SoundEvents.f_11868_, 1.0F, 0.7F);
                break;
            case SKILL_MOON_TIDE:
                this.m_5496_(SoundEvents.f_11737_, 1.0F, 0.5F);
                break;
            case SKILL_POTION_REPLICA:
                this.m_5496_(SoundEvents.f_11772_, 1.0F, 1.0F);
                break;
            case SKILL_EXPLOSIVE_THOUGHT:
                this.m_5496_(SoundEvents.f_11837_, 1.0F, 0.8F);
                break;
            case SKILL_REVIVE:
                this.m_5496_(SoundEvents.f_11739_, 1.0F, 0.6F);
            case SKILL_NONE:
        }

    }

    private int getCurrentSkill() {
        return this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
    }

    /**
     * The arm pose follows DATA_CURRENT_SKILL: any running skill shows SPELLCASTING, idle shows
     * CROSSED.
     */
    public AbstractIllager.IllagerArmPose m_6768_() {
        return this.getCurrentSkill() != SKILL_NONE ? IllagerArmPose.SPELLCASTING : IllagerArmPose.CROSSED;
    }

    /**
     * Starts a skill straight away when idle with no gap, skipping the target check and 80% roll
     * used in updateSkillCooldowns; the target and distanceFactor arguments are not used.
     */
    public void m_6504_(LivingEntity target, float distanceFactor) {
        if (this.getCurrentSkill() == SKILL_NONE && this.f_19804_.m_135370_(DATA_SKILL_COOLDOWN) <= 0) {
            this.selectNextSkill();
        }

    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    /**
     * Turns the mob toward the target's position raised by half of its m_20192_(), measured from
     * the mob's own position plus its m_20192_(), limiting each axis to 10 degrees per call; with
     * no target the parent class handles looking.
     */
    static class CallerLookControl extends LookControl {
        public CallerLookControl(Mob mob) {
            super(mob);
        }

        public void m_8128_() {
            LivingEntity target = this.f_24937_.m_5448_();
            if (target != null) {
                double dx = target.m_20185_() - this.f_24937_.m_20185_();
                double dz = target.m_20189_() - this.f_24937_.m_20189_();
                double dy = target.m_20186_() + target.m_20192_() * 0.5 - this.f_24937_.m_20186_() - this.f_24937_.m_20192_();
                double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
                float targetYRot = (float)(Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0F;
                float targetXRot = (float)(-(Mth.m_14136_(dy, horizontalDistance) * 180.0 / Math.PI));
                this.f_24937_.m_146922_(this.rotlerp(this.f_24937_.m_146908_(), targetYRot, 10.0F));
                this.f_24937_.m_146926_(this.rotlerp(this.f_24937_.m_146909_(), targetXRot, 10.0F));
            } else {
                super.m_8128_();
            }

        }

        /**
         * The difference from Mth.m_14177_ is clamped to ±maxDelta: with maxDelta 10, a difference
         * of 35 moves 10 and one of -4 moves -4.
         */
        private float rotlerp(float current, float target, float maxDelta) {
            float delta = Mth.m_14177_(target - current);
            if (delta > maxDelta) {
                delta = maxDelta;
            }

            if (delta < -maxDelta) {
                delta = -maxDelta;
            }

            return current + delta;
        }
    }

    /**
     * m_8126_ calls only m_7910_(0.0F) on the mob and never the parent's logic; together with the
     * velocity reset in m_8119_ this keeps the boss in place horizontally.
     */
    static class CallerMoveControl extends MoveControl {
        public CallerMoveControl(Mob mob) {
            super(mob);
        }

        public void m_8126_() {
            this.f_24974_.m_7910_(0.0F);
        }
    }

    /**
     * Stores four ints and a nested tag with keys Skill_0 to Skill_5; skillStage is rebuilt on
     * load, while cachedTargets, activeEffects and the shared gap are not stored.
     */
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("WeaknessTimer", this.weaknessTimer);
        compound.m_128405_("TeleportCooldown", this.teleportCooldown);
        compound.m_128405_("CurrentSkill", this.getCurrentSkill());
        compound.m_128405_("SkillCastTimer", this.skillCastTimer);
        CompoundTag cooldownsTag = new CompoundTag();
        for(int i = 0; i < this.skillCooldownTimers.length; ++i) {
            cooldownsTag.m_128405_("Skill_" + i, this.skillCooldownTimers[i]);
        }
        compound.m_128365_("SkillCooldowns", cooldownsTag);
    }

    /**
     * Each key is read only if present, so a tag without it keeps the field's current value.
     */
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        if (compound.m_128441_("WeaknessTimer")) {
            this.weaknessTimer = compound.m_128451_("WeaknessTimer");
        }

        if (compound.m_128441_("TeleportCooldown")) {
            this.teleportCooldown = compound.m_128451_("TeleportCooldown");
        }

        if (compound.m_128441_("CurrentSkill")) {
            this.f_19804_.m_135381_(DATA_CURRENT_SKILL, compound.m_128451_("CurrentSkill"));
        }

        if (compound.m_128441_("SkillCastTimer")) {
            this.skillCastTimer = compound.m_128451_("SkillCastTimer");
        }

        // The fang ripple stage is always the tick of the fifth expanding ring, so it is restored
        // from the cast timer.
        if (this.getCurrentSkill() == SKILL_FANG_RIPPLE && this.skillCastTimer >= 32) {
            this.skillStage = 32;
        }

        if (compound.m_128441_("SkillCooldowns")) {
            CompoundTag cooldownsTag = compound.m_128469_("SkillCooldowns");
            for(int i = 0; i < this.skillCooldownTimers.length; ++i) {
                if (cooldownsTag.m_128441_("Skill_" + i)) {
                    this.skillCooldownTimers[i] = cooldownsTag.m_128451_("Skill_" + i);
                }
            }
        }
    }

    /**
     * After the parent's drops, and only when allowDrops is true, two items from ModItems are
     * dropped, regardless of lootingMultiplier.
     */
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean allowDrops) {
        super.m_7472_(source, lootingMultiplier, allowDrops);
        if (allowDrops) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
            this.m_19998_(ModItems.EXTRACTION_WAVE.get());
        }
    }
}
