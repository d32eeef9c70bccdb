/*
 * Checks the monster census sword: a hit adds bonus damage that grows with the number of monsters
 * nearby, and use reports the nearby count as a chat message. Both tests read the player's newest
 * message, and each action is checked to cost one durability.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

class MonsterCensusTest {
    /**
     * Takes the last entry of the player's message list, so it fails with an index error if
     * nothing was sent.
     */
    private static String lastMessage(TestWorld world) {
        return world.player.messages.get(world.player.messages.size() - 1).getString();
    }

    @Test
    void aHitAddsSixPlusPointEightPerMobNear() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.MONSTER_CENSUS.get(), 1);
        LivingEntity spider = world.spawn(EntityType.f_20479_, 1.5, 64, 0.5);
        // Max health 60 keeps the target alive through both damage steps, so the full loss of 60 -
        // 48.8 = 11.2 can be measured.
        spider.m_21051_(Attributes.f_22276_).m_22100_(60.0D);
        spider.m_21153_(60.0F);
        // Only these four count: the pig is no monster, the mob at x 30.5 is out of range, and the
        // count of 4 shows the struck target is excluded.
        for (int i = 0; i < 4; i++) world.spawn(EntityType.f_20479_, -5.5, 64, 3.0 * i);
        world.spawn(EntityType.f_20510_, -5.5, 64, -3.0); // no monster
        world.spawn(EntityType.f_20479_, 30.5, 64, 0.5); // out of range
        world.tick(1);
        world.player.m_5706_(spider);
        // the swing of 2, then the full census hit of 6 + 4 x 0.8 = 9.2
        assertEquals(48.8F, spider.m_21223_(), 0.01F);
        // The key's arguments are the count and its bonus, 4 x 0.8 = 3.2.
        assertEquals("message.illageart.monster_census.count[4, 3.2]", lastMessage(world));
        assertEquals(1, sword.m_41773_());
    }

    @Test
    void useShowsTheCountOfMobsWithinTwelve() {
        TestWorld world = new TestWorld();
        ItemStack sword = world.hold(ModItems.MONSTER_CENSUS.get(), 1);
        for (int i = 0; i < 3; i++) world.spawn(EntityType.f_20479_, 4.5, 64, 3.0 * i);
        // The three mobs at x 4.5 are within twelve blocks; this one at x 20.5 is not, so the scan
        // reports 3.
        world.spawn(EntityType.f_20479_, 20.5, 64, 0.5);
        world.player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        assertEquals("message.illageart.monster_census.scan[3, 20]", lastMessage(world));
        assertEquals(1, sword.m_41773_());
    }
}
