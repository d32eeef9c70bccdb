/*
 * Runs the four spells of a botanist boss on the server: a rising slam, an area burst around the
 * caster, a removal state that caps a target's health, and a draw of life and death cards. Each
 * call to tick moves the slam timeline and the removal state forward. onHurt and onHeal feed
 * damage and healing into the removal state, and the cards report back through onCardSelected or
 * onCardNotChosen. All state sits in per-instance fields for one botanist, and forceEndCards and
 * forceShutdown clear it without waiting for the timers.
 */
package com.milatra.illageart.skill;

import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.CardEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class IntoxicationSkills {

    private final BotanistEntity botanist;
    /**
     * Read once in the constructor, so every ServerLevel check below tests the world the botanist
     * was in when this object was built.
     */
    private final Level level;

    /**
     * judgementTicks counts tick calls since castPrimary; hasLanded lets the downward slam fire
     * once per cast, although its branch condition stays true from tick 20 to 39.
     */
    private int judgementTicks = 0;
    private boolean isJudging = false;
    private boolean hasLanded = false;

    /**
     * removeTicks measures the whole run against REMOVE_DURATION, while removalCheckTicks restarts
     * every HEALTH_CHECK_INTERVAL ticks for the health clamp.
     */
    private boolean isRemoving = false;
    private int removeTicks = 0;

    private int removalCheckTicks = 0;
    /**
     * Damage the botanist takes while removal runs; once it reaches DAMAGE_THRESHOLD the whole sum
     * is applied back in one hit.
     */
    private float removeDamageAbsorbed = 0;

    /**
     * With a potion every 60 ticks, potions leave at ticks 60, 120 and so on up to 540, nine in
     * all, because tick 600 stops the skill before the potion check.
     */
    private static final int REMOVE_DURATION = 600;
    private static final int POTION_INTERVAL = 60;

    private static final float DAMAGE_THRESHOLD = 50.0f;
    private static final int HEALTH_CHECK_INTERVAL = 20;

    /**
     * Health ceiling for removalTarget: heals above it are undone, and it only moves down to
     * follow damage.
     */
    private LivingEntity removalTarget = null;
    private float targetInitialHealth = 0.0f;

    private boolean isCastingCards = false;
    /**
     * Cards spawned by the current castUltimate; every path that ends a draw clears it, so a later
     * cleanup never touches cards from an earlier draw.
     */
    private List<CardEntity> activeCards = new ArrayList<>();
    private static final int CARD_COUNT = 4;
    /**
     * Set by the first selection so that later selections from other cards, or a late
     * onCardNotChosen, are ignored.
     */
    private boolean cardChoiceMade = false;

    public IntoxicationSkills(BotanistEntity botanist) {
        this.botanist = botanist;
        this.level = botanist.m_9236_();
    }

    public void castPrimary() {
        if (level instanceof ServerLevel serverLevel) {
            // A second cast while the slam is running is ignored rather than restarting the
            // timeline.
            if (isJudging) return;
            isJudging = true;
            judgementTicks = 0;
            hasLanded = false;
            // This velocity set is paired with f_19864_ = true, as is every later velocity change
            // on an entity in this class.
            botanist.m_20334_(0, 1.5, 0);
            botanist.f_19864_ = true;
            serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11867_, SoundSource.HOSTILE, 1.5F, 0.8F);
            botanist.triggerAnim("spell", "judgement");
        }
    }

    /**
     * Judgement timeline in ticks: 1 to 19 hold the botanist rising, tick 20 slams it down once,
     * tick 28 deals the area hit, and tick 40 ends the skill. tickRemoval runs on every tick.
     */
    public void tick() {
        if (level instanceof ServerLevel serverLevel) {
            tickRemoval();
            if (!isJudging) return;
            judgementTicks++;

            if (judgementTicks < 20) {
                // Horizontal motion is kept while the vertical part is held at 0.8 on each tick,
                // so the botanist keeps climbing through ticks 1 to 19.
                botanist.m_20334_(botanist.m_20184_().f_82479_, 0.8, botanist.m_20184_().f_82481_);
                botanist.f_19864_ = true;
                serverLevel.m_8767_(ParticleTypes.f_123796_, botanist.m_20185_(), botanist.m_20186_(), botanist.m_20189_(), 5, 0.3, 0.1, 0.3, 0.05);
            }

            if (judgementTicks >= 20 && !hasLanded) {
                hasLanded = true;
                botanist.m_20334_(0, -2.0, 0);
                botanist.f_19864_ = true;
                level.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 1.5F, 0.7F);
            }

            if (judgementTicks == 28) {
                // The box is grown by 8 on every side, and the distance test then trims its
                // corners, so only entities within 8 of the botanist are hit.
                AABB box = botanist.m_20191_().m_82400_(8.0);
                List<LivingEntity> targets = level.m_6443_(LivingEntity.class, box, entity -> entity != botanist && entity.m_6084_() && entity.m_20270_(botanist) <= 8.0);
                for (LivingEntity target : targets) {
                    target.m_6469_(botanist.m_269291_().m_269333_(botanist), 9.0f);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2));
                    // The direction from the botanist to the target is normalized and scaled to
                    // 1.5, then its vertical part is replaced by a fixed 0.5 lift; a target 3
                    // blocks east gets (1.5, 0.5, 0).
                    Vec3 knockback = target.m_20182_().m_82546_(botanist.m_20182_()).m_82541_().m_82490_(1.5);
                    target.m_20334_(knockback.f_82479_, 0.5, knockback.f_82481_);
                    target.f_19864_ = true;
                }
                spawnImpactParticles();
            }

            // Ticks 29 to 39 only let the skill run out; the reset at 40 is what lets castPrimary
            // start a new slam.
            if (judgementTicks >= 40) {
                isJudging = false;
                judgementTicks = 0;
            }
        }
    }

    private void spawnImpactParticles() {
        if (level instanceof ServerLevel serverLevel) {
            Vec3 center = botanist.m_20182_().m_82520_(0, 0.5, 0);
            // Thirty points, every 12 degrees from 0 to 348, on a ring of radius 4 around the
            // landing spot, each with a low and a raised particle, plus one particle at the
            // centre.
            for (int i = 0; i < 360; i += 12) {
                double rad = Math.toRadians(i);
                double x = Math.cos(rad) * 4.0;
                double z = Math.sin(rad) * 4.0;
                serverLevel.m_8767_(ParticleTypes.f_123813_, center.f_82479_ + x, center.f_82480_, center.f_82481_ + z, 1, 0, 0, 0, 0);
                serverLevel.m_8767_(ParticleTypes.f_123796_, center.f_82479_ + x, center.f_82480_ + 0.5, center.f_82481_ + z, 3, 0.2, 0.2, 0.2, 0.05);
            }
            serverLevel.m_8767_(ParticleTypes.f_123812_, center.f_82479_, center.f_82480_, center.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    /**
     * 范围12格：除己方植物生物外的目标中毒并减速，玩家额外获得跳跃效果，其他生物停用AI 150刻
     */
    public void castSecondary() {
        if (botanist.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 center = botanist.m_20182_().m_82520_(0, 1, 0);
            // This one radius sets the particle ring, the search box and the distance filter, so
            // changing it resizes all three together.
            double radius = 12.0;

            // Twenty points every 18 degrees on the outer ring of radius 12, with a matching inner
            // ring at half radius, 6 blocks, one block higher.
            for (int i = 0; i < 360; i += 18) {
                double rad = Math.toRadians(i);
                double x = Math.cos(rad) * radius;
                double z = Math.sin(rad) * radius;
                serverLevel.m_8767_(ParticleTypes.f_123771_, center.f_82479_ + x, center.f_82480_, center.f_82481_ + z, 5, 0.2, 0.5, 0.2, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_123811_, center.f_82479_ + x * 0.5, center.f_82480_ + 1, center.f_82481_ + z * 0.5, 3, 0.1, 0.3, 0.1, 0.01);
            }
            serverLevel.m_8767_(ParticleTypes.f_123771_, center.f_82479_, center.f_82480_ + 1, center.f_82481_, 100, radius * 0.5, 2.0, radius * 0.5, 0.1);

            AABB box = botanist.m_20191_().m_82400_(radius);
            // Besides the botanist itself and dead entities, the six listed entity classes are
            // skipped.
            List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, box, entity ->
                    entity != botanist
                            && entity.m_6084_()
                            && entity.m_20270_(botanist) <= radius
                            && !(entity instanceof PiranhaEntity)
                            && !(entity instanceof LeaveGolemEntity)
                            && !(entity instanceof GinkgoKillerEntity)
                            && !(entity instanceof DoveTreeFighterEntity)
                            && !(entity instanceof SeaRealmAlgaeEntity)
                            && !(entity instanceof SnowRabbitEntity)
            );

            for (LivingEntity target : targets) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
                // Both effects use amplifier 125 and last 100 ticks, shorter than the 150-tick
                // delay applied to mobs below.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 125));

                // Players get the extra effect, Mob instances get the toggle and the delayed task,
                // and any other living entity gets neither.
                if (target instanceof Player) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 100, 125));
                } else if (target instanceof Mob mob) {
                    mob.m_21557_(true);
                    // Queued for the current server tick plus 150; if the mob is dead when the
                    // task finally runs, m_21557_ is left at true.
                    Objects.requireNonNull(target.m_20194_()).m_6937_(new TickTask(target.m_20194_().m_129921_() + 150, new Runnable() {
                        // The server runs a TickTask after the current tick whatever tick it
                        // names, so the task waits for its tick by queuing itself again.
                        private final int endTick = target.m_20194_().m_129921_() + 150;

                        @Override
                        public void run() {
                            if (target.m_20194_().m_129921_() < endTick) {
                                target.m_20194_().m_6937_(new TickTask(endTick, this));
                                return;
                            }
                            if (target.m_6084_()) {
                                mob.m_21557_(false);
                            }
                        }
                    }));
                }

                serverLevel.m_8767_(ParticleTypes.f_123774_, target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
            }

            serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_12551_, SoundSource.HOSTILE, 1.5F, 0.5F);
            serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 2.0F, 0.3F);
            botanist.triggerAnim("spell", "death_addiction");
        }
    }

    public void castSurvival() {
        if (level instanceof ServerLevel serverLevel) {
            if (isRemoving) return;
            // Removal starts even with no target; tickRemoval then looks for one at each 20-tick
            // check.
            removalTarget = botanist.m_5448_();
            if (removalTarget != null && removalTarget.m_6084_()) {
                // If there is no live target, the baseline keeps the 0 left by the last reset
                // until tickRemoval replaces it.
                targetInitialHealth = removalTarget.m_21223_();
            }
            isRemoving = true;
            removeTicks = 0;
            removalCheckTicks = 0;
            removeDamageAbsorbed = 0;
            level.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11868_, SoundSource.HOSTILE, 1.5F, 0.3F);
            botanist.triggerAnim("spell", "physiological_removal");
            serverLevel.m_8767_(ParticleTypes.f_123811_, botanist.m_20185_(), botanist.m_20186_() + 2, botanist.m_20189_(), 50, 1.0, 1.0, 1.0, 0.5);
        }
    }

    public void onHurt(DamageSource source, float amount) {
        if (level instanceof ServerLevel serverLevel) {
            if (!botanist.m_6084_()) return;
            if (!isRemoving) return;
            removeDamageAbsorbed += amount;
            // The particle count is twice the damage, truncated: a 7.5 hit gives 15 particles, and
            // a hit below 0.5 gives none.
            serverLevel.m_8767_(ParticleTypes.f_123808_, botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(), (int)(amount * 2), 0.5, 0.5, 0.5, 0.1);

            // About one hit in three plays an extra sound, with pitch between 1.0 and 1.5.
            if (level.f_46441_.m_188503_(3) == 0) {
                serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11887_,
                        SoundSource.HOSTILE, 0.5F, 1.0F + level.f_46441_.m_188501_() * 0.5F);
            }

            // Hits of 20, 20 and 15 total 55, which passes 50 on the third hit and applies all 55
            // at once with that hit's source.
            if (removeDamageAbsorbed >= DAMAGE_THRESHOLD) {
                // Copied first because stopRemoval zeroes the total; stopping before the hit also
                // clears isRemoving, so if that hit reaches onHurt again it returns at the
                // isRemoving check.
                float absorbed = removeDamageAbsorbed;
                stopRemoval();
                botanist.m_6469_(source, absorbed);
                serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11983_, SoundSource.HOSTILE, 1.5F, 0.8F);
                serverLevel.m_8767_(ParticleTypes.f_123813_, botanist.m_20185_(), botanist.m_20186_() + 1, botanist.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    private void stopRemoval() {
        if (level instanceof ServerLevel serverLevel) {
            isRemoving = false;
            removeTicks = 0;
            removalCheckTicks = 0;
            removeDamageAbsorbed = 0;
            removalTarget = null;
            targetInitialHealth = 0.0f;
            serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11772_, SoundSource.HOSTILE, 1.0F, 1.5F);
        }
    }

    public void tickRemoval() {
        if (level instanceof ServerLevel serverLevel) {
            if (!isRemoving) return;
            removeTicks++;
            removalCheckTicks++;
            // Duration is checked before the botanist's own health, so reaching 600 ends the skill
            // whether or not the botanist is alive.
            if (removeTicks >= REMOVE_DURATION) {
                stopRemoval();
                return;
            }
            if (!botanist.m_6084_()) {
                stopRemoval();
                return;
            }
            // With a baseline of 20, a target healed to 26 is set back to 20, while one that
            // dropped to 14 makes 14 the new ceiling, so healing above 14 is undone at the next
            // check.
            if (removalCheckTicks >= HEALTH_CHECK_INTERVAL) {
                removalCheckTicks = 0;
                if (removalTarget == null || !removalTarget.m_6084_()) {
                    removalTarget = botanist.m_5448_();
                    if (removalTarget != null && removalTarget.m_6084_()) {
                        targetInitialHealth = removalTarget.m_21223_();
                    }
                }
                if (removalTarget != null && removalTarget.m_6084_()) {
                    float currentHealth = removalTarget.m_21223_();
                    if (currentHealth > targetInitialHealth) {
                        removalTarget.m_21153_(targetInitialHealth);
                        serverLevel.m_8767_(ParticleTypes.f_123792_, removalTarget.m_20185_(), removalTarget.m_20186_() + removalTarget.m_20206_() / 2.0F, removalTarget.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
                        serverLevel.m_5594_(null, removalTarget.m_20183_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 0.8F, 0.5F);
                    } else if (currentHealth < targetInitialHealth) {
                        targetInitialHealth = currentHealth;
                    }
                }
            }
            // removeTicks is raised before this test and starts from 0, so the first potion leaves
            // at tick 60, not at cast time.
            if (removeTicks % POTION_INTERVAL == 0) {
                ThrownPotion potion = new ThrownPotion(EntityType.f_20486_, level);
                potion.m_6034_(botanist.m_20185_(), botanist.m_20186_() + 3.0, botanist.m_20189_());
                // Each throw builds a new Potion wrapping a one-tick effect and writes it onto a
                // stack of Items.f_42736_; the botanist owns the potion, which is launched
                // straight up at 0.5.
                Potion potionType = new Potion(new MobEffectInstance(MobEffects.f_19601_, 1, 0));
                potion.m_37446_(PotionUtils.m_43552_(new ItemStack(Items.f_42736_), potionType.m_43488_()));
                potion.m_5602_(botanist);
                potion.m_20334_(0, 0.5, 0);
                serverLevel.m_7967_(potion);
                serverLevel.m_8767_(ParticleTypes.f_123771_, botanist.m_20185_(), botanist.m_20186_() + 3.0, botanist.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
            }
        }
    }

    public void onHeal(LivingEntity target, float amount) {
        // A heal of the removal target brings the health check in tickRemoval to its next tick.
        if (target == removalTarget) removalCheckTicks = HEALTH_CHECK_INTERVAL - 1;
    }

    /**
     * 生命低于30%时在目标周围召唤四张卡牌（三张生、一张死）
     */
    public void castUltimate() {
        // Checked before level and target so that a cast during a draw does nothing; only a
        // selection, onCardNotChosen or the two force methods reset this flag.
        if (isCastingCards) return;
        if (botanist.m_9236_() instanceof ServerLevel serverLevel) {
            LivingEntity target = botanist.m_5448_();
            if (target == null) return;
            // With max health 200, casting needs current health of 60 or less.
            if (botanist.m_21223_() > botanist.m_21233_() * 0.3f) return;

            isCastingCards = true;
            cardChoiceMade = false;
            activeCards.clear();
            double radius = 2.5;
            double height = 1.5;
            for (int i = 0; i < CARD_COUNT; i++) {
                CardEntity card = new CardEntity(ModEntities.CARD.get(), serverLevel);
                // Indices 0 to 2 become LIFE cards and index 3 becomes the DEATH card.
                if (i < 3) {
                    card.setCardType(CardEntity.CardType.LIFE);
                } else {
                    card.setCardType(CardEntity.CardType.DEATH);
                }
                // Angles 0, π/2, π and 3π/2 put the cards east, south, west and north of the
                // target, 2.5 blocks out and 1.5 above its feet; each card keeps its angle under
                // CardAngle.
                float angle = (float) (i * (Math.PI / 2.0f));
                double x = target.m_20185_() + Math.cos(angle) * radius;
                double z = target.m_20189_() + Math.sin(angle) * radius;
                double y = target.m_20186_() + height;
                card.getPersistentData().m_128350_("CardAngle", angle);
                card.setOwner(botanist);
                card.setTarget(target);
                card.m_6034_(x, y, z);
                serverLevel.m_7967_(card);
                activeCards.add(card);
            }
            serverLevel.m_5594_(null, botanist.m_20183_(), SoundEvents.f_11868_, SoundSource.HOSTILE, 1.5F, 0.5F);
            botanist.triggerAnim("spell", "life_death_illusion");
        }
    }

    public void onCardSelected(CardEntity selectedCard, CardEntity.CardType type) {
        if (level instanceof ServerLevel serverLevel) {
            if (!isCastingCards || cardChoiceMade) return;
            cardChoiceMade = true;
            for (CardEntity card : activeCards) {
                // The selected card is skipped, so this method leaves it in the world;
                // onCardNotChosen passes null, which removes every live card.
                if (card != selectedCard && card.m_6084_()) {
                    card.m_146870_();
                }
            }
            activeCards.clear();
            // The effect lands on the botanist's target as it is now, which need not be the entity
            // the cards were spawned around.
            LivingEntity target = botanist.m_5448_();
            if (target == null || !target.m_6084_()) {
                isCastingCards = false;
                return;
            }
            if (type == CardEntity.CardType.LIFE) {
                // Only players are healed, capped at max health: max 20 gives a 5 heal, so 18
                // becomes 20 rather than 23; other targets only get particles.
                float healAmount = target.m_21233_() * 0.25f;
                if (target instanceof Player) {
                    target.m_21153_(Math.min(target.m_21223_() + healAmount, target.m_21233_()));
                }
                serverLevel.m_8767_(ParticleTypes.f_123750_, target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(), 50, 1.0, 1.0, 1.0, 0.5);
            } else {
                // Health is set directly, with no damage source, and floored at 0: max 20 gives
                // 17, so a target at 10 drops to 0 and one at 20 drops to 3.
                float damage = target.m_21233_() * 0.85f;
                target.m_21153_(Math.max(target.m_21223_() - damage, 0.0f));
                serverLevel.m_8767_(ParticleTypes.f_123745_, target.m_20185_(), target.m_20186_() + target.m_20206_() / 2.0F, target.m_20189_(), 50, 1.0, 1.0, 1.0, 0.2);
            }
            level.m_5594_(null, target.m_20183_(), type == CardEntity.CardType.LIFE ?
                    SoundEvents.f_11739_ : SoundEvents.f_12557_, SoundSource.HOSTILE, 1.5F, 1.0F);
            isCastingCards = false;
        }
    }

    public void onCardNotChosen() {
        // Counts as a DEATH pick with no card chosen, so all remaining cards are removed and the
        // death effect lands.
        onCardSelected(null, CardEntity.CardType.DEATH);
    }

    public boolean isCastingCards() {
        return isCastingCards;
    }

    public void forceEndCards() {
        // Marking the choice as made makes any later onCardSelected return early; each card loses
        // its owner before it is removed.
        isCastingCards = false;
        cardChoiceMade = true;
        for (CardEntity card : activeCards) {
            if (card != null && card.m_6084_()) {
                card.setOwner(null);
                card.m_146870_();
            }
        }
        activeCards.clear();
    }

    /**
     * Clears removal, card and slam state together, with no sound and no ServerLevel check, unlike
     * stopRemoval.
     */
    public void forceShutdown() {
        isRemoving = false;
        removeTicks = 0;
        removalCheckTicks = 0;
        removeDamageAbsorbed = 0;
        removalTarget = null;
        targetInitialHealth = 0.0f;
        isCastingCards = false;
        cardChoiceMade = true;
        for (CardEntity card : activeCards) {
            if (card != null && card.m_6084_()) {
                card.setOwner(null);
                card.m_146870_();
            }
        }
        activeCards.clear();
        isJudging = false;
        judgementTicks = 0;
        hasLanded = false;
    }

    public boolean isRemoving() {
        return isRemoving;
    }
}
