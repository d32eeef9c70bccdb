/*
 * Gives the botanist two spell skills, each with its own cooldown counter: a plant call that
 * scatters three summons around it, and a vine weave that drops a trap on its current target. Both
 * casts run only on a server level. Each returns early while its counter is above zero, and resets
 * that counter only after a successful cast. The owner must call tick() once per game tick for the
 * counters to count down. It can ask canUsePlantCall() first, which applies the same cooldown and
 * health gates as castPlantCall. Every summon is handed the botanist's current target, which may
 * be null.
 */
package com.milatra.illageart.skill;

import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;
import com.milatra.illageart.entity.VineTrapEntity;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class UniversalSkills {
    private final BotanistEntity botanist;
    private final Level level;
    /**
     * One generator per skill instance drives every angle, distance and summon-type roll below.
     */
    private final Random random = new Random();
    
    // 植物召唤相关
    private int plantCallCooldown = 0;
    /**
     * Both cooldowns count calls to tick(), so the seconds noted assume one call per game tick at
     * 20 ticks a second.
     */
    private static final int PLANT_CALL_COOLDOWN = 90; // 4.5秒
    
    public UniversalSkills(BotanistEntity botanist) {
        this.botanist = botanist;
        // The level is read once here and reused by every cast.
        this.level = botanist.m_9236_();
    }
    
    /**
     * 技能1：植物召唤 - 召唤3个随机植物随从
     */
    public void castPlantCall() {
        if (level instanceof ServerLevel serverLevel) {
            // Failing the cooldown or health check returns before any animation, summon or
            // cooldown reset, so a blocked cast costs nothing.
            if (plantCallCooldown > 0) return;
            
            // 检查HP是否大于30%
            if (botanist.m_21223_() / botanist.m_21233_() <= 0.3f) return;
            
            // 触发动画
            botanist.triggerAnim("spell", "plant_call");
            
            // 召唤3个随机植物
            int plantCount = 3;
            // Each of the three calls may itself spawn four piranhas, so one cast adds between
            // three and twelve entities.
            for (int i = 0; i < plantCount; i++) {
                // 随机位置（半径3-8格）
                double angle = random.nextDouble() * 2 * Math.PI;
                // The distance is uniform in [3, 8) blocks; for example, angle 0 and a roll of 0.4
                // give 3 + 2 = 5 blocks along +x with no change in z.
                double distance = 3 + random.nextDouble() * 5;
                double spawnX = botanist.m_20185_() + Math.cos(angle) * distance;
                double spawnZ = botanist.m_20189_() + Math.sin(angle) * distance;
                
                // 获取地面高度
                double spawnY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, (int)spawnX, (int)spawnZ);
                
                // 随机选择植物类型
                summonRandomPlant(spawnX, spawnY, spawnZ);
            }
            
            // 播放声音和效果
            serverLevel.m_5594_(null, botanist.m_20183_(), 
                SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0f, 0.8f);
            // The 30 particles are spread 3 blocks horizontally and 1 vertically around a point
            // one block above the botanist's feet.
            serverLevel.m_8767_(ParticleTypes.f_123748_, 
                botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(), 
                30, 3.0, 1.0, 3.0, 0.1);
            
            plantCallCooldown = PLANT_CALL_COOLDOWN;
        }
    }
    
    /**
     * 随机召唤一个植物随从
     */
    public void summonRandomPlant(double x, double y, double z) {
    // One uniform roll is split into five bands: below 0.25 piranhas, below 0.5 the golem, below
    // 0.75 the ginkgo, below 0.99 algae or fighter, and the last 1% the rabbit; a roll of 0.8
    // therefore lands in the liquid check.
    if (level instanceof ServerLevel serverLevel) {
        double chance = random.nextDouble();
        Mob plant = null;
        
        if (chance < 0.25) {
            // 25%几率召唤4个食人花
            for (int i = 0; i < 4; i++) {
                // 在召唤位置附近随机分布（扩散范围更小）
                double angle = random.nextDouble() * 2 * Math.PI;
                // Piranhas land within 2 blocks of the given point but all keep the given y, with
                // no fresh ground lookup for their own columns.
                double distance = random.nextDouble() * 2.0; // 距召唤位置的最大距离
                double piranhaX = x + Math.cos(angle) * distance;
                double piranhaZ = z + Math.sin(angle) * distance;
                
                PiranhaEntity piranha = new PiranhaEntity(ModEntities.PIRANHA.get(), level);
                piranha.m_6034_(piranhaX, y, piranhaZ);
                piranha.m_6710_(botanist.m_5448_());

                serverLevel.m_7967_(piranha);
            }
            // Returning here skips the single-spawn step at the end, because the four piranhas
            // were already added.
            return; // 直接返回，不生成其他植物
            
        } else if (chance < 0.5) {
            // 25%几率召唤树叶傀儡
            LeaveGolemEntity golem = new LeaveGolemEntity(ModEntities.LEAVE_GOLEM.get(), level);
            golem.m_6034_(x, y, z);
            golem.m_6710_(botanist.m_5448_());
            plant = golem;
            
        } else if (chance < 0.75) {
            // 25%几率召唤银杏杀手
            GinkgoKillerEntity ginkgo = new GinkgoKillerEntity(ModEntities.GINKGO_KILLER.get(), level);
            ginkgo.m_6034_(x, y, z);
            ginkgo.m_6710_(botanist.m_5448_());
            plant = ginkgo;
            
        } else if (chance < 0.99) {
            // 24%几率：位于液体中召唤海域藻类，否则召唤珙桐战士
            boolean onLiquid = serverLevel.m_8055_(BlockPos.m_274561_(x, y - 1, z))
                    .m_60734_() instanceof LiquidBlock;

            // Chosen when the block just below the spawn point is a liquid block; the algae spawns
            // there, otherwise the fighter does.
            if (onLiquid) {
                // When y comes from castPlantCall's MOTION_BLOCKING lookup, which counts fluids, y
                // - 1 is the top block of that column, so open water there yields algae.
                SeaRealmAlgaeEntity algae = new SeaRealmAlgaeEntity(ModEntities.SEA_REALM_ALGAE.get(), level);
                algae.m_6034_(x, y, z);
                algae.m_6710_(botanist.m_5448_());
                plant = algae;
            } else {
                DoveTreeFighterEntity fighter = new DoveTreeFighterEntity(ModEntities.DOVE_TREE_FIGHTER.get(), level);
                fighter.m_6034_(x, y, z);
                fighter.m_6710_(botanist.m_5448_());
                plant = fighter;
            }

        } else {
            // 1%几率召唤雪兔
            SnowRabbitEntity rabbit = new SnowRabbitEntity(ModEntities.SNOW_RABBIT.get(), level);
            rabbit.m_6034_(x, y, z);
            rabbit.m_6710_(botanist.m_5448_());
            plant = rabbit;
        }
        
        // 生成单个植物（对于非食人花类型）
        if (plant != null) {
            serverLevel.m_7967_(plant);
        }
    }
}
    
    // 藤蔓织网相关
    private int vineWeaveCooldown = 0;
    private static final int VINE_WEAVE_COOLDOWN = 120; // 6秒
    
    public void castVineWeave() {
        if (level instanceof ServerLevel serverLevel) {
            // The cast needs both a free cooldown and a current target; without a target nothing
            // happens and the cooldown is not spent.
            if (vineWeaveCooldown > 0) return;
            
            LivingEntity target = botanist.m_5448_();
            if (target == null) return;
            
            // 触发动画
            botanist.triggerAnim("spell", "vine_weave");
            
            // 在目标位置生成藤蔓陷阱
            VineTrapEntity vineTrap = new VineTrapEntity(ModEntities.VINE_TRAP.get(), level);
            // The trap is placed at the target's feet.
            vineTrap.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            // The trap records the botanist as its owner before it is added to the level.
            vineTrap.setOwner(botanist);
            level.m_7967_(vineTrap);
            
            // 播放声音和效果
            level.m_5594_(null, botanist.m_20183_(), 
                SoundEvents.f_144209_, SoundSource.HOSTILE, 1.0f, 0.8f);
            
            // 连接线效果
            Vec3 start = botanist.m_20182_().m_82520_(0, 1, 0);
            Vec3 end = target.m_20182_().m_82520_(0, 1, 0);
            // The line runs between points one block above each entity's feet; direction is the
            // unit vector from botanist to target.
            Vec3 direction = end.m_82546_(start).m_82541_();
            double distance = start.m_82554_(end);
            
            // One particle goes every half block: a 4.2-block gap gives steps 0, 0.5, ..., 4.0,
            // which is nine particles. A zero gap gives none, so the direction is never used when
            // the positions coincide.
            for (double i = 0; i < distance; i += 0.5) {
                Vec3 particlePos = start.m_82549_(direction.m_82490_(i));
                serverLevel.m_8767_(ParticleTypes.f_123809_, 
                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 
                    1, 0.05, 0.05, 0.05, 0.01);
            }
            
            vineWeaveCooldown = VINE_WEAVE_COOLDOWN;
        }
    }
    
    /**
     * Each counter drops by one per call and stops at zero; after 90 calls, a fresh plant call is
     * allowed again.
     */
    public void tick() {
        if (plantCallCooldown > 0) plantCallCooldown--;
        if (vineWeaveCooldown > 0) vineWeaveCooldown--;
    }
    
    public boolean canUsePlantCall() {
        // Same two gates as castPlantCall: at exactly 30% health, say 6 of 20, the ratio 0.3 fails
        // the strict comparison and the answer is false.
        return plantCallCooldown <= 0 && botanist.m_21223_() / botanist.m_21233_() > 0.3f;
    }
}
