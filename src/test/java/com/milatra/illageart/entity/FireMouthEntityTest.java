/*
 * Checks that a fire mouth has 35 maximum health and refuses damage from a fire bower and from one
 * damage source. It must also keep full health under a fire bottle and still take the player's
 * attack.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

class FireMouthEntityTest {
    @Test
    void hasThirtyFiveHealthAndShrugsOffFireBottlesAndBowers() {
        TestWorld w = new TestWorld();
        FireMouthEntity mouth = w.spawn(ModEntities.FIRE_MOUTH.get(), 30.5, 64, 0.5);
        mouth.m_21557_(true);
        assertEquals(35.0F, mouth.m_21233_());
        FireBowerEntity bower = w.spawn(ModEntities.FIRE_BOWER.get(), 40.5, 64, 0.5);
        assertFalse(mouth.m_6469_(w.level.m_269111_().m_269333_(bower), 5.0F));
        assertFalse(mouth.m_6469_(w.level.m_269111_().m_269549_(), 5.0F));
        FireBowerEntityTest.bottleOnto(w, mouth);
        // Health still at 35 afterwards shows the burst did no harm.
        assertEquals(35.0F, mouth.m_21223_());
        assertTrue(mouth.m_6469_(w.level.m_269111_().m_269075_(w.player), 5.0F));
    }
}
