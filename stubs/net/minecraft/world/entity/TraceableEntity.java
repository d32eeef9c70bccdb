// Stand-in for Minecraft's TraceableEntity (host), only what the mod uses.
package net.minecraft.world.entity;

public interface TraceableEntity {
    /** getOwner */
    Entity m_19749_();
}
