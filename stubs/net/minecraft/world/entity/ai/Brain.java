// Stand-in for Minecraft's Brain (host), only what the mod uses.
package net.minecraft.world.entity.ai;

import net.minecraft.world.entity.LivingEntity;

/**
 * clearMemories has an empty body here, while Minecraft's Brain empties every stored memory.
 */
public class Brain<E extends LivingEntity> {
    /** clearMemories: the mobs here keep no memories */
    public void m_276084_() {
    }
}
