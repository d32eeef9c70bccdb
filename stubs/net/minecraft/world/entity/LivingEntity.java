// Stand-in for Minecraft's LivingEntity (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity implements Attackable {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    private float speed;
    /** dead */
    protected boolean f_20890_;
    /** deathTime */
    public int f_20919_;
    /** hurtTime */
    public int f_20916_;
    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;
    /** xxa */
    public float f_20900_;
    /** zza */
    public float f_20902_;
    /** swinging */
    public boolean f_20911_;
    /** attackAnim */
    public float f_20921_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = (float) m_21133_(Attributes.f_22276_);
        this.f_20883_ = this.m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return new AttributeSupplier.Builder().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes

    /** getAttribute: null when the entity has no such attribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    /** getSpeed */
    public float m_6113_() {
        return speed;
    }

    /** setSpeed */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /** getScale */
    public float m_6134_() {
        // Always 1 in this stub, whereas Minecraft gives 0.5 for a baby.
        return 1.0F;
    }

    /** getBrain */
    public Brain<?> m_6274_() {
        return brain;
    }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** isInvertedHealAndHarm */
    public boolean m_21222_() {
        return m_6336_() == MobType.f_21641_;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        // A fixed right arm in this stub, whereas in Minecraft this method is abstract.
        return HumanoidArm.RIGHT;
    }

    // ---- health

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** heal: posts LivingHealEvent, which may change or cancel the amount */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        amount = MinecraftForge.EVENT_BUS.post(event) ? 0 : event.getAmount();
        if (amount <= 0) return;
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    // ---- effects

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /** addEffect: a new effect starts, a known one is updated when the new one is stronger or longer */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        // No Forge MobEffectEvent.Applicable or Added is posted here, unlike Forge's addEffect.
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), effect);
            effect.m_19544_().m_6385_(this, effect.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(effect)) {
            old.m_19544_().m_6386_(this, oldAmplifier);
            old.m_19544_().m_6385_(this, old.m_19564_());
            return true;
        }
        return false;
    }

    /** canBeAffected: the undead ignore regeneration and poison */
    public boolean m_7301_(MobEffectInstance effect) {
        if (m_21222_()) {
            MobEffect e = effect.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        // No cancellable MobEffectEvent.Remove is posted here, unlike Forge's removeEffect.
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, removed.m_19564_());
        return true;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = false;
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) any |= m_21195_(effect);
        return any;
    }

    /** Forge: removes every effect that lists the item among its curative items. */
    public boolean curePotionEffects(ItemStack curativeItem) {
        boolean any = false;
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            if (effect.getCurativeItems().stream().anyMatch(cure -> ItemStack.m_41656_(cure, curativeItem))) {
                any |= m_21195_(effect.m_19544_());
            }
        }
        return any;
    }

    /** tickEffects */
    protected void m_21217_() {
        Iterator<MobEffect> it = new ArrayList<>(activeEffects.keySet()).iterator();
        while (it.hasNext()) {
            MobEffect effect = it.next();
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance != null && !instance.m_19552_(this) && activeEffects.get(effect) == instance) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(effect);
                effect.m_6386_(this, instance.m_19564_());
            }
        }
    }

    @Override
    public boolean m_142038_() {
        return super.m_142038_() || m_21023_(MobEffects.f_19619_);
    }

    @Override
    public boolean m_20145_() {
        return super.m_20145_() || m_21023_(MobEffects.f_19609_);
    }

    // ---- damage

    /**
     * hurt: LivingAttackEvent (cancel = no damage), the hurt cooldown, actuallyHurt with its
     * events, the attacker remembered, knockback, and death at 0 health.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        // No shield blocking is checked here, unlike Minecraft's hurt.
        boolean fullHit = true;
        if (f_19802_ > 10 && !source.m_269533_(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        if (fullHit) {
            f_19864_ = true;
            if (attacker != null && !source.m_269533_(DamageTypeTags.f_268415_)) {
                m_147240_(0.4D, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
            }
        }
        // No totem of undying check runs before death here, unlike Minecraft.
        if (m_21224_()) {
            SoundEvent death = m_5592_();
            if (death != null) m_5496_(death, 1.0F, 1.0F);
            m_6667_(source);
        } else if (fullHit) {
            SoundEvent hurt = m_7975_(source);
            if (hurt != null) m_5496_(hurt, 1.0F, 1.0F);
        }
        return true;
    }

    /**
     * actuallyHurt: LivingHurtEvent (the amount may change; cancel = nothing), armour, Resistance,
     * absorption, LivingDamageEvent, then health falls.
     */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0 : hurt.getAmount();
        if (amount <= 0) return;
        amount = damageAfterArmor(source, amount);
        amount = damageAfterEffects(source, amount);
        float afterAbsorption = Math.max(amount - m_6103_(), 0.0F);
        m_7911_(m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damage) ? 0 : damage.getAmount();
        if (afterAbsorption != 0.0F) m_21153_(m_21223_() - afterAbsorption);
    }

    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypeTags.f_268490_) || m_21051_(Attributes.f_22284_) == null) return amount;
        float armor = (float) m_21133_(Attributes.f_22284_);
        float toughness = m_21051_(Attributes.f_22285_) == null ? 0 : (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float reduced = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - reduced / 25.0F);
    }

    private float damageAfterEffects(DamageSource source, float amount) {
        if (m_21023_(MobEffects.f_19606_) && !source.m_269533_(DamageTypeTags.BYPASSES_RESISTANCE)) {
            int reduction = (m_21124_(MobEffects.f_19606_).m_19564_() + 1) * 5;
            amount = Math.max(amount * (25 - reduction) / 25.0F, 0.0F);
        }
        // Enchantment protection is not applied here, unlike Minecraft's
        // getDamageAfterMagicAbsorb.
        return amount;
    }

    /** kill: a hurt with the generic-kill source for Float.MAX_VALUE */
    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    /** knockback: pushes away from the direction (x, z) */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0D - (m_21051_(Attributes.f_22278_) == null ? 0 : m_21133_(Attributes.f_22278_));
        // No Forge LivingKnockBackEvent is posted here, unlike Forge's knockback.
        if (strength <= 0.0D) return;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0D - push.f_82481_);
    }

    /** die: nothing when already dead; LivingDeathEvent (cancel = lives); then the drops */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        if (m_9236_() instanceof ServerLevel level) {
            Entity killer = source.m_7639_();
            if (killer == null || killer.m_214076_(level, this)) m_6668_(source);
            level.m_7605_(this, (byte) 3);
        }
    }

    /** dropAllDeathLoot: the drops are captured and handed to LivingDropsEvent */
    protected void m_6668_(DamageSource source) {
        captureDrops(new ArrayList<>());
        boolean hitByPlayer = lastHurtByPlayerTime > 0;
        m_7625_(source, hitByPlayer);
        // Looting is always 0 here and the doMobLoot game rule is not checked, whereas Forge takes
        // looting from the killer through its looting-level event.
        m_7472_(source, 0, hitByPlayer);
        Collection<ItemEntity> drops = captureDrops(null);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))) {
            drops.forEach(m_9236_()::m_7967_);
        }
        if (hitByPlayer && m_6149_()) {
            LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, m_213860_());
            if (!MinecraftForge.EVENT_BUS.post(event) && event.getDroppedExperience() > 0) {
                m_9236_().dropExperience(this, event.getDroppedExperience());
            }
        }
    }

    /** dropFromLootTable */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** shouldDropExperience */
    public boolean m_6149_() {
        return true;
    }

    /** getExperienceReward */
    public int m_213860_() {
        return 0;
    }

    /** tickDeath: removed 20 ticks after dying */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_213877_()) {
            m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /** getHurtSound */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        // Null here makes hurts silent, whereas Minecraft's default is the generic hurt sound.
        return null;
    }

    /** getDeathSound */
    @Nullable
    protected SoundEvent m_5592_() {
        // Null here makes deaths silent, whereas Minecraft's default is the generic death sound.
        return null;
    }

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity attacker) {
        lastHurtByMob = attacker;
        lastHurtByMobTimestamp = f_19797_;
    }

    @Override
    @Nullable
    public LivingEntity m_271686_() {
        return lastHurtByMob;
    }

    /** getLastHurtMob */
    @Nullable
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity living ? living : null;
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && m_9236_().m_46791_() == net.minecraft.world.Difficulty.PEACEFUL)
                && target.m_142066_();
    }

    /** canBeSeenAsEnemy */
    public boolean m_142066_() {
        return !m_20147_() && m_6084_();
    }

    /** doHurtTarget */
    public boolean m_7327_(Entity target) {
        m_21335_(target);
        return false;
    }

    /** hasLineOfSight: no solid block between the eyes */
    public boolean m_142582_(Entity target) {
        if (target.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(target.m_20185_(), target.m_20188_(), target.m_20189_());
        if (to.m_82554_(from) > 128.0D) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    /** isEffectiveAi */
    public boolean m_21515_() {
        return !m_9236_().f_46443_;
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return false;
    }

    /** decreaseAirSupply */
    protected int m_7302_(int air) {
        // Always one less here, whereas Minecraft may keep the air through the Respiration
        // enchantment.
        return air - 1;
    }

    // ---- equipment and hands

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getArmorSlots */
    public abstract Iterable<ItemStack> m_6168_();

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** isHolding */
    public boolean m_21093_(Predicate<ItemStack> predicate) {
        return predicate.test(m_21205_()) || predicate.test(m_21206_());
    }

    /** canTakeItem */
    public boolean m_7066_(ItemStack stack) {
        return false;
    }

    /** broadcastBreakEvent */
    public void m_21166_(EquipmentSlot slot) {
        // Always sends entity event 47 here, whereas Minecraft sends a different event for each
        // slot.
        m_9236_().m_7605_(this, (byte) 47);
    }

    /** broadcastBreakEvent */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {
        // Only sets the flag here, whereas Minecraft also starts the swing timer, records the arm
        // and broadcasts the animation.
        f_20911_ = true;
    }

    /**
     * The equipment changed since the last tick posts LivingEquipmentChangeEvent, and the held
     * or worn item's attribute modifiers move with it.
     */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (sameStack(now, last)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, now));
            if (!last.m_41619_()) attributes.m_22161_(last.getAttributeModifiers(slot));
            if (!now.m_41619_()) attributes.m_22178_(now.getAttributeModifiers(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        return a.m_41619_() ? b.m_41619_() : ItemStack.m_41656_(a, b) && a.m_41613_() == b.m_41613_()
                && a.m_41773_() == b.m_41773_() && java.util.Objects.equals(a.m_41783_(), b.m_41783_());
    }

    // ---- using items

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        // No cancellable LivingEntityUseItemEvent.Start is posted here, so the use duration is
        // always the item's own.
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    private void updatingUsingItem() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41656_(m_21120_(usedHand), useItem)) {
            m_5810_();
            return;
        }
        useItem = m_21120_(usedHand);
        // No LivingEntityUseItemEvent.Tick is posted here, unlike Forge.
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining == 0 && !m_9236_().f_46443_) completeUsingItem();
    }

    /** completeUsingItem: the item's finishUsingItem, then LivingEntityUseItemEvent.Finish */
    private void completeUsingItem() {
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) m_21008_(usedHand, result);
        m_5810_();
    }

    /** releaseUsingItem: the item's releaseUsing with the ticks left */
    public void m_21253_() {
        if (!useItem.m_41619_()) {
            // No cancellable LivingEntityUseItemEvent.Stop is posted before releaseUsing here,
            // unlike Forge.
            useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** eat: one item of the food is used up */
    public ItemStack m_5584_(Level level, ItemStack food) {
        if (food.m_41720_().m_41472_()) {
            // Only shrinks the stack here, whereas Minecraft also plays the eating sound and
            // applies the food's effects.
            food.m_41774_(1);
        }
        return food;
    }

    // ---- ticking

    /** tick: LivingTickEvent (cancel = no tick), then the entity tick, item use, AI and movement */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            // Item use ticks only on the server here, whereas Minecraft ticks it on both sides.
            updatingUsingItem();
            detectEquipmentUpdates();
        }
        m_8107_();
        f_20885_ = m_146908_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_21224_()) m_6153_();
        if (lastHurtByPlayerTime > 0) --lastHurtByPlayerTime;
        if (f_19802_ > 0) --f_19802_;
        if (f_20916_ > 0) --f_20916_;
        if (!m_9236_().f_46443_) m_21217_();
    }

    /** aiStep: the server AI, then travel */
    public void m_8107_() {
        if (m_21224_()) {
            f_20900_ = 0;
            f_20902_ = 0;
        } else if (m_21515_()) {
            m_6140_();
        }
        m_7023_(new Vec3(f_20900_, 0.0D, f_20902_));
        m_6138_();
    }

    /** serverAiStep */
    protected void m_6140_() {
    }

    /** travel: moves by the motion with gravity and drag */
    public void m_7023_(Vec3 travelVector) {
        if (m_21023_(MobEffects.f_19620_)) {
            int level = m_21124_(MobEffects.f_19620_).m_19564_();
            Vec3 m = m_20184_();
            m_20334_(m.f_82479_, m.f_82480_ + (0.05D * (level + 1) - m.f_82480_) * 0.2D, m.f_82481_);
        }
        m_19920_(m_6113_() * 0.1F, travelVector);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double gravity = m_20068_() ? 0.0D : (motion.f_82480_ <= 0.0D && m_21023_(MobEffects.f_19591_) ? 0.01D : 0.08D);
        // Friction is fixed here (0.546 on the ground, 0.91 in the air), with no fluid, elytra,
        // climbing or block friction, unlike Minecraft's travel.
        double drag = m_20096_() ? 0.546D : 0.91D;
        m_20334_(motion.f_82479_ * drag, (motion.f_82480_ - gravity) * 0.98D, motion.f_82481_ * drag);
    }

    /** pushEntities: overlapping pushable entities are pushed apart */
    protected void m_6138_() {
        for (Entity other : m_9236_().m_6249_(this, m_20191_(), e -> e.m_6094_())) {
            m_7324_(other);
        }
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_();
    }

    // ---- saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Attributes and the brain are not saved here, unlike Minecraft.
        tag.m_128350_("Health", m_21223_());
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
        tag.m_128350_("AbsorptionAmount", m_6103_());
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : activeEffects.values()) effects.add(effect.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        activeEffects.clear();
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.m_19560_(effects.m_128728_(i));
            // Loaded effects go through addEffect here, so canBeAffected filters them and their
            // start hook runs, whereas Minecraft puts them straight into the map.
            if (effect != null) m_7292_(effect);
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
