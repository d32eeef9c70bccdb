// Stand-in for Minecraft's Attackable (host), only what the mod uses.
package net.minecraft.world.entity;

public interface Attackable {
    /** getLastAttacker */
    LivingEntity m_271686_();
}
