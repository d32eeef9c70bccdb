// Stand-in for Minecraft's SoundEvent (host), only what the mod uses.
package net.minecraft.sounds;

public class SoundEvent {
}
