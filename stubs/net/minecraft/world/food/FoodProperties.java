// Stand-in for Minecraft's FoodProperties (host), only what the mod uses.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<MobEffectInstance> effects;

    private FoodProperties(FoodProperties.Builder builder) {
        nutrition = builder.nutrition;
        saturationModifier = builder.saturationModifier;
        canAlwaysEat = builder.canAlwaysEat;
        effects = List.copyOf(builder.effects);
    }

    /** The food points it restores. */
    public int getNutrition() {
        return nutrition;
    }

    /** Saturation gained per food point, halved: eating adds nutrition * modifier * 2. */
    public float getSaturationModifier() {
        return saturationModifier;
    }

    /** Whether it may be eaten when the eater is not hungry. */
    public boolean canAlwaysEat() {
        return canAlwaysEat;
    }

    /** Fresh copies of the effects that eating it gives. */
    public List<MobEffectInstance> getEffects() {
        return effects.stream().map(MobEffectInstance::new).toList();
    }

    /**
     * No fast or meat flag here.
     */
    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private final List<MobEffectInstance> effects = new ArrayList<>();

        /** saturationMod */
        public FoodProperties.Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** nutrition */
        public FoodProperties.Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** alwaysEat */
        public FoodProperties.Builder m_38765_() {
            canAlwaysEat = true;
            return this;
        }

        /** An effect that eating it always gives. */
        public FoodProperties.Builder effect(MobEffectInstance effect) {
            // Always given here; Minecraft's builder takes a chance for each effect.
            effects.add(effect);
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(this);
        }
    }
}
