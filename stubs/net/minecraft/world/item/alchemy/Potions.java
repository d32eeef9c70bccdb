// Stand-in for Minecraft's Potions (host), only what the mod uses.
package net.minecraft.world.item.alchemy;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/** The vanilla potions the mod names, registered under "minecraft:<name>". */
public class Potions {
    private static final Map<String, Potion> BY_ID = new HashMap<>();

    /** The potion of a stack that has none; an unregistered potion is stored as this one. */
    public static final Potion EMPTY = register("empty", new Potion());

    /** WATER */
    public static final Potion f_43599_ = register("water", new Potion());

    /** STRONG_HEALING */
    public static final Potion f_43581_ = register("strong_healing",
            new Potion(new MobEffectInstance(MobEffects.f_19601_, 1, 1)));

    /** STRONG_HARMING */
    public static final Potion f_43583_ = register("strong_harming",
            new Potion(new MobEffectInstance(MobEffects.f_19602_, 1, 1)));

    /** LONG_POISON */
    public static final Potion f_43585_ = register("long_poison",
            new Potion(new MobEffectInstance(MobEffects.f_19614_, 1800)));

    /** STRONG_POISON */
    public static final Potion f_43586_ = register("strong_poison",
            new Potion(new MobEffectInstance(MobEffects.f_19614_, 432, 1)));

    /** LONG_WEAKNESS */
    public static final Potion f_43594_ = register("long_weakness",
            new Potion(new MobEffectInstance(MobEffects.f_19613_, 4800)));

    /** LONG_SLOWNESS */
    public static final Potion f_43616_ = register("long_slowness",
            new Potion(new MobEffectInstance(MobEffects.f_19597_, 4800)));

    private static Potion register(String name, Potion potion) {
        BY_ID.put("minecraft:" + name, potion);
        return potion;
    }

    /** The registered potion with that id, or EMPTY. */
    public static Potion byId(String id) {
        // An id without namespace, such as "water", gives EMPTY here; Minecraft reads it as
        // "minecraft:water".
        return BY_ID.getOrDefault(id, EMPTY);
    }

    /** The id of the potion; "minecraft:empty" for one that is not registered. */
    public static String idOf(Potion potion) {
        return BY_ID.entrySet().stream().filter(e -> e.getValue() == potion).map(Map.Entry::getKey)
                .findFirst().orElse("minecraft:empty");
    }
}
