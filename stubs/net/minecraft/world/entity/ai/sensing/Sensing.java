// Stand-in for Minecraft's Sensing (host), only what the mod uses.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** Forgets what was seen last tick. */
    public void tick() {
        seen.clear();
    }

    /** hasLineOfSight: the mob's own check, asked once per entity per tick. */
    public boolean m_148306_(Entity entity) {
        return seen.computeIfAbsent(entity, mob::m_142582_);
    }
}
