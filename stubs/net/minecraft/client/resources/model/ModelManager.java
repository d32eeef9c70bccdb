// Stand-in for Minecraft's ModelManager (host), only what the mod uses.
package net.minecraft.client.resources.model;

/** The baked block and item models; no model files are loaded here, so it holds none. */
public class ModelManager {
}
