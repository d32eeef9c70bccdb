// Stand-in for Minecraft's Entity (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity implements Nameable, CommandSource {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public double xo;
    /** yo */
    public double f_19791_;
    public double zo;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** yRotO */
    public float f_19859_;
    /** xRotO */
    public float f_19860_;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean onGround;
    /** horizontalCollision */
    public boolean f_19862_;
    /** verticalCollision */
    public boolean f_19863_;
    /** hurtMarked */
    public boolean f_19864_;
    /** noPhysics */
    public boolean f_19794_;
    /** isInPowderSnow */
    public boolean f_146808_;
    /** fallDistance */
    public float f_19789_;
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime */
    public int f_19802_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    private int remainingFireTicks = -1;
    private Entity.RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private boolean invulnerable;
    private boolean silent;
    private boolean noGravity;
    private boolean glowingTag;
    private boolean invisible;
    private Component customName;
    private boolean customNameVisible;
    private int ticksFrozen;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.m_8097_();
        this.eyeHeight = this.m_6431_(Pose.STANDING, this.dimensions);
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    /** Forge: data kept with the entity across saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- position, motion and rotation

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getY: at a fraction of the height */
    public double m_20227_(double fraction) {
        return y + dimensions.f_20378_ * fraction;
    }

    /** getRandomX */
    public double m_20208_(double scale) {
        return x + dimensions.f_20377_ * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    /** getRandomY */
    public double m_20187_() {
        return m_20227_(f_19796_.m_188500_());
    }

    /** getRandomZ */
    public double m_20262_(double scale) {
        return z + dimensions.f_20377_ * (2.0D * f_19796_.m_188500_() - 1.0D) * scale;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + eyeHeight;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return eyeHeight;
    }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return size.f_20378_ * 0.85F;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    /** getEyePosition at a partial tick */
    public Vec3 m_20299_(float partialTicks) {
        double px = xo + (x - xo) * partialTicks;
        double py = f_19791_ + (y - f_19791_) * partialTicks + eyeHeight;
        double pz = zo + (z - zo) * partialTicks;
        return new Vec3(px, py, pz);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = dimensions.m_20384_(x, y, z);
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** moveTo */
    public void m_6027_(double x, double y, double z) {
        m_6034_(x, y, z);
        xo = x;
        f_19791_ = y;
        zo = z;
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** push */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
    }

    /** moveRelative: adds the input, turned by the yaw, times the speed */
    public void m_19920_(float amount, Vec3 relative) {
        double len = relative.m_82556_();
        if (len < 1.0E-7D) return;
        Vec3 input = (len > 1.0D ? relative.m_82541_() : relative).m_82490_(amount);
        float sin = Mth.m_14031_(yRot * ((float) Math.PI / 180F));
        float cos = Mth.m_14089_(yRot * ((float) Math.PI / 180F));
        m_20256_(deltaMovement.m_82549_(new Vec3(input.f_82479_ * cos - input.f_82481_ * sin, input.f_82480_,
                input.f_82481_ * cos + input.f_82479_ * sin)));
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** setRot */
    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    /** getViewXRot */
    public float m_5686_(float partialTicks) {
        return partialTicks == 1.0F ? xRot : f_19860_ + (xRot - f_19860_) * partialTicks;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        float pitch = m_5686_(partialTicks) * ((float) Math.PI / 180F);
        // Minecraft interpolates the yaw between its previous and current values for partial
        // ticks, as it does the pitch; here the current yaw is always used.
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = Mth.m_14089_(yaw);
        float sy = Mth.m_14031_(yaw);
        float cp = Mth.m_14089_(pitch);
        float sp = Mth.m_14031_(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
        this.bb = box;
    }

    /** getBbWidth */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** refreshDimensions */
    public void m_6210_() {
        // Minecraft uses the entity's current pose here; this stub always takes the standing one.
        dimensions = m_6972_(Pose.STANDING);
        eyeHeight = m_6431_(Pose.STANDING, dimensions);
        m_6034_(x, y, z);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /**
     * move: moves the box by the vector, stopping it on solid blocks one axis at a time
     * (the flat ground is solid below y = 64).
     */
    public void m_6478_(MoverType type, Vec3 movement) {
        // Minecraft's move also collides with other entities, steps up low ledges, plays step
        // sounds and runs block callbacks. This stub checks only the level's block space, in the
        // order Y, then X, then Z, where Minecraft takes Z before X when the Z move is larger.
        if (f_19794_) {
            m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
            return;
        }
        double dy = movement.f_82480_;
        double dx = movement.f_82479_;
        double dz = movement.f_82481_;
        AABB box = bb.m_82386_(0.0D, dy, 0.0D);
        f_19863_ = false;
        if (!level.m_45772_(box)) {
            double stopY = dy < 0 ? Math.floor(box.f_82289_) + 1.0D : Math.ceil(box.f_82292_) - 1.0D - dimensions.f_20378_;
            // falling more than a block a tick stops on the first solid layer it passes, not inside it
            for (double top = Math.floor(bb.f_82289_); dy < 0 && top > box.f_82289_; top--) {
                if (!level.m_45772_(new AABB(bb.f_82288_, top - 1.0D, bb.f_82290_, bb.f_82291_, top, bb.f_82293_))) {
                    stopY = top;
                    break;
                }
            }
            dy = stopY - y;
            f_19863_ = true;
        }
        boolean landed = f_19863_ && movement.f_82480_ < 0;
        box = bb.m_82386_(dx, dy, 0.0D);
        f_19862_ = false;
        if (dx != 0 && !level.m_45772_(box)) {
            dx = 0;
            f_19862_ = true;
        }
        box = bb.m_82386_(dx, dy, dz);
        if (dz != 0 && !level.m_45772_(box)) {
            dz = 0;
            f_19862_ = true;
        }
        m_6034_(x + dx, y + dy, z + dz);
        // Minecraft sets onGround only when this move hit something on the way down; here an
        // upward ceiling hit also leaves an earlier true onGround in place.
        onGround = landed || (f_19863_ && onGround);
        if (landed) {
            f_19789_ = 0.0F;
        } else if (dy < 0) {
            f_19789_ -= (float) dy;
        }
        if (f_19862_ || f_19863_) {
            m_20334_(f_19862_ && dx == 0 ? 0 : deltaMovement.f_82479_, f_19863_ ? 0 : deltaMovement.f_82480_,
                    f_19862_ && dz == 0 ? 0 : deltaMovement.f_82481_);
        }
    }

    // ---- ticking

    /** tick */
    public void m_8119_() {
        this.m_6075_();
    }

    /** baseTick: fire, lava, and the blocks the entity stands in */
    public void m_6075_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        if (level.f_46443_) return;
        if (remainingFireTicks > 0) {
            if (m_5825_()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !m_20077_()) {
                    m_6469_(m_269291_().m_269549_(), 1.0F);
                }
                --remainingFireTicks;
            }
        }
        if (m_20077_()) {
            if (!m_5825_()) {
                m_20254_(15);
                m_6469_(m_269291_().m_269233_(), 4.0F);
            }
            f_19789_ *= 0.5F;
        }
        // Minecraft checks the blocks inside the box from move, after each movement; here it runs
        // once per server tick from the base tick, whether or not the entity moved.
        checkInsideBlocks();
    }

    private void checkInsideBlocks() {
        AABB box = bb.m_82400_(-1.0E-7D);
        for (int bx = (int) Math.floor(box.f_82288_); bx <= (int) Math.floor(box.f_82291_); bx++) {
            for (int by = (int) Math.floor(box.f_82289_); by <= (int) Math.floor(box.f_82292_); by++) {
                for (int bz = (int) Math.floor(box.f_82290_); bz <= (int) Math.floor(box.f_82293_); bz++) {
                    BlockPos pos = new BlockPos(bx, by, bz);
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, level, pos, this);
                }
            }
        }
    }

    /** checkDespawn */
    public void m_6043_() {
    }

    // ---- fire, water and lava

    /** fireImmune */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** isOnFire */
    public boolean m_6060_() {
        return !m_5825_() && remainingFireTicks > 0;
    }

    /** displayFireAnimation */
    public boolean m_6051_() {
        return m_6060_();
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Minecraft shortens this time for living entities by their fire protection enchantments;
        // this stub does not.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** clearFire */
    public void m_20095_() {
        remainingFireTicks = 0;
    }

    /** isInWater */
    public boolean m_20069_() {
        // Minecraft tracks contact with water over the whole bounding box through fluid states, so
        // waterlogged blocks count; this stub only checks whether the block at the feet position
        // is the water block, and isInLava below works the same way.
        return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49990_);
    }

    /** isInLava */
    public boolean m_20077_() {
        return level.m_8055_(m_20183_()).m_60713_(Blocks.f_49991_);
    }

    /** isSwimming */
    public boolean m_6069_() {
        return false;
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    /** getTicksFrozen */
    public int m_146888_() {
        return ticksFrozen;
    }

    // ---- damage and removal

    /** hurt: a plain entity only remembers the hit */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        return false;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        // Minecraft also lets a creative player's damage through invulnerability, and makes
        // fire-immune entities immune to fire damage and fall-immune types immune to falls; this
        // stub checks neither.
        return removalReason != null || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** ignoreExplosion */
    public boolean m_6128_() {
        return false;
    }

    /** kill */
    public void m_6074_() {
        m_142687_(Entity.RemovalReason.KILLED);
    }

    /** killedEntity: true lets the killed entity drop its loot */
    public boolean m_214076_(ServerLevel level, LivingEntity killed) {
        return true;
    }

    /** doEnchantDamageEffects */
    public void m_19970_(LivingEntity attacker, Entity target) {
    }

    /** remove */
    public void m_142687_(Entity.RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // In Minecraft the entity leaves its vehicle only for a reason that destroys it (killed or
        // discarded); here every reason makes it leave its vehicle and eject its passengers.
        m_20153_();
        m_8127_();
    }

    /** discard */
    public void m_146870_() {
        m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** getRemovalReason */
    @Nullable

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    // ---- collisions and pushing

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isPushable */
    public boolean m_6094_() {
        return false;
    }

    /** push: pushes this and the other entity apart */
    public void m_7334_(Entity other) {
        if (f_19794_ || other.f_19794_) return;
        double dx = other.x - x;
        double dz = other.z - z;
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max < 0.01D) return;
        double len = Math.sqrt(max);
        double scale = Math.min(1.0D, 1.0D / len) * 0.05D / len;
        // Minecraft moves each side only if it is pushable and carries no passengers; this stub
        // always pushes both.
        m_5997_(-dx * scale, 0.0D, -dz * scale);
        other.m_5997_(dx * scale, 0.0D, dz * scale);
    }

    /** doPush */
    protected void m_7324_(Entity entity) {
        entity.m_7334_(this);
    }

    /** pick: the block the entity looks at, within the distance */
    public HitResult m_19907_(double hitDistance, float partialTicks, boolean hitFluids) {
        Vec3 from = m_20299_(partialTicks);
        Vec3 to = from.m_82549_(m_20252_(partialTicks).m_82490_(hitDistance));
        return level.m_45547_(new ClipContext(from, to, ClipContext.Block.OUTLINE,
                hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // ---- riding

    /** stopRiding */
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
    }

    /** getVehicle */
    @Nullable

    // ---- state flags

    /** isNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** setSilent */
    public void m_20225_(boolean silent) {
        this.silent = silent;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return invisible;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
        this.glowingTag = glowing;
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return glowingTag;
    }

    /** isCrouching */
    public boolean m_6047_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isControlledByLocalInstance */
    public boolean m_6109_() {
        // Minecraft returns true on the server for an entity that no player steers; this stub
        // always returns false.
        return false;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distanceSqr) {
        double size = (bb.f_82291_ - bb.f_82288_ + bb.f_82292_ - bb.f_82289_ + bb.f_82293_ - bb.f_82290_) / 3.0D * 64.0D;
        return distanceSqr < size * size;
    }

    /** getLightLevelDependentMagicValue */
    public float m_213856_() {
        // Minecraft passes this fraction through a curve and the dimension's ambient light; here
        // it is linear. For raw light 6 this gives 0.4, where Minecraft's curve gives 0.4 / (4 -
        // 1.2) ≈ 0.14 in a dimension with no ambient light.
        return level.m_46803_(BlockPos.m_274561_(x, m_20188_(), z)) / 15.0F;
    }

    // ---- names, tags and teams

    /** getTags */
    public Set<String> m_19880_() {
        return tags;
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return tags.size() < 1024 && tags.add(tag);
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    /** getTeam */
    @Nullable
    public Team m_5647_() {
        // Minecraft looks the entity up on the level's scoreboard; here no entity has a team, so
        // isAlliedTo below is false as well.
        return null;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    @Override
    @Nullable
    public Component m_7770_() {
        return customName;
    }

    @Override
    public boolean m_8077_() {
        return customName != null;
    }

    @Override
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    /** getDisplayName */
    public Component m_5446_() {
        // Minecraft adds team formatting and a hover showing the entity; here the plain name is
        // returned.
        return m_7755_();
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    @Override
    public void m_213846_(Component component) {
    }

    // ---- sounds, events and data

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    /** handleEntityEvent */
    public void m_7822_(byte id) {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** startSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** getAddEntityPacket: no network here */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // ---- drops

    /** spawnAtLocation */
    @Nullable
    public ItemEntity m_19998_(ItemLike item) {
        return m_20000_(item, 0);
    }

    /** spawnAtLocation: the int is a height offset; the stack has one item */
    @Nullable
    public ItemEntity m_20000_(ItemLike item, int yOffset) {
        return m_5552_(new ItemStack(item), (float) yOffset);
    }

    /** spawnAtLocation */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        return m_5552_(stack, 0.0F);
    }

    /** spawnAtLocation: while Forge captures the drops they are kept, else added to the level */
    @Nullable
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        // Minecraft also gives the dropped item the default pickup delay of 10 ticks; this stub
        // sets none.
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        if (captureDrops != null) {
            captureDrops.add(item);
        } else {
            level.m_7967_(item);
        }
        return item;
    }

    /** Forge: starts (a list) or ends (null) capturing the drops; returns the previous list. */
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    // ---- saving

    /** saveWithoutId: the host's own keys, then addAdditionalSaveData */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(new NumericTag((byte) 5, yRot));
        rotation.add(new NumericTag((byte) 5, xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        // Minecraft stores the custom name as JSON text that keeps its style; here only the plain
        // string is saved, and load rebuilds it as literal text, so formatting is lost on a round
        // trip.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowingTag) tag.m_128379_("Glowing", true);
        if (ticksFrozen > 0) tag.m_128405_("TicksFrozen", ticksFrozen);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(new StringTag(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(new NumericTag((byte) 6, v));
        return list;
    }

    private static double number(ListTag list, int i) {
        return i < list.size() ? ((NumericTag) list.get(i)).value().doubleValue() : 0.0D;
    }

    /** load: reads the host's own keys back, then readAdditionalSaveData */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6);
        ListTag motion = tag.m_128437_("Motion", 6);
        ListTag rotation = tag.m_128437_("Rotation", 5);
        // Minecraft sets any saved motion component larger than 10 in size to zero on load; this
        // stub keeps it.
        m_20334_(number(motion, 0), number(motion, 1), number(motion, 2));
        m_7678_(number(pos, 0), number(pos, 1), number(pos, 2), (float) number(rotation, 0), (float) number(rotation, 1));
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowingTag = tag.m_128471_("Glowing");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        tags.clear();
        ListTag list = tag.m_128437_("Tags", 8);
        for (int i = 0; i < list.size(); i++) tags.add(((StringTag) list.get(i)).value());
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    public static enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;

        /** shouldDestroy: killed or discarded, not only unloaded or moved. */
        public boolean m_146965_() {
            return this == KILLED || this == DISCARDED;
        }
    }
}
