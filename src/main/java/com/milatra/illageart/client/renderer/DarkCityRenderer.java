/*
 * Draws DarkCityEntity by hand, without a model file, by writing textured quads straight into
 * vertex buffers. m_7392_ sets up a spin and a bob on the pose stack, both driven by time, and
 * then calls renderCube for a unit cube. When isProtecting() is true it also draws a flat ring of
 * eight wedges through renderProtectionAura. Both helpers read the current pose from the stack, so
 * they must run after the transforms they depend on.
 */
package com.milatra.illageart.client.renderer;

import com.milatra.illageart.entity.DarkCityEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class DarkCityRenderer extends EntityRenderer<DarkCityEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("illageart", "textures/entity/dark_city.png");
    private static final RenderType RENDER_TYPE = RenderType.m_110458_(TEXTURE);

    public DarkCityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Sets the inherited f_114477_ to 0.5F; DestinyologyRenderer sets the same field to 0.8F.
        this.f_114477_ = 0.5F;
    }

    @Override
    public void m_7392_(DarkCityEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, 
                       MultiBufferSource buffer, int packedLight) {

        // This outer m_85836_ is matched by the m_85849_ just before the super call. Every
        // transform below therefore applies only to the geometry drawn here.
        poseStack.m_85836_();

        // The 0.25 lift comes before the spin, so the spin turns around the lifted point.
        poseStack.m_85837_(0.0D, 0.25D, 0.0D);

        // The angle grows by 0.8 per tick, and adding partialTicks moves it between ticks as well.
        // Example: f_19797_ = 100 and partialTicks = 0.5 give 100.5 × 0.8 = 80.4, which is passed
        // to Axis.f_252436_.m_252977_.
        float rotation = (entity.f_19797_ + partialTicks) * 0.8F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotation));
        // The bob adds two terms with different rates and weights: 0.2 × m_14031_(t × 0.15) plus
        // 0.1 × m_14089_(t × 0.1), where t = f_19797_ + partialTicks. At t = 100.5 their arguments
        // are 15.075 and 10.05.
        float floatOffset = Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.15F) * 0.2F;
        floatOffset += Mth.m_14089_((entity.f_19797_ + partialTicks) * 0.1F) * 0.1F;

        // The bob is applied after the spin, so the cube and the aura both inherit the rotation
        // and the bob.
        poseStack.m_85837_(0.0D, floatOffset, 0.0D);
        // The cube gets its own m_85836_/m_85849_ pair, so nothing set inside it carries into the
        // aura.
        poseStack.m_85836_();
        poseStack.m_85841_(1.0F, 1.0F, 1.0F);
        renderCube(poseStack, buffer, packedLight);
        poseStack.m_85849_();

        poseStack.m_85836_();
        float coreRotation = (entity.f_19797_ + partialTicks) * 3.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(coreRotation));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(coreRotation * 0.7F));
        float pulse = 0.3F + Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.3F) * 0.15F;
        poseStack.m_85841_(pulse, pulse, pulse);
        poseStack.m_85849_();

        // The aura is drawn only while isProtecting() is true. It sits 0.5 above the cube's origin
        // and still carries the spin and bob.
        if (entity.isProtecting()) {
            poseStack.m_85836_();
            poseStack.m_85837_(0.0D, 0.5D, 0.0D);
            renderProtectionAura(poseStack, buffer, packedLight, entity);
            poseStack.m_85849_();
        }

        // This closes the outer pair and must come before super.m_7392_, so the superclass
        // receives the stack as it arrived.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Writes six faces of a cube spanning -0.5 to 0.5 on every coordinate around the current
     * origin, with four vertices per face, 24 in all. Every vertex is white with the same alpha,
     * uses the caller's packedLight and OverlayTexture.f_118083_, and has a per-face normal passed
     * through the pose's normal matrix. For example, 0, 0, 1 goes with the four vertices whose
     * third coordinate is 0.5. Texture coordinates use only 0 and 1, so each face maps the whole
     * texture.
     */
    private void renderCube(PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RENDER_TYPE);
        RenderType translucentType = RenderType.m_110470_(TEXTURE);
        // Every vertex below is written to the consumer for translucentType.
        vertexConsumer = buffer.m_6299_(translucentType);

        // (int)(255 × 0.95) truncates 242.25 to 242 for every vertex.
        float alpha = 0.95F;

        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, 1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, -1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, -1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, -1.0F).m_5752_(); vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 0.0F, -1.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, -1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, -1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, -1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, -1.0F, 0.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, 0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, -1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, -0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, -1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, 0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, -1.0F, 0.0F).m_5752_();
        vertexConsumer.m_252986_(poseMatrix, -0.5F, -0.5F, 0.5F).m_6122_(255, 255, 255, (int)(255 * alpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, -1.0F, 0.0F).m_5752_();
    }

    /**
     * Adds its own spin of f_19797_ × 2 on top of the caller's pose and then writes eight wedges
     * of a flat ring with radius 0.6, coloured 150, 50, 200. It changes the stack without pushing
     * or popping, and relies on m_7392_ to wrap the call.
     */
    private void renderProtectionAura(PoseStack poseStack, MultiBufferSource buffer, int packedLight, DarkCityEntity entity) {

        // This uses f_19797_ without partialTicks, so the angle and auraAlpha change only from one
        // tick to the next. For example, f_19797_ = 100 gives 200.
        float auraRotation = entity.f_19797_ * 2.0F;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(auraRotation));
        // This is the same path as TEXTURE, with the same m_110470_ render type that renderCube
        // uses.
        RenderType auraType = RenderType.m_110470_(new ResourceLocation("illageart", "textures/entity/dark_city.png"));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        // The buffer groups vertices in fours, so each wedge repeats its center vertex to fill
        // out a quad.
        VertexConsumer vertexConsumer = buffer.m_6299_(auraType);
        float auraSize = 0.6F;
        // The alpha is 0.3 plus 0.2 × m_14031_(f_19797_ × 0.1). A result of 1 gives 0.5 and an
        // alpha byte of (int)127.5 = 127; a result of -1 gives 0.1 and 25.
        float auraAlpha = 0.3F + Mth.m_14031_(entity.f_19797_ * 0.1F) * 0.2F;
        // There are eight steps of 2π/8 (45°). Wedge i runs from i × 45° to (i + 1) × 45°, so i =
        // 7 ends at 360° and closes the ring on the first wedge's edge.
        for (int i = 0; i < 8; i++) {
            float angle1 = (float)(i * 2 * Math.PI / 8);
            float angle2 = (float)((i + 1) * 2 * Math.PI / 8);
            // The rim points are 0.6 × m_14089_ and 0.6 × m_14031_ of each angle in the first and
            // third coordinates, with the middle coordinate held at 0, so the ring is flat; all
            // vertices share the 0, 1, 0 normal.
            vertexConsumer.m_252986_(poseMatrix, auraSize * Mth.m_14089_(angle1), 0.0F, auraSize * Mth.m_14031_(angle1)).m_6122_(150, 50, 200, (int)(255 * auraAlpha)).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
            vertexConsumer.m_252986_(poseMatrix, auraSize * Mth.m_14089_(angle2), 0.0F, auraSize * Mth.m_14031_(angle2)).m_6122_(150, 50, 200, (int)(255 * auraAlpha)).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
            vertexConsumer.m_252986_(poseMatrix, 0.0F, 0.0F, 0.0F).m_6122_(150, 50, 200, (int)(255 * auraAlpha)).m_7421_(0.5f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
            vertexConsumer.m_252986_(poseMatrix, 0.0F, 0.0F, 0.0F).m_6122_(150, 50, 200, (int)(255 * auraAlpha)).m_7421_(0.5f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMatrix, 0.0F, 1.0F, 0.0F).m_5752_();
        }
    }

    @Override
    protected int m_6086_(DarkCityEntity entity, BlockPos pos) {
        // Ignores entity and pos and returns 12 on every call.
        return 12;
    }

    @Override
    public ResourceLocation m_5478_(DarkCityEntity entity) {
        return TEXTURE;
    }

}
