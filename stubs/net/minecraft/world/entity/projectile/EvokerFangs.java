// Stand-in for Minecraft's EvokerFangs (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity implements TraceableEntity {
    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20569_, level);
    }

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    /** getOwner */
    public LivingEntity m_19749_() {
        return null;
    }

    /** getAnimationProgress */
    public float m_36936_(float partialTicks) {
        return 0.0F;
    }
}
