// Stand-in for Minecraft's ArmorMaterial (host), only what the mod uses.
package net.minecraft.world.item;

/**
 * Lacks name, sound, repair item.
 */
public interface ArmorMaterial {
    /** getKnockbackResistance */
    float m_6649_();

    /** getToughness */
    float m_6651_();

    /** getDefenseForType */
    int m_7366_(ArmorItem.Type type);

    /** The durability of the material's piece of that type. */
    int getDurabilityForType(ArmorItem.Type type);
}
