// Stand-in for Minecraft's LookControl (host), only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    public LookControl(Mob mob) {
    }

    /** tick */
    public void m_8128_() {
    }

    /** mob */
    protected final Mob f_24937_ = null;

    /** setLookAt */
    public void m_24946_(double x, double y, double z) {
    }

    /** setLookAt */
    public void m_24960_(Entity entity, float deltaYaw, float deltaPitch) {
    }
}
