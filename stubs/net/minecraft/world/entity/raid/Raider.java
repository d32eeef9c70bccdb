// Stand-in for Minecraft's Raider (host), only what the mod uses.
package net.minecraft.world.entity.raid;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {

    public class HoldGroundAttackGoal extends Goal {
        public HoldGroundAttackGoal(AbstractIllager mob, float hostileRadius) {
        }

        @Override
        public boolean m_8036_() {
            return false;
        }
    }

    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    /** applyRaidBuffs */
    public void m_7895_(int wave, boolean unused) {
    }

    /** getCelebrateSound */
    public SoundEvent m_7930_() {
        return null;
    }

    /** setCanJoinRaid */
    public void m_33075_(boolean canJoinRaid) {
    }

    /** setWave */
    public void m_37842_(int wave) {
    }

    /** setCurrentRaid */
    public void m_37851_(Raid raid) {
    }

    /** getCurrentRaid */
    public Raid m_37885_() {
        return null;
    }

    /** hasActiveRaid */
    public boolean m_37886_() {
        return false;
    }

    /** getWave */
    public int m_37887_() {
        return 0;
    }

    /** isCelebrating */
    public boolean m_37888_() {
        return false;
    }

    /** setCanJoinRaid */
    public void m_37897_(boolean canJoinRaid) {
    }
}
