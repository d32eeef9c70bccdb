// Stand-in for Minecraft's LootContextParam (host), only what the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
