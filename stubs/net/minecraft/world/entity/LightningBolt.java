// Stand-in for Minecraft's LightningBolt (host), only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private int life;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /**
     * tick: on its first tick, unless visual only, sets every entity within 3 blocks (up to 6 above) on fire
     * for 8 seconds and hurts it for 5 with the lightning source; gone after 3 ticks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.life++ == 0 && !this.visualOnly && !this.m_9236_().f_46443_) {
            AABB reach = new AABB(this.m_20185_() - 3.0D, this.m_20186_() - 3.0D, this.m_20189_() - 3.0D,
                    this.m_20185_() + 3.0D, this.m_20186_() + 9.0D, this.m_20189_() + 3.0D);
            // Unlike Minecraft, no thunderHit is called here, so entities' own reactions to
            // lightning never run.
            for (Entity entity : this.m_9236_().m_6249_(this, reach, Entity::m_6084_)) {
                entity.m_20254_(8);
                entity.m_6469_(this.m_269291_().m_269548_(), 5.0F);
            }
        }
        if (this.life >= 3) {
            this.m_146870_();
        }
    }

    /** addAdditionalSaveData: a bolt saves nothing. */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }
}
