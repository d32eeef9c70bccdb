// Stand-in for Minecraft's Raider (host), only what the mod uses.
package net.minecraft.world.entity.raid;

import java.util.EnumSet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PathfindToRaidGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {
    private static final EntityDataAccessor<Boolean> DATA_CELEBRATING = SynchedEntityData.m_135353_(Raider.class, EntityDataSerializers.f_135035_);

    private Raid raid;
    private int wave;
    private boolean canJoinRaid;

    /**
     * Holds its ground and waits for its patrol while the target is far. Only patrolling raiders
     * outside a raid use it; the stand-in has no patrols, so it never starts.
     */
    public class HoldGroundAttackGoal extends Goal {
        /**
         * The mob and radius are ignored here, unlike Minecraft, which keeps them for the goal's
         * checks.
         */
        public HoldGroundAttackGoal(AbstractIllager mob, float hostileRadius) {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return false;
        }
    }

    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CELEBRATING, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Only the raid pathfinding goal is added; Minecraft's Raider also adds goals such as
        // taking up a raid banner and celebrating.
        this.f_21345_.m_25352_(3, new PathfindToRaidGoal<>(this));
    }

    /** applyRaidBuffs */
    public abstract void m_7895_(int wave, boolean unused);

    /** getCelebrateSound */
    public abstract SoundEvent m_7930_();

    /** setCurrentRaid */
    public void m_37851_(Raid raid) {
        this.raid = raid;
    }

    /** getCurrentRaid */
    public Raid m_37885_() {
        return this.raid;
    }

    /** hasActiveRaid */
    public boolean m_37886_() {
        Raid current = this.m_37885_();
        return current != null && current.m_37782_();
    }

    /** setWave */
    public void m_37842_(int wave) {
        this.wave = wave;
    }

    /** getWave */
    public int m_37887_() {
        return this.wave;
    }

    /** setCanJoinRaid */
    public void m_37897_(boolean canJoinRaid) {
        this.canJoinRaid = canJoinRaid;
    }

    /** isCelebrating */
    public boolean m_37888_() {
        return this.f_19804_.m_135370_(DATA_CELEBRATING);
    }

    /** Sets the celebrating flag; a raid that its raiders won sets it. */
    public void setCelebrating(boolean celebrating) {
        this.f_19804_.m_135381_(DATA_CELEBRATING, celebrating);
    }

    /** die; leaves its raid first, so the death events see no raid. */
    @Override
    public void m_6667_(DamageSource source) {
        // Minecraft also removes a raid leader, credits a player killer as a hero and may give Bad
        // Omen here; this stub only leaves the raid.
        Raid current = this.m_37885_();
        if (this.m_9236_() instanceof ServerLevel && current != null) {
            current.m_37740_(this, false);
        }
        super.m_6667_(source);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Wave", this.wave);
        tag.m_128379_("CanJoinRaid", this.canJoinRaid);
        if (this.m_37885_() != null) {
            tag.m_128405_("RaidId", this.m_37885_().m_37781_());
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.wave = tag.m_128451_("Wave");
        this.canJoinRaid = tag.m_128471_("CanJoinRaid");
        if (tag.m_128441_("RaidId") && this.m_9236_() instanceof ServerLevel level) {
            for (Raid saved : level.raids) {
                if (saved.m_37781_() == tag.m_128451_("RaidId")) {
                    this.m_37851_(saved);
                    saved.m_37718_(this.wave, this, false);
                }
            }
        }
    }
}
