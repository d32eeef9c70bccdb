// Stand-in for Minecraft's FoodData (host), only what the mod uses.
package net.minecraft.world.food;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A player's hunger: food level 0-20 and saturation, which never exceeds the food level. */
public class FoodData {
    /**
     * Hunger never drops here, having no exhaustion or tick, unlike Minecraft.
     */
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** The saturation level. */
    public float getSaturationLevel() {
        return saturationLevel;
    }

    /** Adds food points (up to 20) and nutrition * modifier * 2 saturation (up to the food level). */
    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    /** eat: the item's food, when it is edible. */
    public void m_38712_(Item item, ItemStack stack) {
        FoodProperties food = item.getFoodProperties();
        if (item.m_41472_() && food != null) {
            eat(food.getNutrition(), food.getSaturationModifier());
        }
    }
}
