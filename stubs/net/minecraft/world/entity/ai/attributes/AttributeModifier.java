// Stand-in for Minecraft's AttributeModifier (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;


public class AttributeModifier {
    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
    }


    public static enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
    }
}
