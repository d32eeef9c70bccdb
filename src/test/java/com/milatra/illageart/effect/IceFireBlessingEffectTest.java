/*
 * Checks ice fire blessing on a burning player who starts at 10 health. Twenty ticks of burning
 * heal to 15. The m_269233_ and m_269549_ sources each return false from m_6469_ with no loss.
 * After m_20095_, 20 more ticks bring no further healing.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

class IceFireBlessingEffectTest {
    @Test
    void burningHealsAQuarterATickAndFireAndLavaDoNoHarm() {
        TestWorld world = new TestWorld();
        Player player = world.player;
        player.m_21153_(10.0F);
        player.m_7292_(new MobEffectInstance(ModEffects.ICE_FIRE_BLESSING.get(), 400, 0));
        player.m_20254_(5);
        // 0.25 per tick over 20 ticks is 5, taking health from 10 to 15.
        world.tick(20);
        assertEquals(15.0F, player.m_21223_(), 1.0E-4);
        assertFalse(player.m_6469_(world.level.m_269111_().m_269233_(), 4.0F));
        assertFalse(player.m_6469_(world.level.m_269111_().m_269549_(), 4.0F));
        assertEquals(15.0F, player.m_21223_(), 1.0E-4);
        player.m_20095_();
        // With burning stopped by m_20095_, the same 20 ticks leave health at 15.
        world.tick(20);
        assertEquals(15.0F, player.m_21223_(), 1.0E-4);
    }
}
