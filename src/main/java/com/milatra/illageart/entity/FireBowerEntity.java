/*
 * A Skeleton variant with its own attribute values, an enchanted bow as spawn equipment, and melee
 * and target goals added to the Skeleton's own. Its m_6469_ discards hits from
 * TheBottleOfFireEntity, from other FireBowerEntity instances and from damage types in one
 * DamageTypeTags tag, before the Skeleton logic sees them.
 */
package com.milatra.illageart.entity;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public class FireBowerEntity extends Skeleton {

    public FireBowerEntity(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    /**
     * This method is static, so it hides the Skeleton builder of the same name rather than
     * overriding it; callers must use this class's version to get the five replaced values.
     */
    public static AttributeSupplier.Builder m_32166_() {
        return Skeleton.m_32166_()
                .m_22268_(Attributes.f_22276_, 30)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 5)
                .m_22268_(Attributes.f_22284_, 12)
                .m_22268_(Attributes.f_22277_, 48);
    }

    /**
     * Replaces the inherited equipment step without calling super, so the only item set is a new
     * bow with three enchantments at levels 5, 1 and 2 in the main hand.
     */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {

        ItemStack bow = new ItemStack(Items.f_42411_);

        bow.m_41663_(Enchantments.f_44988_, 5);
        bow.m_41663_(Enchantments.f_44990_, 1);
        bow.m_41663_(Enchantments.f_44989_, 2);
        this.m_21008_(InteractionHand.MAIN_HAND, bow);

        this.m_5448_();

    }

    /**
     * Calls super first, so these goals join the Skeleton's own; HurtByTargetGoal shares priority
     * 1 with the Player target goal.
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

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    /**
     * Each of the three cases returns false without calling super, so such damage never reaches
     * the Skeleton handling; since every case simply returns, the order of the checks does not
     * matter.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        Entity entity = source.m_7639_();
        if (entity instanceof TheBottleOfFireEntity) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        }
        if (entity instanceof FireBowerEntity) {
            return false;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_21527_() {
        return false;
    }

}
