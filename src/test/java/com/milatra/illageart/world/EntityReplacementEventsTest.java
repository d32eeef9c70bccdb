package com.milatra.illageart.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.IllagerTacticianEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.phys.AABB;

class EntityReplacementEventsTest {
    private static final AABB AREA = new AABB(-200, 0, -200, 200, 200, 200);

    @Test
    void aboutOneInTwentyPillagersBecomesATacticianInPlaceAndTheModsOwnAreNotReplacedAgain() {
        TestWorld world = new TestWorld();
        List<Pillager> pillagers = new ArrayList<>();
        List<IllagerTacticianEntity> own = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            pillagers.add(world.spawn(EntityType.f_20513_, 100 + (i % 20) * 3, 64, (i / 20) * 3));
            own.add(world.spawn(ModEntities.ILLAGER_TACTICIAN.get(), -100 - (i % 20) * 3, 64, (i / 20) * 3));
        }
        world.tick(1);
        List<Pillager> replaced = pillagers.stream().filter(p -> p.m_19880_().contains("illageart_replaced")).toList();
        assertTrue(replaced.size() >= 3 && replaced.size() <= 40, "about 5% of 300, got " + replaced.size());
        for (Pillager p : replaced) {
            assertFalse(p.m_6084_());
            List<IllagerTacticianEntity> there = world.level.m_6443_(IllagerTacticianEntity.class, p.m_20191_(), t -> t.m_20182_().equals(p.m_20182_()));
            assertEquals(1, there.size(), "a tactician takes the pillager's place");
        }
        assertEquals(300 + replaced.size(), world.level.m_6443_(IllagerTacticianEntity.class, AREA, e -> true).size());
        assertTrue(own.stream().noneMatch(t -> t.m_19880_().contains("illageart_replaced")), "the mod's tacticians stay");
    }
}
