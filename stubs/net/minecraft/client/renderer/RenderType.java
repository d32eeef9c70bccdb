// Stand-in for Minecraft's RenderType (host), only what the mod uses.
package net.minecraft.client.renderer;

import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

/** How a buffer draws: a name and the texture it draws with (none for block layers and lines). */
public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", null);
    private static final RenderType CUTOUT = new RenderType("cutout", null);
    private static final RenderType LINES = new RenderType("lines", null);
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** solid */
    public static RenderType m_110451_() {
        return SOLID;
    }

    /** cutout */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** lines */
    public static RenderType m_110504_() {
        return LINES;
    }

    /** entityCutout */
    public static RenderType m_110452_(ResourceLocation texture) {
        // This makes a new object on each call, matched by name and texture in equals; vanilla
        // caches one instance per texture.
        return new RenderType("entity_cutout", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** entityTranslucentCull */
    public static RenderType m_110470_(ResourceLocation texture) {
        return new RenderType("entity_translucent_cull", texture);
    }

    /** eyes */
    public static RenderType m_110488_(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** entityTranslucentEmissive */
    public static RenderType m_234335_(ResourceLocation texture, boolean outline) {
        // The outline flag is ignored here; in vanilla the type differs by it.
        return new RenderType("entity_translucent_emissive", texture);
    }

    /** entityTranslucentEmissive, with outline */
    public static RenderType m_234338_(ResourceLocation texture) {
        return m_234335_(texture, true);
    }

    /** The texture drawn with, or null. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
