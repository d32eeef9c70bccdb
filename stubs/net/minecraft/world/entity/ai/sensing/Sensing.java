// Stand-in for Minecraft's Sensing (host), only what the mod uses.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;

public class Sensing {
    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) {
        return false;
    }
}
