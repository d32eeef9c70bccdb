// Stand-in for Minecraft's FoodData (host), only what the mod uses.
package net.minecraft.world.food;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    /** getFoodLevel */
    public int m_38702_() {
        return 0;
    }

    /** setFoodLevel */
    public void m_38705_(int foodLevel) {
    }

    /** eat */
    public void m_38712_(Item item, ItemStack stack) {
    }
}
