// Stand-in for Minecraft's Projectile (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public abstract class Projectile extends Entity implements TraceableEntity {
    public Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
    }

    /** canHitEntity */
    protected boolean m_5603_(Entity target) {
        return false;
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHit */
    protected void m_6532_(HitResult result) {
    }

    /** shoot */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }

    /** getOwner */
    public Entity m_19749_() {
        return null;
    }

    /** shootFromRotation */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
    }
}
