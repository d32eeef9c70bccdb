/*
 * Drives several GeckoLib entities into given states and checks what their renders show. One check
 * is which bones are hidden, compared as the toString of hiddenBones; the other is which texture
 * is used. The fire king and morph illager switch from hiding RightArm and LeftArm to hiding arms
 * when casting or targeting. The spider summoner, card, pillar, apostle and botanist switch
 * textures with health, card type, pillar type, ticks after targeting and title. The helpers each
 * render once at partial tick 0.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.CardEntity;
import com.milatra.illageart.entity.DivineApostleEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.MorphIllagerEntity;
import com.milatra.illageart.entity.SacrificialPillarEntity;
import com.milatra.illageart.entity.SpiderSummonerEntity;
import com.milatra.illageart.entity.TheFireKingEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** GeckoLib state visuals: arm bones and textures that follow the entity's state. */
class TheFireKingRendererTest {
    /**
     * Compares hidden bones as a string, so the order of names in the collection matters as well
     * as the names.
     */
    private static String hidden(Entity entity) {
        return EntityRenderers.render(entity, 0).hiddenBones().toString();
    }

    private static ResourceLocation texture(Entity entity) {
        return EntityRenderers.render(entity, 0).texture();
    }

    /**
     * Builds illageart:textures/entity/<name>.png.
     */
    private static ResourceLocation own(String name) {
        return new ResourceLocation("illageart", "textures/entity/" + name + ".png");
    }

    @Test
    void theFireKingShowsSeparateArmsWhileCasting() {
        TestWorld world = new TestWorld();
        TheFireKingEntity king = world.spawn(ModEntities.THE_FIRE_KING.get(), 8.5, 64, 0.5);
        // Before casting, RightArm and LeftArm are hidden; while casting, only arms is hidden
        // instead.
        assertEquals("[RightArm, LeftArm]", hidden(king));
        king.m_6710_(world.player);
        // Runs up to 600 ticks until isPerformingSpellAnimation is true, with m_21153_(20) on the
        // player before each tick.
        for (int i = 0; i < 600 && !king.isPerformingSpellAnimation(); i++) {
            world.player.m_21153_(20);
            world.tick(1);
        }
        assertTrue(king.isPerformingSpellAnimation());
        assertEquals("[arms]", hidden(king));
    }

    @Test
    void theMorphIllagerInCombatShowsSeparateArmsAndDrawsABow() {
        TestWorld world = new TestWorld();
        MorphIllagerEntity morph = world.spawn(ModEntities.MORPH_ILLAGER.get(), 8.5, 64, 0.5);
        assertEquals("[RightArm, LeftArm]", hidden(morph));
        morph.m_6710_(world.player);
        // No tick runs after m_6710_, so having the target alone switches the bones and brings in
        // the bow.
        EntityRenderers.Rendered combat = EntityRenderers.render(morph, 0);
        assertEquals("[arms]", combat.hiddenBones().toString());
        // Bow vertices are counted under the vanilla bow item texture's m_110452_ type.
        assertTrue(combat.verticesByType().getOrDefault(RenderType.m_110452_(new ResourceLocation("textures/item/bow.png")), 0) > 0);
    }

    @Test
    void theSpiderSummonerTurnsBloodyAtAFifthOfItsHealth() {
        TestWorld world = new TestWorld();
        SpiderSummonerEntity summoner = world.spawn(ModEntities.SPIDER_SUMMONER.get(), 8.5, 64, 0.5);
        assertEquals(own("spidersummoner"), texture(summoner));
        // Deals 1000 damage from a source built by m_269075_ with the player. The next line only
        // needs health at or below 20 percent of m_21233_ for the texture to change.
        summoner.m_6469_(world.level.m_269111_().m_269075_(world.player), 1000.0F);
        assertTrue(summoner.m_21223_() <= summoner.m_21233_() * 0.2F);
        assertEquals(own("spidersummoner_blood"), texture(summoner));
    }

    @Test
    void cardsPillarsApostlesAndBotanistsSwitchTexturesWithTheirState() {
        TestWorld world = new TestWorld();
        CardEntity card = world.spawn(ModEntities.CARD.get(), 3, 64, 0);
        // Setting DEATH switches the card to the death_card texture.
        card.setCardType(CardEntity.CardType.DEATH);
        assertEquals(own("death_card"), texture(card));

        SacrificialPillarEntity pillar = world.spawn(ModEntities.SACRIFICIAL_PILLAR.get(), -3, 64, 0);
        // Every PillarType is set in turn on one pillar, and each must render pillar_ followed by
        // that type's name field.
        for (SacrificialPillarEntity.PillarType type : SacrificialPillarEntity.PillarType.values()) {
            pillar.setPillarType(type);
            assertEquals(own("pillar_" + type.name), texture(pillar));
        }

        DivineApostleEntity apostle = world.spawn(ModEntities.DIVINE_APOSTLE.get(), 0, 64, 5);
        apostle.m_6710_(world.player);
        // After m_6710_ the apostle's texture depends on ticks: divine_apostle_1 after the first
        // tick, divine_apostle_2 after the second.
        world.tick(1);
        assertEquals(own("divine_apostle_1"), texture(apostle));
        world.tick(1);
        assertEquals(own("divine_apostle_2"), texture(apostle));

        BotanistEntity botanist = world.spawn(ModEntities.BOTANIST.get(), 0, 64, -5);
        botanist.setCurrentTitle(BotanistEntity.Title.FINALITY);
        // FINALITY maps to the file botanist_finally, not to a name built from the enum constant.
        assertEquals(own("botanist_finally"), texture(botanist));
    }
}
