// Stand-in for Minecraft's LookAtPlayerGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/**
 * With the given probability per try, looks at the mob's target or else the nearest entity of the
 * type within the distance, for 40 to 79 ticks.
 */
public class LookAtPlayerGoal extends Goal {
    /** mob */
    protected final Mob f_25512_;
    /** lookAtContext */
    protected final TargetingConditions f_25517_;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private final float probability;
    private Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, 0.02F);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this.f_25512_ = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.f_25517_ = TargetingConditions.forNonCombat().range(lookDistance);
        m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= probability) {
            return false;
        }
        // Unlike Minecraft, where the nearest-entity search always overwrites the target so the
        // target is never kept, this stub looks at the mob's target whenever it has one.
        lookAt = f_25512_.m_5448_() != null ? f_25512_.m_5448_()
                : f_25517_.nearest(f_25512_, lookAtType, f_25512_.m_20191_().m_82377_(lookDistance, 3.0D, lookDistance));
        return lookAt != null;
    }

    @Override
    public boolean m_8045_() {
        return lookAt.m_6084_() && f_25512_.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = reducedTickDelay(40 + f_25512_.m_217043_().m_188503_(40));
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        if (lookAt.m_6084_()) {
            f_25512_.m_21563_().m_24946_(lookAt.m_20185_(), lookAt.m_20188_(), lookAt.m_20189_());
            lookTime--;
        }
    }
}
