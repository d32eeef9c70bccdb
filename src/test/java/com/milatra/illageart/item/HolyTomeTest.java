/*
 * Tests the holy tome's hits and its use. Thirty hits must each cost two durability and push the
 * target horizontally by either 1.2 or 0.4, with both values seen. A use must give the player and
 * a nearby HolySpiritEntity exactly one buff from a fixed set of six, cost three durability and
 * start a cooldown.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.HolySpiritEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;

class HolyTomeTest {
    @Test
    void hitsCostOneMoreDurabilityAndSomeKnockTheTargetBack() {
        TestWorld world = new TestWorld();
        ItemStack tome = world.hold(ModItems.HOLY_TOME.get(), 1);
        int strong = 0;
        int weak = 0;
        // Each pig is removed with m_146870_ after its hit, so the next fresh pig is the only one
        // at the spot.
        for (int i = 0; i < 30; i++) {
            Pig target = world.spawn(EntityType.f_20510_, 1.5D, 64.0D, 0.5D);
            world.player.m_5706_(target);
            double push = Math.hypot(target.m_20184_().f_82479_, target.m_20184_().f_82481_);
            if (push > 1.0D) {
                assertEquals(1.2D, push, 1.0E-6D);
                strong++;
            } else {
                assertEquals(0.4D, push, 1.0E-6D);
                weak++;
            }
            target.m_146870_();
        }
        // Thirty hits at two each make 60.
        assertEquals(60, tome.m_41773_());
        assertTrue(strong > 0 && weak > 0);
    }

    @Test
    void useGivesTheUserAndNearbySpiritsOneRandomBuffForThreeDurability() {
        TestWorld world = new TestWorld();
        ItemStack tome = world.hold(ModItems.HOLY_TOME.get(), 1);
        // The spirit is placed three blocks away so that it counts as nearby for the use.
        HolySpiritEntity spirit = world.spawn(ModEntities.HOLY_SPIRIT.get(), 3.5D, 64.0D, 0.5D);
        world.use(0);
        assertOneBuff(world.player);
        assertOneBuff(spirit);
        assertEquals(3, tome.m_41773_());
        assertTrue(world.player.m_36335_().m_41519_(tome.m_41720_()));
    }

    /**
     * Checks that the entity has exactly one effect, that its m_19564_ matches its entry in buffs,
     * and that it lasts 600 for MobEffects.f_19605_ and 1200 for the others.
     */
    private static void assertOneBuff(LivingEntity entity) {
        Map<MobEffect, Integer> buffs = Map.of(MobEffects.f_19600_, 1, MobEffects.f_19606_, 0, MobEffects.f_19596_, 1,
                MobEffects.f_19605_, 0, MobEffects.f_19617_, 0, MobEffects.f_19607_, 0);
        List<MobEffectInstance> effects = List.copyOf(entity.m_21220_());
        assertEquals(1, effects.size());
        MobEffectInstance buff = effects.get(0);
        assertEquals(buffs.get(buff.m_19544_()), buff.m_19564_());
        assertEquals(buff.m_19544_() == MobEffects.f_19605_ ? 600 : 1200, buff.m_19557_());
    }
}
