// Stand-in for Minecraft's ArmorItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties);
    }

    /** type */
    protected final ArmorItem.Type f_265916_ = null;

    public static enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS;

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return null;
        }
    }
}
