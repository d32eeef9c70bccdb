/*
 * Seeds a dark spider and waits up to 600 ticks for it to start a slam. It then checks that damage
 * to the spider is halved and that an attack from a light spider is refused. It also checks that
 * the slam hurts and pushes a zombie beside it, and puts an effect at amplifier 1 on both that
 * zombie and the player.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class DarkSpiderEntityTest {
    @Test
    void aCloseTargetGetsAGroundSlamWithDamageKnockbackAndSlownessWhileTheSpiderTakesHalfDamage() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        DarkSpiderEntity spider = world.spawn(ModEntities.DARK_SPIDER.get(), 0.5, 64, 3.0);
        spider.m_217043_().setSeed(5);
        for (int t = 0; t < 600 && !spider.isSlamming(); t++) world.tick(1);
        assertTrue(spider.isSlamming());
        // The zombie sits 2 blocks toward negative x, so a push away from the spider shows as
        // negative x velocity.
        Zombie zombie = world.spawn(EntityType.f_20501_, spider.m_20185_() - 2.0, 64, spider.m_20189_());
        zombie.m_21557_(true);
        float before = spider.m_21223_();
        // 10 points from this source must cost exactly 5 health.
        spider.m_6469_(world.level.m_269111_().m_269425_(), 10.0F);
        assertEquals(before - 5.0F, spider.m_21223_(), 1e-4);
        LightSpiderEntity ally = world.spawn(ModEntities.LIGHT_SPIDER.get(), 10, 64, 10);
        // The eleven ticks let the slam land before the checks on the zombie and the player below.
        world.tick(11);
        spider.m_6469_(world.level.m_269111_().m_269333_(ally), 10.0F);
        assertEquals(before - 5.0F, spider.m_21223_(), 1e-4);
        assertTrue(zombie.m_21223_() < zombie.m_21233_() - 4.0F, "zombie " + zombie.m_21223_());
        assertTrue(zombie.m_20184_().f_82479_ < 0);
        assertEquals(1, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, world.player.m_21124_(MobEffects.f_19597_).m_19564_());
    }
}
