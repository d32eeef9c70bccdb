// Stand-in for Minecraft's Arrow (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    /**
     * Only added effects; Minecraft's arrow also applies its potion's effects.
     */
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public Arrow(Level level, double x, double y, double z) {
        this(EntityType.f_20548_, level);
        this.m_6034_(x, y, z);
    }

    public Arrow(Level level, LivingEntity shooter) {
        super(EntityType.f_20548_, shooter, level);
    }

    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** addEffect: an effect that every living entity this arrow hurts gets. */
    public void m_36870_(MobEffectInstance effect) {
        this.effects.add(effect);
    }

    /** Gives the hurt entity a copy of each of the arrow's effects. */
    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        for (MobEffectInstance effect : this.effects) {
            target.m_7292_(new MobEffectInstance(effect));
        }
    }
}
