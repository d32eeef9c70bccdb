// Stand-in for Minecraft's EntityRenderDispatcher (host), only what the mod uses.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();
    private boolean renderHitBoxes;

    /** cameraOrientation: there is no camera here, so no turn. */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** shouldRenderHitBoxes */
    public boolean m_114377_() {
        return renderHitBoxes;
    }
}
