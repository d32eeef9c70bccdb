// Stand-in for Minecraft's CubeListBuilder (host), only what the mod uses.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;

public class CubeListBuilder {
    /** A box in pixels, its texture offset and whether its texture is mirrored. */
    private record Box(int u, int v, float x, float y, float z, float width, float height, float depth, boolean mirror) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    /** create */
    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    /** texOffs: the texture offset of the boxes added next. */
    public CubeListBuilder m_171514_(int u, int v) {
        xTexOffs = u;
        yTexOffs = v;
        return this;
    }

    /** mirror: the boxes added next have mirrored texture. */
    public CubeListBuilder m_171480_() {
        mirror = true;
        return this;
    }

    /** addBox */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return m_171506_(x, y, z, width, height, depth, mirror);
    }

    /** addBox */
    public CubeListBuilder m_171506_(float x, float y, float z, float width, float height, float depth, boolean mirror) {
        boxes.add(new Box(xTexOffs, yTexOffs, x, y, z, width, height, depth, mirror));
        return this;
    }

    /** bake: the cubes, their texture rectangle spanning width + depth by height + depth texels. */
    List<ModelPart.Cube> bake(int texWidth, int texHeight) {
        // The game unwraps six face patches across 2 × (width + depth) texels. Here every face
        // shares one rectangle: a 5×5×5 head at (0, 0) on 32×32 spans u and v 0 to 10/32.
        List<ModelPart.Cube> cubes = new ArrayList<>();
        for (Box b : boxes) {
            float u0 = (float) b.u / texWidth;
            float u1 = (b.u + b.width + b.depth) / texWidth;
            cubes.add(new ModelPart.Cube(b.x, b.y, b.z, b.x + b.width, b.y + b.height, b.z + b.depth,
                    b.mirror ? u1 : u0, (float) b.v / texHeight, b.mirror ? u0 : u1, (b.v + b.height + b.depth) / texHeight));
        }
        return cubes;
    }
}
