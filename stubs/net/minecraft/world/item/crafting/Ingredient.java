// Stand-in for Minecraft's Ingredient (host), only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    /** of */
    public static Ingredient m_43929_(ItemLike... items) {
        return null;
    }

    @Override
    public boolean test(ItemStack stack) {
        return false;
    }
}
