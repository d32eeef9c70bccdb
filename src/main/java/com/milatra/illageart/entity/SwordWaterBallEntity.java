/*
 * A thrown water ball carries the damage and mode chosen by its shooter in synced data, and
 * applies them when it strikes a living entity. Impact handling runs only on the server: an entity
 * hit deals the stored damage as a mob attack from the owner and pushes the target along the
 * ball's horizontal flight, and after any hit the ball is removed. The client spawns two small
 * water particles per tick. Damage, mode and shot count are written to and read from the entity
 * tag under fixed keys.
 */
package com.milatra.illageart.entity;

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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SwordWaterBallEntity extends ThrowableItemProjectile implements GeoEntity {
    
    // Animation DataStructure
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Synced data
    private static final EntityDataAccessor<Float> DAMAGE = 
        SynchedEntityData.m_135353_(SwordWaterBallEntity.class, EntityDataSerializers.f_135029_);
    
    private static final EntityDataAccessor<Boolean> SWORD_ED_MODE = 
        SynchedEntityData.m_135353_(SwordWaterBallEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * Not synced data, so only the side that created or loaded the ball holds it; here it is only
     * saved, loaded and returned by getShotCount.
     */
    private int shotCount = 0;

    // Constructor
    public SwordWaterBallEntity(EntityType<? extends ThrowableItemProjectile> entityType, Level level) {
        // Used when the entity type creates the ball without a shooter; 8.0 damage and normal mode
        // apply until a tag is loaded.
        super(entityType, level);
        this.f_19804_.m_135372_(DAMAGE, 8.0F);
        this.f_19804_.m_135372_(SWORD_ED_MODE, false);
    }

    // Constructor with parameters
    public SwordWaterBallEntity(Level level, LivingEntity shooter, float damage, boolean isSwordEd, int shotCount) {
        // The shooter becomes the owner, which the entity-hit handler later uses as the damage
        // source.
        super(ModEntities.SWORD_WATER_BALL.get(), shooter, level);
        this.f_19804_.m_135372_(DAMAGE, damage);
        this.f_19804_.m_135372_(SWORD_ED_MODE, isSwordEd);
        this.shotCount = shotCount;
    }

    @Override
    protected Item m_7881_() {
        return Items.f_42452_;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Removal comes after the parent handling so the hit is processed first; on the client
        // nothing is removed here.
        super.m_6532_(result);

        if (!this.m_9236_().f_46443_) {
            this.m_146870_();
        }
    }

    // Hit entity handling
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();
        
        // Non-living targets take no damage or knockback, though the ball is still removed by the
        // general hit handler.
        if (!this.m_9236_().f_46443_ && target instanceof LivingEntity livingTarget) {
            // Apply the stored damage as a mob attack from the owner
            float damage = this.f_19804_.m_135370_(DAMAGE);
            DamageSource damageSource = this.m_269291_().m_269333_((LivingEntity)owner);
            livingTarget.m_6469_(damageSource, damage);
            
            // knockback effect
            double knockback = 0.5D;
            // The horizontal flight direction is scaled to 0.5: a velocity of (3, -1, 4) becomes
            // (3, 0, 4), then (0.6, 0, 0.8), then (0.3, 0, 0.4), and the target is also lifted by
            // 0.2.
            Vec3 push = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_().m_82490_(knockback);
            // A ball moving straight up or down has no horizontal direction, so the push is
            // skipped.
            if (push.m_82556_() > 0.0D) {
                livingTarget.m_5997_(push.f_82479_, 0.2D, push.f_82481_);
            }
            
            // Hit sound
            this.m_9236_().m_5594_(null, target.m_20183_(), 
                SoundEvents.f_12277_, this.m_5720_(), 1.0F, 1.0F);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // client particle
        if (this.m_9236_().f_46443_) {
            // Water particle effect
            for (int i = 0; i < 2; i++) {
                // Each offset lies between -0.05 and 0.05, so the two particles drawn per client
                // tick scatter only slightly.
                double dx = (this.f_19796_.m_188500_() - 0.5D) * 0.1D;
                double dy = (this.f_19796_.m_188500_() - 0.5D) * 0.1D;
                double dz = (this.f_19796_.m_188500_() - 0.5D) * 0.1D;
                this.m_9236_().m_7106_(ParticleTypes.f_123769_, 
                    this.m_20185_(), this.m_20186_(), this.m_20189_(), dx, dy, dz);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // These keys must match the reads in m_7378_, or saved balls load with the wrong values.
        tag.m_128350_("Damage", this.f_19804_.m_135370_(DAMAGE));
        tag.m_128379_("SwordEdMode", this.f_19804_.m_135370_(SWORD_ED_MODE));
        tag.m_128405_("ShotCount", this.shotCount);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as the tag default of 0 damage, false and 0 shots, not the 8.0 set
        // by the type constructor.
        this.f_19804_.m_135381_(DAMAGE, tag.m_128457_("Damage"));
        this.f_19804_.m_135381_(SWORD_ED_MODE, tag.m_128471_("SwordEdMode"));
        this.shotCount = tag.m_128451_("ShotCount");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge builds the spawn packet, so clients create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Method for getting damage
    public float getDamage() {
        return this.f_19804_.m_135370_(DAMAGE);
    }

    public boolean isSwordEdMode() {
        return this.f_19804_.m_135370_(SWORD_ED_MODE);
    }

    public int getShotCount() {
        return this.shotCount;
    }
}
