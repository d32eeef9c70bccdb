// Stand-in for Minecraft's Sensing (host), only what the mod uses.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    public Sensing(Mob mob) {
    }

    /** Forgets what was seen last tick. */
    public void tick() {
    }

    /** hasLineOfSight */
    public boolean m_148306_(Entity entity) {
        return false;
    }
}
