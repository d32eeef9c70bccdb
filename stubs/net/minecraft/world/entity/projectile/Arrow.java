// Stand-in for Minecraft's Arrow (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, double x, double y, double z) {
        this(EntityType.f_20548_, level);
    }

    public Arrow(Level level, LivingEntity shooter) {
        this(EntityType.f_20548_, level);
    }

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** addEffect */
    public void m_36870_(MobEffectInstance effect) {
    }
}
