// Stand-in for Minecraft's LevelAccessor (host), only what the mod uses.
package net.minecraft.world.level;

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

public interface LevelAccessor extends LevelReader, EntityGetter, LevelWriter {
    /** playSound */
    default void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** getCurrentDifficultyAt */
    default DifficultyInstance m_6436_(BlockPos pos) {
        return null;
    }

    /** addParticle */
    default void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** getServer */
    default MinecraftServer m_7654_() {
        return null;
    }

    /** getDifficulty */
    default Difficulty m_46791_() {
        return null;
    }

    /** levelEvent */
    default void m_46796_(int type, BlockPos pos, int data) {
    }

    /** gameEvent */
    default void m_142346_(Entity entity, GameEvent event, BlockPos pos) {
    }

    /** getRandom */
    default RandomSource m_213780_() {
        return null;
    }
}
