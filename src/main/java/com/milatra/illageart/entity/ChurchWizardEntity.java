/*
 * Defines a spellcaster illager mob that picks targets through its goals and acts on them from its
 * per-tick method m_8119_. On the server it joins a raid found at its position, heals and applies
 * two effects to nearby raid mobs on one countdown, and throws volleys of ten potions at its
 * target on another countdown. The first time it has a target it spawns four RotatingBladeEntity
 * instances around itself. A hasRaidersTag flag is kept in step with the "raiders" string passed
 * to m_20049_, and is saved to and restored from NBT.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ChurchWizardEntity extends SpellcasterIllager implements RangedAttackMob {
    /**
     * Starts at 0, so healNearbyRaiders runs on the first server tick. After a heal it is reloaded
     * to 220 and counted down, so heals are 221 ticks apart: 220 ticks of decrementing, then one
     * tick that sees 0.
     */
    private int healCooldown = 0;
    /**
     * Only changed on the server. Starting from 0, the first tick reloads it to 80 without
     * casting, and the first cast comes 80 ticks later.
     */
    private int attackCooldown = 0;
    /**
     * Passed unchanged, together with BLADE_DAMAGE, to RotatingBladeEntity.create for each of the
     * four blades.
     */
    private static final float BLADE_RADIUS = 2.5f;
    private static final float BLADE_DAMAGE = 3.5f;
    /**
     * Set only in spawnBlades and not written by m_7380_, so a reloaded wizard starts with false
     * and spawns a new set of blades once it has a target.
     */
    private boolean hasSummonedBlades = false;
    /**
     * Stored under the NBT key "HasRaidersTag"; any tick in m_8119_ that finds it false re-adds
     * the tag and sets it true.
     */
    private boolean hasRaidersTag = false;

    public ChurchWizardEntity(EntityType<? extends ChurchWizardEntity> type, Level world) {
        super(type, world);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
            .m_22268_(Attributes.f_22276_, 32.0)
            .m_22268_(Attributes.f_22279_, 0.3)
            .m_22268_(Attributes.f_22281_, 8.0)
            .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8099_() {
        // The parent's goals are added first. HoldGroundAttackGoal and the casting goal share
        // priority 1, and LookAtTargetSink and RandomLookAroundGoal share priority 6.
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new HoldGroundAttackGoal(this, 10.0F));
        this.f_21345_.m_25352_(1, new SpellcasterIllager.SpellcasterCastingSpellGoal());
        // The 3.0F is CustomMeleeAttackGoal's minDistance, so this goal only chases a target that
        // is farther away than that.
        this.f_21345_.m_25352_(3, new CustomMeleeAttackGoal(this, 1.0D, 3.0F));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(6, new LookAtTargetSink(this));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // Raider.class is passed as the HurtByTargetGoal's ignored class, so damage from raid mobs
        // does not start retaliation through this goal.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, new Class[]{Raider.class}).m_26044_(new Class[0]));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, AbstractVillager.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal(this, IronGolem.class, true));
    }

    /**
     * Left empty; ranged attacks come instead from performSpellCasting, which m_8119_ calls on the
     * attack countdown.
     */
    public void m_6504_(LivingEntity target, float velocity) {
    }

    /**
     * Runs whenever m_5448_ returns a target and turns the look control toward it with limits of
     * 90 and 50 on each tick.
     */
    public static class LookAtTargetSink extends Goal {
        private final ChurchWizardEntity wizard;

        public LookAtTargetSink(ChurchWizardEntity wizard) {
            this.wizard = wizard;
        }

        public boolean m_8036_() {
            return this.wizard.m_5448_() != null;
        }

        public void m_8037_() {
            LivingEntity target = this.wizard.m_5448_();
            // Called on every tick the goal runs, even when the target is null, and it does not
            // touch hasRaidersTag.
            this.wizard.m_20049_("raiders"); // Add the "raiders" tag
            if (target != null) {
                this.wizard.m_21563_().m_24960_(target, 90.0F, 50.0F);
            }
        }
    }

    /**
     * Both the start check and the continue check require distance over minDistance. With
     * minDistance 3, a target at 2.5 stops the goal and one at 3.5 lets it start again.
     */
    public static class CustomMeleeAttackGoal extends MeleeAttackGoal {
        private final ChurchWizardEntity wizard;
        private final float minDistance;

        public CustomMeleeAttackGoal(ChurchWizardEntity wizard, double speedModifier, float minDistance) {
            super(wizard, speedModifier, true);
            this.wizard = wizard;
            this.minDistance = minDistance;
        }

        public boolean m_8036_() {
            LivingEntity target = this.wizard.m_5448_();
            return target != null && this.wizard.m_20270_(target) > this.minDistance;
        }

        public boolean m_8045_() {
            LivingEntity target = this.wizard.m_5448_();
            // The distance test comes before super.m_8045_(), so the parent's continue check is
            // skipped whenever the wizard is close enough.
            return target != null && this.wizard.m_20270_(target) > this.minDistance && super.m_8045_();
        }
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Sets the flag at spawn time, so the fallback checks in m_8119_ do not fire later.
        super.m_213945_(random, difficulty);
        // Force the tag to be added
        this.m_20049_("raiders");
        hasRaidersTag = true;
    }

    // Persist the tag state to NBT data
    @Override
    public void m_7380_(CompoundTag tag) {
        // The tag is also re-added while saving, so the saved flag and the tag list agree when the
        // flag is true.
        super.m_7380_(tag);
        // Make sure we store the tag state explicitly
        tag.m_128379_("HasRaidersTag", hasRaidersTag);
        // Ensure the actual tag is present
        if (hasRaidersTag && !this.m_19880_().contains("raiders")) {
            this.m_20049_("raiders");
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // A save without the "HasRaidersTag" key is treated as true and gets the tag. A saved
        // false leaves the tag untouched until the next m_8119_ sets it.
        super.m_7378_(tag);
        // Restore the tag state
        if (tag.m_128441_("HasRaidersTag")) {
            hasRaidersTag = tag.m_128471_("HasRaidersTag");
            // Re-add the tag if it is missing
            if (hasRaidersTag && !this.m_19880_().contains("raiders")) {
                this.m_20049_("raiders");
            }
        } else {
            // No saved state: add the tag
            this.m_20049_("raiders");
            hasRaidersTag = true;
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_ && this.m_6084_()) {
            // The cast relies on the first check holding only for a ServerLevel.
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            Raid raid = serverLevel.m_8832_(m_20183_());
            // This is checked every tick, so the m_37713_ call repeats for as long as both
            // m_21525_ and m_37886_ return false.
            if (raid != null && !this.m_21525_() && !this.m_37886_()) {
                raid.m_37713_(raid.m_37771_(), this, null, true);
            }
        }

        // Ensure the "raiders" scoreboard tag is present
        if (!hasRaidersTag) {
            m_20049_("raiders");
            hasRaidersTag = true;
        }

        // Clears the target before the cast and blade checks below, so a target that fails m_6084_
        // gets no potions or blades this tick.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
        }

        if (this.m_5448_() instanceof Player) {
            Player player = (Player) this.m_5448_();
            if (player.m_7500_()) {
                this.m_6710_(null);
            }
        }

        // Heal nearby raiders every 220 ticks
        if (!this.m_9236_().f_46443_) {
            // Example: if it heals on tick t, ticks t+1 to t+220 count 220 down to 0, and tick
            // t+221 heals again.
            if (healCooldown <= 0) {
                healNearbyRaiders();
                healCooldown = 200 + 20; // Reset cooldown
            } else {
                healCooldown--;
            }
        }

        // Attack cooldown
        if (!m_9236_().f_46443_) {
            if (attackCooldown <= 0) {
                // This reloads to 80, so this branch repeats about every 81 ticks.
                attackCooldown = 60 + 20;
            } else {
                attackCooldown--;
            }
        }

        // On the server the counter reaches zero here on the tick it counts down from 1, before
        // the branch above reloads it, so casts repeat about every 81 ticks.
        if (m_5448_() != null && attackCooldown <= 0) {
            performSpellCasting();
        }

        // Summon spinning blades if not summoned and has a target
        if (!hasSummonedBlades && m_5448_() != null) {
            spawnBlades();
        }
        
        // Periodically ensure the raiders tag is present
        if (!m_9236_().f_46443_ && !hasRaidersTag) {
            m_20049_("raiders");
            hasRaidersTag = true;
        }
    }

    private void healNearbyRaiders() {
        // The filter lets through any Raider, which includes this wizard itself, plus any mob
        // whose type is EntityType.f_20495_.
        AABB area = new AABB(m_20183_()).m_82400_(6.0D);
        List<Mob> nearby = m_9236_().m_6443_(Mob.class, area, entity -> {
            return entity instanceof Raider || entity.m_6095_() == EntityType.f_20495_;
        });

        for (Mob mob : nearby) {
            // Each matching mob gets the value 12 through m_5634_, then two effects lasting 140
            // ticks with amplifiers 2 and 1.
            mob.m_5634_(12.0f);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 140, 2));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 140, 1));
        }
    }

    protected void performSpellCasting() {
        Potion potionToThrow;

        // Choose the potion depending on the target's mob type
        if (m_5448_() != null && m_5448_().m_6336_() != MobType.f_21641_) {
            if (!m_5448_().m_21023_(MobEffects.f_19614_)) {
                potionToThrow = Potions.f_43585_;
            } else {
                // m_188503_(3) yields only 0 to 2, so the default branch is never taken.
                int rand = f_19796_.m_188503_(3); // 0, 1, 2
                switch (rand) {
                    case 0:
                        potionToThrow = Potions.f_43583_;
                        break;
                    case 1:
                        potionToThrow = Potions.f_43594_;
                        break;
                    case 2:
                        potionToThrow = Potions.f_43616_;
                        break;
                    default:
                        potionToThrow = Potions.f_43585_; // Fallback
                        break;
                }
            }
        } else {
            if (m_5448_().m_21023_(MobEffects.f_19614_)) {
                potionToThrow = Potions.f_43585_;
            } else {
                int rand = f_19796_.m_188503_(3); // 0, 1, 2
                switch (rand) {
                    case 0:
                        potionToThrow = Potions.f_43581_;
                        break;
                    case 1:
                        potionToThrow = Potions.f_43594_;
                        break;
                    case 2:
                        potionToThrow = Potions.f_43616_;
                        break;
                    default:
                        potionToThrow = Potions.f_43585_; // Fallback
                        break;
                }
            }
        }

        // All ten potions share the same potion type and get identical aim arguments within one
        // tick, so any difference between them comes from m_6686_ itself.
        for (int i = 0; i < 10; i++) {
            ThrownPotion potion = new ThrownPotion(this.m_9236_(), this);
            potion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), potionToThrow));

            double dx = this.m_5448_().m_20185_() - this.m_20185_();
            double dy = this.m_5448_().m_20188_() - this.m_20186_();
            double dz = this.m_5448_().m_20189_() - this.m_20189_();
            // Adding 0.3 of the horizontal distance to the vertical part lifts the throw arc as
            // the target gets farther: a target 10 blocks away adds 3 to the upward component.
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

            potion.m_6686_(dx, dy + horizontalDistance * 0.3, dz, 0.9f, 10.0F);
            this.m_9236_().m_7967_(potion);
        }
    }

    // Spawn spinning blades
    private void spawnBlades() {
        // Repeats the caller's check, so a direct call also spawns the blades at most once.
        if (!hasSummonedBlades && m_9236_() != null) {
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), 
                             SoundEvents.f_11865_, m_5720_(), 1.0f, 1.0f);

            // Spawn particles only on the client side
            if (m_9236_().f_46443_) {
                // m_188500_ gives values in [0,1), so the X and Z offsets fall in [-0.75, 0.75)
                // and the Y offset in [0, 1.5). Each particle starts one block above the wizard's
                // position.
                for (int i = 0; i < 8; i++) {
                    double offsetX = (f_19796_.m_188500_() - 0.5) * 1.5f;
                    double offsetY = f_19796_.m_188500_() * 1.5f;
                    double offsetZ = (f_19796_.m_188500_() - 0.5) * 1.5f;
                    m_9236_().m_7106_(ParticleTypes.f_123796_, 
                                 m_20185_(), m_20186_() + 1.0, m_20189_(), 
                                 offsetX, offsetY, offsetZ);
                }
            }

            // Play the sound again
            m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), 
                             SoundEvents.f_11865_, m_5720_(), 1.0f, 1.0f);

            // Spawn four blades in a circle around the entity (90 degrees apart)
            for (int i = 0; i < 4; i++) {
                // The fourth argument takes the values 0, 90, 180 and 270 for i equal to 0 through
                // 3.
                RotatingBladeEntity blade = RotatingBladeEntity.create(
                    m_9236_(), this, BLADE_RADIUS, i * 90, BLADE_DAMAGE);
                m_9236_().m_7967_(blade);
            }

            hasSummonedBlades = true; // Mark blades as summoned
        }
    }

    /**
     * Always returns DISAPPEAR, whatever the casting goal is doing.
     */
    public SpellcasterIllager.IllagerSpell getSpell() {
        return SpellcasterIllager.IllagerSpell.DISAPPEAR;
    }

    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    /**
     * Left empty, so nothing extra happens for the wave number or the leader flag.
     */
    public void m_7895_(int wave, boolean leader) {
    }

    /**
     * Damage whose m_7639_ is this wizard is refused with false before any retargeting. Other
     * living attackers become the target unless they are AbstractIllager, so a Raider that is not
     * an illager still gets retargeted here.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        if (attacker == this) {
            return false;
        }
        if (!(attacker instanceof AbstractIllager) && attacker instanceof LivingEntity) {
            LivingEntity livingAttacker = (LivingEntity) attacker;
            if (this.m_5448_() != livingAttacker) {
                this.m_6710_(livingAttacker);
            }
        }
        return super.m_6469_(source, amount);
    }

    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // This is called when the entity dies
        Raid raid = this.m_37885_();
        super.m_6667_(damageSource);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // This is called when the entity is removed for any reason
        Raid raid = this.m_37885_();
        super.m_142687_(reason);
        if (raid != null) {
            raid.m_37740_(this, true);
        }
    }
}
