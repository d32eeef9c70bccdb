/*
 * Checks that a firer aimed at the player throws nine fire bottles at once every 63 ticks, and
 * that a fire bower's attack and a bottle's burst leave it unharmed.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;

class FirerEntityTest {
    private static List<TheBottleOfFireEntity> bottles(TestWorld w) {
        return w.level.m_6443_(TheBottleOfFireEntity.class, new AABB(-50, 0, -50, 50, 200, 50), e -> true);
    }

    @Test
    void throwsNineBottlesAtItsTargetEverySixtyThreeTicksAndShrugsThemOff() {
        TestWorld w = new TestWorld();
        // Raising the player's maximum and current health to 1000 keeps it alive through the
        // bottles.
        w.player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        w.player.m_21153_(1000);
        FirerEntity firer = w.spawn(ModEntities.FIRER.get(), 10.5, 64, 0.5);
        firer.m_6710_(w.player);
        w.tick(1);
        assertEquals(9, bottles(w).size());
        // Discarding each volley means the next count shows only new bottles: none after 62 more
        // ticks, nine on the 63rd.
        bottles(w).forEach(TheBottleOfFireEntity::m_146870_);
        w.tick(62);
        assertEquals(0, bottles(w).size());
        w.tick(1);
        assertEquals(9, bottles(w).size());
        bottles(w).forEach(TheBottleOfFireEntity::m_146870_);

        firer.m_21557_(true);
        FireBowerEntity bower = w.spawn(ModEntities.FIRE_BOWER.get(), 40.5, 64, 0.5);
        assertFalse(firer.m_6469_(w.level.m_269111_().m_269333_(bower), 5.0F));
        FireBowerEntityTest.bottleOnto(w, firer);
        assertEquals(25.0F, firer.m_21223_());
    }
}
