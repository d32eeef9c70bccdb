// Stand-in for Minecraft's ArmorMaterials (host), only what the mod uses.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER, CHAIN, IRON, GOLD, DIAMOND, TURTLE, NETHERITE;

    /** getDefenseForType */
    public int m_7366_(ArmorItem.Type type) {
        return 0;
    }

    /** getToughness */
    public float m_6651_() {
        return 0.0F;
    }

    /** getKnockbackResistance */
    public float m_6649_() {
        return 0.0F;
    }
}
