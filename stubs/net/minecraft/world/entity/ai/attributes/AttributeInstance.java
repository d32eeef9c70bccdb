// Stand-in for Minecraft's AttributeInstance (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeInstance {
    /** setBaseValue */
    public void m_22100_(double value) {
    }

    /** getModifier */
    public AttributeModifier m_22111_(UUID id) {
        return null;
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
    }

    /** removeModifier */
    public void m_22120_(UUID id) {
    }

    /** removeModifier */
    public void m_22130_(AttributeModifier modifier) {
    }
}
