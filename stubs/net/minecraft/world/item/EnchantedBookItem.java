// Stand-in for Minecraft's EnchantedBookItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * addEnchantment: stores the enchantment in the book's "StoredEnchantments" list; one already stored
     * keeps the higher level.
     */
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        String id = String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(instance.enchantment));
        ListTag list = stack.m_41784_().m_128437_("StoredEnchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Ids are compared as raw strings here; Minecraft parses them, so an id written
            // without its namespace still matches.
            if (entry.m_128461_("id").equals(id)) {
                entry.m_128405_("lvl", Math.max(entry.m_128451_("lvl"), instance.level));
                stack.m_41783_().m_128365_("StoredEnchantments", list);
                return;
            }
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", id);
        entry.m_128405_("lvl", instance.level);
        list.add(entry);
        stack.m_41783_().m_128365_("StoredEnchantments", list);
    }

    /** isFoil */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
