// Stand-in for Minecraft's LootContextParamSets (host), only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

/**
 * Same required parameters as Minecraft; its optional killer parameters are absent here.
 */
public class LootContextParamSets {
    /** ENTITY */
    public static final LootContextParamSet f_81415_ = new LootContextParamSet(
            Set.of(LootContextParams.f_81455_, LootContextParams.f_81460_, LootContextParams.f_81457_));
}
