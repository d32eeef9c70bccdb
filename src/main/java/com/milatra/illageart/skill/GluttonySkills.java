/*
 * Drives the timed skills of one BotanistEntity: three casts and an ultimate start work, and
 * tick() advances it, so the countdowns only move as often as tick() is called. castPrimary
 * consumes nearby summons and sets a 60-tick feast lock, and castSecondary fires a single arrow
 * volley. castSurvival arms a 150-tick drain run by tickDrain, and castUltimate arms an eight-beam
 * sequence run by tickGlory and fireGloryBeam. All of this state lives in the instance's fields,
 * and forceShutdown resets every one of them.
 */
package com.milatra.illageart.skill;

import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GluttonySkills {
    private final BotanistEntity botanist;

    public GluttonySkills(BotanistEntity botanist) {
        this.botanist = botanist;
        // Field initializers run before this body whatever their position, so the counters below
        // are already zeroed here; level is read once and kept for the instance's lifetime.
        this.level = botanist.m_9236_();
    }

    private int lifeDrainTicks = 0;
    private boolean isDraining = false;
    private final Level level;

    public void startLifeDrain() {
        // Calling this during a drain resets the counter, restarting the full 150-tick run rather
        // than stacking a second one.
        isDraining = true;
        lifeDrainTicks = 0;
    }

    // 荣耀光束状态
    private int gloryBeamTicks = 0;
    private int gloryBeamIndex = 0;
    private boolean isCastingGlory = false;

    // 奢宴是一个“可引导”的过程
    private boolean isFeasting = false;
    private int feastTicks = 0;
    /**
     * 60 ticks is 3 seconds.
     */
    private static final int FEAST_DURATION = 60; // 3秒引导/忙碌时间

    // 记录被吞噬的召唤物
    private List<Entity> absorbedSummons = new ArrayList<>();

    /**
     * Each beam fires for 5 ticks, then one tick advances the index and 16 cooldown ticks follow,
     * so one beam cycle takes 22 ticks.
     */
    private static final int GLORY_BEAM_DURATION = 5;
    private static final int GLORY_BEAM_COOLDOWN = 16;
    private static final int GLORY_BEAM_COUNT = 8;

    private int gloryCooldownTicks = 0;

    // 1. 暴食废土 (Primary: 暴食之丰 / 奢宴)
    public void castPrimary() {
        if (!(this.level instanceof ServerLevel)) {
            // 如果不是在服务端，直接退出，不执行任何逻辑
            return;
        }
        if (this.isFeasting) return;
        if (!(this.botanist.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // 1. 范围抓捕 (20格)
        AABB box = this.botanist.m_20191_().m_82400_(20.0D);
        // Only entities passing m_6084_ and of the six listed summon types are taken, searched in
        // the botanist's box grown by 20 blocks each way.
        List<Entity> summons = serverLevel.m_6443_(Entity.class, box, ent ->
                // 只吞噬这几种召唤物
                ent != this.botanist && ent.m_6084_() && (
                        ent instanceof PiranhaEntity ||
                                ent instanceof LeaveGolemEntity ||
                                ent instanceof GinkgoKillerEntity ||
                                ent instanceof DoveTreeFighterEntity ||
                                ent instanceof SeaRealmAlgaeEntity ||
                                ent instanceof SnowRabbitEntity
                )
        );

        int summonCount = summons.size();
        // With nothing to consume, the method returns before any effect, sound or feast lock, so
        // it can be retried on the next call. The count also sizes the rewards below: one summon
        // gives amplifier 0, three give 2, and five or more cap at 4. The second effect halves
        // that with integer division, so 3 gives 1 and 4 gives 2, both lasting 400 ticks, and the
        // heal is 2.0 per summon.
        if (summonCount == 0) return;

// 记录要吞噬的召唤物
        this.absorbedSummons.clear();
        // absorbedSummons holds the list from the latest successful cast until forceShutdown
        // clears it.
        this.absorbedSummons.addAll(summons);

// 2. 执行吞噬
        for (Entity entity : summons) {
            Vec3 start = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0f, 0);
            Vec3 end = botanist.m_20182_().m_82520_(0, 1.0, 0);
            Vec3 direction = end.m_82546_(start).m_82541_();
            // One particle is placed every 0.5 blocks from the summon's mid-height to one block
            // above the botanist, so a 5-block gap gives 10 particles.
            for (double i = 0; i < start.m_82554_(end); i += 0.5) {
                Vec3 pos = start.m_82549_(direction.m_82490_(i));
                serverLevel.m_8767_(ParticleTypes.f_123746_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05, 0.05, 0.05, 0.02);
            }
            serverLevel.m_5594_(null, entity.m_20183_(), net.minecraft.sounds.SoundEvents.f_11912_, net.minecraft.sounds.SoundSource.HOSTILE, 0.8F, 0.5F);
            // m_146870_ is called only after the trail and sound, which still read the entity's
            // position.
            entity.m_146870_();
        }

// 3. 吸收后的增益 (20秒)
        int buffAmplifier = Math.min(summonCount - 1, 4);
// 本体获得力量效果
        botanist.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 400, buffAmplifier, false, false));
// 本体获得迅捷效果
        botanist.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 400, buffAmplifier / 2, false, false));

