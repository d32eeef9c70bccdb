// Stand-in for Minecraft's RangedAttribute (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
}
