/*
 * Tests the Botanist boss. A helper finalizes a spawn with a fixed seed and an optional forced
 * title. The tests cover how titles are picked and saved, fight movement and casting, the damage
 * cap, immunity to its own summon, and what happens on death: a plain botanist drops lifemagic,
 * while a FINALITY botanist comes back instead of dying.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;

class BotanistEntityTest {
    /**
     * Builds a botanist without adding it to the level, fixes its seed, optionally forces a title
     * and drops health to 50. It then runs spawn finalization with the COMMAND spawn type and null
     * extra data, so a test can see that spawning restores full health and settles the title.
     */
    private static BotanistEntity spawned(TestWorld world, long seed, BotanistEntity.Title forced) {
        BotanistEntity b = ModEntities.BOTANIST.get().m_20615_(world.level);
        b.m_217043_().setSeed(seed);
        if (forced != null) b.setForcedTitle(forced);
        b.m_21153_(50.0F);
        b.m_6518_(world.level, world.level.m_6436_(BlockPos.m_274561_(0, 64, 0)), MobSpawnType.COMMAND, null, null);
        return b;
    }

    @Test
    void aSpawnPicksItsTitleHealsToFullAndTakesTheTitleNameWhichSavingKeeps() {
        TestWorld world = new TestWorld();
        BotanistEntity b = spawned(world, 1, BotanistEntity.Title.GLUTTONY);
        // Health is back at its full 369 after the spawn, the forced title holds, and the display
        // name is the translation key for that title.
        assertEquals(369.0F, b.m_21223_());
        assertEquals(BotanistEntity.Title.GLUTTONY, b.getCurrentTitle());
        assertEquals("entity.illageart.botanist.gluttony", b.m_7770_().getString());
        // A fresh entity loaded from the saved tag keeps GLUTTONY.
        BotanistEntity loaded = ModEntities.BOTANIST.get().m_20615_(world.level);
        loaded.m_20258_(b.m_20240_(new CompoundTag()));
        assertEquals(BotanistEntity.Title.GLUTTONY, loaded.getCurrentTitle());

        Map<BotanistEntity.Title, Integer> counts = new EnumMap<>(BotanistEntity.Title.class);
        for (int seed = 0; seed < 100; seed++) {
            // Each seed is scaled by a fixed multiplier to spread the seeds out. The 100 spawns
            // must use all four titles, FINALITY must come up 10 to 30 times, and only FINALITY
            // may set the finality-mode flag.
            BotanistEntity rolled = spawned(world, seed * 0x9E3779B97F4A7C15L, null);
            counts.merge(rolled.getCurrentTitle(), 1, Integer::sum);
            assertEquals(rolled.getCurrentTitle() == BotanistEntity.Title.FINALITY, rolled.isFinalityMode());
        }
        assertEquals(4, counts.size());
        assertTrue(counts.get(BotanistEntity.Title.FINALITY) >= 10 && counts.get(BotanistEntity.Title.FINALITY) <= 30, counts.toString());
    }

    @Test
    void inAFightItClosesInCastsKeepsThreeBlocksAwayAndStrafes() {
        TestWorld world = new TestWorld();
        // Resistance at amplifier 4 keeps the player from dying during the 80-tick fight.
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        BotanistEntity b = world.spawn(ModEntities.BOTANIST.get(), 8.5, 64, 0.5);
        b.m_217043_().setSeed(2);
        b.m_6710_(world.player);
        world.tick(80);
        // After 80 ticks targeting the player, the botanist must be 3 to 12 blocks from the
        // player.
        double distance = b.m_20270_(world.player);
        assertTrue(distance >= 3.0 && distance <= 12.0, "distance " + distance);
        // The sideways movement field must be exactly 0.6 in size, in either direction.
        assertEquals(0.6F, Math.abs(b.f_20900_));
        // The "spell" controller in this entity's animation cache must hold an animation, which
        // shows a cast has started.
        assertNotNull(b.getAnimatableInstanceCache().getManagerForId(b.m_19879_())
                .getAnimationControllers().get("spell").getCurrentRawAnimation());
    }

    @Test
    void itsSummonsCannotHurtItAHitIsCappedAtFifteenAndFinalityTakesThreeQuarters() {
        TestWorld world = new TestWorld();
        BotanistEntity b = spawned(world, 1, BotanistEntity.Title.GLUTTONY);
        LeaveGolemEntity golem = world.spawn(ModEntities.LEAVE_GOLEM.get(), 40.5, 64, 0.5);
        // A 10-point hit sourced from its own leave golem is refused, and health stays at 369.
        assertFalse(b.m_6469_(world.level.m_269111_().m_269333_(golem), 10.0F));
        assertEquals(369.0F, b.m_21223_());
        golem.m_146870_();
        // A 40-point hit from the player takes only 15, from 369 to 354.
        assertTrue(b.m_6469_(world.level.m_269111_().m_269075_(world.player), 40.0F));
        assertEquals(354.0F, b.m_21223_());

        BotanistEntity finality = spawned(world, 1, BotanistEntity.Title.FINALITY);
        // A FINALITY botanist hit for 40 goes from 369 to 339, losing 30, three quarters of 40,
        // not the 15 cap.
        finality.m_6469_(world.level.m_269111_().m_269075_(world.player), 40.0F);
        assertEquals(339.0F, finality.m_21223_());
    }

    @Test
    void itsDeathDropsEightLifemagicAndAFinalityBotanistReturnsInstead() {
        TestWorld world = new TestWorld();
        BotanistEntity b = world.spawn(ModEntities.BOTANIST.get(), 5, 64, 0);
        b.m_217043_().setSeed(3);
        // A plain botanist killed with seed 3 ends up dead and drops a single stack of 8 lifemagic
        // inside the box.
        b.m_6074_();
        assertTrue(b.m_21224_());
        List<ItemEntity> drops = world.level.m_6443_(ItemEntity.class, new AABB(0, 60, -5, 10, 70, 5),
                e -> e.getItem().m_150930_(IllageArt.lifemagic.get()));
        assertEquals(1, drops.size());
        assertEquals(8, drops.get(0).getItem().m_41613_());

        BotanistEntity finality = spawned(world, 4, BotanistEntity.Title.FINALITY);
        // The FINALITY botanist is added to the level before being killed, and afterwards it is
        // still alive and flagged as returning.
        world.level.m_7967_(finality);
        finality.m_6074_();
        assertTrue(finality.m_6084_());
        assertTrue(finality.isReturning());
    }
}
