/*
 * Card entity that either circles a living target or hovers around its first recorded position,
 * gives off particles, and removes itself after 300 update calls. A player's hit passes the card
 * and its type to a BotanistEntity owner through onCardSelected, plays a type-specific sound and
 * removes the card. A DEATH card that expires instead calls onCardNotChosen on that owner. The
 * first m_6034_ call records the hover anchor and a random start angle ("CardAngle" in persistent
 * data), which both movement formulas read. The tag methods store only the type and anchor, so
 * owner and target must be set through the setters.
 */
package com.milatra.illageart.entity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public class CardEntity extends LivingEntity implements GeoEntity {
    /**
     * Only a BotanistEntity owner receives callbacks; an owner of any other class is ignored.
     */
    private LivingEntity owner;
    private LivingEntity target;
    private CardType cardType = CardType.LIFE;
    /**
     * Counts update calls from 0 and is not saved, so a loaded card starts its 300-call lifetime
     * over.
     */
    private int age = 0;
    private static final int MAX_AGE = 300; // 15秒存活
    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    private double initialX;
    private double initialY;
    private double initialZ;
    /**
     * The orbit moves also go through m_6034_, so this flag keeps those later calls from
     * overwriting the anchor.
     */
    private boolean hasInitialPosition = false;

    public enum CardType {
        LIFE,   // 生方向卡牌
        DEATH   // 死方向卡牌
    }

    public CardEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_6842_(true);
        this.m_20242_(true);
        this.m_20331_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Incrementing before the check makes the 300th call the one that removes the card.
        age++;

        // 15秒后自动消失
        if (age >= MAX_AGE) {
            // 死方向卡牌未被选中而消失时通知 BotanistEntity
            if (this.cardType == CardType.DEATH && this.owner instanceof BotanistEntity) {
                ((BotanistEntity) this.owner).onCardNotChosen();
            }
            // Returning right after removal skips movement and particles on that final call.
            this.m_146870_();
            return;
        }

        // 卡牌悬浮效果；若没有目标，则围绕初始位置旋转
        if (this.target != null && this.target.m_6084_()) {
            // Example with offset 0 at age 10: the angle is 1.0, so x ≈ target x + 1.62 and z ≈
            // target z + 2.52. One full circle takes about 63 calls, and y bobs between 1.0 and
            // 2.0 above the target.
            double radius = 3.0;
            double speed = 0.1;
            float offset = this.getPersistentData().m_128457_("CardAngle");
            double x = this.target.m_20185_() + Math.cos(age * speed + offset) * radius;
            double z = this.target.m_20189_() + Math.sin(age * speed + offset) * radius;
            double y = this.target.m_20186_() + 1.5 + Math.sin(age * 0.05) * 0.5;
            this.m_6034_(x, y, z);
        } else if (this.hasInitialPosition) {
            // 没有目标时，在初始位置原地旋转
            double radius = 0.5;
            // The hover circle is smaller and faster, taking about 31 calls per turn, with y
            // bobbing ±0.3 around the anchor height plus 0.5. With no live target and no anchor,
            // this method does not move the card.
            double speed = 0.2;
            float offset = this.getPersistentData().m_128457_("CardAngle");
            double x = this.initialX + Math.cos(age * speed + offset) * radius;
            double z = this.initialZ + Math.sin(age * speed + offset) * radius;
            double y = this.initialY + 0.5 + Math.sin(age * 0.1) * 0.3;
            this.m_6034_(x, y, z);
        }

        // Particles are spawned only on the server level. The first particle type depends on
        // cardType.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // 卡牌粒子效果
            serverLevel.m_8767_(
                    cardType == CardType.LIFE ? ParticleTypes.f_123744_ : ParticleTypes.f_123745_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    1, 0.1, 0.1, 0.1, 0.01
            );
            // Fires at ages 20, 40 … 280; age 300 never gets here because the card is removed
            // first.
            if (age % 20 == 0) { // 每20 tick额外生成一次粒子
                serverLevel.m_8767_(
                        ParticleTypes.f_123751_,
                        this.m_20185_(), this.m_20186_() + 0.8, this.m_20189_(),
                        3, 0.2, 0.2, 0.2, 0.01
                );
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Rejects the hit if its source entity is not a Player or is one of the listed
            // classes. A null source also fails the Player test and is rejected.
            if (!(source.m_7639_() instanceof Player) || source.m_7639_() instanceof PiranhaEntity || source.m_7639_() instanceof LeaveGolemEntity || source.m_7639_() instanceof GinkgoKillerEntity || source.m_7639_() instanceof DoveTreeFighterEntity || source.m_7639_() instanceof SeaRealmAlgaeEntity || source.m_7639_() instanceof SnowRabbitEntity) {
                return false; // 只允许玩家触发
            }

            // 卡牌被玩家击中后触发效果
            if (owner instanceof BotanistEntity botanist) {
                // If the owner is dead, the card is removed without a selection callback or sound
                // and still reports the hit as taken.
                if (!botanist.m_6084_()) {
                    this.m_146870_();
                    return true;
                }
                botanist.onCardSelected(this, cardType);
            }

            // 播放音效
            serverLevel.m_5594_(null, this.m_20183_(),
                    cardType == CardType.LIFE ? SoundEvents.f_11871_ : SoundEvents.f_11983_,
                    SoundSource.HOSTILE, 1.0F, 1.0F);

            // 移除卡牌
            this.m_146870_();
            return true;
        }
        // On the client, hits are never taken.
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true; // 卡牌可被选中
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_6138_() {
        // 不推动其他实体
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    /**
     * A null or dead target makes the card fall back to hovering around its anchor.
     */
    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    /**
     * The type chooses the particle, the hit sound, and whether expiry notifies the owner.
     */
    public void setCardType(CardType type) {
        this.cardType = type;
    }

    public CardType getCardType() {
        return this.cardType;
    }

    /**
     * Only the first call records the anchor, and the angle is written only if the key is absent,
     * so each card keeps one random phase for its whole life.
     */
    @Override
    public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
        // 记录初始位置
        if (!this.hasInitialPosition) {
            this.initialX = x;
            this.initialY = y;
            this.initialZ = z;
            this.hasInitialPosition = true;
        }
        // 为每张卡牌生成随机的起始角度（0-360度）
        if (!this.getPersistentData().m_128441_("CardAngle")) {
            this.getPersistentData().m_128350_("CardAngle", this.f_19796_.m_188501_() * 360F);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller loops the "idle" animation with no transition time.
        controllers.add(new AnimationController<>(this, "idle", 0, state ->
                state.setAndContinue(RawAnimation.begin().thenLoop("idle"))
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * The card has no equipment: this returns an empty list, the slot getter returns the empty
     * stack and the setter does nothing.
     */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return List.of();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // 不处理装备
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CardType")) {
            // The type is stored as an ordinal, so LIFE must stay 0 and DEATH 1; reordering the
            // enum would change the types of saved cards.
            this.cardType = CardType.values()[tag.m_128451_("CardType")];
        }
        // All three coordinates are written together, so InitialX alone signals a saved anchor.
        // Setting the flag keeps later m_6034_ calls from replacing the saved anchor.
        if (tag.m_128441_("InitialX")) {
            this.initialX = tag.m_128459_("InitialX");
            this.initialY = tag.m_128459_("InitialY");
            this.initialZ = tag.m_128459_("InitialZ");
            this.hasInitialPosition = true;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Age, owner and target are not written, so they reset on load.
        tag.m_128405_("CardType", this.cardType.ordinal());
        if (this.hasInitialPosition) {
            tag.m_128347_("InitialX", this.initialX);
            tag.m_128347_("InitialY", this.initialY);
            tag.m_128347_("InitialZ", this.initialZ);
        }
    }
}
