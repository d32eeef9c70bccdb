// Stand-in for Minecraft's LootContextParams (host), only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    /** THIS_ENTITY */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>(new ResourceLocation("this_entity"));

    /** DAMAGE_SOURCE */
    public static final LootContextParam<DamageSource> f_81457_ = new LootContextParam<>(new ResourceLocation("damage_source"));

    /** ORIGIN */
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>(new ResourceLocation("origin"));
}
