/*
 * Checks that a fire bower prepared as a summoned mob holds a bow with three set enchantment
 * levels. It also checks that attacks from another bower, one damage source and a fire bottle
 * leave it unharmed, while the player's attack lands. The bottle helper here is reused by the fire
 * mouth and firer tests.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

class FireBowerEntityTest {
    /** Drops a fire bottle onto the entity and ticks until it has burst. */
    static void bottleOnto(TestWorld w, LivingEntity entity) {
        // The bottle starts at height 67 above the entity and falls 0.5 per tick, and if it has
        // not burst within ten ticks the calling test fails.
        TheBottleOfFireEntity bottle = w.spawn(ModEntities.THE_BOTTLE_OF_FIRE.get(), entity.m_20185_(), 67, entity.m_20189_());
        bottle.m_20334_(0, -0.5, 0);
        for (int i = 0; i < 10 && !bottle.m_213877_(); i++) w.tick(1);
        assertTrue(bottle.m_213877_());
    }

    @Test
    void spawnsWithItsFireBowAndShrugsOffFireBottlesAndOtherBowers() {
        TestWorld w = new TestWorld();
        FireBowerEntity bower = w.spawn(ModEntities.FIRE_BOWER.get(), 30.5, 64, 0.5);
        bower.m_21557_(true);
        // The bow is read after preparing the bower with the MOB_SUMMONED spawn reason.
        bower.m_6518_(w.level, w.level.m_6436_(bower.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
        ItemStack bow = bower.m_21205_();
        assertEquals(5, EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow));
        assertEquals(1, EnchantmentHelper.m_44843_(Enchantments.f_44990_, bow));
        assertEquals(2, EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow));

        FireBowerEntity other = w.spawn(ModEntities.FIRE_BOWER.get(), 40.5, 64, 0.5);
        assertFalse(bower.m_6469_(w.level.m_269111_().m_269333_(other), 5.0F));
        assertFalse(bower.m_6469_(w.level.m_269111_().m_269549_(), 5.0F));
        bottleOnto(w, bower);
        assertEquals(30.0F, bower.m_21223_());
        assertTrue(bower.m_6469_(w.level.m_269111_().m_269075_(w.player), 5.0F));
    }
}
