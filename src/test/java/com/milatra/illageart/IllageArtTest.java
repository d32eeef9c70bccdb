package com.milatra.illageart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.ModEntities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

class IllageArtTest {
    @Test
    void constructionAttachesTheRegistersAndGivesEveryLivingTypeItsAttributes() {
        TestWorld world = new TestWorld();
        assertNotNull(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("illageart", "chargedore")));
        assertNotNull(ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("illageart", "soul_blaze")));
        LivingEntity king = world.spawn(ModEntities.THE_FIRE_KING.get(), 5, 64, 0);
        assertEquals(200.0D, king.m_21133_(Attributes.f_22276_));
        assertTrue(Config.GUARD_EXTRA_DAMAGE.get() > 0);
    }
}
