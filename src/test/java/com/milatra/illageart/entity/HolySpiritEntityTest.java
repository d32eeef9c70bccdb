/*
 * Follows the spirit summoned by using the holy blade. It checks that the owner is the player,
 * what happens when a zombie hits it, that the zombie's target moves from the player to the
 * spirit, and that the spirit flees, heals back and then catches up with its owner.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.AABB;

class HolySpiritEntityTest {
    @Test
    void theHolyBladesSpiritFollowsItsOwnerRegeneratesAndWhenHurtFleesStingsAndDrawsEnemiesOffItsOwner() {
        TestWorld world = new TestWorld();
        world.hold(ModItems.HOLY_BLADE.get(), 1);
        world.use(1);
        // Exactly one spirit must appear near the origin after the single use.
        List<HolySpiritEntity> spirits = world.level.m_6443_(HolySpiritEntity.class, new AABB(-10, 50, -10, 10, 80, 10), e -> true);
        assertEquals(1, spirits.size());
        HolySpiritEntity spirit = spirits.get(0);
        assertSame(world.player, spirit.getOwner());

        Zombie zombie = world.spawn(EntityType.f_20501_, spirit.m_20185_() + 3.0, 64, spirit.m_20189_());
        zombie.m_21557_(true);
        zombie.m_6710_(world.player);
        double before = spirit.m_20270_(zombie);
        spirit.m_6469_(world.level.m_269111_().m_269333_(zombie), 10.0F);
        // The 10-point hit leaves the spirit at 20, which the later check expects to climb back to
        // 30.
        assertEquals(20.0F, spirit.m_21223_());
        // The sting must cost the zombie between 0 and 3 points, never more.
        assertTrue(zombie.m_21223_() < 20.0F && zombie.m_21223_() >= 17.0F, "zombie " + zombie.m_21223_());
        assertSame(spirit, zombie.m_5448_());
        world.tick(40);
        // Within 40 ticks the spirit must have moved more than one block farther from the zombie
        // than it was before the hit.
        assertTrue(spirit.m_20270_(zombie) > before + 1.0, "fled to " + spirit.m_20270_(zombie));
        world.tick(40);
        assertEquals(30.0F, spirit.m_21223_());

        // Moving the owner 15 blocks away checks that the spirit follows, ending within 6 blocks
        // after 100 ticks.
        world.player.m_6034_(spirit.m_20185_() + 15.0, 64, spirit.m_20189_());
        world.tick(100);
        assertTrue(spirit.m_20270_(world.player) <= 6.0, "owner at " + spirit.m_20270_(world.player));
    }
}