// 按吞噬数量回复生命
        botanist.m_5634_(summonCount * 2.0f);

// 4. 向四周投掷酸液药水
        for (int i = 0; i < 3; i++) {
            // Three potions are thrown from 1.5 blocks above the botanist at horizontal speed 1.2
            // in random directions; a pitch draw of 0.5 gives a vertical speed of -0.25.
            ThrownPotion acid = new ThrownPotion(EntityType.f_20486_, serverLevel);
            acid.m_6034_(botanist.m_20185_(), botanist.m_20186_() + 1.5D, botanist.m_20189_());
            Potion acidPotion = new Potion(new MobEffectInstance(MobEffects.f_19602_, 1, 1));
            acid.m_37446_(PotionUtils.m_43552_(new ItemStack(Items.f_42736_), acidPotion.m_43488_()));

            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double pitch = -0.5 + serverLevel.f_46441_.m_188500_() * 0.5;
            double speed = 1.2D;
            acid.m_20334_(Math.cos(angle) * speed, pitch, Math.sin(angle) * speed);
            acid.m_5602_(botanist);
            serverLevel.m_7967_(acid);
        }

// 5. 在周围召唤随机植物
        for (int i = 0; i < 5; i++){
            double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
            double distance = 3 + serverLevel.f_46441_.m_188500_() * 2;
            double targetX = botanist.m_20185_() + Math.cos(angle) * distance;
            double targetZ = botanist.m_20189_() + Math.sin(angle) * distance;
            // The (int) casts truncate toward zero, so an x of -3.7 samples column -3, not -4.
            double spawnY = serverLevel.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int)targetX, (int)targetZ);

            botanist.summonRandomPlant(targetX, spawnY, targetZ);
        }

