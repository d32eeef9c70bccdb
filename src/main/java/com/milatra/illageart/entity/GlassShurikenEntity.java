/*
 * Implements a thrown projectile whose damage lives in the synched entry DAMAGE, which m_8097_
 * seeds with 4.0 and the two damage-taking constructors overwrite. Each m_8119_ call ages the
 * entity through lifeTime, removes it after LIFETIME_TICKS when f_46443_ is false, and otherwise
 * spins its yaw and emits trail and water particles when f_46443_ is true. On an entity hit,
 * m_5790_ applies the stored damage, a small horizontal knockback and a sound. m_6532_ then plays
 * a breaking sound and removes the projectile, and m_8060_ adds particles for block hits. Damage
 * and age go into the CompoundTag under "Damage" and "LifeTime", so a reloaded projectile keeps
 * both.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * 投掷的玻璃手里剑实体。
 * 窄长的刀片弹幕，可击退并造成伤害。
 */
public class GlassShurikenEntity extends ThrowableItemProjectile {

    // --- 数据同步 ---

    // 弹幕的伤害值
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.m_135353_(GlassShurikenEntity.class, EntityDataSerializers.f_135029_);

    // --- 常量 ---

    // 重力加速度（空中）
    private static final float GRAVITY = 0.03F;

    // 在水中的重力加速度倍率
    private static final int WATER_GRAVITY_FACTOR = 10;

    // 最大存活时间（100 ticks = 5秒），超时后自动破碎
    private static final int LIFETIME_TICKS = 100;

    /** 实体存活的 tick 数 */
    private int lifeTime = 0;

    // --- 构造 ---

