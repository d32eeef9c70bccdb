/*
 * Checks the morph illager in two situations. With a bow enchanted at levels 3 and 1, it fires one
 * burning arrow whose base damage is raised to 4.0, and that arrow gives the player an effect at
 * amplifier 1. A hit turns it into one of five decoy forms. The decoy takes the morph's target and
 * stays at its side, incoming damage is cut by the form's reduction, and everything is undone when
 * the form's duration runs out.
 */
package com.milatra.illageart.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;

class MorphIllagerEntityTest {
    /**
     * A box covering both spawn points and wherever arrows and decoys can travel in these tests.
     */
    private static final AABB ALL = new AABB(-40, 0, -40, 40, 100, 40);

    @Test
    void shootsBlindingArrowsWithTheBowsPowerPunchAndFlame() {
        TestWorld w = new TestWorld();
        MorphIllagerEntity morph = w.spawn(ModEntities.MORPH_ILLAGER.get(), 10.5, 64, 0.5);
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44988_, 3);
        bow.m_41663_(Enchantments.f_44990_, 1);
        morph.m_8061_(EquipmentSlot.MAINHAND, bow);
        morph.m_6710_(w.player);
        List<Arrow> arrows = List.of();
        // Polls one tick at a time and stops at the first tick on which any arrow exists, for at
        // most 100 ticks.
        for (int i = 0; i < 100 && arrows.isEmpty(); i++) {
            w.tick(1);
            arrows = w.level.m_6443_(Arrow.class, ALL, a -> true);
        }
        assertEquals(1, arrows.size());
        // 2.0 + 3 × 0.5 + 0.5 = 4.0, the arrow's damage expected from the bow's level-3
        // enchantment.
        assertEquals(2.0 + 3 * 0.5 + 0.5, arrows.get(0).m_36789_(), 1e-6);
        assertTrue(arrows.get(0).m_6060_());
        // Gives the arrow up to 20 ticks to reach the player and apply its effect.
        for (int i = 0; i < 20 && !w.player.m_21023_(MobEffects.f_19610_); i++) w.tick(1);
        assertEquals(1, w.player.m_21124_(MobEffects.f_19610_).m_19564_());
    }

    @Test
    void aHitTurnsItIntoADecoyThatSharesItsTargetAndHidesItUntilTheDecoyEnds() {
        TestWorld w = new TestWorld();
        MorphIllagerEntity morph = w.spawn(ModEntities.MORPH_ILLAGER.get(), 30.5, 64, 0.5);
        morph.m_6710_(w.player);
        w.player.m_5706_(morph);
        w.tick(1);
        MorphIllagerEntity.MorphState state = morph.getMorphState();
        assertNotEquals(MorphIllagerEntity.MorphState.NONE, state);
        // Maps the form that was rolled to its decoy class, so the query finds exactly that one
        // decoy.
        var decoyType = Map.of(MorphIllagerEntity.MorphState.BAT, BatDecoyEntity.class,
                MorphIllagerEntity.MorphState.RABBIT, RabbitDecoyEntity.class,
                MorphIllagerEntity.MorphState.ZOMBIE, ZombieDecoyEntity.class,
                MorphIllagerEntity.MorphState.IRON_GOLEM, IronGolemDecoyEntity.class,
                MorphIllagerEntity.MorphState.WITHER, WitherDecoyEntity.class).get(state);
        List<? extends net.minecraft.world.entity.LivingEntity> decoys = w.level.m_6443_(decoyType, ALL, e -> true);
        assertEquals(1, decoys.size());
        assertSame(w.player, ((Mob) decoys.get(0)).m_5448_());
        assertTrue(morph.m_21023_(MobEffects.f_19609_));
        w.tick(1);
        // One tick later the morph's x is within a block of its decoy's.
        assertEquals(decoys.get(0).m_20185_(), morph.m_20185_(), 1.0);
        w.tick(11);
        float health = morph.m_21223_();
        morph.m_6469_(w.level.m_269111_().m_269264_(), 10);
        // The damage is scaled by (100 - reduction) / 100. For example, a reduction of 40 turns 10
        // into 6.
        assertEquals(health - 10 * (100 - state.getDamageReduction()) / 100F, morph.m_21223_(), 1e-3);

        // One tick plus eleven have already run since the morph, so this ends duration + 2 ticks
        // after it, just past the form's end.
        w.tick(state.getDuration() - 10);
        assertEquals(MorphIllagerEntity.MorphState.NONE, morph.getMorphState());
        assertFalse(morph.m_21023_(MobEffects.f_19609_));
        assertTrue(w.level.m_6443_(decoyType, ALL, e -> true).isEmpty());
    }
}
