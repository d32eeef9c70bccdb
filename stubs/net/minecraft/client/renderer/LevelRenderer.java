// Stand-in for Minecraft's LevelRenderer (host), only what the mod uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer {
    /** renderLineBox: the twelve edges of the box, two vertices each. */
    public static void m_109646_(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        double[] xs = {box.f_82288_, box.f_82291_};
        double[] ys = {box.f_82289_, box.f_82292_};
        double[] zs = {box.f_82290_, box.f_82293_};
        for (int c = 0; c < 8; c++) {
            for (int axis = 0; axis < 3; axis++) {
                int bit = 1 << axis;
                if ((c & bit) != 0) continue;
                for (int end : new int[] {c, c | bit}) {
                    consumer.m_252986_(matrix, (float) xs[end & 1], (float) ys[(end >> 1) & 1], (float) zs[(end >> 2) & 1])
                            .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                            .m_252939_(normal, axis == 0 ? 1 : 0, axis == 1 ? 1 : 0, axis == 2 ? 1 : 0)
                            .m_5752_();
                }
            }
        }
    }
}
