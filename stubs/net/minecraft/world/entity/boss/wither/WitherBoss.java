// Stand-in for Minecraft's WitherBoss (host), only what the mod uses.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

/**
 * Minecraft's wither charges up invulnerable when built, shows a boss bar and breaks blocks; this
 * stub has none of that, nor the goal that holds it still while charging.
 */
public class WitherBoss extends Monster implements RangedAttackMob {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 10, false);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_31501_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22279_, 0.6D)
                .m_22268_(Attributes.f_22280_, 0.6D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22284_, 4.0D);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0D, 40, 20.0F));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 0, false, false,
                target -> target.m_6336_() != MobType.f_21641_ && target.m_142066_()));
    }

    /** createNavigation */
    @Override
    protected PathNavigation m_6037_(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /** performRangedAttack: shoots a wither skull from its head at the target. */
    public void m_6504_(LivingEntity target, float velocity) {
        // Minecraft's wither fires from three heads, sometimes a dangerous skull; this stub shoots
        // only from the middle and never marks one dangerous.
        double headY = this.m_20186_() + 3.0D;
        WitherSkull skull = new WitherSkull(this.m_9236_(), this, target.m_20185_() - this.m_20185_(),
                target.m_20227_(0.5D) - headY, target.m_20189_() - this.m_20189_());
        skull.m_6034_(this.m_20185_(), headY, this.m_20189_());
        this.m_5496_(SoundEvents.f_12558_, 1.0F, 1.0F);
        this.m_9236_().m_7967_(skull);
    }
}
