/*
 * Runs a spellcasting illager boss that cheats death on the server: when it would die, it drops to
 * 1 health and turns invisible, invulnerable and AI-less, and a named pig spawns in its place for
 * 150 ticks. If the pig is still alive at the end, the boss returns at full health with higher max
 * health and armor and three vexes armed with iron swords. If the pig dies or is removed first,
 * the boss really dies. In combat, SpellcastingGoal casts either a summon (3 zombies plus one
 * random monster, 250-tick cooldown) or a ring and rays of evoker fangs (100-tick cooldown), and
 * the summon wins when both are ready. The UUIDs of summoned mobs sit in one set that is shared by
 * tick pruning, target syncing, alliance checks, clearing and NBT save/load. Respawn state,
 * timers, the resurrection count and the pig's UUID persist, and loading recomputes health and
 * armor from the count.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * isRespawning is the central switch: while it is true, every target goal, the spell goal and both
 * look routines refuse to run, m_6469_ rejects all damage, and the server tick advances the
 * resurrection each tick.
 */
public class GrandArchmageEntity extends SpellcasterIllager {
    // クールダウン
    private static final int SUMMON_COOLDOWN = 250;
    /**
     * Both cooldowns are in ticks and are counted down once per server tick in m_8119_; each is
     * reset to its full value only when its spell actually fires.
     */
    private static final int FANGS_COOLDOWN = 100;

    /**
     * A timer value of 0 means ready, so a fresh boss summons on its first cast and uses fangs on
     * the next cast.
     */
    private int summonTimer = 0;
    private int fangsTimer = 0;

    private boolean isRespawning = false;
    private static final int RESPAWN_TIME = 150; // 7.5秒 @ 20 TPS
    /**
     * Counts up from 0 once per server tick during a resurrection; reaching RESPAWN_TIME completes
     * it, and it is reset to 0 on completion and on interruption.
     */
    private int respawnTimer = 0;
    /**
     * Live reference to the pig that must survive the resurrection; it is set when the
     * resurrection starts or when the pig is found again after a load, and nulled when the pig is
     * discarded on success.
     */
    @Nullable private net.minecraft.world.entity.animal.Pig resurrectionPig;
    /**
     * Holds the pig's UUID only while a loaded boss has not yet found its pig; it is cleared once
     * the pig is found, and it is written back on save so a second save before that point keeps
     * it.
     */
    @Nullable private UUID resurrectionPigUUID;


    // 召喚したMobを追跡
    private final Set<UUID> summonedMobs = new HashSet<>();


    // 詠唱関連
    private int castingTime = 0;
    /**
     * The spell goal sets castingTime to this value when a spell lands, and m_8119_ counts it
     * down; at 0 the current spell is reset to NONE, so a cast at tick t clears at tick t+40.
     */
    private static final int CAST_DURATION = 40; // 2秒 @ 20 TPS


    // 見つめ続ける
    private LivingEntity lastLookTarget = null;
    /**
     * Only updateLooking writes this: it counts consecutive ticks spent on the same target, stops
     * at MAX_LOOK_TIME, and drops back to 0 whenever the target changes or is lost.
     */
    private int lookTime = 0;
    private static final int MAX_LOOK_TIME = 20; // 1秒

    // 復活回数
    private int resurrectionCount = 0;

    // 最大ライフ
    private static final int MAX_HEALTH_CAP = 108;
    /**
     * With a 10-per-resurrection health step the health cap is reached at the sixth resurrection
     * (48 + 60 = 108), and with a 2-per-resurrection armor step the armor cap at the fifth (10 +
     * 10 = 20); later resurrections stay clamped.
     */
    private static final int MAX_ARMOR_CAP = 20;

    // 基本値
    private static final int BASE_HEALTH = 48;
    /**
     * These match the values in createAttributes and are what m_6518_ resets a newly spawned boss
     * to.
     */
    private static final int BASE_ARMOR = 10;

    // 増加量
    private static final int HEALTH_INCREMENT = 10;
    private static final int ARMOR_INCREMENT = 2; // 10->12->14

