/*
 * A single m_5706_ on a pig one block away, with the counter magic ring held, must leave
 * ModEffects.COUNTER_MAGIC on the pig with m_19564_ of 0 and m_19557_ of 150.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.effect.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;

class CounterMagicRingSwordTest {
    @Test
    void aHitGivesTheTargetCounterMagicForOneHundredFiftyTicks() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.COUNTER_MAGIC_RING.get(), 1);
        Pig pig = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
        world.player.m_5706_(pig);
        MobEffectInstance counterMagic = pig.m_21124_(ModEffects.COUNTER_MAGIC.get());
        assertEquals(0, counterMagic.m_19564_());
        // The duration is read with no tick after the hit, so the full 150 is expected rather than
        // a value that has already counted down.
        assertEquals(150, counterMagic.m_19557_());
    }
}
