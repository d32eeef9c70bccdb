// Stand-in for Minecraft's EntityRenderer (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius */
    protected float f_114477_;
    /** shadowStrength */
    protected float f_114478_ = 1.0F;
    /** The pose the entity's model was last drawn with, null when the host drew none (read by EntityRenderers). */
    protected Matrix4f modelPose;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        f_114476_ = context.getEntityRenderDispatcher();
    }

    /** render: the base draws nothing (no name tags here). */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** getBlockLightLevel: there is no light engine, so 15 when burning and 0 otherwise. */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_6060_() ? 15 : 0;
    }

    /** getPackedLightCoords: the block light from getBlockLightLevel, full sky light. */
    public final int getPackedLightCoords(T entity, float partialTick) {
        return m_6086_(entity, entity.m_20183_()) << 4 | 15 << 20;
    }

    /** How far the limbs swing, 0 to 1, from the entity's horizontal motion in blocks per tick. */
    protected static float limbSwingAmount(Entity entity) {
        Vec3 motion = entity.m_20184_();
        return (float) Math.min(1.0, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_) * 4.0);
    }
}
