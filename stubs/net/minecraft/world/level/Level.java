// Stand-in for Minecraft's Level (host), only what the mod uses.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor {
    /** playSound */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** getEntity */
    public Entity m_6815_(int id) {
        return null;
    }

    /** broadcastEntityEvent */
    public void m_7605_(Entity entity, byte event) {
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = null;

    /** random */
    public final RandomSource f_46441_ = null;

    /** isClientSide */
    public final boolean f_46443_ = false;

    /** getGameTime */
    public long m_46467_() {
        return 0L;
    }

    /** getDayTime */
    public long m_46468_() {
        return 0L;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return null;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return false;
    }

    /** explode */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        return null;
    }

    /** explode */
    public Explosion m_254877_(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        return null;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return null;
    }

    public static enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, BLOW;
    }
}
