/*
 * A Rabbit subclass tied to an owner LivingEntity and an optional tick countdown, both set after
 * construction through setOwner and setLifeTime. The m_8119_ override, on the branch where
 * m_9236_().f_46443_ is false, calls m_146870_ on any tick where the owner is null or fails
 * m_6084_, and again when the countdown reaches zero. The m_6469_ override passes incoming damage
 * on to a living owner instead of taking it itself.
 */
package com.milatra.illageart.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.level.Level;

public class RabbitDecoyEntity extends Rabbit {
    protected LivingEntity owner;
    /**
     * Ticks left before m_146870_. A value of 0 or less means no countdown, because m_8119_ only
     * decrements positive values. Example: 3 becomes 2, then 1, then 0 on the third tick, which
     * calls m_146870_.
     */
    protected int lifeTime;

    public RabbitDecoyEntity(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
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
        // 不接受来自拥有者的伤害
        if (!(m_9236_().f_46443_) && source.m_7639_() != owner) {
            // 伤害落到拥有者身上
            if (owner != null && owner.m_6084_()) {
                // Damage from any source whose m_7639_ is not the owner goes to the owner with the
                // same amount and is reported as accepted, so the rabbit itself loses nothing
                // while the owner passes m_6084_.
                owner.m_6469_(source, amount);
                return true;
            }
            // With no owner, or an owner failing m_6084_, the rabbit takes the damage through
            // Rabbit's own handling.
            return super.m_6469_(source, amount);
        }
        // Reached when f_46443_ is true or when the source's m_7639_ is the owner; the damage is
        // refused.
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!m_9236_().f_46443_) {
            // 检查拥有者是否存活
            if (owner == null || !owner.m_6084_()) {
                // Returning skips the countdown on the tick the decoy is removed. Because owner
                // starts null, the owner must be set before the first tick or the decoy goes at
                // once.
                this.m_146870_();
                return;
            }

            // 处理寿命
            if (lifeTime > 0) {
                lifeTime--;
                if (lifeTime <= 0) {
                    this.m_146870_();
                }
            }
        }
    }

    /**
     * Static, with the same name as Rabbit.m_29717_, so it hides that method rather than
     * overriding it. It returns Rabbit's builder with four attribute values added through
     * m_22268_.
     */
    public static AttributeSupplier.Builder m_29717_() {
        return Rabbit.m_29717_()
                .m_22268_(
                        Attributes.f_22276_,
                        8.0
                )
                .m_22268_(
                        Attributes.f_22281_,
                        2.0
                )
                .m_22268_(
                        Attributes.f_22279_,
                        0.4
                )
                .m_22268_(
                        Attributes.f_22288_,
                        0.8
                );
    }
}
