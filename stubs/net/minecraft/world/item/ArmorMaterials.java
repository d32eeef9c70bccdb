// Stand-in for Minecraft's ArmorMaterials (host), only what the mod uses.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, new int[]{1, 3, 2, 1}, 0.0F, 0.0F),
    CHAIN(15, new int[]{2, 5, 4, 1}, 0.0F, 0.0F),
    IRON(15, new int[]{2, 6, 5, 2}, 0.0F, 0.0F),
    GOLD(7, new int[]{2, 5, 3, 1}, 0.0F, 0.0F),
    DIAMOND(33, new int[]{3, 8, 6, 3}, 2.0F, 0.0F),
    TURTLE(25, new int[]{2, 6, 5, 2}, 0.0F, 0.0F),
    NETHERITE(37, new int[]{3, 8, 6, 3}, 3.0F, 0.1F);

    /** Durability of each piece type (helmet, chestplate, leggings, boots) per point of multiplier. */
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};

    private final int durabilityMultiplier;
    private final int[] defense;
    private final float toughness;
    private final float knockbackResistance;

    /** Defense is given per piece type: helmet, chestplate, leggings, boots. */
    ArmorMaterials(int durabilityMultiplier, int[] defense, float toughness, float knockbackResistance) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    /** getDefenseForType */
    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense[type.ordinal()];
    }

    /** getToughness */
    @Override
    public float m_6651_() {
        return toughness;
    }

    /** getKnockbackResistance */
    @Override
    public float m_6649_() {
        return knockbackResistance;
    }

    @Override
    public int getDurabilityForType(ArmorItem.Type type) {
        return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier;
    }
}
