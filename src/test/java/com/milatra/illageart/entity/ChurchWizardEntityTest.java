/*
 * Tests the Church Wizard. On the first tick it heals frozen witches within range and gives them
 * Resistance. When it first targets the player, four rotating blades appear around it, and it then
 * throws volleys of ten potions owned by itself. The potion type changes once the player has the
 * effect the test name calls poison.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.phys.AABB;

class ChurchWizardEntityTest {
    @Test
    void healsTheRaidersAndWitchesWithinSixByTwelveAndGivesThemResistance() {
        TestWorld world = new TestWorld();
        ChurchWizardEntity wizard = world.spawn(ModEntities.CHURCH_WIZARD.get(), 30.5, 64, 0.5);
        Witch near = world.spawn(EntityType.f_20495_, 34.5, 64, 0.5);
        Witch far = world.spawn(EntityType.f_20495_, 40.5, 64, 0.5);
        // Both witches are frozen, raised to 100 max health and set to 2. One stands 4 blocks from
        // the wizard and the other 10 blocks away.
        List.of(near, far).forEach(w -> {
            w.m_21557_(true);
            w.m_21051_(Attributes.f_22276_).m_22100_(100.0);
            w.m_21153_(2.0F);
        });
        world.tick(1);
        // After one tick the near witch goes from 2 to 14 and has Resistance, while the far one
        // stays at 2.
        assertEquals(14.0F, near.m_21223_(), "only the heal timer heals on the first tick");
        assertTrue(near.m_21023_(MobEffects.f_19606_));
        assertEquals(2.0F, far.m_21223_());
        assertTrue(wizard.m_6084_());
    }

    @Test
    void onItsFirstTargetFourBladesCircleItAndItThrowsVolleysOfTenPotionsChosenByThePoison() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 4));
        ChurchWizardEntity wizard = world.spawn(ModEntities.CHURCH_WIZARD.get(), 8.5, 64, 0.5);
        // Waits up to 200 ticks for the player to become the target. One more tick must then put
        // four rotating blades within 3 blocks of the wizard.
        for (int t = 0; t < 200 && wizard.m_5448_() == null; t++) world.tick(1);
        assertSame(world.player, wizard.m_5448_());
        world.tick(1);
        assertEquals(4, world.level.m_6443_(RotatingBladeEntity.class, wizard.m_20191_().m_82400_(3.0), e -> true).size());
        AABB area = new AABB(-200, 0, -200, 200, 200, 200);
        List<ThrownPotion> volley = List.of();
        // Polls up to 100 ticks until any thrown potion exists. That first volley must hold 10
        // potions, each owned by the wizard and each of the same type.
        for (int t = 0; t < 100 && volley.isEmpty(); t++) {
            world.tick(1);
            volley = world.level.m_6443_(ThrownPotion.class, area, e -> true);
        }
        assertEquals(10, volley.size());
        for (ThrownPotion potion : volley) {
            assertSame(wizard, potion.m_19749_());
            assertSame(Potions.f_43585_, PotionUtils.getPotion(potion.m_7846_()));
        }
        // Twenty ticks later the player gets the f_19614_ effect. The next volley, found by
        // potions with a tick count of 0, still has 10 potions but of another type.
        world.tick(20);
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
        List<ThrownPotion> next = List.of();
        for (int t = 0; t < 100 && next.isEmpty(); t++) {
            world.tick(1);
            next = world.level.m_6443_(ThrownPotion.class, area, e -> e.f_19797_ == 0);
        }
        assertEquals(10, next.size());
        assertNotSame(Potions.f_43585_, PotionUtils.getPotion(next.get(0).m_7846_()));
    }
}
