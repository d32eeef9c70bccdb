// Stand-in for Minecraft's RenderType (host), only what the mod uses.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    /** solid */
    public static RenderType m_110451_() {
        return SOLID;
    }

    /** cutout */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    @Override
    public String toString() {
        return name;
    }
}
