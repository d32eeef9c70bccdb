// Stand-in for Minecraft's Tier (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    /** The durability of the tier's tools. */
    int getUses();

    /** The mining speed of the tier's tools. */
    float getSpeed();

    /** The damage the tier adds to its weapons. */
    float getAttackDamageBonus();

    /** The mining level of the tier. */
    int getLevel();

    /** The enchantability of the tier's tools. */
    int getEnchantmentValue();

    /** What repairs the tier's tools. */
    Ingredient getRepairIngredient();
}
