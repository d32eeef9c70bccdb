// Stand-in for Minecraft's PartPose (host), only what the mod uses.
package net.minecraft.client.model.geom;

/** A part's pivot in pixels and its turn in radians. */
public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    /** ZERO */
    public static final PartPose f_171404_ = offset(0.0F, 0.0F, 0.0F);

    /** offset */
    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0.0F, 0.0F, 0.0F);
    }
}
