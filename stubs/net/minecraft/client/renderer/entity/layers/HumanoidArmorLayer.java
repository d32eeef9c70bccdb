// Stand-in for Minecraft's HumanoidArmorLayer (host), only what the mod uses.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;

/**
 * Draws the armor worn in the four armor slots: the leggings on the inner model, the rest on the
 * outer one, each showing only the parts its slot covers.
 */
public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final ResourceLocation OUTER_TEXTURE = new ResourceLocation("textures/models/armor/armor_layer_1.png");
    private static final ResourceLocation INNER_TEXTURE = new ResourceLocation("textures/models/armor/armor_layer_2.png");
    private final A innerModel;
    private final A outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel, ModelManager modelManager) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            // Unlike Minecraft, the armor's own slot is not checked, and the parent model's pose
            // is not copied onto the armor model.
            if (!(entity.m_6844_(slot).m_41720_() instanceof ArmorItem)) continue;
            boolean inner = slot == EquipmentSlot.LEGS;
            A model = inner ? innerModel : outerModel;
            model.setAllVisible(false);
            switch (slot) {
                case HEAD -> {
                    model.head.visible = true;
                    model.hat.visible = true;
                }
                case CHEST -> {
                    model.body.visible = true;
                    model.rightArm.visible = true;
                    model.leftArm.visible = true;
                }
                case LEGS -> {
                    model.body.visible = true;
                    model.rightLeg.visible = true;
                    model.leftLeg.visible = true;
                }
                default -> {
                    model.rightLeg.visible = true;
                    model.leftLeg.visible = true;
                }
            }
            // Textures are fixed per layer, not taken from the armor material, and no dye tint,
            // trim or enchantment glint is drawn, unlike Minecraft.
            model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110458_(inner ? INNER_TEXTURE : OUTER_TEXTURE)), packedLight,
                    OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
