// Stand-in for Minecraft's Mth (host), only what the mod uses.
package net.minecraft.util;

public class Mth {
    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return 0.0D;
    }

    /** sin */
    public static float m_14031_(float value) {
        return 0.0F;
    }

    /** clamp */
    public static float m_14036_(float value, float min, float max) {
        return 0.0F;
    }

    /** cos */
    public static float m_14089_(float value) {
        return 0.0F;
    }

    /** atan2 */
    public static double m_14136_(double y, double x) {
        return 0.0D;
    }

    /** floor */
    public static int m_14143_(float value) {
        return 0;
    }

    /** wrapDegrees */
    public static float m_14177_(float degrees) {
        return 0.0F;
    }
}
