/*
 * Two independent tests of a sword, each in a fresh TestWorld. In the first, one call against a
 * victim turns three of five nearby pigs onto the victim and costs one durability point. In the
 * second, using the sword clears the target of a mob eight blocks away that targets the player and
 * gives it a 100-tick f_19604_ effect. A mob thirty blocks away keeps its target, and the use
 * costs five durability and starts a cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

class UnionStranglerTest {
    @Test
    void aHitTurnsThreeMobsNearTheVictimOnIt() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.UNION_STRANGLER.get(), 1);
        LivingEntity victim = world.spawn(EntityType.f_20479_, 2.5, 64, 0.5);
        List<Mob> pigs = new ArrayList<>();
        // The pigs sit at x 6.5 and z 0, 2, 4, 6 and 8, which puts them about 4.0 to 8.5 blocks
        // from the victim at x 2.5, z 0.5.
        for (int i = 0; i < 5; i++) pigs.add(world.spawn(EntityType.f_20510_, 6.5, 64, 2.0 * i));
        world.player.m_5706_(victim);
        // Only three of the five end up with the victim as their m_5448_ target.
        assertEquals(3, pigs.stream().filter(pig -> pig.m_5448_() == victim).count());
        assertEquals(1, sword.m_41773_());
    }

    @Test
    void useCalmsTheMobsWithinFifteenThatTargetThePlayer() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.UNION_STRANGLER.get(), 1);
        // The near mob is 8 blocks along x from the player and the far one 30, on either side of
        // the fifteen-block range the test name gives.
        Mob near = world.spawn(EntityType.f_20501_, 8.5, 64, 0.5);
        Mob far = world.spawn(EntityType.f_20501_, 30.5, 64, 0.5);
        near.m_6710_(world.player);
        far.m_6710_(world.player);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertNull(near.m_5448_());
        assertEquals(100, near.m_21124_(MobEffects.f_19604_).m_19557_());
        // The far mob still targets the player and has no effect, which shows the call reaches
        // only mobs in range.
        assertSame(world.player, far.m_5448_());
        assertFalse(far.m_21023_(MobEffects.f_19604_));
        // A use costs five durability, against one per hit in the test above, and puts the item on
        // cooldown.
        assertEquals(5, sword.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(sword.m_41720_()));
    }
}
