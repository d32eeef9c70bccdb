// Stand-in for Minecraft's ThrownPotion (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown potion that leaves a lingering cloud or splashes its effects, then is removed.
 */
public class ThrownPotion extends ThrowableItemProjectile {
    public ThrownPotion(Level level, LivingEntity shooter) {
        super(EntityType.f_20486_, shooter, level);
    }

    public ThrownPotion(Level level, double x, double y, double z) {
        super(EntityType.f_20486_, x, y, z, level);
    }

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    /** getDefaultItem */
    @Override
    protected Item m_7881_() {
        return Items.f_42736_;
    }

    /** getGravity */
    @Override
    protected float m_7139_() {
        return 0.05F;
    }

    /**
     * onHit: a lingering potion leaves a cloud of its effects (radius 3, shrinking to nothing over 600
     * ticks); a splash potion gives each living entity within 4 blocks a copy of each effect; then it is gone.
     */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) {
            return;
        }
        ItemStack stack = this.m_7846_();
        List<MobEffectInstance> effects = PotionUtils.getMobEffects(stack);
        if (!effects.isEmpty() && stack.m_150930_(Items.f_42739_)) {
            AreaEffectCloud cloud = new AreaEffectCloud(this.m_9236_(), this.m_20185_(), this.m_20186_(), this.m_20189_());
            if (this.m_19749_() instanceof LivingEntity owner) {
                cloud.m_19718_(owner);
            }
            cloud.m_19712_(3.0F);
            cloud.m_19734_(600);
            cloud.m_19740_(10);
            cloud.m_19738_(-3.0F / 600);
            effects.forEach(cloud::m_19716_);
            this.m_9236_().m_7967_(cloud);
        } else if (!effects.isEmpty()) {
            for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82377_(4.0D, 2.0D, 4.0D))) {
                if (target.m_20280_(this) < 16.0D) {
                    for (MobEffectInstance effect : effects) {
                        // Minecraft shortens durations with distance and applies instant effects
                        // at once; this stub gives every entity full copies.
                        target.m_7292_(new MobEffectInstance(effect));
                    }
                }
            }
        }
        this.m_146870_();
    }
}
