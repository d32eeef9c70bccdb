// Stand-in for Minecraft's NearestAttackableTargetGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/**
 * Targets the nearest entity of a type in sight within follow range that passes the selector; with
 * mustSee it gives the target up after it stays out of sight for a while.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    /** targetType */
    protected final Class<T> f_26048_;
    /** target */
    protected LivingEntity f_26050_;
    private final int randomInterval;
    private final TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    /** randomInterval: on average one search in that many ticks; 0 searches every time. */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        this.targetConditions = TargetingConditions.forCombat().selector(selector);
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) {
            return false;
        }
        m_26073_();
        return f_26050_ != null;
    }

    /**
     * findTarget: players are searched at any height within range, other entities within 4 blocks up
     * or down.
     */
    protected void m_26073_() {
        double range = getFollowDistance();
        double height = Player.class.isAssignableFrom(f_26048_) ? range : 4.0D;
        targetConditions.range(range);
        f_26050_ = targetConditions.nearest(f_26135_, f_26048_, f_26135_.m_20191_().m_82377_(range, height, range));
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(f_26050_);
        super.m_8056_();
    }
}
