/*
 * Drives a boss monster through a skill state machine. When f_46443_ is false, m_8119_ counts down
 * the per-skill cooldowns and advances the active skill by its synced timer. When no skill is
 * running and the cooldowns allow it, selectAndExecuteSkill picks one of five skills from
 * distance, health ratio and chance, and startSkill records it. The active skill, its timer, an
 * invulnerability flag and a live-city count sit in synced entity data, so m_8119_, m_6469_ and
 * the three nested goals all read the same state. A separate melee path runs a ten-step windup
 * from startMeleeAttack through handleMeleeAttack to performMeleeSwing.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HarvesterEntity extends Monster {
    /**
     * Skill ids 1 to 5 index both SKILL_COOLDOWNS and skillCooldowns, and the value 0 in
     * DATA_CURRENT_SKILL means no skill is running.
     */
    private static final int SKILL_DARK_HARVEST = 1;
    private static final int SKILL_SHADOW_CHARGE = 2;
    private static final int SKILL_ABSOLUTE_DARK_CITY = 3;
    private static final int SKILL_WITHER_STRIKE = 4;
    private static final int SKILL_PANIC_ILLUSION = 5;

    /**
     * Cooldown per skill id, with slot 0 unused. For example, Absolute Dark City (id 3) gets 300,
     * so it cannot be offered again until updateSkillCooldowns has run 300 times.
     */
    private static final int[] SKILL_COOLDOWNS = {0, 80, 60, 300, 150, 120};

    /**
     * Each accessor is registered with its default in m_8097_. Values written through f_19804_ are
     * shared with the synced copies, which is why the particle branches that run only when
     * f_46443_ is true can still test getCurrentSkill and DATA_INVULNERABLE.
     */
    private static final EntityDataAccessor<Integer> DATA_CURRENT_SKILL =
            SynchedEntityData.m_135353_(HarvesterEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_SKILL_TIMER =
            SynchedEntityData.m_135353_(HarvesterEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Set while spawned dark cities remain. While it is true, m_6469_ turns away most damage and
     * m_8119_ calls m_5634_(2.0F) on every 20th count of f_19797_.
     */
    private static final EntityDataAccessor<Boolean> DATA_INVULNERABLE =
            SynchedEntityData.m_135353_(HarvesterEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_DARK_CITY_COUNT =
            SynchedEntityData.m_135353_(HarvesterEntity.class, EntityDataSerializers.f_135028_);
    /**
     * While this is true, m_8119_ puts a copy of sickleItem back in the main hand whenever that
     * slot is empty or holds a different item.
     */
    private static final EntityDataAccessor<Boolean> DATA_HAS_SICKLE =
            SynchedEntityData.m_135353_(HarvesterEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossEvent;
    /**
     * Template stack built once in the constructor. Only its m_41777_ result is ever equipped.
     */
    private final ItemStack sickleItem;

    /**
     * Remaining cooldown per skill id, with slot 0 unused. A value of 0 or below means the skill
     * can be offered by selectAndExecuteSkill.
     */
    private final int[] skillCooldowns = new int[6];
    private int skillStage = 0;
    /**
     * Charges left in the current Shadow Charge. It is set at timer 0 and counted down by
     * executeShadowCharge.
     */
    private int chargeCount = 0;
    /**
     * Dark cities spawned by this boss. Entries are pruned with the m_6084_/m_213877_ test before
     * each recount, and every entry gets m_146870_ in m_6667_.
     */
    private final List<DarkCityEntity> darkCities = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Blocks automatic skill selection in m_8119_. It is set to 30 or 40 when a skill ends and to
     * 15 after a melee swing.
     */
    private int attackCooldown = 0;
    /**
     * Spacing between skill picks: set to 40 after a pick and to 20 when no skill was ready.
     */
    private int skillSelectionCooldown = 0;
    /**
     * Id of the last skill that finished. selectAndExecuteSkill offers it again only when a random
     * float is at least 0.7, a 30% chance.
     */
    private int lastSkillUsed = 0;

    private int meleeCooldown = 0;
    private static final int MELEE_COOLDOWN = 25;
    private static final float MELEE_RANGE = 3.0F;
    private static final float MELEE_DAMAGE = 12.0F;
    private static final float MELEE_KNOCKBACK = 2.5F;
    /**
     * Counts down from 10 while isMeleeAttacking is true. Swing particles appear at 5 and the hit
     * lands at 0.
     */
    private int meleeWindup = 0;
    private boolean isMeleeAttacking = false;

    public HarvesterEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);

        // The boss bar uses the name from m_5446_ and a six-notch overlay. Its progress is
        // refreshed on every m_8119_ call.
        this.bossEvent = new ServerBossEvent(
                m_5446_(),
                BossEvent.BossBarColor.PURPLE,
                BossEvent.BossBarOverlay.NOTCHED_6
        );

        this.f_21364_ = 50;

        // The sickle gets a fixed display name and two enchantments at level 5. The equipped item
        // is a copy, so sickleItem itself stays as the template for re-equipping.
        this.sickleItem = new ItemStack(Items.f_42397_);
        sickleItem.m_41714_(Component.m_237113_("§5.？"));
        sickleItem.m_41663_(Enchantments.f_44977_, 5);
        sickleItem.m_41663_(Enchantments.f_44978_, 5);
        m_8061_(EquipmentSlot.MAINHAND, sickleItem.m_41777_());

        // The same effect type is refused later by m_7301_, which returns false for it.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19615_,
                1000000, 0, false, false, false));
    }

    /**
     * Builds the attribute set for this entity type, starting from Mob.m_21552_ and overriding
     * seven attribute values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 120.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22284_, 5.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 128.0D)
                .m_22268_(Attributes.f_22278_, 0.2D)
                .m_22268_(Attributes.f_22282_, 1.75D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts with no skill, timer 0, not invulnerable, zero cities and the sickle flag on, so
        // the boss begins idle and armed.
        this.f_19804_.m_135372_(DATA_CURRENT_SKILL, 0);
        this.f_19804_.m_135372_(DATA_SKILL_TIMER, 0);
        this.f_19804_.m_135372_(DATA_INVULNERABLE, false);
        this.f_19804_.m_135372_(DATA_DARK_CITY_COUNT, 0);
        this.f_19804_.m_135372_(DATA_HAS_SICKLE, true);
    }

    @Override
    protected void m_8099_() {
        // Registers the three nested goals in this order, then two stock look goals. The second
        // selector gets four target goals, all at slot 1.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new HarvesterSmartMoveGoal(this, 1.0D, 16.0F));
        this.f_21345_.m_25352_(2, new HarvesterMeleeAttackGoal(this));
        this.f_21345_.m_25352_(3, new HarvesterRangedAttackGoal(this));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Villager.class, true));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The health ratio is passed as bar progress; for example, 60 of 120 gives 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());

        // Compares the item, not the stack, so a damaged or renamed copy of the same item is left
        // alone.
        if (this.f_19804_.m_135370_(DATA_HAS_SICKLE) && (this.m_21205_().m_41619_() || this.m_21205_().m_41720_() != Items.f_42397_)) {
            this.m_8061_(EquipmentSlot.MAINHAND, sickleItem.m_41777_());
        }

        // Cooldowns are counted down before the active skill runs, so a skill whose cooldown ends
        // on this call cannot be re-picked until the selection block at the end of this method.
        if (!this.m_9236_().f_46443_) {
            updateSkillCooldowns();
            executeCurrentSkill();
        }

        // These counters run whatever the value of f_46443_. The melee windup below advances only
        // when startMeleeAttack has set isMeleeAttacking.
        if (attackCooldown > 0) attackCooldown--;
        if (skillSelectionCooldown > 0) skillSelectionCooldown--;

        if (meleeCooldown > 0) meleeCooldown--;
        if (isMeleeAttacking) {
            handleMeleeAttack();
        }

        // One m_5634_(2.0F) call per 20 counts of f_19797_. Over the 4800-count limit of Absolute
        // Dark City, that comes to at most 240 calls.
        if (this.f_19804_.m_135370_(DATA_INVULNERABLE) && this.f_19797_ % 20 == 0) {
            this.m_5634_(2.0F);
            spawnHealParticles();
        }

        if (this.m_9236_().f_46443_) {
            if (this.f_19797_ % 5 == 0) {
                spawnAmbientParticles();

                // This sits inside the multiple-of-5 check, so sickle particles appear only when
                // f_19797_ is a multiple of 15 and no skill is running.
                if (getCurrentSkill() == 0 && this.f_19797_ % 3 == 0) {
                    spawnSickleParticles();
                }
            }
        }

        // Automatic selection needs a target, no active skill, both cooldowns at zero and no melee
        // in progress. The ranged goal and m_6469_ can also call selectAndExecuteSkill on their
        // own schedules.
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null) {
            if (this.f_19804_.m_135370_(DATA_CURRENT_SKILL) == 0 &&
                    skillSelectionCooldown <= 0 && attackCooldown <= 0 && !isMeleeAttacking) {
                selectAndExecuteSkill();
            }
        }
    }

    /**
     * Returns false for exactly one effect type, which is the type applied in the constructor and
     * by several skills. Every other type goes to super.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        if (effectInstance.m_19544_() == MobEffects.f_19615_) {
            return false;
        }
        return super.m_7301_(effectInstance);
    }

    /**
     * Places two particles 0.3 and 0.7 blocks out along the angle m_146908_ plus 90 degrees, 1.2
     * blocks above the entity's base position.
     */
    private void spawnSickleParticles() {
        double yaw = Math.toRadians(this.m_146908_() + 90);
        for (int i = 0; i < 2; i++) {
            double offset = 0.3 + i * 0.4;
            double x = this.m_20185_() + Math.cos(yaw) * offset;
            double z = this.m_20189_() + Math.sin(yaw) * offset;
            double y = this.m_20186_() + 1.2;

            this.m_9236_().m_7106_(ParticleTypes.f_123745_, x, y, z, 0, 0.02, 0);
        }
    }

    /**
     * Starts at 1 because slot 0 belongs to no skill, and stops each counter at 0.
     */
    private void updateSkillCooldowns() {
        for (int i = 1; i < skillCooldowns.length; i++) {
            if (skillCooldowns[i] > 0) {
                skillCooldowns[i]--;
            }
        }
    }

    /**
     * Hands the current timer to the skill's handler and only then increments it, so each handler
     * sees 0 on its first call after startSkill. When a handler ends the skill, the timer is left
     * at timer+1, but startSkill resets it to 0.
     */
    private void executeCurrentSkill() {
        int skill = this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
        int timer = this.f_19804_.m_135370_(DATA_SKILL_TIMER);

        if (skill == 0) return;

        switch (skill) {
            case SKILL_DARK_HARVEST -> executeDarkHarvest(timer);
            case SKILL_SHADOW_CHARGE -> executeShadowCharge(timer);
            case SKILL_ABSOLUTE_DARK_CITY -> executeAbsoluteDarkCity(timer);
            case SKILL_WITHER_STRIKE -> executeWitherStrike(timer);
            case SKILL_PANIC_ILLUSION -> executePanicIllusion(timer);
        }

        this.f_19804_.m_135381_(DATA_SKILL_TIMER, timer + 1);
    }

    /**
     * Acts once, at timer 10: 10 skulls below half health, otherwise 6. If there is no target and
     * findRandomTarget finds none, the skill ends without firing.
     */
    private void executeDarkHarvest(int timer) {
        if (timer == 10) {
            this.m_5496_(SoundEvents.f_12558_, 1.0F, 0.8F);

            int skullCount = this.m_21223_() < this.m_21233_() * 0.5 ? 10 : 6;
            LivingEntity target = this.m_5448_();

            if (target == null) {
                target = findRandomTarget();
                if (target == null) {
                    endSkill();
                    return;
                }
            }

            for (int i = 0; i < skullCount; i++) {
                launchWitherSkull(i, skullCount, target);
            }

            endSkill();
            attackCooldown = 30;
            lastSkillUsed = SKILL_DARK_HARVEST;
        }
    }

    /**
     * Aims one skull from 1.5 blocks above the boss toward the target. The unit direction is
     * rotated about the vertical axis, while the vertical part is kept.
     */
    private void launchWitherSkull(int index, int total, LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 targetPos = target.m_20182_();
        Vec3 ourPos = this.m_20182_();

        double dx = targetPos.f_82479_ - ourPos.f_82479_;
        // Aiming from a point 1.5 above the boss gives a slight downward pitch toward targets
        // standing at the boss's height.
        double dy = targetPos.f_82480_ -(ourPos.f_82480_ + 1.5);
        double dz = targetPos.f_82481_ - ourPos.f_82481_;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        dx /= distance;
        dy /= distance;
        dz /= distance;

        double spreadAngle = Math.PI / 6;
        // Spreads the skulls evenly around the aim line, with steps of (PI/6)/total. With 6 skulls
        // the step is PI/36, so index 0 gets -2.5*PI/36 (about -12.5 degrees) and index 5 gets
        // about +12.5 degrees.
        double angleOffset = (index - (total - 1) / 2.0) * (spreadAngle / total);

        double cos = Math.cos(angleOffset);
        double sin = Math.sin(angleOffset);

        // Standard 2D rotation of (dx, dz) by angleOffset, which keeps the horizontal length of
        // the unit vector.
        double newDx = dx * cos - dz * sin;
        double newDz = dz * cos + dx * sin;

        WitherSkull skull = new WitherSkull(serverLevel, this, newDx, dy, newDz);
        // The spawn point is 2.0 above the base, higher than the 1.5 used for aiming. The velocity
        // is the rotated direction scaled by 1.2.
        skull.m_6034_(this.m_20185_(), this.m_20186_() + 2.0, this.m_20189_());
        skull.m_20334_(newDx * 1.2, dy * 1.2, newDz * 1.2);
        serverLevel.m_7967_(skull);
    }

    /**
     * At timer 0 this sets 2 charges below half health, otherwise 1. The check below runs in the
     * same call, so the first charge fires at once and a second one, if any, fires at timer 20.
     */
    private void executeShadowCharge(int timer) {
        if (timer == 0) {
            this.m_5496_(SoundEvents.f_12554_, 1.0F, 0.7F);
            chargeCount = this.m_21223_() < this.m_21233_() * 0.5 ? 2 : 1;
        }

        if (timer % 20 == 0 && chargeCount > 0) {
            performSingleCharge();
            chargeCount--;

            // The skill ends as soon as the last charge has fired. With one charge that happens at
            // timer 0.
            if (chargeCount <= 0) {
                endSkill();
                attackCooldown = 30;
                lastSkillUsed = SKILL_SHADOW_CHARGE;
            }
        }
    }

    /**
     * Sets a velocity of length 2.0 toward the target and applies two 30-count effects. Every
     * other living entity in the bounding box grown by 2.5 that passes m_142582_ takes 8.0 damage,
     * knockback 1.5 and an 80-count effect.
     */
    private void performSingleCharge() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        this.m_20256_(direction.m_82490_(2.0));

        this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 2));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, 1));

        this.m_5496_(SoundEvents.f_12557_, 1.0F, 0.9F);

        AABB chargeBox = this.m_20191_().m_82400_(2.5);
        for (LivingEntity entity : this.m_9236_().m_45976_(LivingEntity.class, chargeBox)) {
            if (entity != this && this.m_142582_(entity)) {
                entity.m_6469_(this.m_269291_().m_269333_(this), 8.0F);
                entity.m_147240_(1.5, this.m_20185_() - entity.m_20185_(), this.m_20189_() - entity.m_20189_());
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 0));
            }
        }
    }

    /**
     * At timer 0 this spawns 2 or 3 cities (3 below half health) and sets DATA_INVULNERABLE only
     * if at least one spawned. Every 10 counts afterwards, it recounts and clears the flag once no
     * city remains.
     */
    private void executeAbsoluteDarkCity(int timer) {
        if (timer == 0) {
            this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.6F);

            // Pruning here drops stale entries from earlier casts, so the list then holds only
            // cities that pass the test plus the new ones.
            darkCities.removeIf(e -> !e.m_6084_() || e.m_213877_());

            int cityCount = this.m_21223_() < this.m_21233_() * 0.5 ? 3 : 2;

            int spawnedCount = 0;
            for (int i = 0; i < cityCount; i++) {
                if (spawnDarkCity(i, cityCount)) {
                    spawnedCount++;
                }
            }

            if (spawnedCount <= 0) {
                endSkill();
                attackCooldown = 30;
                lastSkillUsed = SKILL_ABSOLUTE_DARK_CITY;
                return;
            }

            this.f_19804_.m_135381_(DATA_INVULNERABLE, true);
            this.f_19804_.m_135381_(DATA_DARK_CITY_COUNT, spawnedCount);
        }

        // Also runs at timer 0, right after spawning, so DATA_DARK_CITY_COUNT is at once replaced
        // by the count of tracked cities that pass the test.
        if (timer % 10 == 0) {
            darkCities.removeIf(e -> !e.m_6084_() || e.m_213877_());

            int aliveCities = (int) darkCities.stream()
                    .filter(e -> e.m_6084_() && !e.m_213877_())
                    .count();

            this.f_19804_.m_135381_(DATA_DARK_CITY_COUNT, aliveCities);

            boolean shouldBeInvulnerable = aliveCities > 0;
            if (this.f_19804_.m_135370_(DATA_INVULNERABLE) != shouldBeInvulnerable) {
                this.f_19804_.m_135381_(DATA_INVULNERABLE, shouldBeInvulnerable);
            }

            if (aliveCities <= 0) {
                endSkill();
                attackCooldown = 30;
                lastSkillUsed = SKILL_ABSOLUTE_DARK_CITY;
                return;
            }

            // 240 * 20 = 4800, but this check runs only on multiples of 10, so the skill ends by
            // timeout at timer 4810 at the earliest. The flag is cleared here because the cities
            // may still be alive.
            if (timer > 240 * 20) {
                this.f_19804_.m_135381_(DATA_INVULNERABLE, false);
                endSkill();
                attackCooldown = 30;
                lastSkillUsed = SKILL_ABSOLUTE_DARK_CITY;
            }
        }
    }

    /**
     * Places city number index on a circle of radius 8 around the boss; with total 3 the angles
     * are 0, 120 and 240 degrees. It returns true only when m_7967_ accepts the entity, which is
     * also the only case where the city is tracked.
     */
    private boolean spawnDarkCity(int index, int total) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return false;

        try {
            double angle = 2 * Math.PI * index / total;
            double radius = 8.0;
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);

            // Takes the MOTION_BLOCKING heightmap top of the column at x, z and adds 0.5 to its y.
            BlockPos groundPos = serverLevel.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    BlockPos.m_274561_(x, 0, z)
            );
            double y = groundPos.m_123342_() + 0.5;

            // If the column top is within 2 blocks of m_141937_, the boss's own y is used instead.
            if (y <= serverLevel.m_141937_() + 2) {
                y = this.m_20186_();
            }

            DarkCityEntity darkCity = new DarkCityEntity(serverLevel, x, y, z, this);
            darkCity.m_6034_(x, y, z);

            if (serverLevel.m_7967_(darkCity)) {
                darkCities.add(darkCity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sound at timer 0. Strikes run on multiples of 6 from 12 to 60, which makes nine calls of two
     * bolts each. The skill ends at timer 61 with a 40-count attackCooldown.
     */
    private void executeWitherStrike(int timer) {
        if (timer == 0) {
            this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.8F);
        }

        if (timer >= 10 && timer <= 60 && timer % 6 == 0) {
            summonLightningStrike();
        }

        if (timer > 60) {
            endSkill();
            attackCooldown = 40;
            lastSkillUsed = SKILL_WITHER_STRIKE;
        }
    }

    /**
     * Each of the two strikes lands at a random point within 3 blocks of the target on x and z. If
     * that point is within squared distance 5 of the boss, it is re-rolled once within 5 blocks,
     * without checking again. The y is then taken from the heightmap top, and a cloud is spawned
     * at the same spot.
     */
    private void summonLightningStrike() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        LivingEntity target = this.m_5448_();
        if (target == null) {
            target = findRandomTarget();
            if (target == null) return;
        }

        for (int i = 0; i < 2; i++) {
            BlockPos strikePos = target.m_20183_()
                    .m_7918_(random.nextInt(7) - 3, 0, random.nextInt(7) - 3);

            double distanceSqrToBoss = strikePos.m_123331_(this.m_20183_());
            if (distanceSqrToBoss < 5) {
                strikePos = target.m_20183_()
                        .m_7918_(random.nextInt(11) - 5, 0, random.nextInt(11) - 5);
            }

            strikePos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING, strikePos);

            LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
            if (lightning != null) {
                lightning.m_6027_(strikePos.m_123341_(), strikePos.m_123342_(), strikePos.m_123343_());
                lightning.m_20874_(true);
                serverLevel.m_7967_(lightning);
            }

            createWitherCloud(strikePos);
            this.m_5496_(SoundEvents.f_12089_, 1.0F, 0.9F);
        }
    }

    /**
     * Returns the current target if it passes m_6084_. Otherwise it returns the player closest by
     * squared distance within a box grown by 32, or null when that box holds none.
     */
    private LivingEntity findRandomTarget() {
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            return this.m_5448_();
        }

        List<Player> players = this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(32));
        if (!players.isEmpty()) {
            Player nearest = null;
            double nearestDistanceSqr = Double.MAX_VALUE;

            for (Player player : players) {
                double distanceSqr = player.m_20280_(this);
                if (distanceSqr < nearestDistanceSqr) {
                    nearestDistanceSqr = distanceSqr;
                    nearest = player;
                }
            }

            return nearest;
        }

        return null;
    }

    /**
     * Spawns the cloud one block above the strike position with fixed values of 4.0, 150, -0.005
     * and 10, and passes this boss to m_19718_.
     */
    private void createWitherCloud(BlockPos pos) {
        AreaEffectCloud cloud = new AreaEffectCloud(this.m_9236_(),
                pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_());

        cloud.m_19712_(4.0F);
        cloud.m_19734_(150);
        cloud.m_19738_(-0.005F);
        cloud.m_19740_(10);
        cloud.m_19718_(this);

        // The amplifier is witherLevel - 1, which gives 9 below half health and 4 otherwise.
        int witherLevel = (this.m_21223_() < this.m_21233_() * 0.5) ? 10 : 5;
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19615_, 150, witherLevel - 1));
        cloud.m_19724_(ParticleTypes.f_123783_);

        this.m_9236_().m_7967_(cloud);
    }

    /**
     * At timer 0 this applies one effect, attempts a teleport, then applies a second effect. The
     * skill ends at timer 30.
     */
    private void executePanicIllusion(int timer) {
        if (timer == 0) {
            this.m_5496_(SoundEvents.f_12052_, 1.0F, 0.7F);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 40, 0, false, false));

            performRandomTeleport();
            this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 1));
        }

        if (timer == 30) {
            endSkill();
            attackCooldown = 30;
            lastSkillUsed = SKILL_PANIC_ILLUSION;
        }
    }

    /**
     * Tries up to 15 random points within 6 blocks on x and z at the boss's current y. It moves to
     * the first point where the block and the block above pass m_46859_ and the block below passes
     * m_280296_. If none qualifies, the boss stays put.
     */
    private void performRandomTeleport() {
        for (int i = 0; i < 15; i++) {
            double x = this.m_20185_() + (random.nextDouble() - 0.5) * 12;
            double z = this.m_20189_() + (random.nextDouble() - 0.5) * 12;

            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
            BlockPos abovePos = pos.m_7494_();

            if (this.m_9236_().m_46859_(pos) && this.m_9236_().m_46859_(abovePos)
                    && this.m_9236_().m_8055_(pos.m_7495_()).m_280296_()) {

                this.m_6021_(x, pos.m_123342_(), z);
                spawnTeleportParticles();
                break;
            }
        }
    }

    /**
     * Builds the list of ready skills, draws one at random, then applies overrides in order. By
     * distance, Dark Harvest is preferred beyond 8, otherwise Shadow Charge between 3 and 8,
     * otherwise Wither Strike beyond 6. By health ratio, Panic Illusion takes over below 0.4 and
     * Absolute Dark City below 0.3. Example: all ready, distance 10, ratio 0.25 gives Dark
     * Harvest, then Panic Illusion, then Absolute Dark City.
     */
    private void selectAndExecuteSkill() {
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        double distance = this.m_20270_(target);
        double healthRatio = this.m_21223_() / this.m_21233_();

        List<Integer> availableSkills = new ArrayList<>();
        for (int skill = 1; skill <= 5; skill++) {
            if (skillCooldowns[skill] <= 0) {
                // Shadow Charge is not offered when the target is more than 12 away.
                if (skill == SKILL_SHADOW_CHARGE && distance > 12.0) continue;
                if (skill != lastSkillUsed || random.nextFloat() >= 0.7f) {
                    availableSkills.add(skill);
                }
            }
        }

        // With nothing ready, the next try waits 20 counts instead of 40.
        if (availableSkills.isEmpty()) {
            skillSelectionCooldown = 20;
            return;
        }

        int selectedSkill = availableSkills.get(random.nextInt(availableSkills.size()));

        if (availableSkills.contains(SKILL_DARK_HARVEST) && distance > 8.0) {
            selectedSkill = SKILL_DARK_HARVEST;
        } else if (availableSkills.contains(SKILL_SHADOW_CHARGE) && distance < 8.0 && distance > 3.0) {
            selectedSkill = SKILL_SHADOW_CHARGE;
        } else if (availableSkills.contains(SKILL_WITHER_STRIKE) && distance > 6.0) {
            selectedSkill = SKILL_WITHER_STRIKE;
        }

        if (healthRatio < 0.4 && availableSkills.contains(SKILL_PANIC_ILLUSION)) {
            selectedSkill = SKILL_PANIC_ILLUSION;
        }

        if (healthRatio < 0.3 && availableSkills.contains(SKILL_ABSOLUTE_DARK_CITY)) {
            selectedSkill = SKILL_ABSOLUTE_DARK_CITY;
        }

        startSkill(selectedSkill);
        skillSelectionCooldown = 40;
    }

    /**
     * Ignores ids outside 1 to 5. The cooldown is set at the start, so it also runs down while the
     * skill is active.
     */
    private void startSkill(int skill) {
        if (skill <= 0 || skill >= skillCooldowns.length) return;

        this.f_19804_.m_135381_(DATA_CURRENT_SKILL, skill);
        this.f_19804_.m_135381_(DATA_SKILL_TIMER, 0);
        skillCooldowns[skill] = SKILL_COOLDOWNS[skill];
    }

    /**
     * Clears only the active skill and its timer. Callers set attackCooldown and lastSkillUsed
     * themselves, and DATA_INVULNERABLE is cleared only by the dark-city branches.
     */
    private void endSkill() {
        this.f_19804_.m_135381_(DATA_CURRENT_SKILL, 0);
        this.f_19804_.m_135381_(DATA_SKILL_TIMER, 0);
    }

    /**
     * Three particles at random points within a 2-block box around the base, rising 0.05. This
     * spawner and the heal, teleport and invulnerable spawners return unless f_46443_ is true.
     */
    private void spawnAmbientParticles() {
        if (!this.m_9236_().f_46443_) return;

        for (int i = 0; i < 3; i++) {
            double x = this.m_20185_() + (random.nextDouble() - 0.5) * 2;
            double y = this.m_20186_() + random.nextDouble() * 2;
            double z = this.m_20189_() + (random.nextDouble() - 0.5) * 2;
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, x, y, z, 0, 0.05, 0);
        }
    }

    /**
     * Five particles within a one-block box around the base, rising 0.1.
     */
    private void spawnHealParticles() {
        if (!this.m_9236_().f_46443_) return;

        for (int i = 0; i < 5; i++) {
            double x = this.m_20185_() + (random.nextDouble() - 0.5);
            double y = this.m_20186_() + random.nextDouble();
            double z = this.m_20189_() + (random.nextDouble() - 0.5);
            this.m_9236_().m_7106_(ParticleTypes.f_123750_, x, y, z, 0, 0.1, 0);
        }
    }

    /**
     * Thirty particles within a 2-block box, each with a random velocity of up to 0.1 on every
     * axis.
     */
    private void spawnTeleportParticles() {
        if (!this.m_9236_().f_46443_) return;

        for (int i = 0; i < 30; i++) {
            double x = this.m_20185_() + (random.nextDouble() - 0.5) * 2;
            double y = this.m_20186_() + random.nextDouble() * 2;
            double z = this.m_20189_() + (random.nextDouble() - 0.5) * 2;
            this.m_9236_().m_7106_(ParticleTypes.f_123760_,
                    x, y, z,
                    (random.nextDouble() - 0.5) * 0.2,
                    (random.nextDouble() - 0.5) * 0.2,
                    (random.nextDouble() - 0.5) * 0.2);
        }
    }

    /**
     * Refuses while a swing is already winding up, during the melee cooldown, during a skill, or
     * when the target is missing or beyond 3.0. Otherwise it starts a 10-count windup and calls
     * m_26573_ on the navigation.
     */
    private void startMeleeAttack() {
        if (isMeleeAttacking || meleeCooldown > 0 || getCurrentSkill() != 0) return;

        LivingEntity target = this.m_5448_();
        if (target == null || target.m_20270_(this) > MELEE_RANGE) return;

        isMeleeAttacking = true;
        meleeWindup = 10;

        this.m_21573_().m_26573_();
        this.m_5496_(SoundEvents.f_12554_, 1.0F, 0.8F);
        spawnMeleeWindupParticles();
    }

    /**
     * Called once per m_8119_ while isMeleeAttacking is true. The swing lands on the tenth call,
     * after which the swing flag clears, meleeCooldown becomes 25 and attackCooldown becomes 15.
     */
    private void handleMeleeAttack() {

        meleeWindup--;

        if (meleeWindup == 5) {
            spawnMeleeSwingParticles();
        }

        if (meleeWindup <= 0) {
            performMeleeSwing();
            isMeleeAttacking = false;
            meleeCooldown = MELEE_COOLDOWN;
            attackCooldown = 15;
        }
    }

    /**
     * Whiffs if the target has moved beyond 4.5 (3.0 * 1.5) during the windup. Otherwise it hits
     * every living entity other than the boss that is inside the box grown 2.4 horizontally and
     * 1.0 vertically, passes m_142582_ and is within 3.0.
     */
    private void performMeleeSwing() {
        LivingEntity target = this.m_5448_();
        if (target == null || target.m_20270_(this) > MELEE_RANGE * 1.5F) return;

        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_5496_(SoundEvents.f_12317_, 1.5F, 0.7F);
        this.m_5496_(SoundEvents.f_12557_, 1.0F, 0.9F);

        AABB attackBox = this.m_20191_().m_82377_(MELEE_RANGE * 0.8F, 1.0, MELEE_RANGE * 0.8F);
        List<LivingEntity> targets = this.m_9236_().m_45976_(LivingEntity.class, attackBox);

        boolean hitAny = false;
        for (LivingEntity entity : targets) {
            if (entity == this || !this.m_142582_(entity) ||
                    entity.m_20270_(this) > MELEE_RANGE) {
                continue;
            }

            float damage = MELEE_DAMAGE;

            // Below 30% health ratio the 12.0 damage rises to 18.0.
            if (this.m_21223_() < this.m_21233_() * 0.3) {
                damage *= 1.5F;
            }

            Vec3 knockbackDir = entity.m_20182_()
                    .m_82546_(this.m_20182_())
                    .m_82541_();
            Vec3 knockback = knockbackDir.m_82490_(MELEE_KNOCKBACK);

            entity.m_6469_(this.m_269291_().m_269333_(this), damage);
            // Horizontal knockback is the unit direction scaled by 2.5. The vertical part is at
            // least 0.5, so a target level with the boss, whose y direction is 0, still gets 0.5.
            entity.m_20334_(
                    knockback.f_82479_,
                    Math.max(0.5, knockbackDir.f_82480_ * MELEE_KNOCKBACK),
                    knockback.f_82481_
            );

            entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));

            // Only players get the extra 40-count effect, on top of the 100-count effect every hit
            // applies.
            if (entity instanceof Player) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
            }

            hitAny = true;
            spawnMeleeHitParticles(entity);
        }

        // The extra sound and the shockwave ring happen only if at least one entity was hit, while
        // the aftermath particles always spawn.
        if (hitAny) {
            this.m_5496_(SoundEvents.f_11668_, 0.8F, 0.6F);
            createMeleeShockwave();
        }

        spawnMeleeAftermathParticles();
    }

    /**
     * This spawner and the other melee spawners return when f_46443_ is true and cast the level to
     * ServerLevel before calling m_8767_ with a count and spread. The windup ring is 20 bursts on
     * a circle of radius 1.5 at height 1.0, plus 10 bursts at 1.5.
     */
    private void spawnMeleeWindupParticles() {
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        for (int i = 0; i < 20; i++) {
            double angle = (i / 20.0) * Math.PI * 2;
            double radius = 1.5;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;

            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    x, this.m_20186_() + 1.0, z,
                    2, 0.1, 0.2, 0.1, 0.05);
        }

        for (int i = 0; i < 10; i++) {
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                    this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                    5, 0.3, 0.5, 0.3, 0.1);
        }
    }

    /**
     * Traces 30 points from the boss out to 3.0 along the angle from m_146908_, each shifted
     * sideways by (progress - 0.5) * 0.5, which runs from -0.25 to about +0.24.
     */
    private void spawnMeleeSwingParticles() {
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        double yaw = Math.toRadians(this.m_146908_());

        for (int i = 0; i < 30; i++) {
            double progress = i / 30.0;
            double radius = progress * 3.0;
            double offset = (progress - 0.5) * 0.5;

            double x = this.m_20185_() + Math.cos(yaw) * radius +
                    Math.cos(yaw + Math.PI/2) * offset;
            double z = this.m_20189_() + Math.sin(yaw) * radius +
                    Math.sin(yaw + Math.PI/2) * offset;

            serverLevel.m_8767_(ParticleTypes.f_123766_, x, this.m_20186_() + 1.2, z, 1, 0, 0, 0, 0);
            serverLevel.m_8767_(ParticleTypes.f_123745_, x, this.m_20186_() + 1.0, z, 1, 0.1, 0.1, 0.1, 0.03);
        }
    }

    /**
     * Fifteen rounds of two bursts on the hit entity, one at half its m_20206_ height and one 1.0
     * above its base.
     */
    private void spawnMeleeHitParticles(LivingEntity target) {
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        for (int i = 0; i < 15; i++) {
            serverLevel.m_8767_(ParticleTypes.f_123798_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                    3, 0.3, 0.3, 0.3, 0);

            serverLevel.m_8767_(ParticleTypes.f_123746_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    5, 0.2, 0.2, 0.2, 0.1);
        }
    }

    /**
     * Fifty bursts at random points within radius 2.4 (MELEE_RANGE * 0.8) at height 0.5.
     */
    private void spawnMeleeAftermathParticles() {
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        for (int i = 0; i < 50; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            double radius = random.nextDouble() * MELEE_RANGE * 0.8;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;

            serverLevel.m_8767_(ParticleTypes.f_123783_,
                    x, this.m_20186_() + 0.5, z,
                    2, 0.1, 0.1, 0.1, 0.02);
        }
    }

    /**
     * Casts 36 rays, one every 10 degrees, each with points at r = 0, 0.5 … 3.0. That is 7 points
     * per ray, or 252 calls in total.
     */
    private void createMeleeShockwave() {
        if (this.m_9236_().f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();

        for (int i = 0; i < 360; i += 10) {
            double angle = Math.toRadians(i);
            for (double r = 0; r <= MELEE_RANGE; r += 0.5) {
                double x = this.m_20185_() + Math.cos(angle) * r;
                double z = this.m_20189_() + Math.sin(angle) * r;

                serverLevel.m_8767_(ParticleTypes.f_123777_, x, this.m_20186_() + 0.1, z, 1, 0, 0.05, 0, 0.01);
            }
        }
    }

    /**
     * Forwards each ServerPlayer passed to this override to the boss bar through m_6543_.
     */
    @Override
    public void m_6457_(ServerPlayer serverPlayer) {
        super.m_6457_(serverPlayer);
        this.bossEvent.m_6543_(serverPlayer);
    }

    /**
     * The counterpart of the override above: passes the player to the boss bar's m_6539_.
     */
    @Override
    public void m_6452_(ServerPlayer serverPlayer) {
        super.m_6452_(serverPlayer);
        this.bossEvent.m_6539_(serverPlayer);
    }

    /**
     * Calls m_146870_ on every tracked dark city and empties the list before super runs. Cities
     * spawned by this boss therefore go with it.
     */
    @Override
    public void m_6667_(DamageSource damageSource) {
        this.bossEvent.m_7706_();

        darkCities.forEach(Entity::m_146870_);
        darkCities.clear();

        super.m_6667_(damageSource);
    }

    /**
     * While DATA_INVULNERABLE is set, any amount below 200000000 returns false without calling
     * super. Otherwise, an attacker within 5.0 gets a 40-count effect and may trigger
     * startMeleeAttack, whose own 3.0 range check still applies.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        if (this.f_19804_.m_135370_(DATA_INVULNERABLE)) {
            spawnInvulnerableParticles();

            if (amount < 200000000f) return false;
            return super.m_6469_(damageSource, amount);
        }

        if (damageSource.m_7639_() instanceof LivingEntity attacker) {
            if (this.m_20270_(attacker) < 5.0) {
                attacker.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 1));

                if (getCurrentSkill() == 0 && !isMeleeAttacking && meleeCooldown <= 0) {
                    startMeleeAttack();
                }
            }
        }

        // Gives a 30% chance of an immediate skill pick when idle. This path does not check
        // attackCooldown, unlike the one in m_8119_.
        if (getCurrentSkill() == 0 && m_217043_().m_188501_() < 0.3f && skillSelectionCooldown <= 0) {
            selectAndExecuteSkill();
        }

        return super.m_6469_(damageSource, amount);
    }

    /**
     * Ten particles at random angles on a ring 1 to 2 blocks out, up to 2 blocks high.
     */
    private void spawnInvulnerableParticles() {
        if (!this.m_9236_().f_46443_) return;

        for (int i = 0; i < 10; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            double radius = 1 + random.nextDouble();
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);
            double y = this.m_20186_() + random.nextDouble() * 2;

            this.m_9236_().m_7106_(ParticleTypes.f_123809_, x, y, z, 0, 0.1, 0);
        }
    }

    /**
     * Writes the active skill, its timer, the flags and the melee and selection state. The city
     * list, chargeCount and DATA_DARK_CITY_COUNT are not written, so a restored Absolute Dark City
     * finds no tracked cities at its next multiple-of-10 check and ends there.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        compound.m_128405_("CurrentSkill", this.f_19804_.m_135370_(DATA_CURRENT_SKILL));
        compound.m_128405_("SkillTimer", this.f_19804_.m_135370_(DATA_SKILL_TIMER));
        compound.m_128379_("SkillInvulnerable", this.f_19804_.m_135370_(DATA_INVULNERABLE));
        compound.m_128379_("HasSickle", this.f_19804_.m_135370_(DATA_HAS_SICKLE));
        compound.m_128405_("AttackCooldown", attackCooldown);
        compound.m_128405_("SkillSelectionCooldown", skillSelectionCooldown);
        compound.m_128405_("LastSkillUsed", lastSkillUsed);

        compound.m_128405_("MeleeCooldown", meleeCooldown);
        compound.m_128379_("IsMeleeAttacking", isMeleeAttacking);
        compound.m_128405_("MeleeWindup", meleeWindup);

        // The nested tag holds the keys Skill_0 to Skill_5, one per slot of skillCooldowns.
        CompoundTag cooldownsTag = new CompoundTag();
        for (int i = 0; i < skillCooldowns.length; i++) {
            cooldownsTag.m_128405_("Skill_" + i, skillCooldowns[i]);
        }
        compound.m_128365_("SkillCooldowns", cooldownsTag);
    }

    /**
     * Each key is optional, and a missing key leaves the current value unchanged, so tags written
     * before a field existed still load.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        if (compound.m_128441_("CurrentSkill")) {
            this.f_19804_.m_135381_(DATA_CURRENT_SKILL, compound.m_128451_("CurrentSkill"));
        }
        if (compound.m_128441_("SkillTimer")) {
            this.f_19804_.m_135381_(DATA_SKILL_TIMER, compound.m_128451_("SkillTimer"));
        }
        if (compound.m_128441_("SkillInvulnerable")) {
            this.f_19804_.m_135381_(DATA_INVULNERABLE, compound.m_128471_("SkillInvulnerable"));
        }
        if (compound.m_128441_("HasSickle")) {
            this.f_19804_.m_135381_(DATA_HAS_SICKLE, compound.m_128471_("HasSickle"));
        }
        if (compound.m_128441_("AttackCooldown")) {
            attackCooldown = compound.m_128451_("AttackCooldown");
        }
        if (compound.m_128441_("SkillSelectionCooldown")) {
            skillSelectionCooldown = compound.m_128451_("SkillSelectionCooldown");
        }
        if (compound.m_128441_("LastSkillUsed")) {
            lastSkillUsed = compound.m_128451_("LastSkillUsed");
        }

        if (compound.m_128441_("MeleeCooldown")) {
            meleeCooldown = compound.m_128451_("MeleeCooldown");
        }
        if (compound.m_128441_("IsMeleeAttacking")) {
            isMeleeAttacking = compound.m_128471_("IsMeleeAttacking");
        }
        if (compound.m_128441_("MeleeWindup")) {
            meleeWindup = compound.m_128451_("MeleeWindup");
        }

        if (compound.m_128441_("SkillCooldowns")) {
            CompoundTag cooldownsTag = compound.m_128469_("SkillCooldowns");
            for (int i = 0; i < skillCooldowns.length; i++) {
                if (cooldownsTag.m_128441_("Skill_" + i)) {
                    skillCooldowns[i] = cooldownsTag.m_128451_("Skill_" + i);
                }
            }
        }

        darkCities.removeIf(e -> !e.m_6084_() || e.m_213877_());
    }

    /**
     * Approaches the target until it has been in sight for 20 counts within 16 blocks, then stands
     * and strafes. Strafing moves backwards when closer than 8 and forwards when farther than
     * about 13.9. All movement stops while a skill or a melee windup is active.
     */
    static class HarvesterSmartMoveGoal extends Goal {
        private final HarvesterEntity holder;
        private final double speedModifier;
        private final float maxAttackDistance;
        private int seeTime;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        private int strafingTime = -1;

        public HarvesterSmartMoveGoal(HarvesterEntity holder, double speed, float maxDistance) {
            this.holder = holder;
            this.speedModifier = speed;
            // Stored squared: 16.0 becomes 256.0, so the comparisons below against m_20280_ need
            // no square root.
            this.maxAttackDistance = maxDistance * maxDistance;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        public boolean m_8036_() {
            LivingEntity target = this.holder.m_5448_();
            return target != null && target.m_6084_();
        }

        /**
         * Keeps running after the target is lost until the navigation passes m_26571_.
         */
        public boolean m_8045_() {
            return this.m_8036_() || !this.holder.m_21573_().m_26571_();
        }

        @Override
        public void m_8056_() {
            super.m_8056_();
            this.holder.m_21561_(true);
        }

        /**
         * Passes false to m_21561_, resets seeTime and calls m_26573_ on the navigation.
         */
        @Override
        public void m_8041_() {
            super.m_8041_();
            this.holder.m_21561_(false);
            this.seeTime = 0;
            this.holder.m_21573_().m_26573_();
        }

        public void m_8037_() {
            LivingEntity target = this.holder.m_5448_();

            if (target == null || this.holder.f_19804_.m_135370_(DATA_CURRENT_SKILL) != 0 ||
                    this.holder.isMeleeAttacking) {
                this.holder.m_21573_().m_26573_();
                return;
            }

            double distanceSqr = this.holder.m_20280_(target);
            boolean canSee = this.holder.m_21574_().m_148306_(target);
            boolean isSeen = this.seeTime > 0;

            // seeTime resets to 0 whenever visibility flips. It then counts up while the target is
            // visible and down while it is hidden.
            if (canSee != isSeen) {
                this.seeTime = 0;
            }
            if (canSee) {
                this.seeTime++;
            } else {
                --this.seeTime;
            }

            // Standing still needs both range and 20 counts of sight. Otherwise the boss paths to
            // the target, and strafingTime -1 turns strafing off.
            if (distanceSqr <= this.maxAttackDistance && this.seeTime >= 20) {
                this.holder.m_21573_().m_26573_();
                ++this.strafingTime;
            } else {
                this.holder.m_21573_().m_5624_(target, this.speedModifier);
                this.strafingTime = -1;
            }

            // Every 30 strafing counts, each direction flips with a 30% chance.
            if (this.strafingTime >= 30) {
                if (this.holder.m_217043_().m_188501_() < 0.3D) {
                    this.strafingClockwise = !this.strafingClockwise;
                }
                if (this.holder.m_217043_().m_188501_() < 0.3D) {
                    this.strafingBackwards = !this.strafingBackwards;
                }
                this.strafingTime = 0;
            }

            if (this.strafingTime > -1) {
                // Against the squared range of 256: beyond 192 (about 13.9 blocks) it strafes
                // forward, and under 64 (8 blocks) it backs away.
                if (distanceSqr > maxAttackDistance * 0.75F) {
                    this.strafingBackwards = false;
                } else if (distanceSqr < maxAttackDistance * 0.25F) {
                    this.strafingBackwards = true;
                }
                holder.m_21566_().m_24988_(
                        this.strafingBackwards ? -0.6f : 0.6f,
                        this.strafingClockwise ? 0.6f : -0.6f
                );
                this.holder.m_21391_(target, 30f, 30f);
            } else {
                this.holder.m_21563_().m_24960_(target, 30f, 30f);
            }
        }
    }

    /**
     * Checks on every sixth call: checkCooldown is tested before the decrement, so it fires at 0
     * and then waits through 5, 4, 3, 2, 1. A check within 3.0 starts a melee with a 70% chance.
     */
    static class HarvesterMeleeAttackGoal extends Goal {
        private final HarvesterEntity entity;
        private int checkCooldown = 0;
        private static final int CHECK_INTERVAL = 5;

        public HarvesterMeleeAttackGoal(HarvesterEntity entity) {
            this.entity = entity;
        }

        @Override
        public boolean m_8036_() {
            return this.entity.m_5448_() != null && this.entity.m_5448_().m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8037_() {
            if (checkCooldown-- <= 0) {
                checkCooldown = CHECK_INTERVAL;

                LivingEntity target = entity.m_5448_();
                if (target == null ||
                        entity.getCurrentSkill() != 0 ||
                        entity.isMeleeAttacking ||
                        entity.meleeCooldown > 0) {
                    return;
                }

                double distance = target.m_20270_(entity);

                if (distance <= MELEE_RANGE && entity.random.nextFloat() < 0.7f) {
                    entity.startMeleeAttack();
                }
            }
        }
    }

    /**
     * Runs a countdown that calls selectAndExecuteSkill when it reaches 0 with the target visible,
     * within 16 blocks (256 squared) and seen for at least 10 counts. The countdown is not
     * advanced while a skill or a melee windup is active.
     */
    static class HarvesterRangedAttackGoal extends Goal {
        private final HarvesterEntity entity;
        private int seeTime;
        private int attackTime = -1;

        public HarvesterRangedAttackGoal(HarvesterEntity entity) {
            this.entity = entity;
        }

        public boolean m_8036_() {
            return this.entity.m_5448_() != null;
        }

        @Override
        public void m_8056_() {
            this.seeTime = 0;
            this.attackTime = -1;
        }

        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null) return;

            double distanceSqr = this.entity.m_20280_(target);
            boolean canSee = this.entity.m_21574_().m_148306_(target);

            if (canSee) {
                ++this.seeTime;
            } else {
                this.seeTime = 0;
            }

            if (this.entity.f_19804_.m_135370_(DATA_CURRENT_SKILL) != 0 ||
                    this.entity.isMeleeAttacking) {
                return;
            }

            // If the target is hidden when the count hits 0, the method returns without resetting
            // it. The next decrement takes it to -1, which falls into the 40 to 69 reload branch
            // on the call after that.
            if (--this.attackTime == 0) {
                if (!canSee) return;

                if (distanceSqr < 256.0D && this.seeTime >= 10) {
                    entity.selectAndExecuteSkill();
                }

                // After a firing check, the next one comes 50 to 89 counts later. The first one,
                // set from -1, comes 40 to 69 counts later.
                this.attackTime = 50 + entity.random.nextInt(40);
            } else if (this.attackTime < 0) {
                this.attackTime = 40 + entity.random.nextInt(30);
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    /**
     * Reads the synced skill id, where 0 means idle. The goals use it to stay out of the way of a
     * running skill.
     */
    public int getCurrentSkill() {
        return this.f_19804_.m_135370_(DATA_CURRENT_SKILL);
    }

    @Override
    protected void m_7472_(DamageSource pDamageSource, int pLooting, boolean pHitByPlayer) {
        super.m_7472_(pDamageSource, pLooting, pHitByPlayer);

        // The two extra items are dropped only when pHitByPlayer is true, after the drops from
        // super.
        if (!pHitByPlayer) return;

        this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        this.m_19998_(ModItems.EXTRACTION_WAVE.get());
    }
}
