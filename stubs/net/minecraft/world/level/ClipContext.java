// Stand-in for Minecraft's ClipContext (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
    }


    public static enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;
    }

    public static enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
    }
}