    public GrandArchmageEntity(EntityType<? extends GrandArchmageEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    /**
     * Lower priority numbers run first, so the spell goal at 1 outranks the avoid, stroll and look
     * goals; it claims MOVE and LOOK, so those goals cannot run while a spell is being cast.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SpellcastingGoal());
        // Flees players within 8 blocks, at 0.6 speed when walking and 1.0 when sprinting, unless
        // a higher-priority goal holds the movement flag.
        this.f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 8.0f, 0.6, 1.0));
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0f, 1.0f));
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0f));
        this.f_21345_.m_25352_(11, new LookAtTargetGoal());

        // Raider is passed as the class to ignore, so damage from a fellow raider does not make
        // that raider the target.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class).m_26044_());

        // 復活中はターゲットしない
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_() && !GrandArchmageEntity.this.isRespawning;
            }
        });

        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, net.minecraft.world.entity.animal.IronGolem.class, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_() && !GrandArchmageEntity.this.isRespawning;
            }
        });

        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, net.minecraft.world.entity.npc.AbstractVillager.class, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_() && !GrandArchmageEntity.this.isRespawning;
            }
        });

        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(
                this, net.minecraft.world.entity.npc.WanderingTrader.class, true) {
            @Override
            public boolean m_8036_() {
                return super.m_8036_() && !GrandArchmageEntity.this.isRespawning;
            }
        });
    }


    @Override
    public void m_8119_() {
        super.m_8119_();

        // Only the spell goal sets castingTime; on the client it stays 0, so this countdown has an
        // effect only where the cast happened.
        if (this.m_33736_() && this.castingTime > 0) {
            this.castingTime--;
            if (this.castingTime <= 0) {
                this.m_33727_(IllagerSpell.NONE);
            }
        }

        // ターゲット検証
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
        }
        if (this.m_5448_() instanceof Player player && player.m_7500_()) {
            this.m_6710_(null);
        }

        // 視線処理
        this.updateLooking();

        // Cooldowns, pruning, target sync and the resurrection step run only on the server, which
        // is also what makes the ServerLevel casts below hold.
        if (!this.m_9236_().f_46443_) {
            if (this.summonTimer > 0) this.summonTimer--;
            if (this.fangsTimer > 0) this.fangsTimer--;

            // 死んだモブをリストから削除
            this.summonedMobs.removeIf(uuid -> {
                // A UUID is dropped when the level cannot currently find that entity or it is
                // dead, so a summon that is out of reach of the lookup is no longer tracked,
                // synced or cleared.
                var entity = ((ServerLevel) this.m_9236_()).m_8791_(uuid);
                return entity == null || !entity.m_6084_();
            });

            // 召喚したMobのターゲットを同期
            this.updateSummonedMobsTarget();

            // This runs after the pruning and sync, so the summon set is already current when a
            // resurrection may clear it.
            if (this.isRespawning) {
                this.handleResurrectionTick();
            }
        }
    }

    /**
     * Looks at the target's eye height every tick, apart from any goal, and keeps lookTime as a
     * capped streak counter; the reset branch also covers the respawn case so the streak restarts
     * after a resurrection.
     */
    private void updateLooking() {
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_() && !this.isRespawning) {
            // 常に見つめる
            this.m_21563_().m_24946_(target.m_20185_(), target.m_20188_(), target.m_20189_());

            // ターゲットが変わったらリセット
            if (this.lastLookTarget != target) {
                this.lastLookTarget = target;
                this.lookTime = 0;
            } else {
                this.lookTime = Math.min(this.lookTime + 1, MAX_LOOK_TIME);
            }
        } else {
            this.lastLookTarget = null;
            this.lookTime = 0;
        }
    }

