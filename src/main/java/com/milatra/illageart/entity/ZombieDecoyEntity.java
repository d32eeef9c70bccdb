/*
 * A Zombie subclass that serves an owner LivingEntity. It follows the owner's target through an
 * added goal. It passes damage it receives on to the owner while the owner is alive. It calls
 * m_146870_ on itself when the owner is gone or when its lifeTime countdown ends. m_7593_ always
 * returns false. Targeting refuses the owner, illagers and every decoy class, and m_8119_ also
 * clears such a target if one gets set.
 */
package com.milatra.illageart.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class ZombieDecoyEntity extends Zombie {

    /**
     * Stays null until setOwner runs. While it is null, the first m_8119_ pass past the f_46443_
     * check ends the decoy.
     */
    protected LivingEntity owner;

    /**
     * A value of zero or below means no countdown.
     */
    protected int lifeTime;

    public ZombieDecoyEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected boolean m_7593_() {
        // The decoy does not burn in daylight.
        return false;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The goal is added after the super goals, at priority 1. It fires only for a Mob owner
        // that passes m_6084_ and whose target passes m_6084_ and is not the owner. It then hands
        // that target to m_6710_.
        this.f_21346_.m_25352_(1, new TargetGoal(this, true, false) {
            @Override
            public boolean m_8036_() {
                if (owner == null || !owner.m_6084_()) return false;
                if (!(owner instanceof Mob)) return false;
                Mob mobOwner = (Mob) owner;
                LivingEntity target = mobOwner.m_5448_();
                if (target == null || !target.m_6084_() || target == owner) return false;
                this.f_26135_.m_6710_(target);
                return true;
            }
        });
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // Same exclusion list as the other decoys: the owner, any AbstractIllager, and the five
        // decoy types, this one included.
        if (target == owner) return false;
        if (target instanceof AbstractIllager) return false;
        if (target instanceof BatDecoyEntity || target instanceof RabbitDecoyEntity ||
                target instanceof ZombieDecoyEntity || target instanceof IronGolemDecoyEntity ||
                target instanceof WitherDecoyEntity) return false;
        return super.m_6779_(target);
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
    public boolean m_6469_(DamageSource source, float amount) {
        // When f_46443_ is set, this returns false before any redirect happens.
        if (this.m_9236_().f_46443_) return false;
        // Hits from the owner are ignored. With a null owner, sources whose m_7639_ is null match
        // too.
        if (source.m_7639_() == owner) return false;
        // The owner takes the full amount and this returns true. Only with no living owner does
        // super apply the damage to the decoy.
        if (owner != null && owner.m_6084_()) {
            owner.m_6469_(source, amount);
            return true;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // Ending the decoy here also skips the countdown below for this tick.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        // Clears a target that is the owner or an illager, even if it was set some other way.
        if (this.m_5448_() == owner || this.m_5448_() instanceof AbstractIllager) {
            this.m_6710_(null);
        }
        // Example: a value of 40 calls m_146870_ on the fortieth counted tick. Ticks that return
        // early above do not count.
        if (lifeTime > 0) {
            lifeTime--;
            if (lifeTime <= 0) {
                this.m_146870_();
            }
        }
    }

    /**
     * Builds on Zombie.m_34328_ and sets f_22276_ to 20.0, f_22281_ to 3.0 and f_22284_ to 2.0.
     */
    public static AttributeSupplier.Builder m_34328_() {
        return Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22284_, 2.0);
    }
}
