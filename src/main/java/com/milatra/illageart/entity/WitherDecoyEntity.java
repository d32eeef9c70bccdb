/*
 * A WitherBoss subclass that is tied to an owner LivingEntity. It adds a target goal that copies
 * the owner's current target when the owner is a Mob. While the owner is alive, incoming damage is
 * sent on to the owner. It calls m_146870_ on itself once the owner is null or fails m_6084_, or
 * once lifeTime counts down to zero. setOwner has to be called after construction, because with
 * owner still null the first m_8119_ pass that gets past the f_46443_ check ends the decoy.
 */
package com.milatra.illageart.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.level.Level;

public class WitherDecoyEntity extends WitherBoss {

    /**
     * Null until setOwner is called, and compared by reference in the damage, tick and targeting
     * checks.
     */
    protected LivingEntity owner;

    /**
     * Counted down once per m_8119_ call. At zero or below there is no countdown, so the decoy
     * lasts only as long as the owner passes m_6084_.
     */
    protected int lifeTime;

    public WitherDecoyEntity(EntityType<? extends WitherBoss> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    // 重写 targetSelector：只攻击 owner 的目标
    @Override
    protected void m_8099_() {
        // The super goals are registered first, and the owner-following goal is then added to
        // f_21346_ at priority 1.
        super.m_8099_();
        // 添加一个新的目标目标，只攻击owner的攻击目标
        this.f_21346_.m_25352_(1, new TargetGoal(this, true, false) {
            @Override
            public boolean m_8036_() {
                // The goal starts only when the owner is set, passes m_6084_, is a Mob, and has a
                // target that passes m_6084_ and is not the owner itself. It then hands that
                // target to m_6710_ and returns true.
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

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void setLifeTime(int ticks) {
        this.lifeTime = ticks;
    }

    // owner 存活时将伤害转移给 owner
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_().f_46443_) return false;
        // Damage whose m_7639_ is the owner is ignored. When owner is null, a source whose m_7639_
        // is null also matches here.
        if (source.m_7639_() == owner) return false;
        // The full amount goes to the owner, and true is returned whatever the owner's own m_6469_
        // returns. The decoy takes damage itself only when there is no living owner.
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
        // Returning here skips the lifeTime countdown for this tick.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        // 确保不攻击owner
        if (this.m_5448_() == owner || this.m_5448_() instanceof AbstractIllager) {
            this.m_6710_(null);
        }
        // 寿命倒计时
        if (lifeTime > 0) {
            lifeTime--;
            if (lifeTime <= 0) {
                this.m_146870_();
            }
        }
    }

    // 禁止攻击owner、召唤物、以及同队成员
    @Override
    public boolean m_6779_(LivingEntity target) {
        // Refuses the owner, every AbstractIllager and all five decoy classes, other wither decoys
        // included. Every other target is passed on to super.
        if (target == owner) return false;
        if (target instanceof AbstractIllager) return false;
        if (target instanceof BatDecoyEntity || target instanceof RabbitDecoyEntity ||
                target instanceof ZombieDecoyEntity || target instanceof IronGolemDecoyEntity ||
                target instanceof WitherDecoyEntity) return false;
        return super.m_6779_(target);
    }

    /**
     * Takes the builder from WitherBoss.m_31501_ and sets f_22276_ to 300.0 and f_22280_ to 0.6 on
     * it.
     */
    public static AttributeSupplier.Builder m_31501_() {
        return WitherBoss.m_31501_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22280_, 0.6);
    }
}
