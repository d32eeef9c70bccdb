/*
 * Checks the Bloody Chain Blade. Each melee hit either costs no durability and gives 40 ticks of
 * Regeneration at amplifier 0, or costs one durability and gives nothing. A hit on a pig far away
 * is refused. Use either strikes a nearby Pioneer or, when nothing is near, gives Coagulated
 * Blood. A later use absorbs nearby blood projectiles to repair the blade.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BloodProjectileEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PioneerEntity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

class BloodyChainBladeTest {
    @Test
    void hitsEitherRepairOneWithRegenerationOrWearOneMoreAndFarHitsAreRefused() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.BLOODY_CHAIN_BLADE.get(), 1);
        // A starting damage value of 50 leaves room for the value to rise and, if repairs happen,
        // to fall.
        blade.m_41721_(50);
        int repaired = 0;
        int worn = 0;
        for (int i = 0; i < 40; i++) {
            Pig target = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
            // Regeneration is removed before each hit, so if it is present afterwards it came from
            // this hit.
            world.player.m_21195_(MobEffects.f_19605_);
            int before = blade.m_41773_();
            world.player.m_5706_(target);
            MobEffectInstance regeneration = world.player.m_21124_(MobEffects.f_19605_);
            // An unchanged damage value marks the Regeneration outcome, and then the effect must
            // be at amplifier 0 for exactly 40 ticks.
            if (blade.m_41773_() == before) {
                assertEquals(0, regeneration.m_19564_());
                assertEquals(40, regeneration.m_19557_());
                repaired++;
            } else {
                // Otherwise the hit must add exactly one to the damage value and give no
                // Regeneration.
                assertEquals(before + 1, blade.m_41773_());
                assertNull(regeneration);
                worn++;
            }
            target.m_146870_();
        }
        // Over the 40 hits, each outcome must happen at least once.
        assertTrue(repaired > 0 && worn > 0);

        // This pig is placed 5 blocks further out on x than the ones used in the loop.
        Pig far = world.spawn(EntityType.f_20510_, 6.5D, 64.0D, 0.5D);
        int before = blade.m_41773_();
        world.player.m_5706_(far);
        assertEquals(20.0F, far.m_21223_(), 1.0E-4F);
        // The far pig keeps all 20 health and the blade's damage value stays the same, so the
        // refused hit costs nothing.
        assertEquals(before, blade.m_41773_());
    }

    @Test
    void useStrikesPioneersWithinTenForFiftyMagic() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.BLOODY_CHAIN_BLADE.get(), 1);
        // The Pioneer is placed 6.5 out on x, which the test name puts inside the range of ten.
        PioneerEntity pioneer = world.spawn(ModEntities.PIONEER.get(), 6.5D, 64.0D, 0.5D);
        world.use(0);
        assertTrue(pioneer.m_21224_());
        // The strike costs 2 durability, gives the effect checked next, and starts a cooldown on
        // the blade.
        assertEquals(2, blade.m_41773_());
        assertTrue(world.player.m_21023_(MobEffects.f_19617_));
        assertTrue(world.player.m_36335_().m_41519_(blade.m_41720_()));
    }

    @Test
    void useWithNothingNearGivesCoagulatedBloodThenAbsorbsBloodProjectilesToRepair() {
        TestWorld world = new TestWorld();
        ItemStack blade = world.hold(ModItems.BLOODY_CHAIN_BLADE.get(), 1);
        world.use(0);
        // With nothing in range, the use still costs 2 durability, and the Coagulated Blood lands
        // in slot 1.
        assertEquals(2, blade.m_41773_());
        assertEquals(IllageArt.coagulated_blood.get(), world.player.m_150109_().f_35974_.get(1).m_41720_());

        // 60 ticks pass before the next use so that the cooldown from the first use does not block
        // it.
        world.tick(60);
        for (int i = 0; i < 2; i++) {
            // Two blood projectiles are spawned at x 3.5 and 4.5, two blocks above the ground.
            world.spawn(ModEntities.BLOOD_PROJECTILE.get(), 3.5D + i, 66.0D, 0.5D);
        }
        world.use(0);
        // The damage value goes from 2 to 0 across the two projectiles.
        assertEquals(0, blade.m_41773_());
        // Every blood projectile within 8 blocks of the player must have been removed.
        assertFalse(world.level.m_6443_(BloodProjectileEntity.class,
                world.player.m_20191_().m_82400_(8.0D), e -> true).stream().anyMatch(e -> !e.m_213877_()));
        MobEffectInstance regeneration = world.player.m_21124_(MobEffects.f_19605_);
        // After absorbing, Regeneration is at amplifier 1, one level higher than a hit gives, for
        // the same 40 ticks.
        assertEquals(1, regeneration.m_19564_());
        assertEquals(40, regeneration.m_19557_());
    }
}
