/*
 * Checks the four casts of a botanist holding the gluttony title: primary, secondary, survival and
 * ultimate. Each test builds its own TestWorld, spawns the botanist through the shared helper,
 * casts, advances the world by ticks and then checks health values or the entities found in a
 * fixed box. Results are read back by querying the level, so the tests depend on spawned and
 * removed entities showing up in those queries.
 */
package com.milatra.illageart.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PiranhaEntity;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.phys.AABB;

class GluttonySkillsTest {
    /**
     * Box from x and z of -40 to 80 and y of 40 to 140, which wraps the botanist at 20.5, 64, 20.5
     * with room above for the skill effects.
     */
    private static final AABB ARENA = new AABB(-40, 40, -40, 80, 140, 80);

    /**
     * Every test uses this spawn point, so the distances to the other mobs are measured from 20.5,
     * 64, 20.5.
     */
    private BotanistEntity botanist(TestWorld w) {
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), 20.5, 64, 20.5);
        botanist.m_21557_(true);
        botanist.setCurrentTitle(BotanistEntity.Title.GLUTTONY);
        return botanist;
    }

    /**
     * Counts as a plant any matching entity in the arena whose class sits in the mod's entity
     * package, other than the botanist, so piranhas count too.
     */
    private List<Entity> plants(TestWorld w) {
        return w.level.m_6443_(Entity.class, ARENA, e -> e.m_6084_() && e.getClass().getPackageName().equals("com.milatra.illageart.entity")
                && !(e instanceof BotanistEntity));
    }

    @Test
    void theFeastEatsTheSummonsForStrengthSpeedAndHealthThrowsAcidAndGrowsFivePlantsThenEndsAfterThreeSeconds() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w);
        PiranhaEntity a = w.spawn(ModEntities.PIRANHA.get(), 24.5, 64, 20.5);
        PiranhaEntity b = w.spawn(ModEntities.PIRANHA.get(), 16.5, 64, 20.5);
        // Starting from 300, two piranhas eaten must lift health to 304.
        botanist.m_21153_(300.0F);
        botanist.getGluttonySkills().castPrimary();
        assertTrue(a.m_213877_() && b.m_213877_());
        // Two summons are eaten, and levels start at the second, so the amplifier is 1.
        assertEquals(1, botanist.m_21124_(MobEffects.f_19600_).m_19564_(), "one level per summon eaten, from the second");
        assertEquals(0, botanist.m_21124_(MobEffects.f_19596_).m_19564_());
        assertEquals(304.0F, botanist.m_21223_(), 1.0E-4);
        List<ThrownPotion> acid = w.level.m_6443_(ThrownPotion.class, ARENA, e -> true);
        // Three acid potions are expected from one feast.
        assertEquals(3, acid.size());
        assertEquals(MobEffects.f_19602_, PotionUtils.getMobEffects(acid.get(0).m_7846_()).get(0).m_19544_(), "acid deals instant damage");
        int grown = plants(w).size();
        plants(w).forEach(p -> ((net.minecraft.world.entity.Mob) p).m_21557_(true));
        // At least five, since one roll can turn into a piranha that yields four.
        assertTrue(grown >= 5, "five plants, a piranha roll giving four");
        botanist.getGluttonySkills().castPrimary();
        assertEquals(grown, plants(w).size(), "no second feast while feasting");
        // Sixty ticks is three seconds at twenty ticks per second, which ends the first feast.
        w.tick(60);
        botanist.getGluttonySkills().castPrimary();
        // None of the plants grown in the first feast, now at least 60 ticks old, may remain.
        assertTrue(plants(w).stream().noneMatch(p -> p.f_19797_ >= 60), "the next feast eats the grown plants");
    }

    @Test
    void venomDownpourRainsFortyPoisonArrowsFromHighAbove() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w);
        botanist.getGluttonySkills().castSecondary();
        // The search box is widened by 40 beyond the arena so that arrows spawned high above are
        // still found.
        List<Arrow> arrows = w.level.m_6443_(Arrow.class, ARENA.m_82400_(40), e -> true);
        assertEquals(40, arrows.size());
        // Each arrow must start at a height of 89 or more and move downward at 1.5 or faster.
        assertTrue(arrows.stream().allMatch(x -> x.m_20186_() >= 89 && x.m_20184_().f_82480_ <= -1.5));
    }

    @Test
    void lifeDrainTakesOneEveryFiveTicksAndHealsFourASecond() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w);
        Pig pig = w.spawn(EntityType.f_20510_, 26.5, 64, 20.5);
        pig.m_21557_(true);
        botanist.m_21153_(300.0F);
        botanist.getGluttonySkills().castSurvival();
        w.tick(20);
        // Twenty ticks at one point every five ticks takes 4 from the pig, so 20 becomes 16, and
        // the botanist gains the same 4.
        assertEquals(16.0F, pig.m_21223_(), 1.0E-4);
        assertEquals(304.0F, botanist.m_21223_(), 1.0E-4);
        w.tick(140);
        float afterDrain = pig.m_21223_();
        w.tick(20);
        // By tick 160 the 150-tick drain is over, so another 20 ticks leave the pig's health
        // unchanged.
        assertEquals(afterDrain, pig.m_21223_(), "150 ticks of drain");
    }

    @Test
    void gloryBeamsTakeThreePlusThirteenPercentOfCurrentHealthAndHealHalf() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w);
        Pig target = w.spawn(EntityType.f_20510_, 20.5, 64, 25.5);
        target.m_21557_(true);
        botanist.m_6710_(target);
        botanist.m_21153_(100.0F);
        botanist.getGluttonySkills().castUltimate();
        w.tick(1);
        // Three plus 13 percent of 20 is 5.6, so the pig drops to 14.4.
        assertEquals(20.0F - 5.6F, target.m_21223_(), 1.0E-4);
        // Healing half of the 5.6 dealt gives 2.8, so 100 becomes 102.8.
        assertEquals(102.8F, botanist.m_21223_(), 1.0E-3);
        w.tick(30);
        assertTrue(target.m_21223_() < 14.0F, "the next beam follows");
    }

    @Test
    void theLastGloryBeamStillHitsATargetTwelveBlocksAway() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w);
        // The pig stands 12 blocks away along z.
        Pig target = w.spawn(EntityType.f_20510_, 20.5, 64, 32.5);
        target.m_21557_(true);
        target.m_21051_(Attributes.f_22276_).m_22100_(1000);
        target.m_21153_(1000);
        botanist.m_6710_(target);
        botanist.getGluttonySkills().castUltimate();
        w.tick(150);
        float beforeLast = target.m_21223_();
        w.tick(15);
        // After 150 ticks, fifteen more are enough for the final beam to land.
        assertTrue(target.m_21223_() < beforeLast, "the eighth beam hits");
    }
}
