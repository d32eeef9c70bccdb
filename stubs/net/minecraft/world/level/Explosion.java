// Stand-in for Minecraft's Explosion (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class Explosion {
    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
    }

    /** Hurts and pushes the entities in reach and, when the interaction allows, breaks blocks. */
    public void explode() {
    }

}
