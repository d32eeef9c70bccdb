/*
 * An Evoker variant whose spellcasting is replaced by a countdown that throws volleys of
 * TheBottleOfFireEntity. m_8024_ waits out SUMMON_COOLDOWN and then BOTTLE_SPACE more calls before
 * calling performRangedAttack and rearming both counters. performRangedAttack throws nine bottles
 * at the target on a server level; with no target it sets castingTimer instead, and m_8024_ counts
 * that down. m_8099_ installs its own goals, including the inner LookAtTargetSink.
 */
package com.milatra.illageart.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FirerEntity extends Evoker {
    // 召唤冷却时间（tick）
    private static final int SUMMON_COOLDOWN = 60;
    /**
     * Both counters start at 0, so the first m_8024_ call attacks at once.
     */
    private int summonCooldownTimer = 0;

    private static final int BOTTLE_SPACE = 2;
    private int bottlespace = 0;

    /**
     * Set by performRangedAttack when there is no target; while it counts down, m_8024_ holds the
     * spell at DISAPPEAR.
     */
    private static final int CASTINGTIMER = 40;
    private int castingTimer = 0;

    public FirerEntity(EntityType<? extends Evoker> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder m_32657_() {
        return Evoker.m_32657_()
                .m_22268_(Attributes.f_22276_, 25)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22281_, 29)
                .m_22268_(Attributes.f_22284_, 0)
                .m_22268_(Attributes.f_22277_, 24);
    }

    // 视线目标点
    public class LookAtTargetSink extends Goal {
        private final FirerEntity firer;

        public LookAtTargetSink(FirerEntity firer) {
            this.firer = firer;
        }

        /**
         * Active only while firer has a target; the body checks for null again before using it.
         */
        @Override
        public boolean m_8036_() {
            return this.firer.m_5448_() != null;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.firer.m_5448_();
            if (target != null) {
                this.firer.m_21563_().m_24960_(target, 10.0F, 10.0F);
            }
        }
    }

    /**
     * There is no super call, so no Evoker goals are added; RandomStrollGoal and LookAtTargetSink
     * share priority 6.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.5600000023841858D));
        this.f_21345_.m_25352_(6, new LookAtTargetSink(this));

        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
        this.f_21346_.m_25352_(1, (new HurtByTargetGoal(this)));
    }

    protected void performSpellCasting() {
    }

    public int m_213860_() {
        return 10;
    }

    /**
     * Traced from zero: the first call attacks and sets the counters to 60 and 2. The next 60
     * calls lower the cooldown and the next 2 lower bottlespace. The call after that attacks
     * again, 63 calls after the previous attack. Waiting calls set NONE, but castingTimer is
     * checked afterwards, so its DISAPPEAR wins within the same call.
     */
    @Override
    protected void m_8024_() {
        if (this.summonCooldownTimer > 0) {
            this.summonCooldownTimer--;
            this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
        } else if (this.bottlespace > 0) {
            this.bottlespace--;
            this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
        } else {
            LivingEntity target = this.m_5448_();
            performRangedAttack(target, 1.0F);
            this.summonCooldownTimer = SUMMON_COOLDOWN;
            this.bottlespace = BOTTLE_SPACE;
        }

        if (this.castingTimer > 0) {
            this.castingTimer--;
            this.m_33727_(SpellcasterIllager.IllagerSpell.DISAPPEAR);
        }
    }

    protected void performRangedAttack(LivingEntity target, float distanceFactor) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            int attackwave = 0;

            if (this.f_19796_.m_188501_() < 1.0f) {
                // Makes nine passes: with a target, each pass spawns one bottle from this entity;
                // without one, each pass only resets castingTimer to 40.
                for (attackwave = 0; attackwave < 9; ++attackwave) {
                    if (target != null) {
                        this.m_33727_(SpellcasterIllager.IllagerSpell.DISAPPEAR);
                        TheBottleOfFireEntity bottle = new TheBottleOfFireEntity(this.m_9236_(), this);
                        // dY is measured from the bottle's m_20186_, while dX and dZ are measured
                        // from this entity. The lift adds 0.2 of the horizontal distance, so a
                        // target 3 east and 4 north gets 5 × 0.2 = 1.0 extra.
                        double dY = target.m_20227_(0.5D) - bottle.m_20186_();
                        double dX = target.m_20185_() - this.m_20185_();
                        double dZ = target.m_20189_() - this.m_20189_();
                        double horizontalDistance = Math.sqrt(dX * dX + dZ * dZ);
                        bottle.m_6686_(dX, dY + horizontalDistance * 0.2D, dZ, 1.6F, 12.0F);
                        m_9236_().m_7967_(bottle);
                    } else {
                        this.castingTimer = CASTINGTIMER;
                    }
                }
            }
        }
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21643_;
    }

    /**
     * Sources whose m_7639_ is FireBowerEntity or TheBottleOfFireEntity, or whose type is in the
     * tag, return false before super.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        Entity entity = source.m_7639_();
        if (entity instanceof FireBowerEntity) {
            return false;
        }
        if (entity instanceof TheBottleOfFireEntity) {
            return false;
        }
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        }

        return super.m_6469_(source, amount);
    }
}
