/*
 * Draws more GeckoLib entities through BotanistRendererTest.drawn, each with its asset name and a
 * string listing its controllers. Two cases also check the returned model pose: the soul blaze
 * projectile is raised 0.1 on y, and the sword water ball is scaled to 0.9.
 */
package com.milatra.illageart.client.renderer;

import static com.milatra.illageart.client.renderer.BotanistRendererTest.drawn;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.milatra.illageart.entity.ModEntities;

/** GeckoLib renderers, part 3. */
class SoulBlazeProjectileRendererTest {
    @Test
    void soulBlazeProjectileIsRaisedATenth() {
        // Its only controller runs fly in a loop rather than idle, and the translation's y is
        // compared with 0.1.
        assertEquals(0.1F, drawn(ModEntities.SOUL_BLAZE_PROJECTILE.get(), "soul_blaze_projectile", "{controller=RawAnimation{fly(loop)}}")
                .modelPose().getTranslation(new Vector3f()).y, 1e-4);
    }

    @Test
    void spiderSummoner() {
        drawn(ModEntities.SPIDER_SUMMONER.get(), "spidersummoner", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void swordAttacker() {
        drawn(ModEntities.SWORD_ATTACKER.get(), "sword_attacker", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void swordWaterBallAtNineTenths() {
        // Passes an empty controller string and checks only the x component of the scale.
        assertEquals(0.9F, drawn(ModEntities.SWORD_WATER_BALL.get(), "sword_water_ball", "{}").modelPose().getScale(new Vector3f()).x, 1e-4);
    }

    @Test
    void theFireKing() {
        drawn(ModEntities.THE_FIRE_KING.get(), "thefireking", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void thunderJudge() {
        // Thunder judge lists two controllers: idle with a looping idle, and skill with no
        // animation.
        drawn(ModEntities.THUNDER_JUDGE.get(), "thunder_judge", "{idle=RawAnimation{idle(loop)}, skill=null}");
    }

    @Test
    void vigilantSentry() {
        drawn(ModEntities.VIGILANT_SENTRY.get(), "vigilant_sentry", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void wraithWither() {
        // Like most cases here, the drawn call is the only check.
        drawn(ModEntities.WRAITH_WITHER.get(), "wraith_wither", "{controller=RawAnimation{idle(loop)}}");
    }
}
