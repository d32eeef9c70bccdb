/*
 * Tests the skills every botanist has, each test in a fresh TestWorld with AI off. Plant call
 * raises three rolls of plants within ten blocks that target the player. A second call right after
 * it adds none, and a botanist at 30% health raises none. Vine weave gives the player slowness at
 * amplifier 255 after one tick. Rolls placed over water give algae and never fighters.
 */
package com.milatra.illageart.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

class UniversalSkillsTest {
    private BotanistEntity botanist(TestWorld w, double x, double z) {
        BotanistEntity botanist = w.spawn(ModEntities.BOTANIST.get(), x, 64, z);
        botanist.m_21557_(true);
        return botanist;
    }

    /**
     * Counts mobs of the six plant types within 12 blocks of the given botanist. Weak is 61 blocks
     * per axis from the first botanist, so neither count reaches the other's plants.
     */
    private List<Mob> plants(TestWorld w, BotanistEntity botanist) {
        return w.level.m_6443_(Mob.class, botanist.m_20191_().m_82400_(12), e -> e instanceof PiranhaEntity
                || e instanceof LeaveGolemEntity || e instanceof GinkgoKillerEntity || e instanceof DoveTreeFighterEntity
                || e instanceof SeaRealmAlgaeEntity || e instanceof SnowRabbitEntity);
    }

    @Test
    void plantCallRaisesThreePlantRollsAroundTheBotanistThenWaitsAndNeverAtLowHealth() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 30.5, 30.5);
        botanist.m_6710_(w.player);
        botanist.getUniversalSkills().castPlantCall();
        List<Mob> plants = plants(w, botanist);
        // Three rolls, with a piranha roll giving four, allow 3 to 12 plants.
        assertTrue(plants.size() >= 3 && plants.size() <= 12, "three rolls, a piranha roll gives four");
        for (Mob plant : plants) {
            double d = Math.hypot(plant.m_20185_() - 30.5, plant.m_20189_() - 30.5);
            assertTrue(d <= 10.0, "3 to 8 out, piranhas spread 2 more");
            assertEquals(w.player, plant.m_5448_());
        }
        botanist.getUniversalSkills().castPlantCall();
        // The second call, with no tick in between, adds nothing.
        assertEquals(plants.size(), plants(w, botanist).size(), "on cooldown");
        BotanistEntity weak = botanist(w, -30.5, -30.5);
        // 0.3 × max health is exactly the 30% edge, and it still raises nothing.
        weak.m_21153_(weak.m_21233_() * 0.3F);
        weak.getUniversalSkills().castPlantCall();
        assertTrue(plants(w, weak).isEmpty(), "no plants at 30% health or less");
    }

    @Test
    void vineWeaveLaysAVineTrapAtTheTargetsFeet() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 8.5, 0.5);
        botanist.m_6710_(w.player);
        botanist.getUniversalSkills().castVineWeave();
        w.tick(1);
        assertEquals(255, w.player.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void plantsRolledOverWaterAreAlgaeNeverFighters() {
        TestWorld w = new TestWorld();
        BotanistEntity botanist = botanist(w, 30.5, 30.5);
        // A water block is placed under (34, 30), and the heightmap height over that column is the
        // y used for each summon.
        w.level.m_46597_(new BlockPos(34, 63, 30), Blocks.f_49990_.m_49966_());
        int y = w.level.m_6924_(Heightmap.Types.MOTION_BLOCKING, 34, 30);
        // One hundred rolls make it very likely that at least one algae appears, as the message
        // says.
        for (int i = 0; i < 100; i++) botanist.getUniversalSkills().summonRandomPlant(34.5, y, 30.5);
        List<Mob> plants = plants(w, botanist);
        assertTrue(plants.stream().anyMatch(p -> p instanceof SeaRealmAlgaeEntity), "about one roll in four");
        assertTrue(plants.stream().noneMatch(p -> p instanceof DoveTreeFighterEntity));
    }
}
