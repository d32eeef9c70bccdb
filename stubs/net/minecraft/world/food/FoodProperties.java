// Stand-in for Minecraft's FoodProperties (host), only what the mod uses.
package net.minecraft.world.food;

public class FoodProperties {

    public static class Builder {
        /** saturationMod */
        public FoodProperties.Builder m_38758_(float saturationModifier) {
            return null;
        }

        /** nutrition */
        public FoodProperties.Builder m_38760_(int nutrition) {
            return null;
        }

        /** alwaysEat */
        public FoodProperties.Builder m_38765_() {
            return null;
        }

        /** build */
        public FoodProperties m_38767_() {
            return null;
        }
    }
}
