// Stand-in for Minecraft's Entity (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity implements Nameable, CommandSource {
    /** Forge: data kept with the entity across saves. */
    public CompoundTag getPersistentData() {
        return null;
    }

    public Entity(EntityType<?> type, Level level) {
    }

    /** getDisplayName */
    public Component m_5446_() {
        return null;
    }

    /** playSound */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** spawnAtLocation */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        return null;
    }

    /** setYHeadRot */
    public void m_5616_(float yHeadRot) {
    }

    /** getTeam */
    public Team m_5647_() {
        return null;
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    /** getViewXRot */
    public float m_5686_(float partialTicks) {
        return 0.0F;
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return null;
    }

    /** canBeCollidedWith */
    public boolean m_5829_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** push */
    public void m_5997_(double x, double y, double z) {
    }

    /** teleportTo */
    public void m_6021_(double x, double y, double z) {
    }

    /** moveTo */
    public void m_6027_(double x, double y, double z) {
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
    }

    /** checkDespawn */
    public void m_6043_() {
    }

    /** isCrouching */
    public boolean m_6047_() {
        return false;
    }

    /** displayFireAnimation */
    public boolean m_6051_() {
        return false;
    }

    /** isOnFire */
    public boolean m_6060_() {
        return false;
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return false;
    }

    /** isSwimming */
    public boolean m_6069_() {
        return false;
    }

    /** kill */
    public void m_6074_() {
    }

    /** isAlive */
    public boolean m_6084_() {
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

    /** getType */
    public EntityType<?> m_6095_() {
        return null;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return false;
    }

    /** isControlledByLocalInstance */
    public boolean m_6109_() {
        return false;
    }

    /** ignoreExplosion */
    public boolean m_6128_() {
        return false;
    }

    /** refreshDimensions */
    public void m_6210_() {
    }

    /** getStandingEyeHeight */
    protected float m_6431_(Pose pose, EntityDimensions size) {
        return 0.0F;
    }

    /** startSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** move */
    public void m_6478_(MoverType type, Vec3 movement) {
    }

    /** setCustomName */
    public void m_6593_(Component name) {
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return false;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distanceSqr) {
        return false;
    }

    /** setInvisible */
    public void m_6842_(boolean invisible) {
    }

    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) {
        return null;
    }

    /** isAlliedTo */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** doPush */
    protected void m_7324_(Entity entity) {
    }

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** playStepSound */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    /** readAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    /** addAdditionalSaveData */
    protected void m_7380_(CompoundTag tag) {
    }

    /** moveTo */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
    }

    /** handleEntityEvent */
    public void m_7822_(byte id) {
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** tick */
    public void m_8119_() {
    }

    /** stopRiding */
    public void m_8127_() {
    }

    /** level */
    public Level m_9236_() {
        return null;
    }

    /** fallDistance */
    public float f_19789_;

    /** yo */
    public double f_19791_;

    /** noPhysics */
    public boolean f_19794_;

    /** random */
    protected final RandomSource f_19796_ = null;

    /** tickCount */
    public int f_19797_;

    /** invulnerableTime */
    public int f_19802_;

    /** entityData */
    protected final SynchedEntityData f_19804_ = null;

    /** yRotO */
    public float f_19859_;

    /** xRotO */
    public float f_19860_;

    /** horizontalCollision */
    public boolean f_19862_;

    /** verticalCollision */
    public boolean f_19863_;

    /** hurtMarked */
    public boolean f_19864_;

    /** getId */
    public int m_19879_() {
        return 0;
    }

    /** getTags */
    public Set<String> m_19880_() {
        return null;
    }

    /** pick */
    public HitResult m_19907_(double hitDistance, float partialTicks, boolean hitFluids) {
        return null;
    }

    /** setRot */
    protected void m_19915_(float yRot, float xRot) {
    }

    /** moveRelative */
    public void m_19920_(float amount, Vec3 relative) {
    }

    /** doEnchantDamageEffects */
    public void m_19970_(LivingEntity attacker, Entity target) {
    }

    /** spawnAtLocation */
    public ItemEntity m_19983_(ItemStack stack) {
        return null;
    }

    /** spawnAtLocation */
    public ItemEntity m_19998_(ItemLike item) {
        return null;
    }

    /** spawnAtLocation */
    public ItemEntity m_20000_(ItemLike item, int yOffset) {
        return null;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
    }

    /** addTag */
    public boolean m_20049_(String tag) {
        return false;
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return false;
    }

    /** isInWater */
    public boolean m_20069_() {
        return false;
    }

    /** isInLava */
    public boolean m_20077_() {
        return false;
    }

    /** onGround */
    public boolean m_20096_() {
        return false;
    }

    /** removeTag */
    public boolean m_20137_(String tag) {
        return false;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return false;
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return false;
    }

    /** getUUID */
    public UUID m_20148_() {
        return null;
    }

    /** getStringUUID */
    public String m_20149_() {
        return null;
    }

    /** ejectPassengers */
    public void m_20153_() {
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return null;
    }

    /** position */
    public Vec3 m_20182_() {
        return null;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return null;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return null;
    }

    /** getX */
    public double m_20185_() {
        return 0.0D;
    }

    /** getY */
    public double m_20186_() {
        return 0.0D;
    }

    /** getRandomY */
    public double m_20187_() {
        return 0.0D;
    }

    /** getEyeY */
    public double m_20188_() {
        return 0.0D;
    }

    /** getZ */
    public double m_20189_() {
        return 0.0D;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return null;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return 0.0F;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return null;
    }

    /** getBbWidth */
    public float m_20205_() {
        return 0.0F;
    }

    /** getBbHeight */
    public float m_20206_() {
        return 0.0F;
    }

    /** getRandomX */
    public double m_20208_(double scale) {
        return 0.0D;
    }

    /** setSilent */
    public void m_20225_(boolean silent) {
    }

    /** getY */
    public double m_20227_(double fraction) {
        return 0.0D;
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 pos) {
        return 0.0D;
    }

    /** setNoGravity */
    public void m_20242_(boolean noGravity) {
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTicks) {
        return null;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
    }

    /** getRandomZ */
    public double m_20262_(double scale) {
        return 0.0D;
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return 0.0F;
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        return 0.0D;
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return 0.0D;
    }

    /** getEyePosition */
    public Vec3 m_20299_(float partialTicks) {
        return null;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
    }

    /** remove */
    public void m_142687_(Entity.RemovalReason reason) {
    }

    /** isInPowderSnow */
    public boolean f_146808_;

    /** discard */
    public void m_146870_() {
    }

    /** getEyePosition */
    public final Vec3 m_146892_() {
        return null;
    }

    /** getYRot */
    public float m_146908_() {
        return 0.0F;
    }

    /** getXRot */
    public float m_146909_() {
        return 0.0F;
    }

    /** setGlowingTag */
    public void m_146915_(boolean glowing) {
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
    }

    /** setYRot */
    public void m_146922_(float yaw) {
    }

    /** setXRot */
    public void m_146926_(float xRot) {
    }

    /** getLightLevelDependentMagicValue */
    public float m_213856_() {
        return 0.0F;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return false;
    }

    /** killedEntity */
    public boolean m_214076_(ServerLevel level, LivingEntity killed) {
        return false;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return null;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return null;
    }

    public static enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return false;
    }

    /** getCustomName */
    public Component m_7770_() {
        return null;
    }

    /** getName */
    public Component m_7755_() {
        return null;
    }

    /** sendSystemMessage */
    public void m_213846_(Component component) {
    }
}
