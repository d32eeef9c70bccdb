/*
 * A bat that shields an owner. While the owner's m_6084_ is true, damage from anyone else is
 * passed on to the owner. The bat ends itself once the owner is gone or its optional countdown
 * runs out, and both paths act only when f_46443_ is false.
 */
package com.milatra.illageart.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;

public class BatDecoyEntity extends Bat {
    protected LivingEntity owner;
    protected int lifeTime;

    public BatDecoyEntity(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return this.owner;
    }

    public void setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!this.m_9236_().f_46443_) {
            // This check comes first, so when owner is null, a source whose m_7639_ is also null
            // matches and the damage is refused. Forwarding returns true whatever the owner's
            // m_6469_ returns.
            if (source.m_7639_() == this.owner) {
                return false;
            } else if (this.owner != null && this.owner.m_6084_()) {
                this.owner.m_6469_(source, amount);
                return true;
            } else {
                return super.m_6469_(source, amount);
            }
        }
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            if (this.owner == null || !this.owner.m_6084_()) {
                this.m_146870_();
                return;
            }

            // A lifeTime of 0 or less means no limit; a value of 3 ends the bat on the third call,
            // provided the owner stays valid.
            if (this.lifeTime > 0) {
                this.lifeTime--;
                if (this.lifeTime <= 0) {
                    this.m_146870_();
                }
            }
        }
    }

    public static AttributeSupplier.Builder m_27455_() {
        return Bat.m_27455_()
                .m_22268_(Attributes.f_22276_, 6.0)
                .m_22268_(Attributes.f_22280_, 0.6);
    }
}
