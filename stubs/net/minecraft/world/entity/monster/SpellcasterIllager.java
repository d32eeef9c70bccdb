// Stand-in for Minecraft's SpellcasterIllager (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends AbstractIllager {
    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }

    /** getCastingSoundEvent */
    protected SoundEvent m_7894_() {
        return null;
    }

    /** setIsCastingSpell */
    public void m_33727_(SpellcasterIllager.IllagerSpell spell) {
    }

    /** isCastingSpell */
    public boolean m_33736_() {
        return false;
    }

    /** getCurrentSpell */
    protected SpellcasterIllager.IllagerSpell m_33737_() {
        return null;
    }

    public static enum IllagerSpell {
        NONE, SUMMON_VEX, FANGS, WOLOLO, DISAPPEAR, BLINDNESS;
    }

    public class SpellcasterCastingSpellGoal extends Goal {
    }

    public abstract class SpellcasterUseSpellGoal extends Goal {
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