    /**
     * 构造函数
     * @param entityType 实体类型
     * @param level 维度
     */
    public GlassShurikenEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        // Used when the entity is built only from its type and level; DAMAGE keeps the 4.0 default
        // defined in m_8097_.
        super(entityType, level);
    }

    /**
     * 主构造函数
     * @param level 维度
     * @param shooter 发射者
     * @param damage 伤害值
     */
    public GlassShurikenEntity(Level level, LivingEntity shooter, float damage) {
        super(ModEntities.GLASS_SHURIKEN.get(), shooter, level);
        // The DAMAGE entry already exists once super returns, so this overwrites the default
        // instead of defining it.
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    /**
     * 详细构造（指定坐标）
     * @param level 维度
     * @param x X坐标
     * @param y Y坐标
     * @param z Z坐标
     * @param damage 伤害值
     */
    public GlassShurikenEntity(Level level, double x, double y, double z, float damage) {
        super(ModEntities.GLASS_SHURIKEN.get(), x, y, z, level);
        this.f_19804_.m_135381_(DAMAGE, damage);
    }

    // --- 初始化与配置 ---

    /**
     * 定义同步数据。
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        // 默认伤害
        this.f_19804_.m_135372_(DAMAGE, 4.0f);
    }

    /**
     * 获取弹道对应的物品。
     */
    @Override
    protected Item m_7881_() {
        return ModItems.GLASS_SHURIKEN.get();
    }

    /**
     * 投掷物重力系数。
     * @return 重力加速度（水中特殊处理）
     */
    @Override
    protected float m_7139_() {
        // While m_20069_ is true, gravity becomes 0.03 × 10 = 0.3 per tick, so the projectile
        // drops ten times faster there.
        if (this.m_20069_()) {
            return GRAVITY * WATER_GRAVITY_FACTOR;
        }
        return GRAVITY;
    }

    // --- 对象交互 ---

    /**
     * 命中任何目标时，播放玻璃破碎音效并破碎消失。
     */
    @Override
    protected void m_6532_(HitResult result) {
        // The superclass hit handling runs first, so the entity and block handlers below get their
        // turn before this method removes the projectile.
        super.m_6532_(result);

        if (!this.m_9236_().f_46443_) {
            // 播放玻璃破碎声效
            this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11983_, this.m_5720_(), 0.8F, 1.2F);

            // 破碎粒子（该方法仅在客户端生效）
            spawnBreakParticles();

            // Removal comes after the sound so the sound is placed at the projectile's last
            // position.
            this.m_146870_();
        }
    }

    /**
     * 命中实体时造成伤害和击退效果。
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity targetEntity = result.m_82443_();
        Entity thrower = this.m_19749_();

        // 服务器端处理伤害逻辑
        if (!this.m_9236_().f_46443_ && targetEntity instanceof LivingEntity targetLiving) {
            // Reading the synched value means damage given to a constructor or restored from NBT
            // is what actually lands.
            float damage = this.f_19804_.m_135370_(DAMAGE);

            // 直接造成伤害
            DamageSource dmgSource;
            if (thrower instanceof LivingEntity livingThrower) {
                dmgSource = this.m_269291_().m_269333_(livingThrower);
            } else {
                // A non-living thrower, including a null one, falls to this source, with the
                // projectile itself passed as the direct cause.
                dmgSource = this.m_269291_().m_269390_(this, thrower);
            }

            // 单次伤害判定
            targetLiving.m_6469_(dmgSource, damage);

            // 轻微击退效果（弹幕本身的方向）
            Vec3 motion = this.m_20184_().m_82542_(1.0, 0, 1.0).m_82541_().m_82490_(0.3);
            // Only the horizontal direction is kept and scaled to length 0.3; for example,
            // velocity (2, -1, 0) becomes (2, 0, 0), then (1, 0, 0), then (0.3, 0, 0). A purely
            // vertical flight leaves a zero vector, and this check then skips the knockback.
            if (motion.m_82556_() > 0) {
                // The vertical push is a fixed 0.1 whatever the flight angle.
                targetLiving.m_5997_(motion.f_82479_, 0.1, motion.f_82481_);
            }

            // 播放命中音效
            this.m_9236_().m_5594_(null, targetEntity.m_20183_(), SoundEvents.f_12446_, this.m_5720_(), 0.8F, 1.5F);
        }
    }

    // --- 粒子 ---

    /**
     * 在当前位置生成破碎粒子。
     * 仅在客户端生效。
     */
    private void spawnBreakParticles() {
        if (this.m_9236_().f_46443_) {
            // 生成少量破碎粒子
            for (int i = 0; i < 8; i++) {
                double vx = (this.f_19796_.m_188500_() - 0.5) * 0.2;
                double vy = (this.f_19796_.m_188500_() - 0.5) * 0.2;
                double vz = (this.f_19796_.m_188500_() - 0.5) * 0.2;
                this.m_9236_().m_7106_(ParticleTypes.f_123754_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx, vy, vz);
                this.m_9236_().m_7106_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), vx * 2.0, vy * 2.0, vz * 2.0);
            }
        }
    }

    // --- 生命周期 ---

    /**
     * 服务器端检查生命周期（超时后破碎）。
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        // The counter rises on every tick, so with the strict greater-than check removal happens
        // on the 101st tick.
        lifeTime++;

        // 检查是否超过最大寿命
        if (lifeTime > LIFETIME_TICKS && !this.m_9236_().f_46443_) {
            // The return keeps a removed projectile from spinning or emitting more particles this
            // tick.
            spawnBreakParticles();
            this.m_146870_();
            return;
        }

        // 视觉旋转
        m_146922_(m_146908_() + 10.0F);

        // 客戶端尾部效果
        if (this.m_9236_().f_46443_ && this.f_19797_ % 2 == 0) {
            Vec3 motion = this.m_20184_();
            // The trail particle moves against the flight direction at a tenth of its speed.
            this.m_9236_().m_7106_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_(), this.m_20189_(), -motion.f_82479_ * 0.1, -motion.f_82480_ * 0.1, -motion.f_82481_ * 0.1);
        }

        // 水中的气泡效果
        if (this.m_20069_() && this.m_9236_().f_46443_ && this.f_19796_.m_188503_(3) == 0) {
            this.m_9236_().m_7106_(ParticleTypes.f_123795_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
        }
    }

    /**
     * 命中方块时也播破碎粒子。
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().f_46443_) {
            // 额外的破碎效果
            for (int i = 0; i < 4; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123797_, this.m_20185_(), this.m_20186_(), this.m_20189_(), (this.f_19796_.m_188500_() - 0.5) * 0.1, (this.f_19796_.m_188500_() - 0.5) * 0.1, (this.f_19796_.m_188500_() - 0.5) * 0.1);
            }
        }
    }

    // --- NBT 存读 ---

    /**
     * 保存伤害值与存活时间。
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // DAMAGE is written beside lifeTime so both survive a save and load.
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
        tag.m_128405_("LifeTime", this.lifeTime);
    }

    /**
     * 读取伤害值与存活时间。
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag missing these keys reads back 0 for both, giving zero damage and a fresh lifetime.
        this.f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.lifeTime = tag.m_128451_("LifeTime");
    }

    // --- 系统与其它 ---

    /**
     * 生成实体的网络包（通过Forge的 NetworkHooks）。
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet is used so clients can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * 获取当前伤害值。
     */
    public float getDamage() {
        // Reads the synched entry, so callers on either side see the same value.
        return this.f_19804_.m_135370_(DAMAGE);
    }
}
