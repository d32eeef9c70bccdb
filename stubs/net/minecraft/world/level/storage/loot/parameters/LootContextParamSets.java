// Stand-in for Minecraft's LootContextParamSets (host), only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSets {
    /** ENTITY */
    public static final LootContextParamSet f_81415_ = null;
}
