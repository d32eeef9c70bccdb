/*
 * A straight-flying syringe that, on the server, damages and affects any living entity it strikes
 * and is removed on any impact. A hit deals 1.0 plus an extra amount the shooter sets through
 * setExtraDamage, applies a 60-tick effect, and plays a level event and a sound; the general hit
 * handler plays a softer sound. Clients draw trail particles each tick, and the syringe removes
 * itself once its tick counter passes 200.
 */
package com.milatra.illageart.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SyringeEntity extends AbstractHurtingProjectile {

    /**
     * Added to a base of 1.0 on hit; it stays 0 unless setExtraDamage is called before impact, so
     * setting 3.0 gives 4.0 in total.
     */
    private float extraDamage = 0.0F;

    public SyringeEntity(EntityType<? extends SyringeEntity> type, Level level) {
        super(type, level);
    }

    public SyringeEntity(Level level, LivingEntity shooter, Vec3 direction) {
        super(ModEntities.SYRINGE.get(), shooter, direction.f_82479_, direction.f_82480_, direction.f_82481_, level);
        // Moves the syringe to the shooter, 0.1 below its vertical reference point, after the
        // parent has set up motion from the direction.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
    }

    public SyringeEntity(Level level, LivingEntity shooter, double dx, double dy, double dz) { 
        this(level, shooter, new Vec3(dx, dy, dz));
    }

    public SyringeEntity(Level level, double x, double y, double z, double dx, double dy, double dz) { 
        super(ModEntities.SYRINGE.get(), x, y, z, dx, dy, dz, level);
    }

    public void setExtraDamage(float damage) {
        this.extraDamage = damage;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (!this.m_9236_().f_46443_) {
            Entity entity = result.m_82443_();

            if (entity instanceof LivingEntity livingEntity) {
                float totalDamage = 1.0F + this.extraDamage;

                livingEntity.m_6469_(this.m_269291_().m_269104_(this, this.m_19749_()), totalDamage);
                livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));

                this.m_9236_().m_46796_(2002, this.m_20183_(), 0x4CBB17);
                this.m_5496_(SoundEvents.f_12436_, 0.5F, 1.5F);
            }

            // Removal happens for every entity hit on the server, living or not.
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        if (!this.m_9236_().f_46443_) {
            this.m_5496_(SoundEvents.f_11983_, 0.3F, 1.2F);

            this.m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            Vec3 motion = this.m_20184_();

            // The trail particle is placed one tick of motion ahead of the syringe.
            double x = this.m_20185_() + motion.f_82479_;
            double y = this.m_20186_() + motion.f_82480_;
            double z = this.m_20189_() + motion.f_82481_;

            this.m_9236_().m_7106_(ParticleTypes.f_123811_, x, y, z, 0.0D, 0.8D, 0.0D);

            // A second particle type appears at the current position on every third tick.
            if (this.f_19797_ % 3 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123790_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D, 0.0D, 0.0D);
            }
        }

        // This check sits outside the client-only block and runs on both sides, so a syringe that
        // never hits anything disappears once the counter passes 200.
        if (this.f_19797_ > 200) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    protected float m_6884_() {
        return 0.95F;
    }
}
