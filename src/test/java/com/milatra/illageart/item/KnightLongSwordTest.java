/*
 * Fires the knight long sword seven times and records the damage of each water ball. A second test
 * checks that a sword too worn to pay for a shot fires nothing and is left as it was.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.SwordWaterBallEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class KnightLongSwordTest {
    private static List<SwordWaterBallEntity> balls(TestWorld world) {
        return world.level.m_6443_(SwordWaterBallEntity.class, world.player.m_20191_().m_82400_(4.0D), e -> true);
    }

    @Test
    void eachShotFiresAWaterBallTwoStrongerUpToFourteen() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.KNIGHT_LONG_SWORD.get(), 1);
        List<Float> damages = new ArrayList<>();
        for (int shot = 0; shot < 7; shot++) {
            world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
            assertTrue(world.player.m_36335_().m_41519_(sword.m_41720_()));
            // Each ball is recorded and then removed, so the next search finds only the new shot;
            // 20 ticks between shots let the next use fire.
            balls(world).forEach(ball -> {
                damages.add(ball.getDamage());
                ball.m_146870_();
            });
            world.tick(20);
        }
        // Damage rises by 2 from 4 and holds at 14 on the seventh shot; seven shots costing 35
        // means 5 each.
        assertEquals(List.of(4.0F, 6.0F, 8.0F, 10.0F, 12.0F, 14.0F, 14.0F), damages);
        assertEquals(35, sword.m_41773_());
    }

    @Test
    void tooWornASwordFiresNothing() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.KNIGHT_LONG_SWORD.get(), 1);
        // Four short of m_41776_ is less than the 5 a shot costs, so the sword should fire
        // nothing.
        sword.m_41721_(sword.m_41776_() - 4);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertTrue(balls(world).isEmpty());
        assertEquals(sword.m_41776_() - 4, sword.m_41773_());
    }
}
