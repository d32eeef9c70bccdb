// Stand-in for Minecraft's EntityRenderers (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** The entity renderers registered by type, and one render of an entity through them. */
public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    /**
     * What one render did.
     *
     * @param texture        the texture the renderer chose (its getTextureLocation)
     * @param vertices       the vertices drawn, over all buffers
     * @param verticesByType the vertices drawn into each render type's buffer
     * @param packedLight    the light the entity was drawn with
     * @param modelPose      the pose the host drew the entity's model with (living and GeckoLib renderers), else null
     * @param finalPose      the pose left on the stack once the renderer returned
     * @param animations     for a GeckoLib animatable: the animation each controller chose (null when stopped)
     * @param hiddenBones    for a GeckoLib renderer: the bones hidden at the end of the render
     */
    public record Rendered(EntityRenderer<?> renderer, ResourceLocation texture, int vertices, Map<RenderType, Integer> verticesByType,
                           int packedLight, Matrix4f modelPose, Matrix4f finalPose, Map<String, RawAnimation> animations,
                           Set<String> hiddenBones) {
    }

    /** register: keeps the provider as the renderer of that type. */
    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** The registered providers, by entity type. */
    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return Collections.unmodifiableMap(PROVIDERS);
    }

    /**
     * Builds the renderer registered for the entity's type and runs its render once, with a fresh pose
     * stack and buffers that count the vertices drawn.
     */
    @SuppressWarnings("unchecked")
    public static Rendered render(Entity entity, float partialTick) {
        // Minecraft's EntityRenderers only registers and builds renderers; this one-shot render,
        // with a new renderer, pose stack and counting buffers on each call, exists only here.
        EntityRendererProvider<Entity> provider = (EntityRendererProvider<Entity>) PROVIDERS.get(entity.m_6095_());
        if (provider == null) throw new IllegalStateException("No renderer registered for " + entity.m_6095_());
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = new ItemRenderer();
        EntityRenderer<Entity> renderer = provider.create(new EntityRendererProvider.Context(minecraft.m_91290_(), itemRenderer,
                new ItemInHandRenderer(itemRenderer), new ModelManager(), minecraft.m_167973_()));
        PoseStack poseStack = new PoseStack();
        CountingBuffers buffers = new CountingBuffers();
        int light = renderer.getPackedLightCoords(entity, partialTick);
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, poseStack, buffers, light);

        Map<String, RawAnimation> animations = new LinkedHashMap<>();
        if (entity instanceof GeoAnimatable animatable) {
            for (AnimationController<?> controller : animatable.getAnimatableInstanceCache()
                    .getManagerForId(entity.m_19879_()).getAnimationControllers().values()) {
                animations.put(controller.getName(), controller.getCurrentRawAnimation());
            }
        }
        Set<String> hiddenBones = new LinkedHashSet<>();
        if (renderer instanceof GeoEntityRenderer<?> geoRenderer) {
            GeoModel<GeoAnimatable> model = (GeoModel<GeoAnimatable>) geoRenderer.getGeoModel();
            for (GeoBone bone : model.getBakedModel(model.getModelResource((GeoAnimatable) entity)).getBones()) {
                if (bone.isHidden()) hiddenBones.add(bone.getName());
            }
        }
        return new Rendered(renderer, renderer.m_5478_(entity), buffers.total, buffers.counts, light, renderer.modelPose,
                new Matrix4f(poseStack.m_85850_().m_252922_()), animations, hiddenBones);
    }

    /** Buffers that draw nothing and count the vertices ended in each. */
    private static final class CountingBuffers implements MultiBufferSource {
        /**
         * Unlike Minecraft's buffer sources, these draw nothing: every value is dropped and only
         * ended vertices are counted per render type.
         */
        private final Map<RenderType, Integer> counts = new LinkedHashMap<>();
        private int total;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            counts.putIfAbsent(type, 0);
            return new VertexConsumer() {
                @Override
                public VertexConsumer vertex(double x, double y, double z) {
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    return this;
                }

                @Override
                public void m_5752_() {
                    counts.merge(type, 1, Integer::sum);
                    total++;
                }
            };
        }
    }
}
