/*
 * Tests sacrificial pillars, set up by a helper that spawns one at y 64 and sets its type. A drown
 * pillar gives the player lethal poison at amplifier 2 but leaves a pig untouched. Its curse comes
 * round every 11 ticks, and an aid pillar gives Destinyology an effect at amplifier 2. Damage
 * rules are also checked: the environment does nothing, a player's hit is halved, another mob's
 * hit is a quarter of that, and Destinyology's hit is nothing. A pillar's remaining life is
 * checked to count down and to survive a save and reload.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class SacrificialPillarEntityTest {
    private SacrificialPillarEntity pillar(TestWorld w, SacrificialPillarEntity.PillarType type, double x, double z) {
        SacrificialPillarEntity pillar = w.spawn(ModEntities.SACRIFICIAL_PILLAR.get(), x, 64, z);
        pillar.setPillarType(type);
        return pillar;
    }

    @Test
    void eachPillarTypeCursesPlayersInRangeOrBlessesDestinyologyEveryElevenTicks() {
        TestWorld w = new TestWorld();
        // The drown pillar stands 6 blocks from the player at x 0.5.
        pillar(w, SacrificialPillarEntity.PillarType.DROWN, 6.5, 0.5);
        DestinyologyEntity boss = w.spawn(ModEntities.DESTINYOLOGY.get(), 40.5, 64, 40.5);
        boss.m_21557_(true);
        // The aid pillar stands 10 blocks from the boss.
        pillar(w, SacrificialPillarEntity.PillarType.AID, 50.5, 40.5);
        Pig pig = w.spawn(EntityType.f_20510_, 6.5, 64, 2.5);
        pig.m_21557_(true);
        w.tick(1);
        MobEffectInstance poison = w.player.m_21124_(ModEffects.LETHAL_POISON.get());
        assertEquals(2, poison.m_19564_());
        // The pig is 2 blocks from the drown pillar, yet it gets no poison.
        assertNull(pig.m_21124_(ModEffects.LETHAL_POISON.get()), "only players, villagers and golems are cursed");
        assertEquals(2, boss.m_21124_(MobEffects.f_19605_).m_19564_());
        // With the poison cleared after tick 1, it is still absent at tick 11 and back at tick 12,
        // which shows the 11-tick pulse.
        w.player.m_21195_(ModEffects.LETHAL_POISON.get());
        w.tick(10);
        assertFalse(w.player.m_21023_(ModEffects.LETHAL_POISON.get()));
        w.tick(1);
        assertTrue(w.player.m_21023_(ModEffects.LETHAL_POISON.get()));
    }

    @Test
    void theDeathPillarHurtsPlayersWithinFourAtOnce() {
        TestWorld w = new TestWorld();
        // The death pillar is 3 blocks from the player, inside the four-block radius.
        pillar(w, SacrificialPillarEntity.PillarType.DEATH, 3.5, 0.5);
        w.tick(2);
        assertTrue(w.player.m_21223_() < 20.0F);
    }

    @Test
    void aPillarShrugsOffTheEnvironmentTakesHalfFromPlayersAQuarterOfThatFromOthersNoneFromDestinyologyAndAgesOut() {
        TestWorld w = new TestWorld();
        SacrificialPillarEntity pillar = pillar(w, SacrificialPillarEntity.PillarType.WEAKNESS, 20.5, 20.5);
        Pig pig = w.spawn(EntityType.f_20510_, 30.5, 64, 30.5);
        DestinyologyEntity boss = w.spawn(ModEntities.DESTINYOLOGY.get(), 40.5, 64, 40.5);
        pig.m_21557_(true);
        boss.m_21557_(true);
        assertFalse(pillar.m_6469_(w.level.m_269111_().m_268989_(), 8.0F));
        assertTrue(pillar.m_6469_(w.level.m_269111_().m_269075_(w.player), 8.0F));
        // A player's 8 is halved to 4, and 20 - 4 = 16.
        assertEquals(16.0F, pillar.m_21223_(), 1.0E-4);
        w.tick(20);
        pillar.m_6469_(w.level.m_269111_().m_269333_(pig), 8.0F);
        // The pig's 8 is halved to 4 and then quartered to 1, and 16 - 1 = 15.
        assertEquals(15.0F, pillar.m_21223_(), 1.0E-4);
        w.tick(20);
        assertFalse(pillar.m_6469_(w.level.m_269111_().m_269333_(boss), 8.0F));
        assertEquals(15.0F, pillar.m_21223_(), 1.0E-4);
        // With 2400 ticks of life set, it stands at tick 2399 and is gone at tick 2400.
        pillar.setRemainingLifeTicks(2400);
        w.tick(2399);
        assertFalse(pillar.m_213877_());
        w.tick(1);
        assertTrue(pillar.m_213877_());
    }

    @Test
    void aReloadedPillarKeepsItsRemainingLife() {
        TestWorld w = new TestWorld();
        SacrificialPillarEntity pillar = pillar(w, SacrificialPillarEntity.PillarType.WEAKNESS, 20.5, 20.5);
        pillar.setRemainingLifeTicks(100);
        w.tick(50);
        // The pillar's saved state, taken after 50 of its 100 ticks, is loaded into a fresh pillar
        // in a second world.
        TestWorld reloaded = new TestWorld();
        SacrificialPillarEntity loaded = ModEntities.SACRIFICIAL_PILLAR.get().m_20615_(reloaded.level);
        loaded.m_20258_(pillar.m_20240_(new CompoundTag()));
        reloaded.level.m_7967_(loaded);
        // The loaded pillar stands after 49 more ticks and is gone at the 50th, so its remaining
        // life was carried over rather than reset.
        reloaded.tick(49);
        assertFalse(loaded.m_213877_());
        reloaded.tick(1);
        assertTrue(loaded.m_213877_());
    }
}
