// Stand-in for Minecraft's DamageTypeTags (host), only what the mod uses.
package net.minecraft.tags;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/**
 * Tag membership here is fixed by MEMBERS, which DamageSource reads, so data-pack tag files have
 * no effect in this stub, unlike Minecraft, which fills tags from loaded data.
 */
public interface DamageTypeTags {
    /** IS_EXPLOSION */
    TagKey<DamageType> f_268415_ = create("is_explosion");
    /** BYPASSES_ARMOR */
    TagKey<DamageType> f_268490_ = create("bypasses_armor");
    /** IS_PROJECTILE */
    TagKey<DamageType> f_268524_ = create("is_projectile");
    /** IS_FALL */
    TagKey<DamageType> f_268549_ = create("is_fall");
    /** IS_DROWNING */
    TagKey<DamageType> f_268581_ = create("is_drowning");
    /** WITCH_RESISTANT_TO */
    TagKey<DamageType> f_268731_ = create("witch_resistant_to");
    /** IS_FIRE */
    TagKey<DamageType> f_268745_ = create("is_fire");
    /** BYPASSES_INVULNERABILITY */
    TagKey<DamageType> BYPASSES_INVULNERABILITY = create("bypasses_invulnerability");
    /** BYPASSES_RESISTANCE */
    TagKey<DamageType> BYPASSES_RESISTANCE = create("bypasses_resistance");

    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }

    /** The vanilla tag data: which damage types each tag holds. */
    Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = Map.of(
            f_268415_, Set.of(DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION, DamageTypes.f_268752_),
            f_268490_, Set.of(DamageTypes.f_268631_, DamageTypes.f_268612_, DamageTypes.f_268441_, DamageTypes.f_268722_,
                    DamageTypes.f_268482_, DamageTypes.f_268679_, DamageTypes.f_268585_, DamageTypes.f_268556_,
                    DamageTypes.f_268493_, DamageTypes.f_268671_, DamageTypes.f_268444_, DamageTypes.f_268425_,
                    DamageTypes.f_268515_, DamageTypes.INDIRECT_MAGIC, DamageTypes.FELL_OUT_OF_WORLD,
                    DamageTypes.GENERIC_KILL, DamageTypes.f_268613_),
            f_268524_, Set.of(DamageTypes.f_268739_, DamageTypes.MOB_PROJECTILE, DamageTypes.THROWN),
            f_268549_, Set.of(DamageTypes.f_268671_, DamageTypes.f_268425_),
            f_268581_, Set.of(DamageTypes.f_268722_),
            f_268731_, Set.of(DamageTypes.f_268515_, DamageTypes.INDIRECT_MAGIC, DamageTypes.THORNS),
            f_268745_, Set.of(DamageTypes.f_268468_, DamageTypes.f_268631_, DamageTypes.f_268546_, DamageTypes.f_268434_),
            BYPASSES_INVULNERABILITY, Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL),
            BYPASSES_RESISTANCE, Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL));
}
