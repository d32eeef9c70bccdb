// Stand-in for Minecraft's AttributeMap (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.common.collect.Multimap;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        // This builds an instance for every supplied attribute up front, while Minecraft builds
        // each one on its first getInstance; lookups give the same result either way.
        supplier.baseValues().forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(attribute, base)));
    }

    /** getInstance: null for an attribute the entity does not have */
    public AttributeInstance m_22146_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    /** removeAttributeModifiers */
    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.get(attribute);
            if (instance != null) instance.m_22130_(modifier);
        });
    }

    /** addTransientAttributeModifiers */
    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = attributes.get(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
                instance.m_22118_(modifier);
            }
        });
    }

    /** Every instance, for saving. */
    public Iterable<AttributeInstance> instances() {
        return attributes.values();
    }
}
