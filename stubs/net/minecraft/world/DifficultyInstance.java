// Stand-in for Minecraft's DifficultyInstance (host), only what the mod uses.
package net.minecraft.world;

public class DifficultyInstance {
}
