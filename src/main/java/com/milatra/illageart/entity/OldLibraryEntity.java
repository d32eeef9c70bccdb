/*
 * A Raider that periodically summons groups of mobs from a configurable list, steers nearby
 * illagers toward a shared target, and drives a GeckoLib idle or hurt animation from a synced
 * flag. Each call to m_8119_ advances the hurt countdown, re-picks currentTarget through
 * updateTarget on a cooldown, pushes a target to nearby illagers through syncOwnerTarget, and
 * counts spawnTimer toward trySpawnRaider. The owner is kept as a synced UUID plus a server-side
 * cached reference that getOwner refreshes. Raid membership is kept only as a synced integer id,
 * which m_37885_ matches against the raid found at the entity's block position. currentTarget is
 * state shared by updateTarget, m_6469_, syncOwnerTarget and trySpawnRaider.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OldLibraryEntity extends Raider implements GeoEntity {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation HURT_ANIM = RawAnimation.begin().thenPlay("hurt");

    /**
     * Synced values registered against this class. HURT selects the animation, OWNER_UUID backs
     * getOwner, and RAID_ID backs m_37885_ and m_37851_. Their starting values are set in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> HURT = SynchedEntityData.m_135353_(OldLibraryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(OldLibraryEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Boolean> ACTIVE = SynchedEntityData.m_135353_(OldLibraryEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> RAID_ID = SynchedEntityData.m_135353_(OldLibraryEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counts m_8119_ calls since HURT was set. When it reaches HURT_ANIMATION_LENGTH the flag is
     * cleared, so a hit requests the hurt animation for 15 calls.
     */
    private int hurtTick = 0;
    private static final int HURT_ANIMATION_LENGTH = 15;

    /**
     * Incremented once per m_8119_ call while the level's f_46443_ flag is clear and m_6084_
     * holds, and saved under SpawnTimer so a reload resumes the countdown. With SPAWN_INTERVAL
     * 200, a summon fires on the 200th call, or on the 100th when m_37886_ is true.
     */
    private int spawnTimer = 0;
    private static final int SPAWN_INTERVAL = 200;
    /**
     * A shortcut for getOwner on the server only. It is not saved, so after a load it is rebuilt
     * from OWNER_UUID on the first lookup.
     */
    private LivingEntity cachedOwner;
    /**
     * Written by updateTarget and by m_6469_ (set to the attacker); an attacker stays the target
     * only until the next non-cooldown pass of updateTarget overwrites it.
     */
    private LivingEntity currentTarget;
    private int targetCheckCooldown = 0;
    /**
     * Fallback summon list with two entries, so the random index drawn in trySpawnRaider never has
     * a zero bound.
     */
    private static final List<EntityType<? extends LivingEntity>> DEFAULT_SPAWNS = List.of(
            EntityType.f_20513_,
            EntityType.f_20493_
    );

    public OldLibraryEntity(EntityType<? extends Raider> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = false;
        this.m_21153_(this.m_21233_());
        this.f_21364_ = 20;
    }

    /**
     * RAID_ID starts at -1, and m_37885_ treats any value of 0 or below as no raid.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HURT, false);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(ACTIVE, true);
        this.f_19804_.m_135372_(RAID_ID, -1);
    }

    /**
     * When HURT changes to true, hurtTick restarts, so a fresh hit gets the full 15-call window
     * even if the flag was already counting down.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        if (HURT.equals(key)) {
            if (this.f_19804_.m_135370_(HURT)) {
                hurtTick = 0;
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    /**
     * These goals rank players first, villagers second and golems third. updateTarget keeps its
     * own separate priority order in currentTarget.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The countdown runs on both sides of the level because it reads the synced flag.
        if (this.f_19804_.m_135370_(HURT)) {
            hurtTick++;
            if (hurtTick >= HURT_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(HURT, false);
                hurtTick = 0;
            }
        }

        updateTarget();
        syncOwnerTarget();

        // Summoning happens only when f_46443_ is clear and m_6084_ holds. spawnTimer resets to 0
        // before the summon, so a summon that spawns nothing still waits a full interval.
        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            int adjustedSpawnInterval = this.m_37886_() ?
                    SPAWN_INTERVAL / 2 : SPAWN_INTERVAL;

            spawnTimer++;
            if (spawnTimer >= adjustedSpawnInterval) {
                spawnTimer = 0;
                trySpawnRaider();
            }
        }

    }

    /**
     * Re-picks currentTarget in fixed priority: the raid's target for this wave, then the nearest
     * qualifying player within 24, then the first golem and then the first villager from the
     * level's box query, else null. "First" follows the query's order, not distance.
     */
    private void updateTarget() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (targetCheckCooldown > 0) {
            targetCheckCooldown--;
            return;
        }

        // Setting the cooldown to 20 means the next 20 calls only count down, so the target is
        // re-evaluated on every 21st call.
        targetCheckCooldown = 20;

        AABB searchArea = new AABB(this.m_20183_()).m_82400_(24.0);
        Raid raid = this.m_37885_();
        if (raid != null) {
            LivingEntity raidTarget = raid.m_37750_(this.m_37887_());
            if (raidTarget != null && raidTarget.m_6084_()) {
                currentTarget = raidTarget;
                return;
            }
        }

        Player nearestPlayer = this.m_9236_().m_45930_(this, 24.0);
        // Players failing m_7500_ or m_5833_ are skipped here, so the search falls through to
        // golems and villagers.
        if (nearestPlayer != null && nearestPlayer.m_6084_() && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
            currentTarget = nearestPlayer;
            return;
        }

        List<IronGolem> golems = this.m_9236_().m_6443_(IronGolem.class, searchArea, LivingEntity::m_6084_);
        if (!golems.isEmpty()) {
            currentTarget = golems.get(0);
            return;
        }

        List<AbstractVillager> villagers = this.m_9236_().m_6443_(AbstractVillager.class, searchArea, LivingEntity::m_6084_);
        if (!villagers.isEmpty()) {
            currentTarget = villagers.get(0);
            return;
        }

        currentTarget = null;
    }

    /**
     * Runs on every call, not on the cooldown. It chooses a target (currentTarget, then the raid's
     * target when m_37886_ is true, then the owner's m_21214_ or m_21188_) and hands it to nearby
     * illagers.
     */
    private void syncOwnerTarget() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity targetToUse = currentTarget;

        if (targetToUse == null && this.m_37886_()) {
            Raid raid = m_37885_();
            if (raid != null) {
                targetToUse = raid.m_37750_(this.m_37887_());
            }
        }

        if (targetToUse == null) {
            LivingEntity owner = getOwner();
            if (owner != null && owner.m_6084_()) {
                targetToUse = owner.m_21214_();
                if (targetToUse == null || !(targetToUse).m_6084_()) {
                    targetToUse = owner.m_21188_();
                }
            }
        }

        if (targetToUse != null && targetToUse.m_6084_()) {
            AABB area = new AABB(this.m_20183_()).m_82400_(20.0);
            // ScribeEntity instances are excluded, so their targets are never reassigned here.
            List<AbstractIllager> nearbyIllagers = this.m_9236_().m_6443_(AbstractIllager.class, area,
                    illager -> illager.m_6084_() && !(illager instanceof ScribeEntity));

            for (AbstractIllager illager : nearbyIllagers) {
                LivingEntity currentTargetEntity = illager.m_5448_();
                // Only illagers with no target, with a target failing m_6084_, or targeting this
                // entity are redirected. Illagers already fighting something else keep their
                // target.
                if (currentTargetEntity == null || !currentTargetEntity.m_6084_() || currentTargetEntity == this) {
                    illager.m_6710_(targetToUse);
                }
            }
        }
    }

    /**
     * Rebuilt from the config on every call. An empty config, or one whose entries are all
     * rejected, yields DEFAULT_SPAWNS; for example, one valid id plus one unknown id yields a
     * one-entry list and a logged warning.
     */
    private List<EntityType<? extends LivingEntity>> getConfiguredSpawnList() {
        List<? extends String> configEntries = Config.LIBRARY_SPAWN_ENTRIES.get();

        if (configEntries.isEmpty()) {
            return DEFAULT_SPAWNS;
        }

        List<EntityType<? extends LivingEntity>> spawnList = new ArrayList<>();

        for (String entry : configEntries) {
            ResourceLocation id = ResourceLocation.m_135820_(entry);
            // A null result is treated as a malformed id and logged, not thrown.
            if (id == null) {
                LOGGER.warn("Invalid entity ID format: {}", entry);
                continue;
            }

            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            if (type == null) {
                LOGGER.warn("Unknown entity type: {}", entry);
                continue;
            }

            try {
                EntityType<? extends LivingEntity> entityType = (EntityType<? extends LivingEntity>) type;
                spawnList.add(entityType);
            } catch (ClassCastException e) {
                LOGGER.warn("Entity {} is not a LivingEntity, skipping", entry);
            }
        }

        return spawnList.isEmpty() ? DEFAULT_SPAWNS : spawnList;
    }

    /**
     * Spawns a burst of mobs in a ring around this entity, equips them, gives them a target, joins
     * raiders to this entity's raid, then plays a sound and particles. It does nothing outside a
     * ServerLevel.
     */
    private void trySpawnRaider() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        LivingEntity owner = getOwner();
        List<EntityType<? extends LivingEntity>> validTypes = getConfiguredSpawnList();

        LOGGER.debug("Attempting to spawn from list of {} entity types", validTypes.size());

        // Summoning needs a reason to fight: a current target, m_37886_ being true, or an owner
        // passing m_6084_. Otherwise the timer simply restarts.
        if (currentTarget != null || this.m_37886_() || (owner != null && owner.m_6084_())) {
            List<EntityType<? extends LivingEntity>> configList = getConfiguredSpawnList();
            int spawnCount = this.m_37886_() ?
                    3 + this.f_19796_.m_188503_(4) : // 3-6 during raids
                    2 + this.f_19796_.m_188503_(3);  // 2-4 normally

            for (int i = 0; i < spawnCount; i++) {
                // Each mob's type is drawn independently, so duplicates within one burst are
                // possible.
                EntityType<?> type = configList.get(this.f_19796_.m_188503_(configList.size()));
                Entity entity = type.m_20615_(serverLevel);

                if (entity instanceof LivingEntity livingEntity) {
                    // For example, an angle draw of 0.25 gives π/2 and a distance draw of 0.5
                    // gives 4.5, so dx ≈ 0 and dz ≈ 4.5: the mob lands about 4.5 blocks along z.
                    double angle = this.f_19796_.m_188500_() * 2.0D * Math.PI;
                    double distance = 3 + this.f_19796_.m_188500_() * 3.0D;

                    double dx = Math.cos(angle) * distance;
                    double dz = Math.sin(angle) * distance;

                    // The int casts truncate toward zero rather than rounding down, which matters
                    // only for negative coordinates.
                    BlockPos spawnPos = new BlockPos(
                            (int) (this.m_20185_() + dx),
                            (int) this.m_20186_(),
                            (int) (this.m_20189_() + dz)
                    );

                    // Move up until an empty block is found, within a few blocks
                    int attempts = 0;
                    // The own-height bound normally stops this first. For example, at y 64.3 the
                    // search starts at 64 and can climb to 70. The mob is placed at the last
                    // position even if that block still fails m_46859_.
                    while (!this.m_9236_().m_46859_(spawnPos) &&
                            spawnPos.m_123342_() < this.m_20186_() + 5 &&
                            attempts < 10) {
                        spawnPos = spawnPos.m_7494_();
                        attempts++;
                    }
                    // Adding 0.5 centres the mob on the block in x and z.
                    livingEntity.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
                    setupEntityEquipment(livingEntity);

                    // The same fallback as syncOwnerTarget minus m_21188_: currentTarget, then the
                    // raid's target. Only if neither passes the check is the owner's m_21214_
                    // used.
                    LivingEntity targetToUse = currentTarget;
                    if (targetToUse == null && this.m_37886_()) {
                        Raid raid = m_37885_();
                        if (raid != null) {
                            targetToUse = raid.m_37750_(this.m_37887_());
                        }
                    }

                    // Living entities that are not Mob instances are spawned without a target.
                    if (livingEntity instanceof Mob mob) {
                        if (targetToUse != null && targetToUse.m_6084_()) {
                            mob.m_6710_(targetToUse);
                        }
                        else if (owner != null && owner.m_6084_()) {
                            LivingEntity ownerTarget = owner.m_21214_();
                            if (ownerTarget != null && ownerTarget.m_6084_()) {
                                mob.m_6710_(ownerTarget);
                            }
                        }
                    }
                    // Summoned raiders are joined to this entity's raid under the raid's current
                    // wave, so they count toward that raid.
                    if (livingEntity instanceof Raider raider && this.m_37886_()) {
                        Raid currentRaid = m_37885_();
                        if (currentRaid != null) {
                            currentRaid.m_37713_(currentRaid.m_37771_(), raider, null, true);
                            raider.m_37851_(currentRaid);
                            raider.m_37842_(currentRaid.m_37771_());
                        }
                    }

                    // The entity enters the level only after its position, equipment, target and
                    // raid membership are set.
                    serverLevel.m_7967_(livingEntity);
                    LOGGER.debug("Spawned entity: {}", ForgeRegistries.ENTITY_TYPES.getKey(type));
                } else if (entity != null) {
                    LOGGER.warn("Created entity {} is not a LivingEntity, discarding",
                            ForgeRegistries.ENTITY_TYPES.getKey(type));
                    entity.m_146870_();
                }
            }

            // The sound and particles fire once per burst, even if every created entity was
            // discarded.
            serverLevel.m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11862_,
                    SoundSource.HOSTILE, 0.8F, 0.6F);

            serverLevel.m_8767_(ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 30, 1.0, 1.0, 1.0, 0.5);
        }
    }

    /**
     * Overwrites gear only on spawned Vindicators and Pillagers, setting m_21409_ to 0 for each
     * slot it fills. Vindicators always get main-hand and chest items plus a head item on a random
     * boolean. Pillagers get a main-hand item only if they lack it, and head and chest items on
     * separate random booleans.
     */
    private void setupEntityEquipment(LivingEntity entity) {
        if (entity instanceof Vindicator vindicator) {
            vindicator.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
            vindicator.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            vindicator.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
            vindicator.m_21409_(EquipmentSlot.CHEST, 0.0F);

            if (f_19796_.m_188499_()) {
                vindicator.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                vindicator.m_21409_(EquipmentSlot.HEAD, 0.0F);
            }
        } else if (entity instanceof Pillager pillager) {
            if (pillager.m_21205_().m_41720_() != Items.f_42717_) {
                pillager.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42717_));
                pillager.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
            }

            if (f_19796_.m_188499_()) {
                pillager.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_));
                pillager.m_21409_(EquipmentSlot.HEAD, 0.0F);
            }

            if (f_19796_.m_188499_()) {
                pillager.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42408_));
                pillager.m_21409_(EquipmentSlot.CHEST, 0.0F);
            }
        }
    }

    /**
     * A null owner is ignored, so this cannot clear an existing owner.
     */
    public void setOwner(LivingEntity owner) {
        if (owner != null) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(owner.m_20148_()));
            this.cachedOwner = owner;
        }
    }

    /**
     * When f_46443_ is set, the owner is resolved from the synced UUID through m_46003_ and
     * nothing is cached. Otherwise the cached reference is used while it passes m_6084_, and a
     * failing cache is replaced by a UUID lookup.
     */
    public LivingEntity getOwner() {
        if (this.m_9236_().f_46443_) {
            Optional<UUID> uuidOpt = this.f_19804_.m_135370_(OWNER_UUID);
            return uuidOpt.map(uuid -> this.m_9236_().m_46003_(uuid)).orElse(null);
        }

        if (this.cachedOwner != null && this.cachedOwner.m_6084_()) {
            return this.cachedOwner;
        }

        // A failed lookup returns null but leaves the stale cachedOwner in place; it is bypassed
        // by the m_6084_ check above.
        Optional<UUID> ownerUUID = this.f_19804_.m_135370_(OWNER_UUID);
        if (ownerUUID.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUUID.get());
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                this.cachedOwner = living;
                return this.cachedOwner;
            }
        }

        return null;
    }

    /**
     * HURT and currentTarget are set before super.m_6469_ runs, so the animation plays and
     * retargeting happens even if super rejects the damage. Only an accepted hit forwards the
     * attacker to the owner through m_21335_.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage rejected by m_6673_ skips the animation and retargeting entirely.
        if (this.m_6673_(source)) {
            return false;
        }

        this.f_19804_.m_135381_(HURT, true);
        hurtTick = 0;

        if (source.m_7639_() instanceof LivingEntity attacker) {
            this.currentTarget = attacker;
        }

        if (source.m_7639_() instanceof Player player) {
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_12651_,
                    SoundSource.HOSTILE, 1.0F, 0.5F);
        }

        boolean hurt = super.m_6469_(source, amount);

        if (hurt) {
            LivingEntity owner = getOwner();
            if (owner != null && owner.m_6084_() && source.m_7639_() instanceof LivingEntity attacker) {
                owner.m_21335_(attacker);
            }
        }

        return hurt;
    }

    /**
     * Before super runs, every illager within 20 blocks, ScribeEntity included, loses its target,
     * and Vindicators among them get a fresh main-hand item. The sound and particles are emitted
     * only when f_46443_ is clear.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!this.m_9236_().f_46443_) {
            AABB area = new AABB(this.m_20183_()).m_82400_(20.0);
            List<AbstractIllager> nearbyIllagers = this.m_9236_().m_6443_(AbstractIllager.class, area, LivingEntity::m_6084_);

            for (AbstractIllager illager : nearbyIllagers) {
                illager.m_6710_(null);

                if (illager instanceof Vindicator) {
                    illager.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
                }
            }

            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11859_,
                    SoundSource.HOSTILE, 1.0F, 0.5F);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 50, 1.0, 1.0, 1.0, 0.5);
            }
        }
        super.m_6667_(source);
    }
    /**
     * cachedOwner is not restored here; getOwner resolves it from the UUID later. Without a RaidId
     * tag, RAID_ID keeps its default of -1.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128403_("OwnerUUID")) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(tag.m_128342_("OwnerUUID")));
        }

        this.spawnTimer = tag.m_128451_("SpawnTimer");

        if (tag.m_128441_("RaidId")) {
            this.f_19804_.m_135381_(RAID_ID, tag.m_128451_("RaidId"));
        }
    }

    /**
     * RAID_ID is written even when it is -1, so a reload restores the "no raid" state.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        this.f_19804_.m_135370_(OWNER_UUID).ifPresent(uuid -> tag.m_128362_("OwnerUUID", uuid));
        tag.m_128405_("SpawnTimer", this.spawnTimer);
        tag.m_128405_("RaidId", this.f_19804_.m_135370_(RAID_ID));
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * A single controller with zero transition ticks, so switching between idle and hurt is
     * immediate.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::animationPredicate));
    }

    /**
     * Reads only the synced HURT flag, so both sides choose the animation from the same value.
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> state) {
        if (this.f_19804_.m_135370_(HURT)) {
            state.getController().setAnimation(HURT_ANIM);
            return PlayState.CONTINUE;
        }
        state.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    /**
     * The GeckoLib per-instance animation state, created once for this entity.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * This entity reports no equipment and ignores writes to its own slots. The m_8061_ calls
     * elsewhere act on other entities.
     */
    @Override public Iterable<ItemStack> m_6168_() { return List.of(); }
    @Override public ItemStack m_6844_(EquipmentSlot slot) { return ItemStack.f_41583_; }
    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
    /**
     * Empty, so this entity gains nothing from this call.
     */
    public void m_7895_(int wave, boolean unused) {}
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }
    /**
     * Resolves only on a ServerLevel, and only when the raid at this block position has the stored
     * id. For example, with RAID_ID 5 but raid 7 at the position, the result is null, and the raid
     * branches in updateTarget, syncOwnerTarget and trySpawnRaider are skipped.
     */
    @Override
    @Nullable
    public Raid m_37885_() {
        int raidId = this.f_19804_.m_135370_(RAID_ID);
        if (raidId <= 0) {
            return null;
        }
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Raid raid = serverLevel.m_8832_(this.m_20183_());
            if (raid != null && raid.m_37781_() == raidId) {
                return raid;
            }
            return null;
        }
        
        return null;
    }
    /**
     * Stores only the raid id; a null raid resets it to -1, which m_37885_ reads as none.
     */
    @Override
    public void m_37851_(@Nullable Raid raid) {
        if (raid != null) {
            this.f_19804_.m_135381_(RAID_ID, raid.m_37781_());
        } else {
            this.f_19804_.m_135381_(RAID_ID, -1);
        }
    }
    @Override
    public int m_37887_() {
        return super.m_37887_();
    }
    /**
     * Empty, so no wave number is kept on this entity.
     */
    @Override public void m_37842_(int wave) {}
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType spawnType, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag tag) {
        spawnData = super.m_6518_(level, difficulty, spawnType, spawnData, tag);
        // Here populateDefaultEquipmentSlots is empty, so this call adds no gear.
        this.populateDefaultEquipmentSlots(difficulty, this.f_19796_);
        this.m_213946_(this.f_19796_, difficulty);
        return spawnData;
    }
    protected void populateDefaultEquipmentSlots(DifficultyInstance difficulty, RandomSource random) {}
    /**
     * Allies are itself, anything super accepts, any ScribeEntity or Raider, and anything the
     * owner's m_7307_ accepts. A null argument is never an ally.
     */
    @Override
    public boolean m_7307_(Entity entity) {
        if (entity == null) return false;
        if (entity == this) return true;
        if (super.m_7307_(entity)) return true;
        if (entity instanceof com.milatra.illageart.entity.ScribeEntity) return true;
        if (entity instanceof Raider && !(entity instanceof Player)) return true;
        LivingEntity owner = getOwner();
        if (owner != null && owner.m_7307_(entity)) return true;
        
        return false;
    }
}
