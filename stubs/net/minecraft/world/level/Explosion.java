// Stand-in for Minecraft's Explosion (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An explosion: no block shields from it and the calculator is not asked; fire is not lit. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final Vec3 center;
    private final float radius;
    private final Level.ExplosionInteraction interaction;

    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource != null ? damageSource : level.m_269111_().m_269036_(source, indirectSource(source));
        this.center = new Vec3(x, y, z);
        this.radius = radius;
        this.interaction = interaction;
    }

    /** The entity to blame: a living source itself, a projectile's owner, else none. */
    private static Entity indirectSource(Entity source) {
        // Minecraft also blames a primed TNT's owner, and blames a projectile's owner only if it
        // is living.
        if (source instanceof Projectile projectile) {
            return projectile.m_19749_();
        }
        return source instanceof LivingEntity ? source : null;
    }

    /**
     * Hurts and pushes the entities in reach and, when the interaction allows, breaks blocks.
     * Every entity but the source within twice the radius whose ignoreExplosion is false takes
     * (int) ((f * f + f) / 2 * 7 * 2r + 1) damage, f = 1 - distance / 2r, and is pushed away by f.
     */
    public void explode() {
        double reach = radius * 2.0D;
        AABB box = new AABB(center.f_82479_, center.f_82480_, center.f_82481_, center.f_82479_, center.f_82480_, center.f_82481_).m_82400_(reach + 1.0D);
        for (Entity entity : level.m_6249_(source, box, e -> !e.m_6128_())) {
            double distance = entity.m_20182_().m_82554_(center);
            if (distance > reach) {
                continue;
            }
            double f = 1.0D - distance / reach;
            entity.m_6469_(damageSource, (int) ((f * f + f) / 2.0D * 7.0D * reach + 1.0D));
            Vec3 away = new Vec3(entity.m_20185_() - center.f_82479_, entity.m_20188_() - center.f_82480_, entity.m_20189_() - center.f_82481_);
            if (away.m_82556_() > 0.0D) {
                // Blast protection does not lessen the push here, unlike Minecraft.
                entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(f)));
            }
        }
        if (interaction != Level.ExplosionInteraction.NONE) {
            // Minecraft keeps blocks for MOB when mobGriefing is off; here they always break.
            breakBlocks();
        }
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_, SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, 1.0F);
        boolean large = radius >= 2.0F && interaction != Level.ExplosionInteraction.NONE;
        level.m_7106_(large ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_, 1.0D, 0.0D, 0.0D);
    }

    /** Turns every block but air and liquids within the radius into air. */
    private void breakBlocks() {
        BlockPos c = BlockPos.m_274446_(center);
        int r = (int) Math.ceil(radius);
        BlockState air = Blocks.f_50016_.m_49966_();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = c.m_7918_(dx, dy, dz);
                    Vec3 cell = new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
                    BlockState state = level.m_8055_(pos);
                    if (cell.m_82554_(center) <= radius && !state.m_60795_() && !state.m_278721_()) {
                        level.m_7731_(pos, air, 3);
                    }
                }
            }
        }
    }
}
