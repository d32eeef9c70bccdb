// Stand-in for Minecraft's Team (host), only what the mod uses.
package net.minecraft.world.scores;

public abstract class Team {
}
