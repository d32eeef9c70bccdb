// Stand-in for Minecraft's VertexConsumer (host), only what the mod uses.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    /** vertex: a position already in the buffer's space. */
    VertexConsumer vertex(double x, double y, double z);

    /** color */
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** endVertex */
    void m_5752_();

    /** overlayCoords: nothing is drawn, so the overlay is not kept. */
    default VertexConsumer m_86008_(int packedOverlay) {
        return this;
    }

    /** uv2: nothing is drawn, so the light is not kept. */
    default VertexConsumer m_85969_(int packedLight) {
        return this;
    }

    /** normal: nothing is lit, so the normal is not kept. */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        // Minecraft applies the matrix to the normal; this stub ignores it.
        return this;
    }

    /** vertex: the position moved by the matrix. */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(v.x, v.y, v.z);
    }
}
