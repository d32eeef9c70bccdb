// Stand-in for Minecraft's ServerLevel (host), only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** The raids of this level; each ticks with the level. */
    public final List<Raid> raids = new ArrayList<>();

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return null;
    }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }

    /** getEntity */
    public Entity m_8791_(UUID uuid) {
        return null;
    }

    /** getRaidAt */
    public Raid m_8832_(BlockPos pos) {
        return null;
    }
}
