package com.milatra.illageart.entity.thunder.skill;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.ThunderJudgeEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;

/** The Thunder Judge and the still, sturdy pigs that the skill tests of this package fight. */
final class ThunderJudges {
    private ThunderJudges() {
    }

    /** A Thunder Judge at (20.5, 64, 20.5) without its walking AI; its skills and decisions still run. */
    static ThunderJudgeEntity judge(TestWorld w, float health) {
        ThunderJudgeEntity judge = w.spawn(ModEntities.THUNDER_JUDGE.get(), 20.5, 64, 20.5);
        judge.m_21557_(true);
        judge.m_21153_(health);
        return judge;
    }

    /** Ticks to the judge's first skill decision (its 20th tick) with its roll and the level's seeded. */
    static void decide(TestWorld w, ThunderJudgeEntity judge, long roll, long levelRoll) {
        // Nineteen ticks plus the one below make the 20th. Both seeds are set just before it, so
        // they decide that tick's roll.
        w.tick(19);
        judge.m_217043_().setSeed(roll);
        w.level.f_46441_.setSeed(levelRoll);
        w.tick(1);
    }

    static Pig pig(TestWorld w, double x, double z) {
        Pig pig = w.spawn(EntityType.f_20510_, x, 64, z);
        pig.m_21557_(true);
        // Both values are set to 100, so every test measures damage from 100.
        pig.m_21051_(Attributes.f_22276_).m_22100_(100.0);
        pig.m_21153_(100.0F);
        return pig;
    }
}
