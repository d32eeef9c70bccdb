// Stand-in for Minecraft's Level (host), only what the mod uses.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flat world: solid below y = 64, air above, plus the blocks that were set. It keeps its
 * entities, and records the sounds, particles and level events it was asked to play.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether"));
    /** The y of the flat ground's top face. */
    public static final int GROUND_Y = 64;

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final WorldBorder worldBorder = new WorldBorder();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources(DamageTypes.registry());
    private long gameTime;
    private long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private ResourceKey<Biome> biome = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), new ResourceLocation("plains"));

    /** What was played, for whoever reads the level afterwards. */
    public final List<SoundRecord> sounds = new ArrayList<>();
    public final List<ParticleRecord> particles = new ArrayList<>();
    public final List<int[]> levelEvents = new ArrayList<>();
    public final List<ExperienceRecord> experience = new ArrayList<>();

    public record SoundRecord(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public record ParticleRecord(ParticleOptions particle, double x, double y, double z, int count) {
    }

    public record ExperienceRecord(Entity entity, int amount) {
    }

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    public RegistryAccess m_9598_() {
        return new RegistryAccess() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
                return (Object) key == Registries.f_268580_ ? Optional.of((Registry<E>) DamageTypes.registry()) : Optional.empty();
            }
        };
    }

    @Override
    public FeatureFlagSet m_246046_() {
        return new FeatureFlagSet();
    }

    // ---- time and difficulty

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** setDayTime */
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** Advances game and day time by one tick. */
    protected void tickTime() {
        gameTime++;
        dayTime++;
    }

    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    /** setDifficulty (the server's) */
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(difficulty, dayTime);
    }

    /** The sky darkening of the time of day: 0 by day, 11 at night. */
    public int m_7445_() {
        // Weather never darkens the sky here, unlike Minecraft, where rain and thunder lower it.
        long t = dayTime % 24000L;
        if (t < 12000L || t >= 23500L) return 0;
        if (t >= 13500L && t < 22500L) return 11;
        return t < 13500L ? (int) ((t - 12000L) * 11 / 1500L) : (int) ((23500L - t) * 11 / 1000L);
    }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.m_123342_() < GROUND_Y ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and no neighbours, block entities or clients are updated; the result
        // is always true, whereas Minecraft's is false outside the build height or for an
        // unchanged state.
        blocks.put(new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), state);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public int m_141928_() {
        // Overworld bounds for every dimension, including the nether, which in Minecraft spans 0
        // to 256.
        return 384;
    }

    @Override
    public int m_141937_() {
        return -64;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and every non-air block counts, while Minecraft's types
        // differ, for example MOTION_BLOCKING skips blocks that don't block motion.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public boolean m_45772_(AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    // A solid block counts as a full cube rather than by its collision shape as in
                    // Minecraft.
                    if (m_8055_(new BlockPos(x, y, z)).m_280296_()) return false;
                }
            }
        }
        return true;
    }

    /** clip: steps along the segment until a solid block */
    @Override
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double length = from.m_82554_(to);
        // Samples every 0.05 blocks, ignoring the context's block and fluid modes, instead of
        // Minecraft's exact walk through block shapes.
        int steps = Math.max(1, (int) Math.ceil(length / 0.05D));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_165921_(to, (double) i / steps);
            BlockPos pos = BlockPos.m_274446_(at);
            if (m_8055_(pos).m_280296_()) return new BlockHitResult(at, pos);
        }
        return BlockHitResult.miss(to, BlockPos.m_274446_(to));
    }

    // ---- light and biome

    /** The highest solid block of the column sees the sky from above it. */
    private boolean canSeeSky(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    @Override
    public int m_45517_(LightLayer lightLayer, BlockPos pos) {
        // Block light is always 0, and sky light is 15 or 0 with no spread, where Minecraft
        // propagates both.
        return lightLayer == LightLayer.SKY && canSeeSky(pos) ? 15 : 0;
    }

    @Override
    public int m_46803_(BlockPos pos) {
        return Math.max(0, m_45517_(LightLayer.SKY, pos) - m_7445_());
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Reference<>(biome, new Biome());
    }

    /** Sets the biome of the whole level. */
    public void setBiome(ResourceKey<Biome> biome) {
        this.biome = biome;
    }

    // ---- entities

    @Override
    public boolean m_7967_(Entity entity) {
        // Adds nothing and always fails, unlike Minecraft, which normally spawns the entity and
        // returns true.
        return false;
    }

    /** getEntity */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) {
            if (e.m_19879_() == id) return e;
        }
        return null;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && intersects(e.m_20191_(), box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (cls.isInstance(e) && !e.m_213877_() && intersects(e.m_20191_(), box) && filter.test(cls.cast(e))) {
                out.add(cls.cast(e));
            }
        }
        return out;
    }

    private static boolean intersects(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_ && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
                && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    /** broadcastEntityEvent: server and client are one, so the entity handles it at once */
    public void m_7605_(Entity entity, byte event) {
        entity.m_7822_(event);
    }

    /** The experience a death dropped (no orbs here). */
    public void dropExperience(Entity entity, int amount) {
        experience.add(new ExperienceRecord(entity, amount));
    }

    // ---- explosions

    /** explode */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        return m_254877_(source, null, null, x, y, z, radius, false, interaction);
    }

    /** explode */
    public Explosion m_254877_(@Nullable Entity source, @Nullable DamageSource damageSource, @Nullable ExplosionDamageCalculator calculator,
            double x, double y, double z, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, damageSource, calculator, x, y, z, radius, fire, interaction);
        if (!f_46443_) explosion.explode();
        return explosion;
    }

    // ---- sounds, particles and events

    /** playSound */
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new SoundRecord(x, y, z, sound, source, volume, pitch));
    }

    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
    }

    /** playLocalSound */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        // Recorded even when not client side, whereas Minecraft's Level plays nothing for a local
        // sound there.
        m_6263_(null, x, y, z, sound, source, volume, pitch);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Speeds are dropped and the count is always 1.
        particles.add(new ParticleRecord(particle, x, y, z, 1));
    }

    @Override
    public void m_46796_(int type, BlockPos pos, int data) {
        levelEvents.add(new int[] { type, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), data });
    }

    public static enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, BLOW;
    }
}
