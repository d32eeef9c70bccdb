/*
 * A stationary GeckoLib mob whose PillarType decides what it does to nearby entities; the type is
 * synced through DATA_PILLAR_TYPE and saved in NBT. On the server side, each m_8119_ counts down
 * an optional lifetime and draws dust lines with spawnParticleLink. Once every 11 ticks it also
 * runs applyEffectToTargets, which targets DestinyologyEntity bosses for AID and players,
 * villagers and golems for the other types. Both methods use the same target rule: the current
 * m_5448_ target if it is valid and in range, otherwise everything matching inside the search box.
 * The m_6469_ override cuts most damage and calls vanish when health reaches zero.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.effect.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SacrificialPillarEntity extends Mob implements GeoEntity {
    // 添加生命周期追踪字段
    private int remainingLifeTicks = -1; // -1表示无限生命

    // 添加设置生命周期的方法
    public void setRemainingLifeTicks(int ticks) {
        this.remainingLifeTicks = ticks;
    }

    public enum PillarType {
        /**
         * range is in blocks. isAttack true targets players, villagers and golems, and false
         * targets DestinyologyEntity. particleColor is 0xRRGGBB for the dust lines. Ordinals are
         * what get synced and saved, so reordering the constants changes what stored values mean.
         */
        WEAKNESS("weakness", 8.0, true, 0x808080, false,
                MobEffects.f_19613_, 0, 60),
        SLOTH("sloth", 8.0, true, 0x3F7FBF, false,
                MobEffects.f_19597_, 0, 60),
        DROWN("drown", 8.0, true, 0x5E2E7A, false,
                ModEffects.LETHAL_POISON.get(), 2, 60),
        /**
         * effect, amplifier and duration are never read for DEATH, because applyEffectToEntity
         * returns early on isInstantDamage.
         */
        DEATH("death", 4.0, true, 0xAA0000, true,
                null, 0, 0), // 只伤害
        AID("aid", 12.0, false, 0x22AA22, false,
                MobEffects.f_19605_, 2, 60);

        public final String name;
        public final double range;
        public final boolean isAttack;
        public final int particleColor;
        public final boolean isInstantDamage; // 是否造成即时伤害
        @Nullable public final MobEffect effect; // 要应用的效果
        public final int amplifier; // 效果等级
        public final int duration; // 效果持续时间(ticks)

        PillarType(String name, double range, boolean isAttack, int particleColor,
                   boolean isInstantDamage, @Nullable MobEffect effect, int amplifier, int duration) {
            this.name = name;
            this.range = range;
            this.isAttack = isAttack;
            this.particleColor = particleColor;
            this.isInstantDamage = isInstantDamage;
            this.effect = effect;
            this.amplifier = amplifier;
            this.duration = duration;
        }
    }

    private static final EntityDataAccessor<Integer> DATA_PILLAR_TYPE =
            SynchedEntityData.m_135353_(SacrificialPillarEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int scanCooldown = 0;
    private int particleCooldown = 0;

    public SacrificialPillarEntity(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.m_21557_(false); // 保持AI开启
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Every pillar starts as WEAKNESS until setPillarType or loaded NBT changes it.
        this.f_19804_.m_135372_(DATA_PILLAR_TYPE, PillarType.WEAKNESS.ordinal());
    }

    public void setPillarType(PillarType type) {
        this.f_19804_.m_135381_(DATA_PILLAR_TYPE, type.ordinal());
    }

    public PillarType getPillarType() {
        // values() is indexed by the stored ordinal, so a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException. The same applies to the ordinal read from NBT at load.
        return PillarType.values()[this.f_19804_.m_135370_(DATA_PILLAR_TYPE)];
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PillarType", getPillarType().ordinal());
        tag.m_128405_("RemainingLifeTicks", remainingLifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys leave the WEAKNESS default and the -1 lifetime in place.
        if (tag.m_128441_("PillarType")) {
            setPillarType(PillarType.values()[tag.m_128451_("PillarType")]);
        }
        if (tag.m_128441_("RemainingLifeTicks")) {
            this.remainingLifeTicks = tag.m_128451_("RemainingLifeTicks");
        }
    }

    @Override
    protected void m_8099_() {
        // 简单行为：朝向最近的玩家
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 服务端生命周期管理
        if (!this.m_9236_().f_46443_ && remainingLifeTicks > 0) {
            remainingLifeTicks--;
            // Returning right after vanish skips the particle and effect work on the tick the
            // pillar is removed.
            if (remainingLifeTicks <= 0) {
                this.vanish();
                return;
            }
        }

        if (!this.m_9236_().f_46443_) {
            // 更新粒子效果
            spawnParticleLink();

            // 应用效果
            if (scanCooldown <= 0) {
                applyEffectToTargets();
                // Counting down from 10 to 0 takes ten more ticks, so scans run on ticks 1, 12, 23
                // and so on, 11 ticks apart.
                scanCooldown = 10; // 约每0.5秒扫描一次
            } else {
                scanCooldown--;
            }
        }
    }

    private void applyEffectToTargets() {
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        PillarType type = getPillarType();
        double range = type.range;

        // 检查当前目标
        LivingEntity target = this.m_5448_();

        if (!type.isAttack) { // ===== 祝愿支柱逻辑 =====
            // 只寻找DestinyologyEntity（或其子类）
            if (target instanceof DestinyologyEntity boss &&
                    boss.m_6084_() &&
                    target.m_20280_(this) <= range * range) {
                // 应用效果到当前目标
                applyEffectToEntity(serverLevel, target, type);
                return;
            }

            // 如果当前目标无效，寻找新的目标
            AABB searchArea = this.m_20191_().m_82400_(range);

            List<DestinyologyEntity> bosses = serverLevel.m_6443_(
                    DestinyologyEntity.class,
                    searchArea,
                    LivingEntity::m_6084_
            );

            // 逐个应用效果
            for (DestinyologyEntity boss : bosses) {
                applyEffectToEntity(serverLevel, boss, type);
            }
        } else { // ===== 诅咒支柱逻辑 =====
            // 检查当前目标是否有效
            if (target != null && target.m_6084_() && this.m_20280_(target) <= range * range) {
                applyEffectToEntity(serverLevel, target, type);
                return;
            }

            // 如果当前目标无效，寻找新的目标
            if (target != null) {
                // Only the attack branch clears a stale target with m_6710_(null); the AID branch
                // keeps it.
                this.m_6710_(null); // 清除无效目标
            }

            // 寻找范围内的新目标
            AABB searchArea = this.m_20191_().m_82400_(range);
            List<LivingEntity> targets = serverLevel.m_6443_(
                    LivingEntity.class,
                    searchArea,
                    entity -> entity != this && (entity instanceof Player || entity instanceof AbstractVillager || entity instanceof AbstractGolem) && entity.m_6084_()
            );

            // 逐个应用效果
            for (LivingEntity e : targets) {
                applyEffectToEntity(serverLevel, e, type);
            }
        }
    }

    private void applyEffectToEntity(ServerLevel level, LivingEntity target, PillarType type) {
        // 处理即时伤害（死亡支柱）
        if (type.isInstantDamage) {
            // A target whose MobType is f_21641_ gets MobEffects.f_19601_, and every other target
            // gets f_19602_. Both are applied for 1 tick at amplifier 0 on each scan.
            if (target.m_6336_() == MobType.f_21641_) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19601_, 1, 0));
            } else {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 1, 0));
            }
            return;
        }
        // 应用药水效果
        if (type.effect != null) {
            // Each scan, 11 ticks apart, reapplies the effect with a 60-tick duration, so a target
            // that stays in range keeps it without gaps.
            MobEffectInstance effect = new MobEffectInstance(
                    type.effect,
                    type.duration,
                    type.amplifier,
                    false,  // 非环境效果
                    true    // 显示粒子
            );

            target.m_7292_(effect);

            // 随机播放音效
            if (this.f_19796_.m_188503_(5) == 0) { // 20%概率
                target.m_5496_(SoundEvents.f_11862_, 0.5F, 1.0F);
            }
        }
    }

    // 粒子连接
    private void spawnParticleLink() {
        // Uses the same target choice as applyEffectToTargets, but runs on every tick and never
        // clears m_5448_. Each chosen target gets a line from the pillar's m_20182_ raised by half
        // its m_20206_ to the same point on the target.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            PillarType type = getPillarType();
            double range = type.range;

            // 确定用于粒子链接的目标
            LivingEntity currentTarget = this.m_5448_();

            if (!type.isAttack) { // ===== 祝愿支柱逻辑 =====
                // 只寻找DestinyologyEntity（或其子类）
                if (currentTarget instanceof DestinyologyEntity && currentTarget.m_6084_() &&
                        this.m_20280_(currentTarget) <= range * range) {
                    // 绘制到当前目标的粒子线
                    drawParticleLine(serverLevel,
                            this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0),
                            currentTarget.m_20182_().m_82520_(0, currentTarget.m_20206_() * 0.5, 0),
                            type.particleColor);
                } else {
                    // 寻找范围内的目标
                    AABB searchArea = this.m_20191_().m_82400_(range);
                    List<DestinyologyEntity> bosses = serverLevel.m_6443_(
                            DestinyologyEntity.class,
                            searchArea,
                            LivingEntity::m_6084_
                    );

                    // 连接所有目标
                    for (DestinyologyEntity boss : bosses) {
                        drawParticleLine(serverLevel,
                                this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0),
                                boss.m_20182_().m_82520_(0, boss.m_20206_() * 0.5, 0),
                                type.particleColor);
                    }
                }
            } else { // ===== 诅咒支柱逻辑 =====
                // 检查当前目标是否有效
                if (currentTarget != null && currentTarget.m_6084_() && this.m_20280_(currentTarget) <= range * range) {
                    // 绘制到当前目标的粒子线
                    drawParticleLine(serverLevel,
                            this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0),
                            currentTarget.m_20182_().m_82520_(0, currentTarget.m_20206_() * 0.5, 0),
                            type.particleColor);
                } else {
                    // 寻找新的目标
                    AABB searchArea = this.m_20191_().m_82400_(range);
                    List<LivingEntity> targets = serverLevel.m_6443_(
                            LivingEntity.class,
                            searchArea,
                            entity -> entity != this && (entity instanceof Player || entity instanceof AbstractVillager || entity instanceof AbstractGolem) && entity.m_6084_()
                    );

                    // 连接所有目标
                    for (LivingEntity target : targets) {
                        drawParticleLine(serverLevel,
                                this.m_20182_().m_82520_(0, this.m_20206_() * 0.5, 0),
                                target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0),
                                type.particleColor);
                    }
                }
            }
        }
    }

    private void drawParticleLine(ServerLevel level, Vec3 start, Vec3 end, int color) {
        // steps is the whole part of start.m_82554_(end) plus 3, and the loop sends steps + 1
        // particles. Example: 5.7 gives 8 steps and 9 particles. Because steps is at least 3, the
        // division below never divides by zero.
        int steps = (int) start.m_82554_(end) + 3;
        // Splits the 0xRRGGBB value into 0 to 1 floats. Example: 0x22AA22 gives r ≈ 0.133, g ≈
        // 0.667 and b ≈ 0.133.
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;

        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            Vec3 point = start.m_165921_(end, t);
            level.m_8767_(
                    new DustParticleOptions(new Vector3f(r, g, b), 1.0F),
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    1, 0, 0, 0, 0
            );
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller plays the looping "idle" animation whatever the state.
        controllers.add(new AnimationController<>(this, "idleController", 0, state -> {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("idle"));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // 不会因远离玩家而消失，也不可被推动
    public boolean m_6785_(double distance) { return false; }
    public boolean m_6094_() { return false; }

    // 不推动其他实体
    protected void m_6138_() {}

    private void vanish() {
        // Acts only on the f_46443_-false side, where the level can be cast to ServerLevel;
        // elsewhere the call does nothing.
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();

            // 播放消失效果
            serverLevel.m_8767_(
                    ParticleTypes.f_123747_,
                    this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                    1, 0, 0, 0, 0
            );
            serverLevel.m_8767_(
                    ParticleTypes.f_123810_,
                    this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                    30, 0.5, 0.5, 0.5, 0.1
            );

            // 播放消失音效
            serverLevel.m_5594_(
                    null,
                    this.m_20183_(),
                    SoundEvents.f_11983_,
                    SoundSource.BLOCKS,
                    1.0F, 1.0F
            );

            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 免疫以下伤害类型
        if (source.m_276093_(DamageTypes.f_268631_) ||
                source.m_276093_(DamageTypes.f_268468_) ||
                source.m_276093_(DamageTypes.f_268546_) ||
                source.m_276093_(DamageTypes.f_268434_) ||
                source.m_276093_(DamageTypes.f_268444_) ||
                source.m_276093_(DamageTypes.f_268612_) ||
                source.m_276093_(DamageTypes.f_268722_) ||
                source.m_276093_(DamageTypes.f_268671_) ||
                source.m_276093_(DamageTypes.f_268441_)) {
            return false;
        }

        // 对不期望的伤害减免
        if (!this.m_9236_().f_46443_) {
            // 除特定伤害类型外伤害减半
            if (!source.m_276093_(DamageTypes.f_268515_)) {
                // Example: 8 damage from a Player with any type other than f_268515_ becomes 4.
                // The same hit from a non-player that is not a DestinyologyEntity becomes 8 × 0.5
                // × 0.25 = 1.
                amount *= 0.5F;
            }
            // 非玩家来源的伤害再降为四分之一
            if (!(source.m_7639_() instanceof Player)) {
                // A source whose m_7639_ is null is not a Player either, so it also reaches this
                // branch and is cut to a quarter.
                if (source.m_7639_() instanceof DestinyologyEntity) {
                    // 不受DestinyologyEntity的伤害
                    return false;
                }
                amount *= 0.25F;
            }

        }

        boolean result = super.m_6469_(source, amount);

        // 主动消失
        if (result && this.m_21223_() <= 0.0F) {
            this.vanish();
            return true;
        }
        return result;
    }

    @Override
    public Component m_5446_() {
        // 构建翻译键：entity.<实体描述键>.<pillar_type.name>
        String baseKey = "entity." + this.m_6095_().m_20675_() + "." + this.getPillarType().name;

        // 尝试获取翻译文本
        Component translated = Component.m_237115_(baseKey);

        // 检查是否获取到有效翻译（未翻译时返回原键）
        if (translated.getString().equals(baseKey)) {
            return super.m_5446_(); // 使用默认名称
        }
        return translated;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {// 只接受瞬间伤害和瞬间治疗效果
        MobEffect effect = effectInstance.m_19544_();
        // These two MobEffects are the only ones accepted; every other effect is refused,
        // including the ones other pillars give out.
        return effect == MobEffects.f_19602_ || effect == MobEffects.f_19601_;
    }
}
