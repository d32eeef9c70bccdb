/*
 * Restores a dark city from a tag marked active and owned by a zombie, then follows it through its
 * life in one world. It refuses damage at first and puts an effect on the nearby player from the
 * 41st tick. It refuses its owner's attacks, loses health in whole points, and at zero health is
 * removed, hurting the player but not the block beneath it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class DarkCityEntityTest {
    @Test
    void aRaisedCityRisesSlowsPlayersNearbyIgnoresItsOwnerAndBurstsAtZero() {
        TestWorld w = new TestWorld();
        Zombie owner = w.spawn(EntityType.f_20501_, 20.5, 64, 20.5);
        owner.m_21557_(true);
        // as the Harvester raises it: active, protecting, owned
        CompoundTag saved = new CompoundTag();
        saved.m_128379_("Active", true);
        saved.m_128362_("OwnerUUID", owner.m_20148_());
        DarkCityEntity city = ModEntities.DARK_CITY.get().m_20615_(w.level);
        city.m_20258_(saved);
        city.m_6034_(2.5, 64, 0.5);
        w.level.m_7967_(city);
        assertFalse(city.m_6469_(w.level.m_269111_().m_269075_(w.player), 10.0F), "immune while rising");
        w.tick(40);
        // After 40 ticks the player has no such effect yet, and one more tick adds it at amplifier
        // 0, so the rise spans exactly 40 ticks.
        assertNull(w.player.m_21124_(MobEffects.f_19597_));
        w.tick(1);
        assertEquals(0, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(city.m_6469_(w.level.m_269111_().m_269333_(owner), 50.0F));
        assertEquals(80, city.getHealth());
        // From 80, a 50.5 hit must leave exactly 29 rather than 29.5, and a further 29 then brings
        // health to zero.
        assertTrue(city.m_6469_(w.level.m_269111_().m_269075_(w.player), 50.5F));
        assertEquals(29, city.getHealth(), "damage is cut to whole points");
        city.m_6469_(w.level.m_269111_().m_269075_(w.player), 29.0F);
        assertTrue(city.m_213877_());
        assertTrue(w.player.m_21223_() < 20.0F, "the burst hurts");
        assertFalse(w.level.m_8055_(new BlockPos(2, 63, 0)).m_60795_(), "no block damage");
    }
}
