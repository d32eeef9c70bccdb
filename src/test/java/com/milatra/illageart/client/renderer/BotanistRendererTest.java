/*
 * Tests GeckoLib entity renderers. Each mob is spawned in a fresh world and rendered once. The
 * test compares the reported texture and the animation state, given as the toString of the map
 * from controller name to its current animation.
 */
package com.milatra.illageart.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/** GeckoLib renderers, part 1: each draws its geo model with its texture and idle animation. */
class BotanistRendererTest {
    /**
     * Returns the render result so a test can check more of it, as the botanist test does with
     * hidden bones.
     */
    static EntityRenderers.Rendered drawn(EntityType<?> type, String texture, String animations) {
        TestWorld world = new TestWorld();
        EntityRenderers.Rendered r = EntityRenderers.render(world.spawn(type, 3.5, 64, 0.5), 0);
        assertEquals(new ResourceLocation("illageart", "textures/entity/" + texture + ".png"), r.texture());
        // The comparison is on the exact string, so controller names, their order and the loop
        // marker all have to match.
        assertEquals(animations, r.animations().toString());
        return r;
    }

    @Test
    void botanist() {
        // Besides idle, the botanist has a spell controller holding no animation at rest, and its
        // arms bone is hidden in this render.
        assertEquals("[arms]", drawn(ModEntities.BOTANIST.get(), "botanist", "{idle=RawAnimation{idle(loop)}, spell=null}").hiddenBones().toString());
    }

    @Test
    void card() {
        drawn(ModEntities.CARD.get(), "life_card", "{idle=RawAnimation{idle(loop)}}");
    }

    @Test
    void charm() {
        drawn(ModEntities.CHARM.get(), "charm", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void destinyology() {
        drawn(ModEntities.DESTINYOLOGY.get(), "destinyology", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void disasterSpring() {
        drawn(ModEntities.DISASTER_SPRING.get(), "disaster_spring", "{controller=RawAnimation{fly(loop)}}");
    }

    @Test
    void divineApostle() {
        // The texture here is divine_apostle_idle, not the entity's plain name.
        drawn(ModEntities.DIVINE_APOSTLE.get(), "divine_apostle_idle", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void doveTreeFighter() {
        drawn(ModEntities.DOVE_TREE_FIGHTER.get(), "dove_tree_fighter", "{mainController=RawAnimation{fly(loop)}}");
    }

    @Test
    void feastLord() {
        drawn(ModEntities.FEAST_LORD.get(), "feast_lord", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void ginkgoKiller() {
        drawn(ModEntities.GINKGO_KILLER.get(), "ginkgo_killer", "{mainController=RawAnimation{idle(loop)}}");
    }

    @Test
    void ginkgoNutSprite() {
        // The nut sprite's single controller must hold no animation at all at rest.
        drawn(ModEntities.GINKGO_NUT_SPRITE.get(), "ginkgo_nut_sprite", "{mainController=null}");
    }

    @Test
    void guard() {
        drawn(ModEntities.GUARD.get(), "guard", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void jubuer() {
        drawn(ModEntities.JUBUER.get(), "jubuer", "{controller=RawAnimation{idle(loop)}}");
    }

    @Test
    void leaveGolem() {
        drawn(ModEntities.LEAVE_GOLEM.get(), "leave_golem", "{mainController=RawAnimation{idle(loop)}}");
    }
}
