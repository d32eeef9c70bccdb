// Stand-in for GeckoLib's GeoEntityRenderer (host), only what the mod uses.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Renders a GeckoLib entity: asks the model for its resources, runs the animation tick so each
 * controller chooses its animation, and poses the model. No geo file is loaded, so no vertices are drawn.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    private float scale = 1.0F;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** The model is drawn this many times its size. */
    public GeoEntityRenderer<T> withScale(float scale) {
        this.scale = scale;
        return this;
    }

    /** getTextureLocation: the model's texture. */
    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    /** How far a dying entity tips over, in degrees. */
    protected float getDeathMaxRotation(T animatable) {
        return 90.0F;
    }

    /** Runs before the model is posed: scales it by withScale. */
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85841_(scale, scale, scale);
    }

    /**
     * render: takes the render type for the texture, runs preRender, turns the model to the entity's
     * yaw (tipped over when dying) and runs the animation tick.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(entity));
        ResourceLocation texture = m_5478_(entity);
        RenderType renderType = getRenderType(entity, texture, bufferSource, partialTick);
        VertexConsumer buffer = renderType == null ? null : bufferSource.m_6299_(renderType);
        preRender(poseStack, entity, bakedModel, bufferSource, buffer, false, partialTick, packedLight, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);
        float yaw = entity instanceof LivingEntity living ? living.f_20883_ : entityYaw;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
        // Tips the full angle at once; GeckoLib eases it in as the death time grows.
        if (entity instanceof LivingEntity living && living.m_21224_()) {
            poseStack.m_252781_(Axis.f_252403_.m_252977_(getDeathMaxRotation(entity)));
        }
        tickAnimations(entity, partialTick);
        modelPose = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    /** The animation tick: each controller of the animatable runs its handler on a fresh state. */
    private void tickAnimations(T entity, float partialTick) {
        float limbSwingAmount = limbSwingAmount(entity);
        float limbSwing = (entity.f_19797_ + partialTick) * limbSwingAmount;
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            // Moving means more than 0.01 blocks a tick sideways.
            controller.process(new AnimationState<>(entity, limbSwing, limbSwingAmount, partialTick, limbSwingAmount > 0.04F));
        }
    }
}
