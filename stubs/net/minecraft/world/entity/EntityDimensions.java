// Stand-in for Minecraft's EntityDimensions (host), only what the mod uses.
package net.minecraft.world.entity;

public class EntityDimensions {
    /** scale */
    public EntityDimensions m_20388_(float factor) {
        return null;
    }

    /** scalable */
    public static EntityDimensions m_20395_(float width, float height) {
        return null;
    }

    /** fixed */
    public static EntityDimensions m_20398_(float width, float height) {
        return null;
    }
}
