// Stand-in for Minecraft's CreativeModeTab (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    public static CreativeModeTab.Builder builder() {
        return null;
    }


    public static class Builder {
        /** displayItems */
        public CreativeModeTab.Builder m_257501_(CreativeModeTab.DisplayItemsGenerator generator) {
            return null;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return null;
        }

        /** icon */
        public CreativeModeTab.Builder m_257737_(Supplier<ItemStack> icon) {
            return null;
        }

        /** title */
        public CreativeModeTab.Builder m_257941_(Component title) {
            return null;
        }
    }

    public static interface DisplayItemsGenerator {
        void accept(CreativeModeTab.ItemDisplayParameters parameters, CreativeModeTab.Output output);

    }

    public static class ItemDisplayParameters {
    }

    public static interface Output {
        /** accept */
        default void m_246326_(ItemLike item) {
        }
    }
}
