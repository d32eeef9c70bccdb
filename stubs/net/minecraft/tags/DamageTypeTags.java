// Stand-in for Minecraft's DamageTypeTags (host), only what the mod uses.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    /** IS_EXPLOSION */
    TagKey<DamageType> f_268415_ = null;

    /** BYPASSES_ARMOR */
    TagKey<DamageType> f_268490_ = null;

    /** IS_PROJECTILE */
    TagKey<DamageType> f_268524_ = null;

    /** IS_FALL */
    TagKey<DamageType> f_268549_ = null;

    /** IS_DROWNING */
    TagKey<DamageType> f_268581_ = null;

    TagKey<DamageType> f_268731_ = null;

    /** IS_FIRE */
    TagKey<DamageType> f_268745_ = null;
}
