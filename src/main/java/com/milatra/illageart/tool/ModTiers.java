/*
 * Defines the CHARGED Forge tool tier, whose repair ingredient is the mod's charged ingot,
 * supplied lazily so the registered item is looked up only when needed.
 */
package com.milatra.illageart.tool;

import com.milatra.illageart.IllageArt;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.ForgeTier;

public class ModTiers {
    public static final ForgeTier CHARGED = new ForgeTier(3, 777, 0.77f, 4f, 37, BlockTags.f_144286_,
            () -> Ingredient.m_43929_(new ItemLike[]{IllageArt.chargedingot.get()}));
}
