// Stand-in for Minecraft's EnchantmentCategory (host), only what the mod uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW, WEARABLE,
    CROSSBOW, VANISHABLE;

    /** canEnchant */
    public boolean m_7454_(Item item) {
        return switch (this) {
            case ARMOR, WEARABLE -> item instanceof ArmorItem;
            case ARMOR_FEET -> isArmor(item, ArmorItem.Type.BOOTS);
            case ARMOR_LEGS -> isArmor(item, ArmorItem.Type.LEGGINGS);
            case ARMOR_CHEST -> isArmor(item, ArmorItem.Type.CHESTPLATE);
            case ARMOR_HEAD -> isArmor(item, ArmorItem.Type.HELMET);
            case WEAPON -> item instanceof SwordItem;
            case DIGGER -> item instanceof DiggerItem;
            // Never enchantable in this stub, unlike Minecraft, which accepts FishingRodItem and
            // TridentItem here.
            case FISHING_ROD, TRIDENT -> false;
            case BREAKABLE, VANISHABLE -> item.m_41465_();
            case BOW -> item instanceof BowItem;
            case CROSSBOW -> item instanceof CrossbowItem;
        };
    }

    private static boolean isArmor(Item item, ArmorItem.Type type) {
        return item instanceof ArmorItem armor && armor.getType() == type;
    }
}
