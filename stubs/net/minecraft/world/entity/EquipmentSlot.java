// Stand-in for Minecraft's EquipmentSlot (host), only what the mod uses.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;

    /** getIndex */
    public int m_20749_() {
        return 0;
    }

    public static enum Type {
        HAND, ARMOR;
    }
}
