/*
 * Runs the Botanist's timed spells on the server. Cast methods only set flags and counters; tick()
 * then advances the wither-beam volley, the revive drain and the charged ultimate by one step per
 * call. Both beam skills aim at the botanist's current target and fire every tick, tracking which
 * beam is active with an index/ticks pair. The sweep is resolved at once. The ultimate charges,
 * clears the area, then hides the caster until a scheduled server task or onHurt ends it. Every
 * method first checks for a ServerLevel, so on a client nothing happens.
 */
package com.milatra.illageart.skill;

import com.milatra.illageart.entity.BotanistEntity;

import java.util.List;
import java.util.Objects;

import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SamsaraSkills {
    private final BotanistEntity botanist;
    /**
     * Taken once from the botanist at construction; every skill tests it for a ServerLevel before
     * doing anything.
     */
    private final Level level;
    
    // ========= 第一技能：凋零光线 =========
    private int beamTicks = 0;
    /**
     * Which of the BEAM_COUNT beams is firing (0..2); beamTicks counts the ticks spent on it.
     */
    private int beamIndex = 0;
    /**
     * True from castPrimary until tick() has run all three beams; canUseWitherShadow also refuses
     * a recast while it is set, whatever the cooldown.
     */
    private boolean isCastingWitherShadow = false;
    private int witherShadowCooldown = 0;
    private static final int BEAM_COUNT = 3;
    /**
     * Firing ticks per beam; tick() spends one extra tick advancing to the next beam, so a beam
     * takes 11 calls, the volley 33, and the flag clears on the 34th.
     */
    private static final int BEAM_DURATION = 10;
    /**
     * Used both as the inflation of the search box and as the maximum beam length, here and in the
     * revive beam.
     */
    private static final double RANGE = 20.0;
    /**
     * Largest distance from the aim line at which an entity still counts as hit.
     */
    private static final double BEAM_WIDTH = 1.0;
    /**
     * Counted down in tick() alongside the volley; because canUseWitherShadow also waits for the
     * volley to end, the real gap between casts is about 34 ticks, not 20.
     */
    private static final int COOLDOWN_TICKS = 20; // 1秒冷却
    
    // ========= 第四技能：复活抽取 =========
	private int reviveBeamTicks = 0;
	/**
	 * Beam (0..7) and tick-within-beam counters, advanced only by tickRevive.
	 */
	private int reviveBeamIndex = 0;
	private boolean isCastingRevive = false;

    
    public SamsaraSkills(BotanistEntity botanist) {
        this.botanist = botanist;
        this.level = botanist.m_9236_();
    }
    
    // ========= 第一技能：凋零光线 =========
    
    /**
     * 释放凋零光线
     */
	public void castPrimary() {
	    // Only sets up state; damage comes from tick() through fireBeam, starting with the next
	    // tick call.
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    if (!canUseWitherShadow()) return;
	    
	    beamIndex = 0;
	    beamTicks = 0;
	    isCastingWitherShadow = true;
	    
	    serverLevel.m_5594_(null, botanist.m_20183_(),
	            SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 1.0F);
	    
	    botanist.triggerAnim("spell", "wither_light");
	    
	    // Set as the cast starts, so the countdown runs during the volley.
	    witherShadowCooldown = COOLDOWN_TICKS;
	}
	
	public boolean canUseWitherShadow() {
	    return witherShadowCooldown <= 0 && !isCastingWitherShadow;
	}
    
    // ========= 第二技能：死彻横拉 =========
    
    /**
     * 死彻横拉（对前方敌人扫砍）
     */
	public void castSecondary() {
	    if (!(botanist.m_9236_() instanceof ServerLevel serverLevel)) return;
	    
	    // 前方8格，60度扇形
	    AABB searchBox = botanist.m_20191_().m_82400_(8.0);
	    // The box is a cube around the bounding box, so the filter re-checks true distance of at
	    // most 8 and a 60° cone, meaning the dot must exceed cos 30° ≈ 0.866 in isInFront.
	    List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, searchBox,
	            entity -> entity != botanist
	                    && entity.m_6084_()
	                    && entity.m_20270_(botanist) <= 8.0
	                    && isInFront(entity, 60.0));
	    
	    // Each target takes two 10-point hits from two different damage sources, then knockback.
	    for (LivingEntity target : targets) {
	        // 魔法与近战各10点伤害
	        target.m_6469_(botanist.m_269291_().m_269425_(), 10.0F);
	        target.m_6469_(botanist.m_269291_().m_269333_(botanist), 10.0F);
	        
	        // 击退
	        Vec3 knockback = target.m_20182_()
	                .m_82546_(botanist.m_20182_())
	                .m_82541_()
	                .m_82490_(2.5)
	                .m_82520_(0, 0.5, 0);
	        // Knockback replaces the target's motion with the unit vector away from the botanist
	        // times 2.5, plus 0.5 upward; a target level and due east gets (2.5, 0.5, 0).
	        target.m_20256_(knockback);
	        target.f_19864_ = true;
	    }
	    
	    // 横扫粒子
	    spawnDeathSweepParticles(serverLevel);
	    
	    serverLevel.m_5594_(null, botanist.m_20183_(),
	            SoundEvents.f_12317_, SoundSource.HOSTILE, 2.0F, 0.7F);
	    serverLevel.m_5594_(null, botanist.m_20183_(),
	            SoundEvents.f_12404_, SoundSource.HOSTILE, 1.5F, 1.2F);
	}
	
    // ========= 第四技能：复活抽取 =========
    
    /**
     * 复活抽取（吸血光束，回复生命）
     */
	public void castSurvival() {
	    // Heals 15 at once, then leaves tickRevive to fire eight drain beams; there is no
	    // cooldown, only the isCastingRevive guard against restarting a drain already running.
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    if (isCastingRevive) return;
	    
	    // 立即回复生命
	    botanist.m_5634_(15.0F);
	    
	    isCastingRevive = true;
	    reviveBeamIndex = 0;
	    reviveBeamTicks = 0;
	    
	    level.m_5594_(null, botanist.m_20183_(),
	            SoundEvents.f_11739_, SoundSource.HOSTILE, 2.0F, 1.2F);
	    botanist.triggerAnim("spell", "revive_drain");
	    
	    // 回复时的粒子
	    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123750_,
	            botanist.m_20185_(), botanist.m_20186_() + 2.0, botanist.m_20189_(),
	            15, 0.5, 0.5, 0.5, 0.1);
	}
	
	private void fireReviveBeam(int beamNumber) {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    
	    // Called on every firing tick; with no target the tick does nothing, but tickRevive still
	    // counts it.
	    LivingEntity target = botanist.m_5448_();
	    if (target == null) return;
	    
	    Vec3 start = botanist.m_146892_();
	    Vec3 end = target.m_146892_();
	    Vec3 direction = end.m_82546_(start).m_82541_();
	    
	    // The offset grows by 0.15 per beam: 0, 0.15 … 1.05 for beams 0–7.
	    double offsetAngle = beamNumber * 0.15;
	    direction = direction.m_82524_((float) offsetAngle);
	    
	    AABB beamBox = botanist.m_20191_().m_82400_(RANGE);
	    // Unlike fireBeam, this filter keeps SpellcasterIllager entities; only entities for which
	    // m_7307_(botanist) is true are left out.
	    List<LivingEntity> entities = level.m_6443_(LivingEntity.class, beamBox,
	            entity -> entity != botanist 
	                    && entity.m_6084_() 
	                    && (entity == null || !entity.m_7307_(botanist)));
	    
	    for (LivingEntity entity : entities) {
	        Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0F, 0).m_82546_(start);
	        
	        // An entity's mid-height point is hit when it lies ahead of start along the offset
	        // direction, nearer than RANGE, and less than BEAM_WIDTH from the aim line. That line
	        // distance is what remains of toEntity after removing its part along direction.
	        if (toEntity.m_82526_(direction) > 0 && toEntity.m_82553_() < RANGE) {
	            double distanceToLine = toEntity.m_82546_(direction.m_82490_(toEntity.m_82526_(direction))).m_82553_();
	            
	            // Each struck entity takes two 8-point hits per tick, and the botanist gains 1
	            // health per entity; one entity held in a beam for all 15 ticks yields 15 health.
	            if (distanceToLine < BEAM_WIDTH) {
	                // 造成伤害
	                entity.m_6469_(botanist.m_269291_().m_269425_(), 8.0F);
	                entity.m_6469_(botanist.m_269291_().m_269333_(botanist), 8.0F);
	                
	                // 自身回复生命
	                botanist.m_21153_(botanist.m_21223_() + 1.0F);
	                
	                // 吸血粒子
	                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123771_,
	                        entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
	                        10, 0.3, 0.3, 0.3, 0.1);
	                
	                // 生命向施法者移动的效果
				    Vec3 toBoss = botanist.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
				    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123750_,
				            entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
				            3, toBoss.f_82479_ * 0.5, toBoss.f_82480_ * 0.5, toBoss.f_82481_ * 0.5, 0.1);
	            }
	        }
	    }
	    
	    // The drawn line runs straight to the target's eye, not along the offset direction, so
	    // later beams are drawn on one line while hitting off it.
	    drawReviveBeamParticles(start, end);
	}
	
	private void drawReviveBeamParticles(Vec3 start, Vec3 end) {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    
	    Vec3 direction = end.m_82546_(start).m_82541_();
	    double distance = start.m_82554_(end);
	    
	    // Samples a point every 0.5 blocks from start, stopping short of end; a 10-block gap gives
	    // 20 points (d = 0 … 9.5).
	    for (double d = 0; d < distance; d += 0.5) {
	        Vec3 point = start.m_82549_(direction.m_82490_(d));
	        
			    // The extra particle appears only when the level's random draw with bound 3
			    // returns 0.
			    if (level.f_46441_.m_188503_(3) == 0) {
			        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123788_,
			                point.f_82479_, point.f_82480_, point.f_82481_,
			                1, 0.05, 0.05, 0.05, 0.01);
			    }
	        
	        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
	                point.f_82479_, point.f_82480_, point.f_82481_,
	                1, 0.05, 0.05, 0.05, 0.02);
	    }
	}
	
	private void tickRevive() {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    if (!isCastingRevive) return;
	    
	    // Beam k fires on its ticks 1–15, and the 16th tick only advances, so eight beams take 128
	    // calls and the flag clears on the 129th.
	    if (reviveBeamIndex < 8) {
	        reviveBeamTicks++;
	        
			    if (reviveBeamTicks <= 15) {
			        fireReviveBeam(reviveBeamIndex);
			    } else {
			        reviveBeamIndex++;
			        reviveBeamTicks = 0;
			    }
	    } else {
	        isCastingRevive = false;
	    }
	}

    
    // ========= 第五技能：诸行终焉 =========
    
    private boolean isCastingExtinction = false;
    private int extinctionChargeTicks = 0;
    /**
     * Charge length checked in tickExtinction; charge particles also appear every 10 ticks, at 10,
     * 20 … 100.
     */
    private static final int EXTINCTION_CHARGE_TIME = 100; // 5秒蓄力
    /**
     * True from the area clear until hiding ends; it keeps the clear from repeating while
     * isCastingExtinction stays true.
     */
    private boolean isExtinctionHidden = false;
    
    /**
     * 诸行终焉（绝杀技）
     */
	public void castUltimate() {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    if (isCastingExtinction) return;
	    
	    // 血量触发条件：生命值降至30%以下
	    if (botanist.m_21223_() > botanist.m_21233_() * 0.3F) return;
	    
	    // Reached only at or below 30% of maximum health. With 200 max health, a health of 60
	    // passes and 60.5 returns early.
	    isCastingExtinction = true;
	    extinctionChargeTicks = 0;
	    isExtinctionHidden = false;
	    
	    level.m_5594_(null, botanist.m_20183_(),
	            SoundEvents.f_12563_, SoundSource.HOSTILE, 2.0F, 0.5F);
	    botanist.triggerAnim("spell", "extinction_charge");
	    
	    // 蓄力粒子
	    spawnExtinctionChargeParticles();
	}
	
	/**
	 * Acts only during the hidden phase: it ends the ultimate early and removes both effects given
	 * at the clear. The task scheduled in tickExtinction still runs later and sets the same flags
	 * to false again.
	 */
	public void onHurt(DamageSource source, float amount) {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    
	    if (isExtinctionHidden) {
	        // 隐藏期间受到伤害，提前复活
	        isExtinctionHidden = false;
	        isCastingExtinction = false;
	        
	        // 移除隐藏效果
	        botanist.m_21195_(MobEffects.f_19609_);
	        botanist.m_21195_(MobEffects.f_19605_);
	        
	        serverLevel.m_5594_(null, botanist.m_20183_(),
	                SoundEvents.f_11983_, SoundSource.HOSTILE, 1.5F, 1.2F);
	        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123796_,
	                botanist.m_20185_(), botanist.m_20186_() + 1.0, botanist.m_20189_(),
	                50, 0.8, 0.8, 0.8, 0.2);
	    }
	}
	
	private void spawnExtinctionChargeParticles() {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    
	    Vec3 center = botanist.m_20182_().m_82520_(0, 1, 0);
	    
	    // Places 24 points every 15° on a radius-3 ring at centre height, each with a second
	    // particle one block higher.
	    for (int i = 0; i < 360; i += 15) {
	        double rad = Math.toRadians(i);
	        double x = Math.cos(rad) * 3.0;
	        double z = Math.sin(rad) * 3.0;
	        
	        // 环形粒子
	        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
	                center.f_82479_ + x, center.f_82480_, center.f_82481_ + z,
	                1, 0, 0.5, 0, 0.05);
	        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
	                center.f_82479_ + x, center.f_82480_ + 1, center.f_82481_ + z,
	                2, 0.1, 0.3, 0.1, 0.02);
	    }
	    
	    // 中心蓄力球
	    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123767_,
	            center.f_82479_, center.f_82480_ + 2, center.f_82481_,
	            10, 0.5, 0.2, 0.5, 0.1);
	}
	
	private void tickExtinction() {
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    if (!isCastingExtinction) return;
	    
	    // The counter keeps climbing while hidden, so charge particles keep appearing every 10
	    // ticks until the flags are cleared.
	    extinctionChargeTicks++;
	    
	    // 蓄力粒子
		if (extinctionChargeTicks % 10 == 0) {
		    spawnExtinctionChargeParticles();
		}
	    
	    // 蓄力完成，释放绝杀
		if (extinctionChargeTicks >= EXTINCTION_CHARGE_TIME) {
		    if (!isExtinctionHidden) {
		        isExtinctionHidden = true;
		        
		        // 清除9格内所有非玩家存在
				AABB killBox = botanist.m_20191_().m_82400_(9.0);
				// A cube of 9 around the bounding box, narrowed to distance of at most 9. Players
				// take 20 damage; every other living entity is removed outright.
				List<LivingEntity> entities = level.m_6443_(LivingEntity.class, killBox,
				        entity -> entity != botanist
				                && entity.m_6084_()
				                && !(entity.m_20270_(botanist) > 9.0));
				
				for (LivingEntity entity : entities) {
				    if (entity instanceof Player) {
				        // 玩家受到高额伤害
				        entity.m_6469_(botanist.m_269291_().m_269425_(), 20.0F);
				        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
				                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
				                30, 0.5, 0.5, 0.5, 0.2);
				    } else {
				        // 非玩家直接消除
				        entity.m_142687_(Entity.RemovalReason.KILLED);
				        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
				                entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
				                10, 0.5, 0.5, 0.5, 0.1);
				    }
				}
				
				// 视觉效果
				level.m_254849_(botanist, botanist.m_20185_(), botanist.m_20186_(), botanist.m_20189_(),
				        3.0F, Level.ExplosionInteraction.NONE);
				
				// 自身隐身 10 秒
				botanist.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200, 0));
				// 增加攻击力
				botanist.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
				
				serverLevel.m_5594_(null, botanist.m_20183_(),
				        SoundEvents.f_12555_, SoundSource.HOSTILE, 2.0F, 0.3F);
				
				// 10 秒后结束隐藏
				Objects.requireNonNull(botanist.m_20194_()).m_6937_(new TickTask(
				        botanist.m_20194_().m_129921_() + 200, new Runnable() {
				            // The server runs a TickTask after the current tick whatever tick it names,
				            // so the task waits for its tick by queuing itself again.
				            private final int endTick = botanist.m_20194_().m_129921_() + 200;

				            @Override
				            public void run() {
				                if (botanist.m_20194_().m_129921_() < endTick) {
				                    botanist.m_20194_().m_6937_(new TickTask(endTick, this));
				                    return;
				                }
				                // Sets both flags to false once endTick is reached, whatever they
				                // hold at that point, including after onHurt has already ended
				                // hiding.
				                isCastingExtinction = false;
				                isExtinctionHidden = false;
				            }
				        }));
		    }
		}
	}
    
    // ========= 更新逻辑 =========
    
    /**
     * 每tick更新技能状态
     */
	public void tick() {
	    // Meant to run once per server tick, in this order: cooldown, wither volley, revive drain,
	    // then the ultimate, each with its own counters.
	    if (!(level instanceof ServerLevel serverLevel)) return;
	    
	    if (witherShadowCooldown > 0) {
	        witherShadowCooldown--;
	    }
	    
	    if (isCastingWitherShadow) {
	        if (beamIndex < BEAM_COUNT) {
	            beamTicks++;
	            if (beamTicks <= BEAM_DURATION) {
	                fireBeam(beamIndex);
	                spawnSmokeParticles();
	            } else {
	                beamIndex++;
	                beamTicks = 0;
	            }
	        } else {
	            isCastingWitherShadow = false;
	        }
	    }
	    
	    // ========= 第四技能：复活抽取更新 =========
	    tickRevive();
	    
	    // ========= 第五技能：诸行终焉更新 =========
	    tickExtinction();
	}

    
    private void fireBeam(int beamNumber) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        LivingEntity target = botanist.m_5448_();
        if (target == null) return;
        
        Vec3 start = botanist.m_146892_();
        Vec3 end = target.m_146892_();
        Vec3 direction = end.m_82546_(start).m_82541_();
        
        // Offsets 0, 0.1 and 0.2 for the three beams.
        double offsetAngle = beamNumber * 0.1;
        direction = direction.m_82524_((float) offsetAngle);
        
        AABB beamBox = botanist.m_20191_().m_82400_(RANGE);
        // Leaves out SpellcasterIllager entities and those for which m_7307_(botanist) holds.
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, beamBox,
            entity -> entity != botanist 
                    && entity.m_6084_() 
                    && !(entity instanceof SpellcasterIllager)
                    && !entity.m_7307_(botanist));
        
        for (LivingEntity entity : entities) {
            Vec3 toEntity = entity.m_20182_().m_82520_(0, entity.m_20206_() / 2.0F, 0).m_82546_(start);
            
            if (toEntity.m_82526_(direction) > 0 && toEntity.m_82553_() < RANGE) {
                double distanceToLine = toEntity.m_82546_(direction.m_82490_(toEntity.m_82526_(direction))).m_82553_();
                
                if (distanceToLine < BEAM_WIDTH) {
                    float magicDamage = 5.0F;
                    // Per hit, 5 plus 5% of the target's max health, so 20 max health gives 6. It
                    // is dealt twice per tick, with the effect applied between the two hits, for
                    // up to 10 ticks per beam.
                    float maxHealthDamage = entity.m_21233_() * 0.05F;
                    entity.m_6469_(botanist.m_269291_().m_269425_(), magicDamage + maxHealthDamage);
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
                    entity.m_6469_(botanist.m_269291_().m_269333_(botanist), magicDamage + maxHealthDamage);

                    serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                            entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0F, entity.m_20189_(),
                            15, 0.3, 0.3, 0.3, 0.05);
                }
            }
        }
        
        drawBeamParticles(start, end);
    }
    
    /**
     * The x and z spread is half the botanist's width, so the puff scales with its size.
     */
    private void spawnSmokeParticles() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                botanist.m_20185_(), botanist.m_20186_() + 1.5, botanist.m_20189_(),
                5, botanist.m_20205_() * 0.5, 0.5, botanist.m_20205_() * 0.5, 0.02);
    }
    
    /**
     * Uses the same 0.5-block sampling as drawReviveBeamParticles, with different particle types.
     */
    private void drawBeamParticles(Vec3 start, Vec3 end) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);
        
        for (double d = 0; d < distance; d += 0.5) {
            Vec3 point = start.m_82549_(direction.m_82490_(d));
            
            if (level.f_46441_.m_188503_(3) == 0) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                        point.f_82479_, point.f_82480_, point.f_82481_,
                        1, 0, 0, 0, 0);
            }
            
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123762_,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0.1, 0.1, 0.1, 0.02);
        }
    }
    
    /**
     * Compares the unit direction to the target with the look vector. Here degrees is the full
     * cone width, so 60 admits targets within 30° of the look direction. Height difference counts
     * too, so a target far above or below can fall outside. Returns false off the server.
     */
    private boolean isInFront(LivingEntity target, double degrees) {
        if (!(level instanceof ServerLevel)) return false;
        
        Vec3 toTarget = target.m_20182_().m_82546_(botanist.m_20182_()).m_82541_();
        Vec3 look = botanist.m_20154_();
        
        double dot = toTarget.m_82526_(look);
        double threshold = Math.cos(Math.toRadians(degrees / 2.0));
        
        return dot > threshold;
    }
    
    /**
     * Places 20 points every 18° on a radius-3 ring, each with five particles at radius 1.5 pushed
     * outward, then one 50-particle burst at the centre.
     */
    private void spawnDeathSweepParticles(ServerLevel serverLevel) {
		if (!(level instanceof ServerLevel)) return;
        
        Vec3 center = botanist.m_20182_().m_82520_(0, 1, 0);
        
        // 横扫圆弧
        for (int i = 0; i < 360; i += 18) {
            double rad = Math.toRadians(i);
            double x = Math.cos(rad) * 3.0;
            double z = Math.sin(rad) * 3.0;
            
            // 圆弧粒子
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123766_,
                    center.f_82479_ + x, center.f_82480_ + 0.5, center.f_82481_ + z,
                    1, 0, 0, 0, 0);
            
            // 向外扩散的粒子
            Vec3 direction = new Vec3(x, 0, z).m_82541_();
            for (int j = 0; j < 5; j++) {
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                        center.f_82479_ + x * 0.5, center.f_82480_ + 0.8 + level.f_46441_.m_188500_() * 0.5, 
                        center.f_82481_ + z * 0.5,
                        1, direction.f_82479_ * 0.3, 0.2, direction.f_82481_ * 0.3, 0.1);
            }
        }
        
        // 死亡之息
        serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123808_,
                center.f_82479_, center.f_82480_, center.f_82481_,
                50, 1.5, 1.0, 1.5, 0.3);
    }
    
    /**
     * True while the ultimate is charging or hidden, until onHurt or the scheduled task clears it.
     */
    public boolean isCastingExtinction() {
        return isCastingExtinction;
    }
    
    /**
     * Resets the wither and revive state and zeroes the cooldown, so a wither cast can start at
     * once; the ultimate's flags and its scheduled task are left as they are.
     */
    public void forceShutdown() {
        isCastingWitherShadow = false;
        beamIndex = 0;
        beamTicks = 0;
        witherShadowCooldown = 0;
		isCastingRevive = false;
		reviveBeamIndex = 0;
		reviveBeamTicks = 0;
    }

}
