// Stand-in for Minecraft's CreativeModeTab (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Supplier<ItemStack> icon;
    private final Component title;
    private final CreativeModeTab.DisplayItemsGenerator generator;

    private CreativeModeTab(CreativeModeTab.Builder builder) {
        icon = builder.icon;
        title = builder.title;
        generator = builder.generator;
    }

    public static CreativeModeTab.Builder builder() {
        return new CreativeModeTab.Builder();
    }

    /** The stack shown on the tab. */
    public ItemStack getIconItem() {
        return icon.get();
    }

    /** The tab's title. */
    public Component getDisplayName() {
        return title;
    }

    /**
     * Builds the tab's contents in order by running its generator. As in the game, a stack of other than
     * one item (such as a block with no item form) or the same item twice throws.
     */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new CreativeModeTab.ItemDisplayParameters(), stack -> {
            if (stack.m_41613_() != 1) {
                throw new IllegalArgumentException("Stack size must be exactly 1");
            }
            if (items.stream().anyMatch(other -> ItemStack.isSameItemSameTags(other, stack))) {
                throw new IllegalStateException("Accidentally adding the same item stack twice " + stack);
            }
            items.add(stack);
        });
        return items;
    }

    /**
     * Unset parts stay null here and throw when used; Minecraft defaults to an empty icon, title
     * and contents.
     */
    public static class Builder {
        private Supplier<ItemStack> icon;
        private Component title;
        private CreativeModeTab.DisplayItemsGenerator generator;

        /** displayItems */
        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }

        /** icon */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** title */
        public CreativeModeTab.Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }
    }

    public static interface DisplayItemsGenerator {
        void accept(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output);
    }

    /**
     * Holds no features or permission flag here.
     */
    public static class ItemDisplayParameters {
    }

    public static interface Output {
        /** Adds the stack to the tab. */
        void accept(ItemStack stack);

        /** accept */
        default void m_246326_(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
