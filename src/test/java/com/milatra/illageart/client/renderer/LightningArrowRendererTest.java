/*
 * Draws a batch of GeckoLib entities through BotanistRendererTest.drawn. Each call passes the
 * entity type, its asset name and a string listing its controller names and their animations. For
 * most types that call is the whole test, and nothing else is asserted. The lightning arrow alone
 * adds a check that its vertices land under the render type that m_234338_ builds on its own
 * texture.
 */
package com.milatra.illageart.client.renderer;

import static com.milatra.illageart.client.renderer.BotanistRendererTest.drawn;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;

/** GeckoLib renderers, part 2. */
class LightningArrowRendererTest {
    @Test
    void lightningArrowIsFullBright() {
        // The controller string maps idle to null, unlike the others in this class, which each run
        // an idle loop.
        EntityRenderers.Rendered r = drawn(ModEntities.LIGHTNING_ARROW.get(), "lightning_arrow", "{idle=null}");
        assertTrue(r.verticesByType().containsKey(RenderType.m_234338_(new ResourceLocation("illageart", "textures/entity/lightning_arrow.png"))));
    }

    @Test
    void mechanist() {
        // Controller names differ from type to type (controller, mimicController, mainController,
        // idleController), so each string is written out for its own entity.
        drawn(ModEntities.MECHANIST.get(), "mechanist", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void mimic() {
        drawn(ModEntities.MIMIC.get(), "mimic", "{mimicController=RawAnimation{idle(loop)}}");
    }

    @Test
    void morphIllager() {
        drawn(ModEntities.MORPH_ILLAGER.get(), "morph_illager", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void oldLibrary() {
        drawn(ModEntities.OLD_LIBRARY.get(), "old_library", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void piranha() {
        drawn(ModEntities.PIRANHA.get(), "piranha", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void sacrificialPillar() {
        // The sacrificial pillar is drawn with the pillar_weakness asset name rather than a name
        // matching its type.
        drawn(ModEntities.SACRIFICIAL_PILLAR.get(), "pillar_weakness", "{idleController=RawAnimation{idle(loop)}}");
    }

    @Test
    void scribe() {
        drawn(ModEntities.SCRIBE.get(), "scribe", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void seaRealmAlgae() {
        drawn(ModEntities.SEA_REALM_ALGAE.get(), "sea_realm_algae", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void smokeHaze() {
        drawn(ModEntities.SMOKE_HAZE.get(), "smoke_haze", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void snowRabbit() {
        drawn(ModEntities.SNOW_RABBIT.get(), "snow_rabbit", "{controller=RawAnimation{idle(loop)}}");
    }
}
