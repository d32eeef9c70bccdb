// Stand-in for Minecraft's OpenDoorGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

/** Would open doors on the mob's path; straight paths meet no doors, so it never starts. */
public class OpenDoorGoal extends Goal {
    /**
     * Arguments are ignored; Minecraft rejects mobs without ground navigation.
     */
    public OpenDoorGoal(Mob mob, boolean closeDoor) {
    }
}
