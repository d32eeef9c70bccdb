// Stand-in for Minecraft's SpectralArrow (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SpectralArrow extends AbstractArrow {
    public SpectralArrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20478_, shooter, level);
    }

    public SpectralArrow(EntityType<? extends SpectralArrow> type, Level level) {
        super(type, level);
    }

    /** The hurt entity glows for 10 seconds. */
    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0));
    }
}
