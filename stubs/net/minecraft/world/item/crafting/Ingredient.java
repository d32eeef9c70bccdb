// Stand-in for Minecraft's Ingredient (host), only what the mod uses.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** of */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Stream.of(items).map(Item::byItemLike).toList());
    }

    /** Whether the stack holds one of the ingredient's items. */
    @Override
    public boolean test(ItemStack stack) {
        // An empty ingredient rejects empty stacks here; Minecraft's accepts them.
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}
