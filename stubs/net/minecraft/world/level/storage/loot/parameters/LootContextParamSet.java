// Stand-in for Minecraft's LootContextParamSet (host), only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
