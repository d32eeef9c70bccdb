// Stand-in for Minecraft's ServerLevel (host), only what the mod uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** The raids of this level; each ticks with the level. */
    public final List<Raid> raids = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /**
     * addFreshEntity: EntityJoinLevelEvent first (cancel = not added); the players of the level
     * start seeing the entity, and a joining player sees the others.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) return false;
        entity.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        for (ServerPlayer player : players()) {
            if (player != entity) entity.m_6452_(player);
        }
        if (entity instanceof ServerPlayer player) {
            for (Entity other : new ArrayList<>(entities)) {
                if (other != entity) other.m_6452_(player);
            }
        }
        return true;
    }

    private List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p) out.add(p);
        }
        return out;
    }

    /** Removes a removed entity from the level; its watchers stop seeing it. */
    private void removeEntity(Entity entity) {
        entities.remove(entity);
        for (ServerPlayer player : players()) entity.m_6457_(player);
    }

    /**
     * tick: time, then each entity in turn (old position kept, tick count raised, tick), the
     * removed ones taken out, despawn checks, and the raids.
     */
    public void tick() {
        tickTime();
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) continue;
            entity.xo = entity.m_20185_();
            entity.f_19791_ = entity.m_20186_();
            entity.zo = entity.m_20189_();
            entity.f_19797_++;
            entity.m_8119_();
            entity.m_6043_();
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) removeEntity(entity);
        }
        for (Raid raid : new ArrayList<>(raids)) raid.tick();
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }

    /** sendParticles: recorded; returns the count sent */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double xOffset, double yOffset, double zOffset, double speed) {
        // Returns count and ignores offsets and speed; Minecraft returns how many players were
        // sent the particles.
        particles.add(new ParticleRecord(type, x, y, z, count));
        return count;
    }

    /** getEntity */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities) {
            if (e.m_20148_().equals(uuid)) return e;
        }
        return null;
    }

    /** getRaidAt: the first active raid whose centre is within 96 blocks */
    @Nullable
    public Raid m_8832_(BlockPos pos) {
        for (Raid raid : raids) {
            if (!raid.m_37782_()) continue;
            BlockPos c = raid.m_37780_();
            double dx = c.m_123341_() - pos.m_123341_();
            double dy = c.m_123342_() - pos.m_123342_();
            double dz = c.m_123343_() - pos.m_123343_();
            if (dx * dx + dy * dy + dz * dz < 96 * 96) return raid;
        }
        return null;
    }
}
