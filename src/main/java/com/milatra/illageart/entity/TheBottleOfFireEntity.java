package com.milatra.illageart.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/**
 * Thrown bottle that sets fire to and damages every living entity near where it lands.
 */
public class TheBottleOfFireEntity extends ThrowableItemProjectile {
    
    public TheBottleOfFireEntity(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }
    
    public TheBottleOfFireEntity(Level level, LivingEntity shooter) {
        super(ModEntities.THE_BOTTLE_OF_FIRE.get(), shooter, level);
    }
    
    @Override
    protected Item m_7881_() {
        // Default item used for visual display.
        return Items.f_42736_;
    }
    
    /**
     * Any hit, block or entity, sets off the area effect once on the server and then removes the
     * bottle.
     */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        
        if (!this.m_9236_().f_46443_) {
            // Burning effect for living entities within the range (applies damage directly)
            this.m_9236_().m_45976_(LivingEntity.class, 
                this.m_20191_().m_82400_(4.0D))
                .forEach(entity -> {
                    // Sets fire for 20 seconds, plus 8.5 magic damage caused by the bottle, which
                    // the fire mobs' hurt checks look for.
                    entity.m_20254_(20);
                    entity.m_6469_(this.m_269291_().m_269104_(this, this), 8.5F);
                });
            
            // Splash particles on impact
            this.m_9236_().m_46796_(2002, this.m_20183_(), 0xFFAB00);

            this.m_146870_();
        }
    }
}
