// Stand-in for Minecraft's TargetGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * A goal that chooses the mob's target; it keeps the target while it stays attackable, in range and
 * (if it must see it) in sight.
 */
public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    private final boolean mustSee;
    /** The target this goal chose, kept when the mob's own target is cleared. */
    protected LivingEntity targetMob;
    /** How many ticks the target may stay out of sight before a goal that must see it gives up. */
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        // mustReach is ignored in this stub; in Minecraft it makes canAttack also require a path
        // to the target.
        this.mustSee = mustSee;
    }

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_() != null ? f_26135_.m_5448_() : targetMob;
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (f_26135_.m_21574_().m_148306_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    /** The mob's follow range. */
    protected double getFollowDistance() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        targetMob = null;
    }

    /** Whether the entity is one this goal may pick. */
    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        return target != null && conditions.test(f_26135_, target);
    }
}
