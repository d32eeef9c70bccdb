// Stand-in for Forge's ToolAction (host), only what the mod uses.
package net.minecraftforge.common;

public final class ToolAction {
}
