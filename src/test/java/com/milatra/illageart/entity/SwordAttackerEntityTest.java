/*
 * Tests for the sword attacker, with the waterBalls helper collecting the damage of each new ball
 * in the order the balls appear. One test checks the growing series of ball damage from 10 away
 * and a melee hit of 9 from 2.5 away. Another checks the doubling series of an attacker with a
 * custom name, including after a save and load. The other two check the rate of item drops over
 * 200 seeded attackers and that a distant target still gets balls once 20 ticks have passed.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SplittableRandom;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;

class SwordAttackerEntityTest {
    /**
     * Both ball queries search this box, 200 wide on x and z.
     */
    private static final AABB ALL = new AABB(-100, 0, -100, 100, 200, 100);

    /** The damages of the first water balls it throws at the player from 10 blocks. */
    private static List<Float> waterBalls(TestWorld w, SwordAttackerEntity attacker, int count) {
        // The player's values go to 100000, so up to 600 ticks of balls never end the run early.
        w.player.m_21051_(Attributes.f_22276_).m_22100_(100000);
        w.player.m_21153_(100000);
        attacker.m_6710_(w.player);
        Set<Integer> seen = new HashSet<>();
        List<Float> damages = new ArrayList<>();
        // Holding the attacker at 10.5 every tick keeps each throw at the same range; the id set
        // makes sure each ball's getDamage() is read once, on the tick it is first found.
        for (int i = 0; i < 600 && damages.size() < count; i++) {
            attacker.m_6021_(10.5, 64, 0.5);
            w.tick(1);
            for (SwordWaterBallEntity ball : w.level.m_6443_(SwordWaterBallEntity.class, ALL, e -> true)) {
                if (seen.add(ball.m_19879_())) damages.add(ball.getDamage());
            }
        }
        return damages;
    }

    @Test
    void swingsUpCloseAndThrowsWaterBallsGrowingFourAShotFromAfar() {
        TestWorld w = new TestWorld();
        SwordAttackerEntity attacker = w.spawn(ModEntities.SWORD_ATTACKER.get(), 10.5, 64, 0.5);
        // The series starts at 8, adds 4 a shot and stops at 24, so the sixth ball is 24 again.
        assertEquals(List.of(8F, 12F, 16F, 20F, 24F, 24F), waterBalls(w, attacker, 6));

        // A separate world, so the close attacker's state and its ball count start fresh.
        TestWorld near = new TestWorld();
        SwordAttackerEntity close = near.spawn(ModEntities.SWORD_ATTACKER.get(), 2.5, 64, 0.5);
        close.m_6710_(near.player);
        for (int i = 0; i < 60 && near.player.m_21223_() == 20; i++) near.tick(1);
        // The attacker's f_22281_ value must be 9, and the player must drop by exactly that, from
        // 20 to 11.
        assertEquals(4 + 5, close.m_21133_(Attributes.f_22281_), 1e-6);
        assertEquals(20 - 9, near.player.m_21223_(), 1e-3);
    }

    @Test
    void namedSwordEdItsBallsStartAtSixteenAndDoubleUpTo512EvenAfterReload() {
        TestWorld w = new TestWorld();
        SwordAttackerEntity ed = w.spawn(ModEntities.SWORD_ATTACKER.get(), 10.5, 64, 0.5);
        // With this custom name the series starts at 16 and doubles.
        ed.m_6593_(Component.m_237113_("Sword Ed"));
        assertEquals(List.of(16F, 32F), waterBalls(w, ed, 2));
        CompoundTag tag = ed.m_20240_(new CompoundTag());
        TestWorld reloaded = new TestWorld();
        SwordAttackerEntity loaded = ModEntities.SWORD_ATTACKER.get().m_20615_(reloaded.level);
        loaded.m_20258_(tag);
        reloaded.level.m_7967_(loaded);
        // The loaded copy starts again at 16 and doubles five times to 512 (16, 32, 64, 128, 256,
        // 512), then stays at 512 for the seventh ball.
        assertEquals(List.of(16F, 32F, 64F, 128F, 256F, 512F, 512F), waterBalls(reloaded, loaded, 7));
    }

    @Test
    void playerKillsRarelyDropTheKnightLongswordAndDisasterWinter() {
        TestWorld w = new TestWorld();
        // The player's f_22281_ is set to 1000 before the single m_5706_ call on each attacker.
        w.player.m_21051_(Attributes.f_22281_).m_22100_(1000);
        List<ItemEntity> drops = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            // Attackers are placed 3 apart at z 80, and each is seeded from SplittableRandom(i) so
            // the drop counts are the same on every run.
            SwordAttackerEntity attacker = w.spawn(ModEntities.SWORD_ATTACKER.get(), -300 + i * 3, 64, 80);
            attacker.m_217043_().setSeed(new SplittableRandom(i).nextLong());
            w.player.m_5706_(attacker);
            // Item entities within 1 of the attacker's box, taken right after the call, count as
            // its drops.
            drops.addAll(w.level.m_6443_(ItemEntity.class, attacker.m_20191_().m_82400_(1), e -> true));
            // m_146870_ is run on every collected entity, while the list still holds them for the
            // counts below.
            drops.forEach(ItemEntity::m_146870_);
        }
        // Out of 200 attackers, the sword must drop between 2 and 16 times and Disaster Winter
        // between 1 and 14 times.
        assertBetween(drops, ModItems.KNIGHT_LONG_SWORD.get(), 2, 16);
        assertBetween(drops, ModItems.DISASTER_WINTER.get(), 1, 14);
    }

    @Test
    void aTargetFarAwayGetsWaterBallsEvenWhenMeleeMayStart() {
        TestWorld w = new TestWorld();
        w.tick(20); // the melee goal may start from here on
        SwordAttackerEntity attacker = w.spawn(ModEntities.SWORD_ATTACKER.get(), 14.5, 64, 0.5);
        attacker.m_6710_(w.player);
        boolean thrown = false;
        // The loop stops once any ball exists, or after 60 ticks.
        for (int i = 0; i < 60 && !thrown; i++) {
            w.tick(1);
            thrown = !w.level.m_6443_(SwordWaterBallEntity.class, ALL, e -> true).isEmpty();
        }
        assertTrue(thrown);
    }

    private static void assertBetween(List<ItemEntity> drops, Item item, int min, int max) {
        // Counts the collected item entities whose stack matches the item and fails with the item
        // and its count when the count falls outside min to max.
        long n = drops.stream().filter(e -> e.getItem().m_150930_(item)).count();
        assertTrue(n >= min && n <= max, item + " dropped " + n);
    }
}
