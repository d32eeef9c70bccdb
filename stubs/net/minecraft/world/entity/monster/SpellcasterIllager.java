// Stand-in for Minecraft's SpellcasterIllager (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

/**
 * Minecraft's spellcaster also spawns spell particles on the client while casting; this stub has
 * no such tick.
 */
public abstract class SpellcasterIllager extends AbstractIllager {
    private static final EntityDataAccessor<Integer> DATA_SPELL = SynchedEntityData.m_135353_(SpellcasterIllager.class, EntityDataSerializers.f_135028_);
    /** Ticks of casting left, counted down each server AI step. */
    protected int spellCastingTickCount;

    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SPELL, 0);
    }

    /** customServerAiStep */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (this.spellCastingTickCount > 0) {
            this.spellCastingTickCount--;
        }
    }

    /** getCastingSoundEvent */
    protected abstract SoundEvent m_7894_();

    /** setIsCastingSpell */
    public void m_33727_(SpellcasterIllager.IllagerSpell spell) {
        this.f_19804_.m_135381_(DATA_SPELL, spell.ordinal());
    }

    /** isCastingSpell; the client reads the synched spell, the server the ticks left. */
    public boolean m_33736_() {
        if (this.m_9236_().f_46443_) {
            return this.f_19804_.m_135370_(DATA_SPELL) > 0;
        }
        return this.spellCastingTickCount > 0;
    }

    /** getCurrentSpell */
    protected SpellcasterIllager.IllagerSpell m_33737_() {
        return SpellcasterIllager.IllagerSpell.values()[this.f_19804_.m_135370_(DATA_SPELL)];
    }

    /** getArmPose */
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        if (this.m_33736_()) {
            return AbstractIllager.IllagerArmPose.SPELLCASTING;
        }
        return this.m_37888_() ? AbstractIllager.IllagerArmPose.CELEBRATING : AbstractIllager.IllagerArmPose.CROSSED;
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SpellTicks", this.spellCastingTickCount);
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.spellCastingTickCount = tag.m_128451_("SpellTicks");
    }

    public static enum IllagerSpell {
        NONE, SUMMON_VEX, FANGS, WOLOLO, DISAPPEAR, BLINDNESS;
    }

    /** While a spell is being cast: stands still and looks at its target; the spell ends with it. */
    public class SpellcasterCastingSpellGoal extends Goal {
        public SpellcasterCastingSpellGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return SpellcasterIllager.this.spellCastingTickCount > 0;
        }

        @Override
        public void m_8056_() {
            SpellcasterIllager.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            SpellcasterIllager.this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = SpellcasterIllager.this.m_5448_();
            if (target != null) {
                SpellcasterIllager.this.m_21563_().m_24960_(target, 10.0F, SpellcasterIllager.this.m_8132_());
            }
        }
    }

    /**
     * Casts a spell at the living target once the interval since the last cast has passed: the
     * prepare sound and the spell are set at the start, the spell is performed after a warmup.
     */
    public abstract class SpellcasterUseSpellGoal extends Goal {
        /**
         * Every spell waits this fixed 20 ticks. In Minecraft the warmup comes from a method a
         * spell goal can override, and it is 20 by default.
         */
        private static final int WARMUP = 20;
        protected int attackWarmupDelay;
        protected int nextAttackTickCount;

        @Override
        public boolean m_8036_() {
            LivingEntity target = SpellcasterIllager.this.m_5448_();
            if (target == null || !target.m_6084_() || SpellcasterIllager.this.m_33736_()) {
                return false;
            }
            return SpellcasterIllager.this.f_19797_ >= this.nextAttackTickCount;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = SpellcasterIllager.this.m_5448_();
            return target != null && target.m_6084_() && this.attackWarmupDelay > 0;
        }

        @Override
        public void m_8056_() {
            this.attackWarmupDelay = WARMUP;
            SpellcasterIllager.this.spellCastingTickCount = this.m_8089_();
            this.nextAttackTickCount = SpellcasterIllager.this.f_19797_ + this.m_8067_();
            SoundEvent sound = this.m_7030_();
            if (sound != null) {
                SpellcasterIllager.this.m_5496_(sound, 1.0F, 1.0F);
            }
            SpellcasterIllager.this.m_33727_(this.m_7269_());
        }

        @Override
        public void m_8037_() {
            if (--this.attackWarmupDelay == 0) {
                this.m_8130_();
                SpellcasterIllager.this.m_5496_(SpellcasterIllager.this.m_7894_(), 1.0F, 1.0F);
            }
        }

        /** getSpellPrepareSound */
        protected abstract SoundEvent m_7030_();

        /** getSpell */
        protected abstract SpellcasterIllager.IllagerSpell m_7269_();

        /** getCastingInterval */
        protected abstract int m_8067_();

        /** getCastingTime */
        protected abstract int m_8089_();

        /** performSpellCasting */
        protected abstract void m_8130_();
    }
}
