// Stand-in for Minecraft's LevelAccessor (host), only what the mod uses.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * The level calls the mod makes; gameEvent does nothing here, whereas Minecraft's passes the event
 * to listeners such as sculk sensors.
 */
public interface LevelAccessor extends LevelReader, EntityGetter, LevelWriter {
    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** getServer */
    @Nullable
    MinecraftServer m_7654_();

    /** getDifficulty */
    Difficulty m_46791_();

    /** getRandom */
    RandomSource m_213780_();

    /** playSound */
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);

    /** levelEvent: recorded */
    void m_46796_(int type, BlockPos pos, int data);

    /** gameEvent: vibrations are not simulated */
    default void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
    }
}
