// Stand-in for Minecraft's Targeting (host), only what the mod uses.
package net.minecraft.world.entity;

public interface Targeting {
    /** getTarget */
    LivingEntity m_5448_();
}
