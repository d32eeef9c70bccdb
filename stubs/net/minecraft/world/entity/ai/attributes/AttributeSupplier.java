// Stand-in for Minecraft's AttributeSupplier (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> instances;

    private AttributeSupplier(Map<Attribute, Double> instances) {
        this.instances = Map.copyOf(instances);
    }

    /** The attributes this supplier gives, with their base values. */
    public Map<Attribute, Double> baseValues() {
        return instances;
    }

    public static class Builder {
        private final Map<Attribute, Double> builder = new LinkedHashMap<>();

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(builder);
        }

        /** add */
        public AttributeSupplier.Builder m_22268_(Attribute attribute, double value) {
            builder.put(attribute, value);
            return this;
        }

        /** add, with the attribute's default value */
        public AttributeSupplier.Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }
    }
}
