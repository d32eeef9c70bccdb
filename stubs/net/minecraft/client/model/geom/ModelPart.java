// Stand-in for Minecraft's ModelPart (host), only what the mod uses.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    /** The pivot, in pixels (16 to a block). */
    public float x, y, z;
    /** The turn about the pivot, in radians. */
    public float xRot, yRot, zRot;
    /** visible: false skips the part and its children. */
    public boolean visible = true;
    /** skipDraw: true skips the part's own cubes but still draws its children. */
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** loadPose */
    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
    }

    /** render, untinted */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        render(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render: the cubes of the part, then its children, each moved to its own pose. */
    public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                       float red, float green, float blue, float alpha) {
        if (!visible) return;
        poseStack.m_85836_();
        translateAndRotate(poseStack);
        if (!skipDraw) {
            for (Cube cube : cubes) {
                cube.render(poseStack.m_85850_(), consumer, packedLight, packedOverlay, red, green, blue, alpha);
            }
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    /** translateAndRotate: moves the pose to the part's pivot and turns it by the part's rotation. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.m_252880_(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
        }
    }

    /** A box in pixels with its texture rectangle (u0, v0)-(u1, v1), 0 to 1. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                       float u0, float v0, float u1, float v1) {
        /** Corners of each face, bit 1 = max x, bit 2 = max y, bit 4 = max z. */
        private static final int[][] FACES = {{0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}};
        private static final int[][] NORMALS = {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}};

        /** compile: six faces of four vertices. */
        void render(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay,
                    float red, float green, float blue, float alpha) {
            Matrix4f matrix = pose.m_252922_();
            Matrix3f normal = pose.m_252943_();
            for (int f = 0; f < 6; f++) {
                for (int i = 0; i < 4; i++) {
                    int c = FACES[f][i];
                    float px = ((c & 1) != 0 ? maxX : minX) / 16.0F;
                    float py = ((c & 2) != 0 ? maxY : minY) / 16.0F;
                    float pz = ((c & 4) != 0 ? maxZ : minZ) / 16.0F;
                    consumer.m_252986_(matrix, px, py, pz)
                            .m_6122_((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255))
                            .m_7421_(i == 1 || i == 2 ? u1 : u0, i >= 2 ? v1 : v0)
                            .m_86008_(packedOverlay)
                            .m_85969_(packedLight)
                            .m_252939_(normal, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2])
                            .m_5752_();
                }
            }
        }
    }
}
