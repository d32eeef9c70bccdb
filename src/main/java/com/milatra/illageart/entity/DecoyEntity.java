/*
 * Abstract mob that acts for an owner living entity. The owner and current target are kept as
 * entity ids in synced data, so either side can resolve them, with the local fields as fallback.
 * On the server, damage from anyone but the owner is passed to a living owner instead of the
 * decoy, and the decoy is discarded once its owner is missing or dead or its lifetime countdown
 * runs out. Only the owner's UUID is read back on load, and the owner is looked up again by that
 * UUID on the next server ticks.
 */
package com.milatra.illageart.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class DecoyEntity extends PathfinderMob {
    /**
     * Both ids use -1 to mean none; they are defined with that value in m_8097_, and the getters
     * below test for it.
     */
    private static final EntityDataAccessor<Integer> OWNER_ID = 
        SynchedEntityData.m_135353_(DecoyEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET_ID = 
        SynchedEntityData.m_135353_(DecoyEntity.class, EntityDataSerializers.f_135028_);
    
    /**
     * Server-side reference; restored from the saved UUID on the first server tick after load.
     */
    protected LivingEntity owner;
    private UUID ownerUUID;
    protected int lifeTime;
    
    public DecoyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(false); // Permitir IA básica
    }
    
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_ID, -1);
        this.f_19804_.m_135372_(TARGET_ID, -1);
    }
    
    /**
     * A null owner clears only the local field; the synced id keeps whatever value it had.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        if (owner != null) {
            this.f_19804_.m_135381_(OWNER_ID, owner.m_19879_());
        }
    }
    
    /**
     * Resolving the synced id through the level lets clients, where the owner field is never set,
     * find the owner. The field is returned when the id is -1 or names no living entity.
     */
    public LivingEntity getOwner() {
        int ownerId = this.f_19804_.m_135370_(OWNER_ID);
        if (ownerId != -1) {
            Entity entity = this.m_9236_().m_6815_(ownerId);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return owner; // Fallback para o owner local
    }
    
    @Override
    public void m_6710_(LivingEntity target) {
        super.m_6710_(target);
        if (target != null) {
            this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        } else {
            this.f_19804_.m_135381_(TARGET_ID, -1);
        }
    }
    
    /**
     * Same lookup as getOwner, falling back to m_5448_ when the id is -1 or not a living entity.
     */
    public LivingEntity getSyncedTarget() {
        int targetId = this.f_19804_.m_135370_(TARGET_ID);
        if (targetId != -1) {
            Entity entity = this.m_9236_().m_6815_(targetId);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return this.m_5448_(); // Fallback para o target local
    }
    
    public void setLifeTime(int ticks) {
        this.lifeTime = ticks;
    }
    
    /**
     * The decoy takes damage itself only on the server, for a source not caused by the owner, and
     * only when no living owner exists. With a living owner, the same source and amount are
     * applied to the owner. With no owner and a source that has no causing entity, both sides are
     * null, so the hit is refused.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Evitar dano do owner
        if (!this.m_9236_().f_46443_ && source.m_7639_() != owner) {
            // Delegar dano para o owner
            if (owner != null && owner.m_6084_()) {
                return owner.m_6469_(source, amount);
            }
            return super.m_6469_(source, amount);
        }
        return false;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // The UUID lookup runs on each server tick while owner is null. If it fails on the first
        // tick after load, the check below discards the decoy at once.
        if (!this.m_9236_().f_46443_) {
            if (owner == null && ownerUUID != null) {
                Entity entity = ((ServerLevel) this.m_9236_()).m_8791_(ownerUUID);
                if (entity instanceof LivingEntity) {
                    this.setOwner((LivingEntity) entity);
                }
            }
            // Verificar se o owner ainda existe
            if (owner == null || !owner.m_6084_()) {
                this.m_146870_();
                return;
            }
            
            // Reduzir tempo de vida
            if (lifeTime > 0) {
                lifeTime--;
                if (lifeTime <= 0) {
                    this.m_146870_();
                }
            }
        }
    }
    
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) {
            tag.m_128405_("OwnerId", owner.m_19879_());
            tag.m_128362_("OwnerUUID", owner.m_20148_());
        }
        // Entity ids are per session, so the owner is restored from OwnerUUID after reload.
        tag.m_128405_("LifeTime", lifeTime);
    }
    
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }
        // A save without LifeTime reads as 0, so the decoy has no time limit.
        this.lifeTime = tag.m_128451_("LifeTime");
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 1.0D)
            .m_22268_(Attributes.f_22279_, 0.3D)
            .m_22268_(Attributes.f_22281_, 1.0D)
            .m_22268_(Attributes.f_22277_, 35.0D);
    }
}
