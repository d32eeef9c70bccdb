/*
 * A flat entity that circles an owner LivingEntity, spinning as it goes, and damages living
 * entities it touches. create sets the owner, radius, start angle and damage. Each m_8119_ on the
 * ServerLevel side moves the blade onto a circle around the owner, runs checkCollisions and counts
 * age. It calls m_146870_ after MAX_AGE ticks, or when no living ChurchWizardEntity is found
 * within CHECK_RADIUS. m_7605_ sends byte ids 1 and 2, which m_7822_ turns into sweep and trail
 * particles only where f_46443_ is true.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class RotatingBladeEntity extends Entity {
    /**
     * Amount added to the blade's m_20191_ box when searching for a ChurchWizardEntity that keeps
     * the blade alive.
     */
    private static final double CHECK_RADIUS = 8.0;

    /**
     * While null, m_8119_ skips the orbit and collision steps but still counts age and runs the
     * wizard check.
     */
    private LivingEntity owner;
    private float radius;
    private float startAngle;
    private float damage;

    // 构造函数
    public RotatingBladeEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.m_6210_();
    }

    // 实体辅助字段
    private int age = 0;
    /**
     * After 600 ticks of age the blade is removed with a burst of particles, with or without an
     * owner.
     */
    private static final int MAX_AGE = 600;
    /**
     * Spin angle in degrees. It gains 12 per tick and is held in [0, 360) by the wrap below.
     */
    private float selfRotation = 0;

    // 实体尺寸（宽1格，高0.1格）
    private static final EntityDimensions FLAT_DIMENSIONS = EntityDimensions.m_20395_(1.0F, 0.1F);

    // 创建实体
    public static RotatingBladeEntity create(Level level, LivingEntity owner, float radius, float startAngle, float damage) {
        // Requires ModEntities.ROTATING_BLADE to be registered. The blade is returned without
        // being added to the level, so the caller must add it.
        RotatingBladeEntity blade = new RotatingBladeEntity(ModEntities.ROTATING_BLADE.get(), level);
        blade.setOwner(owner);
        blade.setRadius(radius);
        blade.setStartAngle(startAngle);
        blade.setDamage(damage);
        return blade;
    }

    // 设置属性
    public void setOwner(LivingEntity owner) { this.owner = owner; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setStartAngle(float startAngle) { this.startAngle = startAngle; }
    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 服务器端逻辑
        if (!this.m_9236_().f_46443_ && owner != null) {
            // 更新自旋角度（每tick旋转12度）
            selfRotation += 12.0F;
            // Example: 354 + 12 = 366, which wraps to 6.
            if (selfRotation >= 360.0F) {
                selfRotation -= 360.0F;
            }

            // 计算公转位置
            float orbitAngle = startAngle + (f_19797_ * 1.8F);
            double orbitX = owner.m_20185_() + radius * Math.cos(Math.toRadians(orbitAngle));
            double orbitZ = owner.m_20189_() + radius * Math.sin(Math.toRadians(orbitAngle));

            // 更新位置和朝向（仅自旋动画）
            this.m_146922_(selfRotation);
            // The height follows the owner's m_20186_ plus 0.2, so the blade moves up and down
            // with the owner.
            this.m_6034_(orbitX, owner.m_20186_() + 0.2, orbitZ);

            // 检测碰撞
            checkCollisions();

            // 尾迹粒子效果
            spawnTrailParticles();
        }

        // age counts only on the f_46443_-false side, so its limit is measured in ticks on that
        // side.
        if (!this.m_9236_().f_46443_ && ++age >= MAX_AGE) {
            this.m_146870_();
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1);
        }

        // Every fifth value of f_19797_ sends id 2 through m_7605_, which m_7822_ turns into trail
        // particles where f_46443_ is true.
        if (this.f_19797_ % 5 == 0) {
            this.m_9236_().m_7605_(this, (byte)2);
        }

        if (this.m_9236_().m_5776_()) return;

        // Only wizards that pass m_6084_ and fail m_213877_ count. The box is the blade's own
        // m_20191_ with CHECK_RADIUS 8 applied through m_82400_.
        boolean hasWizardNearby = !this.m_9236_().m_6443_(
                ChurchWizardEntity.class,
                this.m_20191_().m_82400_(CHECK_RADIUS),
                e -> e.m_6084_() && !e.m_213877_()
        ).isEmpty();

        if (!hasWizardNearby) {
            this.m_146870_();
            ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123762_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1);
        }
    }

    // 碰撞检测逻辑
    private void checkCollisions() {
        // The 1.0 by 0.1 box from FLAT_DIMENSIONS, widened by 0.5 through m_82400_, catches
        // entities just beyond the blade's edge.
        AABB hitbox = this.m_20191_().m_82400_(0.5);
        boolean hitThisTick = false;

        // This method keeps no record of earlier hits, so an entity that stays in the box is hit
        // again on each tick it passes canHitEntity.
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, hitbox)) {
            if (canHitEntity(entity)) {
                entity.m_6469_(
                        this.m_269291_().m_269104_(this, owner),
                        damage
                );
                hitThisTick = true;
            }

            // 触发挥砍动画
            if (hitThisTick) {
                this.m_9236_().m_7605_(this, (byte)1);
            }
        }

        // One more id 1 is sent after the loop if anything was hit this tick.
        if (hitThisTick) {
            this.m_9236_().m_7605_(this, (byte)1);
        }

    }

    // 检查目标有效性
    private boolean canHitEntity(LivingEntity entity) {
        // Skips the owner, every Raider, and the two entity types EntityType.f_20495_ and
        // EntityType.f_20518_.
        return entity != owner
                && !(entity instanceof Raider)
                && entity.m_6095_() != EntityType.f_20495_
                && entity.m_6095_() != EntityType.f_20518_;
    }

    @Override
    public void m_7822_(byte id) {
        // Ids 1 and 2 come from this class's own m_7605_ calls. Every id, handled or not, is still
        // passed to the parent.
        if (id == 1) {
            spawnSweepParticles();
        } else if (id == 2) {
            spawnTrailParticles();
        }
        super.m_7822_(id);
    }

    private void spawnSweepParticles() {
        if (!this.m_9236_().f_46443_) return;
        for (int i = 0; i < 4; i++) {
            double dx = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            double dy = 0.1;
            double dz = (this.f_19796_.m_188500_() - 0.5) * 0.5;
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123766_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    dx, dy, dz
            );
        }
    }
    private void spawnTrailParticles() {
        // The call made directly in m_8119_ runs on the f_46443_-false side and returns here, so
        // visible trails come from the id 2 events.
        if (!this.m_9236_().f_46443_) return;
        for (int i = 0; i < 6; i++) {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123797_,
                    this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                    0, 0, 0
            );
        }
    }

    // 重写必须方法
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The size is the same in every pose: 1.0 wide and 0.1 high.
        return FLAT_DIMENSIONS;
    }

    @Override
    protected void m_8097_() {}

    /**
     * m_7378_ and m_7380_ read and write nothing, so owner, radius, angles, damage and age are not
     * stored in the CompoundTag.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
