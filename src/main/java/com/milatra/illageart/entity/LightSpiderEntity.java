/*
 * Defines a spider variant that also shoots spectral arrows. Incoming damage is filtered: a Player
 * whose m_150110_().f_35937_ is true always reaches the inherited handler. Otherwise any living
 * source becomes the target, and DarkSpiderEntity, SpiderSummonerEntity and NetTrapEntity sources
 * are refused. Goals mix a melee attack with two ranged goals, one of which only runs while the
 * spider holds Items.f_42737_.
 */
package com.milatra.illageart.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class LightSpiderEntity extends Spider implements RangedAttackMob {
    public LightSpiderEntity(EntityType<? extends Spider> type, Level world) {
        super(type, world);
    }

    /**
     * Starts from the Spider attribute builder and overrides the values set here.
     */
    public static AttributeSupplier.Builder m_33815_() {
        return Spider.m_33815_()
                .m_22268_(Attributes.f_22276_, 65.0D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.45D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22284_, 15.0D);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof Player player) {
            // Such a player skips both the retargeting and the immunity checks below.
            if (player.m_150110_().f_35937_) {
                return super.m_6469_(source, amount);
            }
        }

        // The attacker becomes the target before the type checks, so a refused source of one of
        // those types is still targeted.
        if (source.m_7639_() instanceof LivingEntity attacker) {
            this.m_6710_(attacker);
        }

        Entity entity = source.m_7639_();
        if (entity instanceof DarkSpiderEntity) return false;
        if (entity instanceof SpiderSummonerEntity) return false;
        if (entity instanceof NetTrapEntity) return false;

        return super.m_6469_(source, amount);
    }

    protected void m_8099_() {
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(5, new RangedAttackGoal(this, 1.0D, 20, 15.0F));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(this, Player.class, true));

        // Priority 3 comes before both other attack goals. It can start only with a target and
        // Items.f_42737_ in either hand.
        this.f_21345_.m_25352_(3, new RangedAttackGoal(this, 1.0D, 20, 15.0F) {
            @Override
            public boolean m_8036_() {
                return LightSpiderEntity.this.m_5448_() != null &&
                        (LightSpiderEntity.this.m_21120_(InteractionHand.OFF_HAND).m_150930_(Items.f_42737_) ||
                                LightSpiderEntity.this.m_21120_(InteractionHand.MAIN_HAND).m_150930_(Items.f_42737_));
            }
        });
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        SpectralArrow arrow = new SpectralArrow(this.m_9236_(), this);

        double x = target.m_20185_() - this.m_20185_();
        // Height is measured from the arrow's own start height up to the point
        // target.m_20227_(0.3) returns.
        double y = target.m_20227_(0.3) - arrow.m_20186_();
        double z = target.m_20189_() - this.m_20189_();
        double distance = Math.sqrt(x * x + z * z);

        // Adds 0.2 of the horizontal distance to the vertical aim. A target 10 blocks away
        // horizontally gets 2.0 extra. The last two arguments are 1.6F and 1.0F.
        arrow.m_6686_(x, y + distance * 0.2, z, 1.6F, 1.0F);
        arrow.m_36781_(4.0);
        this.m_9236_().m_7967_(arrow);

        // Pitch is 1 / (r*0.4 + 0.8) for the random r. As r goes from 0 to 1, pitch drops from
        // 1.25 to about 0.83.
        this.m_5496_(
                SoundEvents.f_11687_, 1.0F,
                1.0F / (this.f_19796_.m_188501_() * 0.4F + 0.8F)
        );
    }
}
