/*
 * Checks the guard's melee damage and its link to a thunder judge. The first test reads the
 * guard's attack attribute before each hit and compares the player's loss against it, first with
 * and then without the configured extra damage. The second saves a guard linked to a judge, loads
 * that data into a fresh guard and has the judge hit it.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.Config;
import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class GuardEntityTest {
    /**
     * Refills the player to 20, then ticks up to 100 times and returns the first loss as the size
     * of the hit, or 0 if nothing lands.
     */
    private static float nextHit(TestWorld world) {
        world.player.m_21153_(20.0F);
        for (int t = 0; t < 100; t++) {
            world.tick(1);
            if (world.player.m_21223_() < 20.0F) return 20.0F - world.player.m_21223_();
        }
        return 0;
    }

    @Test
    void itsAxeSwingHitsForItsAttackPlusTheExtraDamageOnlyWithTheNetheriteAxe() {
        TestWorld world = new TestWorld();
        world.player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, 2));
        GuardEntity guard = world.spawn(ModEntities.GUARD.get(), 2.0, 64, 0.5);
        // Seeding the guard's random source makes the swing reproducible between runs.
        guard.m_217043_().setSeed(1);
        world.tick(1);
        float attack = (float) guard.m_21133_(Attributes.f_22281_);
        // The expected loss is (attack + extra) times 0.4, the factor this test uses for the
        // player's amplifier-2 effect. For example, attack 10 and extra 5 would give 6.0.
        assertEquals((attack + Config.GUARD_EXTRA_DAMAGE.get().floatValue()) * 0.4F, nextHit(world), 1e-3);
        assertTrue(world.player.m_20184_().f_82479_ < 0);
        // Once the main hand holds this other item, the extra damage must no longer apply. The
        // tick lets the attack attribute be read again from the new gear.
        guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
        world.tick(1);
        attack = (float) guard.m_21133_(Attributes.f_22281_);
        assertEquals(attack * 0.4F, nextHit(world), 1e-3);
    }

    @Test
    void aReloadedGuardStillIgnoresItsJudgesHits() {
        TestWorld world = new TestWorld();
        ThunderJudgeEntity judge = world.spawn(ModEntities.THUNDER_JUDGE.get(), 10.5, 64, 10.5);
        GuardEntity guard = world.spawn(ModEntities.GUARD.get(), 12.5, 64, 10.5);
        guard.setJudgeTag(judge.getAllyTag());
        GuardEntity loaded = ModEntities.GUARD.get().m_20615_(world.level);
        // The save and load round trip shows that the judge link lives in the saved data and not
        // only in the live guard.
        loaded.m_20258_(guard.m_20240_(new CompoundTag()));
        assertFalse(loaded.m_6469_(judge.m_269291_().m_269333_(judge), 5.0F));
        assertEquals(loaded.m_21233_(), loaded.m_21223_());
    }
}
