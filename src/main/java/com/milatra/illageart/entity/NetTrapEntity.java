/*
 * Implements a flat trap that stays in place and, when the level's f_46443_ flag is clear, catches
 * the first living entity inside its box that is neither a Spider nor a SpiderSummonerEntity. The
 * trap damages that victim, applies an effect, spawns particles and removes itself. It also
 * removes itself once its block is no longer air, or after 300 calls with no victim. It saves no
 * state.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class NetTrapEntity extends Entity {
    /**
     * Counts update calls without a victim; it is not saved, so a reloaded trap starts again from
     * 0.
     */
    private int lifeTime = 0;
    private static final int MAX_LIFE = 300;

    public NetTrapEntity(EntityType<?> type, Level world) {
        super(type, world);
        // The collision box is 1 by 0.0625 by 1, while m_6972_ reports 0.98 by 0.01.
        this.m_20011_(new AABB(0, 0, 0, 1, 0.0625, 1));
    }

    private static final EntityDimensions SIZE = EntityDimensions.m_20395_(0.98F, 0.01F);
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return SIZE;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public void m_8119_() {
        // Returning before super means the parent update also skips this case.
        if (m_9236_().f_46443_) return;

        super.m_8119_();

        // The trap breaks once its spot is no longer air
        BlockPos pos = BlockPos.m_274446_(this.m_20182_());
        if (!m_9236_().m_8055_(pos).m_60795_()) {
            this.m_146870_();
            return;
        }

        if (!m_9236_().f_46443_) {
            List<LivingEntity> entities = m_9236_().m_6443_(LivingEntity.class, this.m_20191_(),
                    e -> !(e instanceof Spider) && !(e instanceof SpiderSummonerEntity)
            );

            // Only the first entity in the list is caught; any others in the box are untouched.
            if (!entities.isEmpty()) {
                triggerTrap(entities.get(0));
                this.m_146870_();
            } else {
                lifeTime++;
                // With MAX_LIFE at 300, the 300th empty call removes the trap.
                if (lifeTime >= MAX_LIFE) {
                    this.m_146870_();
                }
            }
        }
    }

    protected void triggerTrap(LivingEntity victim) {
        // Deals 5 damage and applies f_19597_ for 140 with amplifier 5; the ServerLevel cast
        // relies on m_8119_ having returned early when f_46443_ is set.
        victim.m_6469_(m_269291_().m_269425_(), 5.0F);
        victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 140, 5));

        ((ServerLevel)m_9236_()).m_8767_(
                ParticleTypes.f_123796_,
                this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(),
                20, 0.3, 0.1, 0.3, 0.1
        );
    }
}