    /**
     * Because the timer is incremented first, effects fire at ticks 5, 10, …, 150 (30 bursts) and
     * completion happens on the tick the timer reaches 150.
     */
    private void handleResurrectionTick() {
        this.respawnTimer++;
        // After a reload the pig is looked up by UUID until it is found or the timer runs out.
        if (this.resurrectionPig == null && this.resurrectionPigUUID != null) {
            if (((ServerLevel) this.m_9236_()).m_8791_(this.resurrectionPigUUID) instanceof net.minecraft.world.entity.animal.Pig pig) {
                this.resurrectionPig = pig;
                this.resurrectionPigUUID = null;
            } else if (this.respawnTimer < RESPAWN_TIME) {
                return;
            }
        }
        // This also catches the pending-lookup case: if the pig was never found by tick 150, the
        // reference is still null and the resurrection fails.
        if (this.resurrectionPig == null || !this.resurrectionPig.m_6084_() || this.resurrectionPig.m_213877_()) {
            this.interruptResurrection();
            return;
        }

        // 5tickごとの演出
        if (this.respawnTimer % 5 == 0) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            BlockPos pos = this.m_20183_();

            // 黒い煙
            for(int i = 0; i < 20; i++) {
                double x = pos.m_123341_() + 0.5 + (this.f_19796_.m_188500_() - 0.5) * 2.0;
                double y = pos.m_123342_() + 0.5 + this.f_19796_.m_188500_();
                double z = pos.m_123343_() + 0.5 + (this.f_19796_.m_188500_() - 0.5) * 2.0;

                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        x, y, z, 1,
                        0.0, 0.0, 0.0, 0.1);
            }
            // ブタへ視線を固定
            if (this.resurrectionPig != null) {
                // @Nullチェックを通過したので安全にアクセス可能
                this.m_21563_().m_24946_(
                        this.resurrectionPig.m_20185_(),
                        this.resurrectionPig.m_20188_(),
                        this.resurrectionPig.m_20189_()
                        );
            }
        }

        // The >= also completes at once if a saved timer was already at or past the limit when
        // loaded.
        if (this.respawnTimer >= RESPAWN_TIME) {
            this.completeResurrection();
        }
    }

    /**
     * The flag is cleared and the parent's death handling is called directly; calling the override
     * instead would see isRespawning false and start a new resurrection. Health is set to 0 first
     * so the death is a real one.
     */
    private void interruptResurrection() {
        this.isRespawning = false;
        this.respawnTimer = 0;
        this.clearSummonedMobs();
        this.m_5496_(SoundEvents.f_12644_, 1.0f, 0.5f);
        this.m_21153_(0);
        super.m_6667_(this.m_269291_().m_269264_());
    }

    /**
     * Only fills a summon's target or last-attacker when that slot is empty or holds a dead
     * entity, so a zombie already chasing a live villager keeps it even if the boss targets a
     * player.
     */
    private void updateSummonedMobsTarget() {
        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget != null && !this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            for (UUID uuid : this.summonedMobs) {
                var entity = serverLevel.m_8791_(uuid);
                if (entity instanceof Mob mob && mob.m_6084_()) {
                    if (mob.m_5448_() == null || !mob.m_5448_().m_6084_()) {
                        mob.m_6710_(currentTarget);
                    }
                    if (mob.m_21188_() == null || !mob.m_21188_().m_6084_()) {
                        mob.m_6703_(currentTarget);
                    }
                }
            }
        }
    }

    // 豚のSpirit
    private void completeResurrection() {
        // Repeats the pig check so this method cannot grant a resurrection without a living pig; a
        // failure ends in the same real death as an interruption.
        if (this.resurrectionPig == null || !this.resurrectionPig.m_6084_()) {
            this.interruptResurrection();
            return;
        }
        // The count goes up before the attributes are computed, so the first resurrection gives 48
        // + 10 = 58 max health and 10 + 2 = 12 armor.
        this.resurrectionCount++;
        // 体力更新
        double newMaxHealth = BASE_HEALTH + (this.resurrectionCount * HEALTH_INCREMENT);
        if (newMaxHealth > MAX_HEALTH_CAP) {
            newMaxHealth = MAX_HEALTH_CAP;
        }
        // Only the base value changes here; current health is refilled further down, after the new
        // maximum is in place.
        Objects.requireNonNull(this.m_21051_(Attributes.f_22276_)).m_22100_(newMaxHealth);

        // アーマー更新
        double newArmor = BASE_ARMOR + (this.resurrectionCount * ARMOR_INCREMENT);
        if (newArmor > MAX_ARMOR_CAP) {
            newArmor = MAX_ARMOR_CAP;
        }
        Objects.requireNonNull(this.m_21051_(Attributes.f_22284_)).m_22100_(newArmor);


        // Target selection is blocked while respawning, so the boss usually has no target at this
        // point; the vexes then get one later through updateSummonedMobsTarget.
        this.spawnVexWithIronSwords(3);
        // Undoes the invulnerability, invisibility and AI stop that triggerResurrection set; later
        // in this method the last two are set to false again.
        this.m_20331_(false);
        this.m_6842_(false);
        this.m_21557_(false);
        this.isRespawning = false;
        this.respawnTimer = 0;

        // The pig is discarded and the reference nulled, so the next save writes no pig UUID.
        if (this.resurrectionPig != null) {
            this.resurrectionPig.m_146870_();
            this.resurrectionPig = null;
        }

        // Heals to the maximum that was just raised, e.g. 58 after the first resurrection.
        this.m_21153_(this.m_21233_());
        this.m_6842_(false);
        this.m_21557_(false);
        this.m_5496_(SoundEvents.f_11868_, 1.0f, 1.0f);

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockPos pos = this.m_20183_();

        // One particle group every 3.6 degrees on a circle of radius 2 blocks around the block
        // center, 1 block above the block base.
        for(int i = 0; i < 100; i++) {
            double angle = (2 * Math.PI * i) / 100;
            double x = pos.m_123341_() + 0.5 + Math.cos(angle) * 2.0;
            double y = pos.m_123342_() + 1.0;
            double z = pos.m_123343_() + 0.5 + Math.sin(angle) * 2.0;

            serverLevel.m_8767_(ParticleTypes.f_123767_,
                    x, y, z, 3,
                    0.2, 0.5, 0.2, 0.1);
        }

        // The target is cleared so the boss restarts from normal target selection once its AI is
        // back on.
        this.m_6710_(null);
    }


    //　鉄剣バーフ召喚
    private void spawnVexWithIronSwords(int count) {
        // Each vex starts at angle 2πi/count plus a random 0 to 1 radian and 2 to 3 blocks out;
        // for count 3 the base angles are 0, about 2.09 and about 4.19 radians, at 1 block above
        // the boss.
        if (this.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            for (int i = 0; i < count; i++) {
                net.minecraft.world.entity.monster.Vex vex =
                        new net.minecraft.world.entity.monster.Vex(EntityType.f_20491_, serverLevel);

                double angle = (2 * Math.PI * i) / count + this.f_19796_.m_188500_();
                double distance = 2.0 + this.f_19796_.m_188500_();
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                vex.m_6034_(x, this.m_20186_() + 1.0, z);

                // 鉄剣を持たせる
                vex.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                        new net.minecraft.world.item.ItemStack(Items.f_42383_));
                // The main-hand drop chance is 0, so the sword given just above does not drop when
                // the vex dies.
                vex.m_21409_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, 0.0f);
                vex.m_21530_();

                vex.m_20049_("no_drop_mob");

                LivingEntity target = this.m_5448_();
                if (target != null && target.m_6084_()) {
                    vex.m_6710_(target);
                    vex.m_6703_(target);
                }

                // The boss is set as owner, and the vex's UUID is tracked so it counts as allied
                // and is discarded at the next death.
                vex.m_33994_(this);

                serverLevel.m_7967_(vex);
                this.summonedMobs.add(vex.m_20148_());
            }
        }
    }

    @Override
    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    /**
     * Raiders and any tracked summon count as allies, so summons stay allied to the boss for as
     * long as their UUID is in the set.
     */
    @Override
    public boolean m_7307_(Entity entity) {
        if (entity instanceof Raider || this.summonedMobs.contains(entity.m_20148_())) {
            return true;
        }
        return super.m_7307_(entity);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Every server-side death while not already respawning is intercepted, not only the first.
        // triggerResurrection() returns before super runs, so the entity stays alive at 1 health.
        // A death while isRespawning is true, or on the client, falls through to normal death
        // handling.
        if (!this.m_9236_().f_46443_ && !this.isRespawning && !this.m_213877_()) {
            this.triggerResurrection();
            return;
        }

        // The raid is read before the normal death handling and told after it, so that handling
        // still sees the raid.
        Raid raid = this.m_37885_();
        super.m_6667_(source);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }


    /**
     * Turns the death into the resurrection state: the boss is left at 1 health, loses its target
     * and memories, stops moving, and spawns a named pig at its own position. All summons are
     * discarded, and then it becomes invulnerable, invisible and AI-less until
     * handleResurrectionTick completes or interrupts the resurrection.
     */
    private void triggerResurrection() {
        // 体力1で踏みとどまる
        this.m_21153_(1.0f);

        // ターゲット解除
        this.m_6710_(null);
        this.m_6703_(null);

        // 移動停止とLookリセット
        this.m_21563_().m_24946_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_21573_().m_26573_();

        net.minecraft.world.entity.animal.Pig pig = new net.minecraft.world.entity.animal.Pig(
                EntityType.f_20510_,
                this.m_9236_()
                );
        pig.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        // 固有名を設定
        pig.m_6593_(Component.m_237115_("entity.illageart.grand_archmage_spirit"));
        pig.m_20225_(true);
        // The same persistence call used on summons is made on the pig.
        pig.m_21530_();

        // ブタをスポーン
        this.m_9236_().m_7967_(pig);

        // プレイヤーに対するヘイトを完全リセット (攻撃してきたやつも含む)
        this.m_6710_(null);
        this.m_6703_(null);

        // メモリー完全消去
        this.m_6274_().m_276084_();

        // 移動停止とLookリセット
        this.m_21573_().m_26573_();
        this.m_21563_().m_24946_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        // 無敵化と状態セット
        this.m_20331_(true);
        // The pig reference is stored together with the flag so that the first resurrection tick
        // finds it; a null reference on that tick would end the resurrection at once.
        this.resurrectionPig = pig;
        this.isRespawning = true;
        this.respawnTimer = 0;

        // 透明化・AI停止
        this.m_6842_(true);
        this.m_21557_(true);

        // Summons are discarded and their UUIDs cleared when the resurrection starts, so the vexes
        // from a successful resurrection are the only tracked mobs afterwards.
        this.clearSummonedMobs();
        this.m_5496_(SoundEvents.f_11864_, 1.0f, 1.0f);
    }

    /**
     * Self-caused damage and all damage during a resurrection are refused before any retargeting.
     * Any other living attacker that is not an AbstractIllager becomes the target even if the
     * parent then rejects the hit. An attacker of null falls straight through to the parent.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();

        // 自分が原因のダメージはキャンセル
        if (attacker == this) {
            return false;
        }

        if (this.isRespawning) {
            return false;
        }

        if (!(attacker instanceof AbstractIllager) && attacker instanceof LivingEntity livingAttacker) {
            if (this.m_5448_() != livingAttacker) {
                this.m_6710_(livingAttacker);
            }
        }

        return super.m_6469_(source, amount);
    }

    /**
     * Discards each tracked summon that is found and alive, then empties the whole set, so summons
     * that the lookup could not find stay in the world untracked.
     */
    private void clearSummonedMobs() {
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            for (UUID uuid : this.summonedMobs) {
                net.minecraft.world.entity.Entity entity = serverLevel.m_8791_(uuid);
                if (entity != null && entity.m_6084_()) {
                    entity.m_146870_();
                }
            }
            this.summonedMobs.clear();
        }
    }

    /**
     *  攻撃ターゲットを見つめるだけのGoal
     */
    class LookAtTargetGoal extends Goal {
        /**
         * Cached by m_8036_ and read by the continue and tick methods; m_8041_ nulls it.
         */
        private LivingEntity target;
        private int lookTime;

        /**
         * Claims only LOOK, and at priority 11 it yields to the two LookAtPlayerGoals at 9 and 10,
         * so it runs only when neither of them holds the look flag.
         */
        public LookAtTargetGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
        }

        /**
         * Squared distance is compared with 256 to avoid a square root; 256 = 16², so the target
         * must be less than 16 blocks away.
         */
        @Override
        public boolean m_8036_() {
            this.target = GrandArchmageEntity.this.m_5448_();
            return this.target != null &&
                    this.target.m_6084_() &&
                    !GrandArchmageEntity.this.isRespawning && // 復活中は見ない
                    GrandArchmageEntity.this.m_20280_(this.target) < 256.0; // 16ブロック以内
        }

        /**
         * Uses > 256 where m_8036_ uses < 256, so a target exactly 16 blocks away keeps an ongoing
         * look but cannot start a new one.
         */
        @Override
        public boolean m_8045_() {
            if (!this.target.m_6084_()) return false;
            if (GrandArchmageEntity.this.m_20280_(this.target) > 256.0) return false;
            if (GrandArchmageEntity.this.isRespawning) return false;
            return this.lookTime > 0;
        }

        @Override
        public void m_8056_() {
            // 40〜79tick見つめる
            this.lookTime = 40 + GrandArchmageEntity.this.f_19796_.m_188503_(40);
        }

        @Override
        public void m_8041_() {
            this.target = null;
        }

        /**
         * Decrements the budget set in m_8056_; once it reaches 0, m_8045_ ends the goal, e.g.
         * after 40 to 79 ticks.
         */
        @Override
        public void m_8037_() {
            GrandArchmageEntity.this.m_21563_().m_24946_(
                    this.target.m_20185_(),
                    this.target.m_20188_(),
                    this.target.m_20189_()
                    );
            this.lookTime--;
        }
    }
    /**
     * 詠唱
     */
    class SpellcastingGoal extends SpellcasterUseSpellGoal {

        /**
         * MOVE and LOOK are both claimed, so while a spell is being cast the avoid, stroll and
         * look goals are blocked.
         */
        private SpellcastingGoal() {
            super();
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * castingTime is set even when both spells are on cooldown, and then nothing is cast; with
         * both timers at 0 the summon wins, and the fangs only come on a later cast while
         * summonTimer is still counting down.
         */
        @Override
        protected void m_8130_() {
            LivingEntity target = GrandArchmageEntity.this.m_5448_();

            //詠唱時間をセット
            GrandArchmageEntity.this.castingTime = CAST_DURATION;

            // 召喚優先 (タイマーが0なら召喚)
            if (GrandArchmageEntity.this.summonTimer <= 0) {
                this.performSummonSpell(target);
                GrandArchmageEntity.this.summonTimer = SUMMON_COOLDOWN;
            }
            //次に牙 (タイマーが0なら牙)
            else if (GrandArchmageEntity.this.fangsTimer <= 0) {
                this.performFangsSpell();
                GrandArchmageEntity.this.fangsTimer = FANGS_COOLDOWN;
            }
        }

        //召喚ロジック
        private void performSummonSpell(LivingEntity target) {
            // The cast holds because goals are ticked on the server level.
            ServerLevel serverLevel = (ServerLevel) GrandArchmageEntity.this.m_9236_();

            // 1. ゾンビ軍団（3体）
            for (int i = 0; i < 3; i++) {
                // The offsets i − 0.5 place the three zombies at −0.5, +0.5 and +1.5 blocks on
                // both x and z, on a diagonal through the boss.
                Zombie zombie = new Zombie(EntityType.f_20501_, serverLevel);
                // this を使うことで外部クラスのフィールドを呼び出す
                zombie.m_6034_(GrandArchmageEntity.this.m_20185_() + (i - 0.5),
                        GrandArchmageEntity.this.m_20186_(),
                        GrandArchmageEntity.this.m_20189_() + (i - 0.5));
                zombie.m_21530_();
                zombie.m_20049_("no_drop_mob");

                // The target was read when the cast landed and can be null; summons without one
                // are given one later by updateSummonedMobsTarget.
                if (target != null) {
                    zombie.m_6710_(target);
                    zombie.m_6703_(target);
                }
                serverLevel.m_7967_(zombie);
                GrandArchmageEntity.this.summonedMobs.add(zombie.m_20148_());
            }

            // 2. ランダム敵モブ（1体）
            List<EntityType<? extends Monster>> hostileMobs = List.of(
                    EntityType.f_20524_, EntityType.f_20479_, EntityType.f_20491_,
                    EntityType.f_20566_, EntityType.f_20458_, EntityType.f_20562_,
                    EntityType.f_20481_, EntityType.f_20567_, EntityType.f_20523_,
                    EntityType.f_20497_, EntityType.f_20531_, EntityType.f_20554_,
                    EntityType.f_20530_, EntityType.f_20551_
            );

            // this.randomで乱数生成
            var randomType = hostileMobs.get(GrandArchmageEntity.this.f_19796_.m_188503_(hostileMobs.size()));
            // The type is picked uniformly from the 14 entries; if creation returns null, no
            // monster is added this cast while the zombies and the sound still happen.
            Monster monster = randomType.m_20615_(serverLevel);

            if (monster != null) {
                monster.m_6034_(GrandArchmageEntity.this.m_20185_(),
                        GrandArchmageEntity.this.m_20186_(),
                        GrandArchmageEntity.this.m_20189_());
                monster.m_21530_();
                monster.m_20049_("no_drop_mob");

                // Of these three branches only the WitherSkeleton one also sets the target here;
                // every other pick gets its target through updateSummonedMobsTarget.
                if (monster instanceof Skeleton skeleton) {
                    skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
                } else if (monster instanceof Stray stray) {
                    stray.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
                } else if (monster instanceof WitherSkeleton witherSkeleton) {
                    witherSkeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42425_));
                    if (target != null) {
                        monster.m_6710_(target);
                        monster.m_6703_(target);
                    }
                }

                serverLevel.m_7967_(monster);
                GrandArchmageEntity.this.summonedMobs.add(monster.m_20148_());
            }

            //音
            GrandArchmageEntity.this.m_5496_(SoundEvents.f_11868_, 1.0f, 1.0f);
        }

        //牙攻撃ロジック
        private void performFangsSpell() {
            // Places 144 fangs at the caster's height: a ring of 16 at radius 2, 22.5 degrees
            // apart, then 8 rays at 45-degree steps, each with 16 fangs spaced 2 blocks apart out
            // to 32 blocks. Each fang has rotation 0, delay 0 and the boss as owner.
            ServerLevel serverLevel = (ServerLevel) GrandArchmageEntity.this.m_9236_();
            Vec3 position = GrandArchmageEntity.this.m_20182_();


            for (int i = 0; i < 16; i++) {
                double angle = (2 * Math.PI * i) / 16;
                double x = position.f_82479_ + Math.cos(angle) * 2.0;
                double z = position.f_82481_ + Math.sin(angle) * 2.0;

                EvokerFangs fangs = new EvokerFangs(serverLevel, x, position.f_82480_, z, 0.0f, 0, GrandArchmageEntity.this);
                fangs.m_7678_(x, position.f_82480_, z, 0, 0);
                serverLevel.m_7967_(fangs);
            }

            // Only the first value of each pair is read, as the ray angle in radians.
            double[][] directions = {
                    {0, 0}, {Math.PI, 0}, {Math.PI/2, 0}, {-Math.PI/2, 0},
                    {3*Math.PI/4, 0}, {-3*Math.PI/4, 0}, {Math.PI/4, 0}, {-Math.PI/4, 0}
            };

            for (double[] dir : directions) {
                for (int i = 1; i <= 16; i++) {
                    double x = position.f_82479_ + Math.cos(dir[0]) * i * 2.0;
                    double z = position.f_82481_ + Math.sin(dir[0]) * i * 2.0;

                    EvokerFangs fangs = new EvokerFangs(serverLevel, x, position.f_82480_, z, 0.0f, 0, GrandArchmageEntity.this);
                    fangs.m_7678_(x, position.f_82480_, z, 0, 0);
                    serverLevel.m_7967_(fangs);
                }
            }

            //音
            GrandArchmageEntity.this.m_5496_(SoundEvents.f_11867_, 1.0f, 1.0f);
        }

        // --- SpellcasterUseSpellGoal 必須オーバーライド ---

        @Override
        protected int m_8089_() {
            // Ticks the cast takes before m_8130_ runs.
            return 40;
        }

        @Override
        protected int m_8067_() {
            // Ticks to wait between casts, on top of the separate summon and fang cooldowns.
            return 100;
        }

        // 発動音
        @Nullable
        @Override
        protected SoundEvent m_7030_() { return SoundEvents.f_11867_; }

        // 発動メソッド
        @Override
        protected IllagerSpell m_7269_() {
            // 召喚の優先
            if (GrandArchmageEntity.this.summonTimer <= 0) {
                return IllagerSpell.SUMMON_VEX; // ヴェックスなどを代用扱い（実際の動作はperformで定義）
            }
            // FANGS is reported whenever the summon is on cooldown, even if the fang timer is not
            // yet 0.
            return IllagerSpell.FANGS;
        }

        @Override
        public boolean m_8036_() {
            // The cheap target check comes first; with no target or during a resurrection no spell
            // starts.
            return GrandArchmageEntity.this.m_5448_() != null &&
                    super.m_8036_() &&
                    !GrandArchmageEntity.this.isRespawning;
        }
    }

    // --- データ保存・読み込み・死亡・報酬などその他のメソッド ---

    @Override
    public void m_7380_(CompoundTag compound) {
        // The pig UUID comes from the live reference or else from the pending UUID, so a pig not
        // yet found after one load is still saved on the next save.
        super.m_7380_(compound);
        compound.m_128379_("Respawning", this.isRespawning);
        compound.m_128405_("RespawnTimer", this.respawnTimer);
        compound.m_128405_("SummonTimer", this.summonTimer);
        compound.m_128405_("FangsTimer", this.fangsTimer);
        compound.m_128405_("ResurrectionCount", this.resurrectionCount);

        if (this.resurrectionPig != null) {
            compound.m_128362_("ResurrectionPig", this.resurrectionPig.m_20148_());
        } else if (this.resurrectionPigUUID != null) {
            compound.m_128362_("ResurrectionPig", this.resurrectionPigUUID);
        }

        // Each summon is stored as its own compound with a "UUID" entry, which is the shape the
        // load side expects.
        ListTag summonedList = new ListTag();
        for (UUID uuid : this.summonedMobs) {
            CompoundTag mobTag = new CompoundTag();
            mobTag.m_128362_("UUID", uuid);
            summonedList.add(mobTag);
        }
        compound.m_128365_("SummonedMobs", summonedList);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Max health and armor are recomputed from the count instead of trusted, e.g. a count of 3
        // gives 48 + 30 = 78 health and 10 + 6 = 16 armor.
        super.m_7378_(compound);
        this.isRespawning = compound.m_128471_("Respawning");
        this.respawnTimer = compound.m_128451_("RespawnTimer");
        this.summonTimer = compound.m_128451_("SummonTimer");
        this.fangsTimer = compound.m_128451_("FangsTimer");

        this.resurrectionCount = compound.m_128451_("ResurrectionCount");
        double newMaxHealth = BASE_HEALTH + (this.resurrectionCount * HEALTH_INCREMENT);
        if (newMaxHealth > MAX_HEALTH_CAP) {
            newMaxHealth = MAX_HEALTH_CAP;
        }
        this.m_21051_(Attributes.f_22276_).m_22100_(newMaxHealth);

        double newArmor = BASE_ARMOR + (this.resurrectionCount * ARMOR_INCREMENT);
        if (newArmor > MAX_ARMOR_CAP) {
            newArmor = MAX_ARMOR_CAP;
        }
        this.m_21051_(Attributes.f_22284_).m_22100_(newArmor);

        // A respawning save without a pig UUID ends the resurrection here. If the pig is not found
        // or not alive at load, its UUID is kept for handleResurrectionTick to look up again.
        if (this.isRespawning) {
            if (compound.m_128403_("ResurrectionPig")) {
                UUID pigUUID = compound.m_128342_("ResurrectionPig");
                // The pig is looked up by UUID at load time. If it is not found or not alive, its
                // UUID is kept and looked up again while respawning.
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    net.minecraft.world.entity.Entity entity = serverLevel.m_8791_(pigUUID);
                    if (entity instanceof net.minecraft.world.entity.animal.Pig pig && pig.m_6084_()) {
                        this.resurrectionPig = pig;
                    } else {
                        this.resurrectionPigUUID = pigUUID;
                    }
                }
            } else {
                this.isRespawning = false;
            }

            // Invisibility and the AI stop are set again here only while the resurrection goes on.
            if (this.isRespawning) {
                this.m_6842_(true);
                this.m_21557_(true);
            }
        }

        // The set is emptied first so that loading replaces the tracked summons instead of merging
        // with them; list entries without a UUID are skipped.
        this.summonedMobs.clear();
        if (compound.m_128425_("SummonedMobs", 9)) {
            ListTag summonedList = compound.m_128437_("SummonedMobs", 10);
            for (int i = 0; i < summonedList.size(); i++) {
                CompoundTag mobTag = summonedList.m_128728_(i);
                if (mobTag.m_128403_("UUID")) {
                    this.summonedMobs.add(mobTag.m_128342_("UUID"));
                }
            }
        }
    }

    /**
     * Summons and the pig are discarded only when the reason's m_146965_ check is true; for other
     * reasons they stay in the world and the saved UUIDs let a later load track them again. The
     * raid is told on every removal.
     */
    @Override
    public void m_142687_(net.minecraft.world.entity.Entity.RemovalReason reason) {
        if (reason.m_146965_()) {
            this.clearSummonedMobs();
            if (this.resurrectionPig != null && this.resurrectionPig.m_6084_()) {
                this.resurrectionPig.m_146870_();
            }
        }
        Raid raid = this.m_37885_();
        if (raid != null) {
            raid.m_37740_(this, true);
        }
        super.m_142687_(reason);
    }

    /**
     * After the parent's drops, exactly one of the two mod items drops, each with a 50% chance
     * from a single float roll.
     */
    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean recentlyHit) {
        super.m_7472_(source, lootingMultiplier, recentlyHit);
        if (this.f_19796_.m_188501_() < 0.5f) {
            net.minecraft.world.item.ItemStack no790 = new net.minecraft.world.item.ItemStack(
                    ModItems.NO_SAFE_WAY_790.get()
                    );
            this.m_19983_(no790);
        } else {
            net.minecraft.world.item.ItemStack totem = new net.minecraft.world.item.ItemStack(
                    ModItems.LAST_STAND_TOTEM.get()
                    );
            this.m_19983_(totem);
        }
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    /**
     * The wave hook is left empty, so raid waves change nothing on this boss.
     */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    /**
     * A new spawn starts from base health and armor with a resurrection count of 0, which the NBT
     * load then replaces for a saved boss.
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType reason, @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag dataTag) {
        this.m_213945_(level.m_213780_(), difficulty);

        Objects.requireNonNull(this.m_21051_(Attributes.f_22276_)).m_22100_(BASE_HEALTH);
        Objects.requireNonNull(this.m_21051_(Attributes.f_22284_)).m_22100_(BASE_ARMOR);

        this.resurrectionCount = 0;

        return super.m_6518_(level, difficulty, reason, spawnData, dataTag);
    }

    /**
     * The health and armor values here equal BASE_HEALTH and BASE_ARMOR, so a new boss and a reset
     * boss start the same.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 48.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }
}
