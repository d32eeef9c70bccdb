/*
 * Checks that each of the eight illageart effect ids resolves in the Forge MOB_EFFECTS registry to
 * its expected class with the translation key effect.illageart.<id>. It also checks that a pig
 * carrying all eight keeps them through an NBT save and load.
 */
package com.milatra.illageart.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraftforge.registries.ForgeRegistries;

class ModEffectsTest {
    @Test
    void theEightEffectsAreRegisteredUnderTheirIdsAndSurviveASave() {
        TestWorld world = new TestWorld();
        // Map.of leaves the iteration order unspecified, so nothing below depends on the order in
        // which the effects are applied.
        Map<String, Class<?>> effects = Map.of("counter_magic", CounterMagicEffect.class,
                "soul_blaze", SoulBlazeEffect.class, "ice_fire_blessing", IceFireBlessingEffect.class,
                "trick", TrickEffect.class, "delayed_death", DelayedDeathEffect.class,
                "lethal_poison", LethalPoisonEffect.class, "destined_path", DestinedPathEffect.class,
                "instant_death", InstantDeathEffect.class);
        Pig pig = world.spawn(EntityType.f_20510_, 3, 64, 3);
        effects.forEach((name, type) -> {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("illageart", name));
            // assertSame on the class demands the exact class, not a subclass; the id is used as
            // the failure message.
            assertSame(type, effect.getClass(), name);
            assertEquals("effect.illageart." + name, effect.m_19481_());
            // Each effect goes on at amplifier 1 for 1000 ticks, so all are still active when the
            // pig is saved.
            pig.m_7292_(new MobEffectInstance(effect, 1000, 1));
        });
        // The copy comes from m_20615_ and takes its effects only from the pig's saved tag.
        Pig loaded = EntityType.f_20510_.m_20615_(world.level);
        loaded.m_20258_(pig.m_20240_(new CompoundTag()));
        assertEquals(8, loaded.m_21220_().size());
        // Soul blaze is checked for its amplifier, 1, to show the level survives the save as well
        // as the effect.
        assertEquals(1, loaded.m_21124_(ModEffects.SOUL_BLAZE.get()).m_19564_());
    }
}
