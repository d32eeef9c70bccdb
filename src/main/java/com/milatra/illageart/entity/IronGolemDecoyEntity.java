/*
 * Defines an iron golem decoy tied to an owner entity, given through setOwner and setLifeTime
 * after creation. An extra priority-1 target goal copies the owner's target. The decoy refuses to
 * target the owner, illagers or the decoy types, and passes any damage it takes on to the owner
 * while the owner passes m_6084_. When f_46443_ is false, its tick calls m_146870_ as soon as the
 * owner is null or fails that check, or when a positive lifetime counts down to zero.
 */
package com.milatra.illageart.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.level.Level;

public class IronGolemDecoyEntity extends IronGolem {
    /**
     * Null until setOwner is called; while null, the first qualifying tick calls m_146870_.
     */
    protected LivingEntity owner;
    /**
     * Zero or negative means no time limit; a positive value drops by one per qualifying tick.
     */
    protected int lifeTime;

    public IronGolemDecoyEntity(EntityType<? extends IronGolem> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        
        // Takes over whatever the owner is currently targeting.
        this.f_21346_.m_25352_(1, new TargetGoal(this, true, false) {
            @Override
            public boolean m_8036_() {
                if (owner == null || !owner.m_6084_()) {
                    return false;
                }
                
                // Only a Mob owner has a target to copy; the owner itself is also rejected as a
                // target.
                if (!(owner instanceof Mob)) {
                    return false;
                }
                
                LivingEntity ownerTarget = ((Mob) owner).m_5448_();
                if (ownerTarget == null || !ownerTarget.m_6084_() || ownerTarget == owner) {
                    return false;
                }
                
                // The target is assigned inside m_8036_, so the copy happens whenever the goal
                // checks whether it should start.
                this.f_26135_.m_6710_(ownerTarget);
                return true;
            }
        });
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Rejects the owner, every AbstractIllager and the five decoy classes before the parent's
        // own rules are consulted.
        if (target == owner) {
            return false;
        }
        if (target instanceof AbstractIllager) {
            return false;
        }
        if (target instanceof BatDecoyEntity ||
            target instanceof RabbitDecoyEntity ||
            target instanceof ZombieDecoyEntity ||
            target instanceof IronGolemDecoyEntity ||
            target instanceof WitherDecoyEntity) {
            return false;
        }
        
        return super.m_6779_(target);
    }

    // While the owner lives, damage dealt to the decoy is passed on to the owner.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // When f_46443_ is set, or when the hit comes from the owner, nothing happens and false is
        // returned.
        if (this.m_9236_().f_46443_ || source.m_7639_() == owner) {
            return false;
        }
        
        // The owner gets the same source and amount; the decoy takes no damage and returns true,
        // whatever the owner's result.
        if (owner != null && owner.m_6084_()) {
            owner.m_6469_(source, amount);
            return true;
        }
        
        return super.m_6469_(source, amount);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void setLifeTime(int ticks) {
        this.lifeTime = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (!m_9236_().f_46443_) {
            if (owner == null || !owner.m_6084_()) {
                m_146870_();
                return;
            }
            
            // Clears a target that is the owner or an illager, including one set by the copy goal,
            // which does not check for AbstractIllager.
            if (m_5448_() == owner || m_5448_() instanceof AbstractIllager) {
                m_6710_(null);
            }
            
            // Example: after setLifeTime(200), m_146870_ is called on the 200th qualifying tick; a
            // value of 0 never counts down.
            if (lifeTime > 0) {
                lifeTime--;
                if (lifeTime <= 0) {
                    m_146870_();
                }
            }
        }
    }

    /**
     * Starts from the parent builder and overrides three attributes with 100.0, 18.0 and 0.25.
     */
    public static AttributeSupplier.Builder m_28883_() {
        return IronGolem.m_28883_()
            .m_22268_(Attributes.f_22276_, 100.0)
            .m_22268_(Attributes.f_22281_, 18.0)
            .m_22268_(Attributes.f_22279_, 0.25);
    }
}