// 6. 播放动画并进入奢宴状态
        this.botanist.triggerAnim("spell", "gluttony_feast");
        // Setting isFeasting here makes further calls return early until tick() has counted
        // FEAST_DURATION down to zero, 60 calls later.
        this.isFeasting = true;
        this.feastTicks = FEAST_DURATION;
        serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_12363_, SoundSource.HOSTILE, 1.5F, 0.8F);
    }

    // 2. 瘟疫废土 (Secondary: 瘟疫细雨 / 瘟疫倾座)
    public void castSecondary() {
        if (!(this.botanist.m_9236_() instanceof ServerLevel serverLevel)) return;
        this.botanist.triggerAnim("spell", "venom_downpour");
        serverLevel.m_5594_(null, this.botanist.m_20183_(), SoundEvents.f_12553_, SoundSource.HOSTILE, 1.0F, 0.8F);

        // 轰炸半径 36 格
        double radius = 36.0D;
        Vec3 center = this.botanist.m_20182_();
        // Each of the 40 arrows starts at a random point within 36 blocks horizontally and 25 plus
        // a draw times 15 above the botanist.
        for (int i = 0; i < 40; i++) { // 40支药箭
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double distance = level.f_46441_.m_188500_() * radius;
            double x = center.f_82479_ + Math.cos(angle) * distance;
            double z = center.f_82481_ + Math.sin(angle) * distance;
            // 在上方 25-40 格高度生成，模拟箭雨从天而降
            double y = center.f_82480_ + 25.0D + level.f_46441_.m_188500_() * 15.0D;

            Arrow arrow = new Arrow(EntityType.f_20548_, this.level);
            arrow.m_6034_(x, y, z);
            // 附加 10秒 V级 药水效果
            arrow.m_36870_(new MobEffectInstance(MobEffects.f_19614_, 200, 4));
            arrow.m_5602_(this.botanist);
            // 朝中心俯冲
            arrow.m_20334_((center.f_82479_ - x) * 0.03D, -1.5D - level.f_46441_.m_188500_() * 0.8D, (center.f_82481_ - z) * 0.03D);

            arrow.m_36781_(4.0D);
            // 禁止拾取
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

            serverLevel.m_7967_(arrow);
        }

        serverLevel.m_8767_(ParticleTypes.f_123771_, this.botanist.m_20185_(), this.botanist.m_20186_() + 2, this.botanist.m_20189_(), 50, 3.0D, 1.0D, 3.0D, 0.1D);
    }

    // 3. 毒药废土 (Survival: 生命汲取 / 枯容夺命)
    public void castSurvival() {
        // startLifeDrain runs before the ServerLevel check, so the drain flag is set on any side;
        // tickDrain then returns early wherever the level is not a ServerLevel.
        this.startLifeDrain();
        if (!(this.botanist.m_9236_() instanceof ServerLevel serverLevel)) return;
        this.botanist.triggerAnim("spell", "life_drain");
        serverLevel.m_5594_(null, this.botanist.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.5F);
        serverLevel.m_8767_(ParticleTypes.f_123746_, this.botanist.m_20185_(), this.botanist.m_20186_() + 2, this.botanist.m_20189_(), 50, 2.0D, 1.0D, 2.0D, 0.1D);
    }

    public void tick() {
        tickDrain();

        // 奢宴倒计时
        if (isFeasting) {
            feastTicks--;
            if (feastTicks <= 0) {
                isFeasting = false;
                feastTicks = 0;
            }
        }

        // 处理荣耀光束
        tickGlory();
    }

    private void tickDrain() {
        if (!isDraining) return;
        if (!(this.botanist.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The counter is bumped before the checks, so the first damage pulse lands on the fifth
        // call.
        lifeDrainTicks++;
        if (lifeDrainTicks % 5 == 0) {
            AABB box = this.botanist.m_20191_().m_82400_(10.0D);

            // Targets are taken from the botanist's box grown by 10 blocks, skipping the six
            // summon types and any entity for which m_7307_ returns true.
            List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, box, ent ->
                    // --- 排除自己的召唤物与盟友 ---
                    ent != this.botanist &&
                            ent.m_6084_() &&
                            !(ent instanceof PiranhaEntity) &&
                            !(ent instanceof LeaveGolemEntity) &&
                            !(ent instanceof GinkgoKillerEntity) &&
                            !(ent instanceof DoveTreeFighterEntity) &&
                            !(ent instanceof SeaRealmAlgaeEntity) &&
                            !(ent instanceof SnowRabbitEntity) &&
                            !this.botanist.m_7307_(ent)
            );

            for (LivingEntity target : targets) {
                target.m_6469_(this.botanist.m_269291_().m_269425_(), 1.0F);
                target.f_19802_ = 0;
                Vec3 start = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
                Vec3 end = this.botanist.m_20182_().m_82520_(0, 1.0, 0);
                Vec3 direction = end.m_82546_(start).m_82541_();
                for (double i = 0; i < start.m_82554_(end); i += 0.5) {
                    Vec3 pos = start.m_82549_(direction.m_82490_(i));
                    serverLevel.m_8767_(ParticleTypes.f_123746_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05, 0.05, 0.05, 0.02);
                }
            }
        }
        // Over a full run the counter reaches 150, giving 30 damage pulses at multiples of 5 and 7
        // heals of 4.0 at 20 through 140, for 28 health in all; the run ends on the same call as
        // its last pulse.
        if (lifeDrainTicks % 20 == 0) {
            this.botanist.m_5634_(4.0F);
            serverLevel.m_8767_(ParticleTypes.f_123750_, this.botanist.m_20185_(), this.botanist.m_20186_() + 2, this.botanist.m_20189_(), 4, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        if (lifeDrainTicks >= 150) {
            isDraining = false;
            lifeDrainTicks = 0;
        }
    }

    private void tickGlory() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!isCastingGlory) return;

        LivingEntity target = this.botanist.m_5448_();
        // Losing the target aborts the whole sequence and clears every counter, so a later
        // castUltimate starts from beam 0.
        if (target == null || !target.m_6084_()) {
            isCastingGlory = false;
            gloryBeamIndex = 0;
            gloryBeamTicks = 0;
            gloryCooldownTicks = 0;
            return;
        }

        // Traced from a fresh cast: beam 0 fires on calls 1 to 5, call 6 moves to beam 1 and sets
        // a 16-tick cooldown, calls 7 to 22 count it down, and beam 1 fires from call 23. Beam 7
        // fires on calls 155 to 159, call 160 sets the index to 8, and call 161 ends the sequence
        // without waiting out the last cooldown.
        if (gloryBeamIndex < GLORY_BEAM_COUNT) {
            if (gloryCooldownTicks > 0) {
                // 冷却中：减少冷却时间
                gloryCooldownTicks--;
            } else if (gloryBeamTicks < GLORY_BEAM_DURATION) {
                // 发射中：持续发射光束
                fireGloryBeam(gloryBeamIndex);
                gloryBeamTicks++;
            } else {
                // 一波结束：准备下一波
                gloryBeamIndex++;
                gloryBeamTicks = 0;
                gloryCooldownTicks = GLORY_BEAM_COOLDOWN;
            }
        } else {
            // 荣耀光束结束
            isCastingGlory = false;
            gloryBeamIndex = 0;
            gloryBeamTicks = 0;
            gloryCooldownTicks = 0;
        }
    }

    // 荣耀技能 (Ultimate: 荣耀饲宴者)
    public void castUltimate() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }
        // Recasting while active is ignored; gloryCooldownTicks need not be reset here because
        // every path that clears isCastingGlory also zeroes it.
        if (isCastingGlory) return;

        isCastingGlory = true;
        gloryBeamIndex = 0;
        gloryBeamTicks = 0;

        serverLevel.m_5594_(null, this.botanist.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 0.5F);
        this.botanist.triggerAnim("spell", "glory_drain");
    }

    /**
     * 发射单道荣耀光束
     */
    private void fireGloryBeam(int beamNumber) {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }
        LivingEntity target = this.botanist.m_5448_();
        if (target == null || !target.m_6084_()) return;

        Vec3 start = this.botanist.m_146892_();

        // 瞄准逻辑：锁定目标，每道光束都有微小角度偏移
        Vec3 end = target.m_146892_();
        // Aim goes from the botanist's m_146892_ point to the target's and is recomputed on every
        // firing tick, so the beam follows a moving target.
        Vec3 direction = end.m_82546_(start).m_82541_();

        // The rotation grows with beam index: beam 0 aims straight at the target, beam 7 is turned
        // by 1.05 degrees.
        double offsetAngle = Math.toRadians(beamNumber * 0.15); // 微调每道光束的角度
        direction = direction.m_82524_((float)offsetAngle);

        // --- 命中判定 ---
        AABB beamBox = this.botanist.m_20191_().m_82400_(48.0D);
        // Candidates come from a 48-block box, but only those whose mid-height lies ahead of the
        // beam (positive dot product), under 24 blocks from the start and within 1.2 blocks of the
        // beam line are hit.
        List<LivingEntity> entities = this.level.m_6443_(LivingEntity.class, beamBox,
                e -> e != this.botanist && e.m_6084_() && !(e instanceof SpellcasterIllager) && !e.m_7307_(this.botanist));

        for (LivingEntity entity : entities) {
            Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0f, 0).m_82546_(start);
            if (toEntity.m_82526_(direction) > 0 && toEntity.m_82553_() < 24.0D) {
                // Subtracting the projection onto the unit direction leaves the perpendicular
                // offset: a point 10 ahead and 1 to the side is 1 from the line.
                double distanceToLine = toEntity.m_82546_(direction.m_82490_(toEntity.m_82526_(direction))).m_82553_();

                if (distanceToLine < 1.2) {
                    float baseDamage = 3.0f;
                    float currentHealthDamage = entity.m_21223_() * 0.13f;
                    // An entity whose m_21223_ returns 20 takes 3 + 2.6 = 5.6; the value is
                    // computed once and reused for both m_6469_ calls, and the botanist heals half
                    // of it, 2.8, per entity per firing tick.
                    float totalDamage = baseDamage + currentHealthDamage;

                    entity.m_6469_(this.botanist.m_269291_().m_269425_(), totalDamage);
                    entity.m_6469_(this.botanist.m_269291_().m_269333_(this.botanist), totalDamage);
                    this.botanist.m_5634_(totalDamage * 0.5f);

                    serverLevel.m_8767_(ParticleTypes.f_123745_, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0f, entity.m_20189_(), 15, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }

        // Particles run to the target's unrotated point, not along the rotated direction used for
        // hits.
        drawGloryBeamParticles(start, end);
    }

    /**
     * 绘制荣耀光束粒子
     */
    private void drawGloryBeamParticles(Vec3 start, Vec3 end) {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);

        // One particle is placed per 0.5 blocks, with the start included and the end excluded, so
        // a 10-block beam draws 20.
        for (double i = 0; i < distance; i += 0.5) {
            Vec3 pos = start.m_82549_(direction.m_82490_(i));
            serverLevel.m_8767_(ParticleTypes.f_123745_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.05, 0.05, 0.05, 0.01);
        }
    }

    public boolean isCastingGlory() {
        return isCastingGlory;
    }

    // 强制关闭所有技能状态
    public void forceShutdown() {
        // Only the counters, flags and list are reset; effects already applied and entities
        // already spawned are left as they are.
        this.isDraining = false;
        this.lifeDrainTicks = 0;
        this.isCastingGlory = false;
        this.gloryBeamIndex = 0;
        this.gloryBeamTicks = 0;
        this.gloryCooldownTicks = 0;
        this.isFeasting = false;
        this.feastTicks = 0;
        this.absorbedSummons.clear();
    }
}
