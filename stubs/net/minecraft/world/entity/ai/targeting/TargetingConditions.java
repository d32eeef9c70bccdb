// Stand-in for Minecraft's TargetingConditions (host), only what the mod uses.
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
}
