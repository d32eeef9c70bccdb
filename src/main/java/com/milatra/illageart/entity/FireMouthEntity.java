/*
 * A Vex variant with its own attribute values, no spawn equipment, and extra melee and target
 * goals. Its m_6469_ refuses hits caused by TheBottleOfFireEntity or FireBowerEntity, and hits
 * whose damage type carries one DamageTypeTags tag.
 */
package com.milatra.illageart.entity;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FireMouthEntity extends Vex {

    public FireMouthEntity(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    /**
     * This method is static, so it hides Vex.m_34040_; it starts from the Vex values and replaces
     * five of them, including 256 for f_22277_.
     */
    public static AttributeSupplier.Builder m_34040_() {
        return Vex.m_34040_()
                .m_22268_(Attributes.f_22276_, 35)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22281_, 9)
                .m_22268_(Attributes.f_22284_, 6)
                .m_22268_(Attributes.f_22277_, 256);
    }

    /**
     * The empty body keeps the Vex version from running, so this step gives no equipment at spawn.
     */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /**
     * The three listed cases return false before super, so the Vex handling applies no damage for
     * them.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        Entity entity = source.m_7639_();
        if (entity instanceof TheBottleOfFireEntity) {
            return false;
        }
        if (entity instanceof FireBowerEntity) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        }

        return super.m_6469_(source, amount);
    }

    /**
     * Goals are added after those from super; HurtByTargetGoal is registered at priority 1 beside
     * the Player target goal.
     */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));

        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this)));
    }

    public int m_213860_() {
        return 8;
    }
}
