// Stand-in for Minecraft's AttributeSupplier (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
    public AttributeSupplier() {
    }


    public static class Builder {
        /** build */
        public AttributeSupplier m_22265_() {
            return null;
        }

        /** add */
        public AttributeSupplier.Builder m_22268_(Attribute attribute, double value) {
            return null;
        }
    }
}
