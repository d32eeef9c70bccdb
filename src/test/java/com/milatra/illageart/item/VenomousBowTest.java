/*
 * Exercises a bow's draw time, with five arrows placed in inventory slot 1. A twelve-tick use
 * followed by m_21253_ fires exactly one arrow with a speed near 3 and uses one arrow and one
 * durability point. Three ticks later that arrow has hit a witch five blocks away with at least 11
 * damage, slowness at amplifier 1 and poison at amplifier 0. A three-tick use fires nothing and
 * leaves all five arrows.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class VenomousBowTest {
    /**
     * Gathers every arrow within 8 blocks of the player's box. Both tests rely on there being no
     * arrow before the release, so any arrow found came from the bow.
     */
    private static List<Arrow> arrows(TestWorld world) {
        return world.level.m_6443_(Arrow.class, world.player.m_20191_().m_82400_(8.0D), e -> true);
    }

    @Test
    void aTwelveTickDrawShootsAFullPowerPoisonedArrow() {
        TestWorld world = new TestWorld();
        ItemStack ammo = new ItemStack(Items.f_42412_, 5);
        // The test keeps a reference to this exact stack so it can read the count after the shot.
        world.player.m_150109_().f_35974_.set(1, ammo);
        ItemStack bow = world.hold(IllageArt.venomousbow.get(), 1);
        Witch witch = world.spawn(EntityType.f_20495_, 0.5, 64, 5.5);
        // The witch's AI is off, so it stays five blocks along z from the player, in the arrow's
        // line.
        witch.m_21557_(true);
        world.use(12);
        world.player.m_21253_();
        List<Arrow> shot = arrows(world);
        assertEquals(1, shot.size());
        // The arrow's m_36789_ value is 4.0, and its velocity length is within 0.1 of 3.0, which
        // the test name calls full power.
        assertEquals(4.0D, shot.get(0).m_36789_());
        assertEquals(3.0D, shot.get(0).m_20184_().m_82553_(), 0.1D);
        assertEquals(4, ammo.m_41613_());
        assertEquals(1, bow.m_41773_());
        world.tick(3);
        // 26 minus 11 bounds the witch's health after the hit, so at least 11 damage must land
        // within the three ticks.
        assertTrue(witch.m_21223_() <= 26.0F - 11.0F);
        MobEffectInstance slowness = witch.m_21124_(MobEffects.f_19597_);
        MobEffectInstance poison = witch.m_21124_(MobEffects.f_19614_);
        assertEquals(1, slowness.m_19564_());
        assertEquals(0, poison.m_19564_());
        // More than 190 ticks of poison remain three ticks after the hit.
        assertTrue(poison.m_19557_() > 190);
    }

    @Test
    void aDrawTooShortShootsNothing() {
        TestWorld world = new TestWorld();
        ItemStack ammo = new ItemStack(Items.f_42412_, 5);
        world.player.m_150109_().f_35974_.set(1, ammo);
        world.hold(IllageArt.venomousbow.get(), 1);
        // A 3-tick draw, well under the 12 above, releases nothing, and the ammo count stays at 5.
        world.use(3);
        world.player.m_21253_();
        assertTrue(arrows(world).isEmpty());
        assertEquals(5, ammo.m_41613_());
    }
}
