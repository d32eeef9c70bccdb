// Stand-in for Minecraft's Projectile (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity implements TraceableEntity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    public Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.cachedOwner = owner;
        }
    }

    /** getOwner */
    public Entity m_19749_() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) {
            return this.cachedOwner;
        }
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.cachedOwner = serverLevel.m_8791_(this.ownerUUID);
            return this.cachedOwner;
        }
        return null;
    }

    /** tick: marks the owner as left once it is no longer near this projectile's path. */
    @Override
    public void m_8119_() {
        if (!this.leftOwner) {
            Entity owner = this.m_19749_();
            // Only the owner itself counts; Minecraft also counts anything sharing the owner's
            // root vehicle.
            this.leftOwner = owner == null || this.m_9236_().m_6249_(this,
                    this.m_20191_().m_82369_(this.m_20184_()).m_82400_(1.0D), e -> e == owner).isEmpty();
        }
        super.m_8119_();
    }

    /** canHitEntity: alive, pickable and not a spectator; the owner only once the projectile has left it. */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) {
            return false;
        }
        // Until left, Minecraft also spares anything sharing the owner's root vehicle.
        return this.leftOwner || target != this.m_19749_();
    }

    /**
     * Posts {@link ProjectileImpactEvent} for the hit and, unless a listener canceled it, calls onHit.
     */
    protected void impact(HitResult result) {
        if (!MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, result))) {
            this.m_6532_(result);
        }
    }

    /** onHit: sends entity hits to onHitEntity and block hits to onHitBlock. */
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) result);
        } else if (result.m_6662_() == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {
    }

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {
    }

    /** shoot: the direction normalised, spread by up to 0.0172 x inaccuracy per axis, times the velocity. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        RandomSource random = this.m_9236_().f_46441_;
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82520_((random.m_188500_() - random.m_188500_()) * spread,
                        (random.m_188500_() - random.m_188500_()) * spread,
                        (random.m_188500_() - random.m_188500_()) * spread)
                .m_82490_(velocity);
        this.m_20256_(motion);
        float yRot = (float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_));
        float xRot = (float) Math.toDegrees(Math.atan2(motion.f_82480_, motion.m_165925_()));
        this.m_19915_(yRot, xRot);
        this.f_19859_ = yRot;
        this.f_19860_ = xRot;
    }

    /** shootFromRotation: shoots along the rotation and adds the shooter's own motion. */
    public void m_37251_(Entity shooter, float xRot, float yRot, float zOffset, float velocity, float inaccuracy) {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        this.m_6686_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + zOffset)),
                Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
        Vec3 carried = shooter.m_20184_();
        this.m_20256_(this.m_20184_().m_82520_(carried.f_82479_, shooter.m_20096_() ? 0.0D : carried.f_82480_,
                carried.f_82481_));
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
        tag.m_128379_("LeftOwner", this.leftOwner);
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
            this.cachedOwner = null;
        }
        this.leftOwner = tag.m_128471_("LeftOwner");
    }
}
