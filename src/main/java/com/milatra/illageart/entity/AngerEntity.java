/*
 * A short-lived hostile Vex variant that lives for 600 ticks, kept inside a 32-block movement
 * restriction centred where it first ticks. Each m_8119_ call counts the lifetime down, blinks
 * near the end and looks for a first player target at radius 24.0. m_8024_ drops targets that fail
 * its checks and, late in life, searches again at radius 16.0. The goals from m_8099_ and both
 * methods share hasTargetSet, and each path that picks or keeps a player skips any for whom
 * m_7500_ or m_5833_ is true.
 */
package com.milatra.illageart.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AngerEntity extends Vex {
    /**
     * Counts down once per m_8119_ call, and the call that brings it to 0 discards the entity with
     * m_146870_.
     */
    private int lifetime = 600;
    /**
     * Set when this class or its HurtByTargetGoal sets a target, and cleared only when m_8024_
     * drops one. While it is true, neither player search in m_8119_ or m_8024_ runs.
     */
    private boolean hasTargetSet = false;
    /**
     * Set once the movement restriction has been centred on the entity's actual position.
     */
    private boolean restrictionCentred = false;

    public AngerEntity(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        // Restricts movement to a 32-block radius; the centre is moved to the spawn point on the
        // first tick.
        this.m_21446_(this.m_20183_(), 32);
    }

    /**
     * Being static, this hides Vex.m_34040_ rather than overriding it. It starts from the Vex
     * builder, so any attribute not set here keeps the Vex value, and callers must name
     * AngerEntity to get these five.
     */
    public static AttributeSupplier.Builder m_34040_() {
        return Vex.m_34040_()
                .m_22268_(Attributes.f_22276_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22280_, 0.4D);
    }

    /**
     * Left empty, so the Vex version of this call never runs for this entity.
     */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    @Override
    public void m_8119_() {
        // Runs once, before super.m_8119_, so the restriction centre is whatever m_20183_ reports
        // on the first tick and then stays put as the entity moves.
        if (!this.restrictionCentred) {
            this.m_21446_(this.m_20183_(), 32);
            this.restrictionCentred = true;
        }
        super.m_8119_();
        // Example: the first tick leaves 599, and the 600th reaches 0, discards the entity and
        // returns before the health check below.
        if (this.lifetime > 0) {
            --this.lifetime;
            if (this.lifetime <= 0) {
                this.m_146870_();
                return;
            }

            // In the last 75 ticks it blinks, invisible for two ticks and visible for two ticks,
            // as a warning before it vanishes.
            if (this.lifetime < 75) {
                // Lifetime 74 gives 74 % 4 = 2 and stays visible, 73 and 72 give 1 and 0 and are
                // hidden, and 71 and 70 are visible again.
                if ((this.lifetime % 4) < 2) {
                    this.m_6842_(true);
                } else {
                    this.m_6842_(false);
                }
            }

            // This search runs every tick until a qualifying player is found or another path sets
            // hasTargetSet.
            if (!this.hasTargetSet && this.m_5448_() == null) {
                Player nearestPlayer = this.m_9236_().m_45930_(this, 24.0D);
                if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
                    this.m_6710_(nearestPlayer);
                    this.hasTargetSet = true;
                }
            }
        }
        // Checked on every tick whatever the lifetime, including after the countdown has run out.
        if (this.m_21223_() <= 0.0f) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8099_() {
        // Both selectors get a predicate that accepts every goal before any goal of this class is
        // added.
        this.f_21346_.m_262460_(g -> true);
        this.f_21345_.m_262460_(g -> true);

        // Retaliation has the highest target priority. Once the base check passes, it refuses only
        // when the mob's current m_5448_ is a player failing the test; any other value, including
        // null, lets it start.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this) {
            @Override
            public boolean m_8036_() {
                if (super.m_8036_()) {
                    LivingEntity target = this.f_26135_.m_5448_();
                    if (target instanceof Player player) {
                        return !player.m_7500_() && !player.m_5833_();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void m_8056_() {
                super.m_8056_();
                if (this.f_26135_.m_5448_() != null) {
                    AngerEntity.this.hasTargetSet = true;
                }
            }
        });

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true) {
            @Override
            public boolean m_8036_() {
                // Refuses while the current target passes m_6084_, so a living target is not
                // swapped for another player.
                if (this.f_26135_.m_5448_() != null && this.f_26135_.m_5448_().m_6084_()) {
                    return false;
                }
                if (super.m_8036_()) {
                    // f_26050_ is filled by the base check; anything that is not a player makes
                    // the goal refuse.
                    LivingEntity target = this.f_26050_;
                    if (target instanceof Player player) {
                        return !player.m_7500_() && !player.m_5833_();
                    }
                    return false;
                }
                return false;
            }

            @Override
            public void m_8056_() {
                if (this.f_26050_ instanceof Player player) {
                    if (player.m_7500_() || player.m_5833_()) {
                        return;
                    }
                }
                super.m_8056_();
            }
        });

        // Villagers, wandering traders and iron golems come after players in priority and skip the
        // player test, since they are not players.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Villager.class, true));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, WanderingTrader.class, true));
        this.f_21346_.m_25352_(5, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The start and continue checks both reject a player target failing the test, so this goal
        // stops attacking at the next check after the player's state changes.
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, true) {
            @Override
            public boolean m_8036_() {
                LivingEntity target = this.f_25540_.m_5448_();
                if (target instanceof Player player) {
                    if (player.m_7500_() || player.m_5833_()) {
                        return false;
                    }
                }
                return super.m_8036_();
            }

            @Override
            public boolean m_8045_() {
                LivingEntity target = this.f_25540_.m_5448_();
                if (target instanceof Player player) {
                    if (player.m_7500_() || player.m_5833_()) {
                        return false;
                    }
                }
                return super.m_8045_();
            }
        });
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F) {
            @Override
            public boolean m_8036_() {
                // This lookup is used only to refuse; when it finds no player, the base check
                // decides.
                Player player = this.f_25512_.m_9236_().m_45946_(this.f_25517_, this.f_25512_);
                if (player != null && (player.m_7500_() || player.m_5833_())) {
                    return false;
                }
                return super.m_8036_();
            }
        });
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
    }

    @Override
    public int m_213860_() {
        return 5;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every hit taken is 1.5 times stronger, so its 4 health lasts two thirds as long.
        return super.m_6469_(source, amount * 1.5f);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return false;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();

        // Runs after super.m_8024_. Dropping a player that fails the test returns early, so the
        // late search below waits for the next call.
        LivingEntity target = this.m_5448_();
        if (target != null) {
            if (target instanceof Player player) {
                if (player.m_7500_() || player.m_5833_()) {
                    this.m_6710_(null);
                    this.hasTargetSet = false;
                    return;
                }
            }
            // 1024.0 is 32 × 32, the same 32 as the movement restriction. Clearing hasTargetSet
            // lets the searches run again.
            if (!target.m_6084_() || this.m_20280_(target) > 1024.0D) {
                this.m_6710_(null);
                this.hasTargetSet = false;
            }
        }

        // Runs only in the last 200 of the 600 ticks, with the smaller 16.0 radius, and only with
        // no target and hasTargetSet false.
        if (this.lifetime < 200 && this.m_5448_() == null && !this.hasTargetSet) {
            Player nearestPlayer = this.m_9236_().m_45930_(this, 16.0D);
            if (nearestPlayer != null && !nearestPlayer.m_7500_() && !nearestPlayer.m_5833_()) {
                this.m_6710_(nearestPlayer);
                this.hasTargetSet = true;
            }
        }
    }
}
