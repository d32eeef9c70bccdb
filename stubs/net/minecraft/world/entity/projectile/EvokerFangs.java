// Stand-in for Minecraft's EvokerFangs (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity implements TraceableEntity {
    private int warmupDelayTicks;
    private boolean attackStarted;
    private int lifeTicks = 22;
    private UUID ownerUUID;
    private LivingEntity owner;

    /** At (x, y, z), turned yRot radians, biting after warmupDelay ticks. */
    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20569_, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
        this.m_146922_((float) Math.toDegrees(yRot));
        this.m_6034_(x, y, z);
    }

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** getOwner */
    public LivingEntity m_19749_() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(this.ownerUUID) instanceof LivingEntity living) {
            this.owner = living;
        }
        return this.owner;
    }

    /**
     * tick: after the warmup the fangs rise; 8 ticks later they bite once every living entity in their box
     * (grown 0.2 sideways) for 6 magic damage, and 22 ticks after rising they are gone.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || --this.warmupDelayTicks >= 0) {
            return;
        }
        // Set here on the server; Minecraft sets it on the client from an entity event and plays
        // the bite sound there.
        this.attackStarted = true;
        if (this.warmupDelayTicks == -8) {
            for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82377_(0.2D, 0.0D, 0.2D))) {
                this.bite(target);
            }
        }
        if (--this.lifeTicks < 0) {
            this.m_146870_();
        }
    }

    private void bite(LivingEntity target) {
        LivingEntity owner = this.m_19749_();
        if (!target.m_6084_() || target.m_20147_() || target == owner) {
            return;
        }
        if (owner == null) {
            target.m_6469_(this.m_269291_().m_269425_(), 6.0F);
        } else if (!owner.m_7307_(target)) {
            target.m_6469_(this.m_269291_().m_269104_(this, owner), 6.0F);
        }
    }

    /** getAnimationProgress: 0 until the fangs rise, then up to 1 over their last 20 ticks. */
    public float m_36936_(float partialTicks) {
        if (!this.attackStarted) {
            return 0.0F;
        }
        int left = this.lifeTicks - 2;
        return left <= 0 ? 1.0F : 1.0F - (left - partialTicks) / 20.0F;
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Warmup", this.warmupDelayTicks);
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.warmupDelayTicks = tag.m_128451_("Warmup");
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
    }
}
