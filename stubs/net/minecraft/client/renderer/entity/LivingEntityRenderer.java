// Stand-in for Minecraft's LivingEntityRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    protected M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    @Override
    public M getModel() {
        return model;
    }

    /**
     * render: turns and scales the pose (setupRotations, scale), poses the model (setupAnim), draws it
     * with the entity's texture unless the entity is invisible, then runs the layers.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float ageInTicks = entity.f_19797_ + partialTick;
        float limbSwingAmount = limbSwingAmount(entity);
        float limbSwing = ageInTicks * limbSwingAmount;
        float headPitch = entity.m_146909_();
        m_7523_(entity, poseStack, ageInTicks, entity.f_20883_, partialTick);
        m_7546_(entity, poseStack, partialTick);
        // netHeadYaw is always 0 here; Minecraft's passes the head's yaw relative to the body.
        model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, 0.0F, headPitch);
        modelPose = new Matrix4f(poseStack.m_85850_().m_252922_());
        if (!entity.m_20145_()) {
            model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(m_5478_(entity))), packedLight, OverlayTexture.f_118083_,
                    1.0F, 1.0F, 1.0F, 1.0F);
        }
        for (RenderLayer<T, M> layer : layers) {
            layer.m_6494_(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, 0.0F, headPitch);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** setupRotations: faces the body's yaw (wobbling while shaking); a dying entity lies on its side. */
    protected void m_7523_(T entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        if (m_5936_(entity)) {
            rotationYaw += (float) (Math.cos(entity.f_19797_ * 3.25) * Math.PI * 0.4);
        }
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
        if (entity.m_21224_()) {
            // Turns the full 90 degrees at once; Minecraft's eases the turn over the death ticks.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        }
    }

    /** scale: the model's own size, unchanged here. */
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /** isShaking: nothing freezes here, so no entity shakes unless a renderer says so. */
    protected boolean m_5936_(T entity) {
        return false;
    }
}
