/*
 * Checks a grand archmage's spells and its second life. The first test waits for its summons and
 * finds the fang ring, then places one summon and a raider on two fangs to show neither is hurt.
 * In the other two, a first kill leaves it alive at 1 health beside a named pig. If the pig lasts
 * 150 ticks it returns at 58 health with three vexes; if the pig dies, a second kill ends it. The
 * last test saves it mid-wait and reloads it with the pig in a new world.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class GrandArchmageEntityTest {
    private static final AABB AREA = new AABB(-60, 0, -60, 60, 200, 60);

    @Test
    void itsSpellsSummonThreeZombiesAndAMonsterAtItsTargetThenAFangRingWithEightRays() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        GrandArchmageEntity mage = world.spawn(ModEntities.GRAND_ARCHMAGE.get(), 10.5, 64, 0.5);
        mage.m_6710_(world.player);
        List<Mob> summons = List.of();
        for (int t = 0; t < 200 && summons.isEmpty(); t++) {
            world.tick(1);
            // Summons are told apart by the no_drop_mob tag, and four must appear together, three
            // of them exactly Zombie rather than a subclass.
            summons = world.level.m_6443_(Mob.class, AREA, e -> e.m_19880_().contains("no_drop_mob"));
        }
        assertEquals(4, summons.size());
        assertEquals(3, summons.stream().filter(m -> m.getClass() == Zombie.class).count());
        // One more tick lets every summon take the player as its target.
        world.tick(1);
        for (Mob summon : summons) assertSame(world.player, summon.m_5448_());
        List<EvokerFangs> fangs = List.of();
        for (int t = 0; t < 400 && fangs.isEmpty(); t++) {
            world.player.m_6034_(0.5, 64, 0.5);
            world.tick(1);
            fangs = world.level.m_6443_(EvokerFangs.class, AREA, e -> e.f_19797_ == 0);
        }
        // All 144 fangs of the ring appear on the same tick.
        assertEquals(144, fangs.size());
        Mob summon = summons.get(0);
        // Only one summon is kept, set on the first fang while the raider stands on the second.
        for (Mob other : summons) if (other != summon) other.m_146870_();
        Mob raider = world.spawn(EntityType.f_20495_, 0, 64, 0);
        summon.m_21557_(true);
        raider.m_21557_(true);
        summon.m_6034_(fangs.get(0).m_20185_(), fangs.get(0).m_20186_(), fangs.get(0).m_20189_());
        raider.m_6034_(fangs.get(1).m_20185_(), fangs.get(1).m_20186_(), fangs.get(1).m_20189_());
        float health = summon.m_21223_();
        world.tick(10);
        assertEquals(health, summon.m_21223_(), "its fangs spare its summons");
        assertEquals(raider.m_21233_(), raider.m_21223_(), "its fangs spare fellow raiders");
    }

    @Test
    void itsFirstDeathLeavesAPigWhoseSurvivalRevivesItStrongerWithThreeVexesWhileThePigsDeathEndsIt() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(100, 64, 100);
        GrandArchmageEntity mage = world.spawn(ModEntities.GRAND_ARCHMAGE.get(), 0.5, 64, 0.5);
        mage.m_6074_();
        // The first kill does not end it: it stays alive at 1 health and a single pig carrying the
        // spirit name appears.
        assertTrue(mage.m_6084_());
        assertEquals(1.0F, mage.m_21223_());
        assertTrue(mage.m_20145_());
        List<Pig> pigs = world.level.m_6443_(Pig.class, AREA, e -> true);
        assertEquals(1, pigs.size());
        assertEquals("entity.illageart.grand_archmage_spirit", pigs.get(0).m_7770_().getString());
        // 150 ticks with the pig alive remove the pig and bring the archmage back at 58 maximum
        // and current health.
        world.tick(150);
        assertTrue(pigs.get(0).m_213877_());
        assertEquals(58.0F, mage.m_21233_());
        assertEquals(58.0F, mage.m_21223_());
        List<Vex> vexes = world.level.m_6443_(Vex.class, AREA, e -> e.m_21205_().m_150930_(Items.f_42383_));
        assertEquals(3, vexes.size());

        // The second kill leaves a new pig, and killing that pig ends the archmage on the next
        // tick, removes its vexes and drops exactly one of the two listed items.
        mage.m_6074_();
        Pig pig = world.level.m_6443_(Pig.class, AREA, e -> true).get(0);
        pig.m_6074_();
        world.tick(1);
        assertFalse(mage.m_6084_());
        assertTrue(world.level.m_6443_(Vex.class, AREA, e -> true).isEmpty());
        assertEquals(1, world.level.m_6443_(ItemEntity.class, AREA, e -> e.getItem().m_150930_(ModItems.NO_SAFE_WAY_790.get())
                || e.getItem().m_150930_(ModItems.LAST_STAND_TOTEM.get())).size());
    }

    @Test
    void reloadedWhileRespawningBeforeItsPigIsBackItStillRevivesWhenThePigLoads() {
        TestWorld world = new TestWorld();
        world.player.m_6034_(100, 64, 100);
        GrandArchmageEntity mage = world.spawn(ModEntities.GRAND_ARCHMAGE.get(), 0.5, 64, 0.5);
        mage.m_6074_();
        // 20 ticks here plus 130 after reloading make the same 150 as the revival above.
        world.tick(20);
        Pig pig = world.level.m_6443_(Pig.class, AREA, e -> true).get(0);
        CompoundTag saved = mage.m_20240_(new CompoundTag());
        // Unloading the archmage must not take its pig with it.
        mage.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertFalse(pig.m_213877_());

        TestWorld reloaded = new TestWorld();
        reloaded.player.m_6034_(100, 64, 100);
        GrandArchmageEntity loaded = ModEntities.GRAND_ARCHMAGE.get().m_20615_(reloaded.level);
        loaded.m_20258_(saved);
        reloaded.level.m_7967_(loaded);
        Pig loadedPig = EntityType.f_20510_.m_20615_(reloaded.level);
        // The pig is copied through its own saved tag so both entities load into the new world
        // together.
        loadedPig.m_20258_(pig.m_20240_(new CompoundTag()));
        reloaded.level.m_7967_(loadedPig);
        reloaded.tick(130);
        assertTrue(loadedPig.m_213877_());
        assertEquals(58.0F, loaded.m_21223_());
        assertFalse(loaded.m_20147_());
    }
}
