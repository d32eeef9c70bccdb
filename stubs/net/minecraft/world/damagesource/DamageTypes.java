// Stand-in for Minecraft's DamageTypes (host), only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public interface DamageTypes {
    ResourceKey<DamageType> f_268425_ = null;

    /** HOT_FLOOR */
    ResourceKey<DamageType> f_268434_ = null;

    /** CRAMMING */
    ResourceKey<DamageType> f_268441_ = null;

    /** FREEZE */
    ResourceKey<DamageType> f_268444_ = null;

    ResourceKey<DamageType> f_268450_ = null;

    /** IN_FIRE */
    ResourceKey<DamageType> f_268468_ = null;

    ResourceKey<DamageType> f_268469_ = null;

    ResourceKey<DamageType> f_268482_ = null;

    ResourceKey<DamageType> f_268493_ = null;

    /** MAGIC */
    ResourceKey<DamageType> f_268515_ = null;

    ResourceKey<DamageType> f_268530_ = null;

    /** LAVA */
    ResourceKey<DamageType> f_268546_ = null;

    ResourceKey<DamageType> f_268556_ = null;

    /** LIGHTNING_BOLT */
    ResourceKey<DamageType> f_268565_ = null;

    ResourceKey<DamageType> f_268576_ = null;

    /** WITHER */
    ResourceKey<DamageType> f_268585_ = null;

    /** IN_WALL */
    ResourceKey<DamageType> f_268612_ = null;

    ResourceKey<DamageType> f_268613_ = null;

    /** ON_FIRE */
    ResourceKey<DamageType> f_268631_ = null;

    ResourceKey<DamageType> f_268659_ = null;

    ResourceKey<DamageType> f_268669_ = null;

    /** FALL */
    ResourceKey<DamageType> f_268671_ = null;

    ResourceKey<DamageType> f_268679_ = null;

    /** DROWN */
    ResourceKey<DamageType> f_268722_ = null;

    /** ARROW */
    ResourceKey<DamageType> f_268739_ = null;

    ResourceKey<DamageType> f_268752_ = null;
}
