// Stand-in for Minecraft's LivingEntity (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity implements Attackable {
    /** Forge: removes every effect that lists the item among its curative items. */
    public boolean curePotionEffects(ItemStack curativeItem) {
        return false;
    }

    /** eat */
    public ItemStack m_5584_(Level level, ItemStack food) {
        return food;
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    /** getDeathSound */
    protected SoundEvent m_5592_() {
        return null;
    }

    /** heal */
    public void m_5634_(float amount) {
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        return null;
    }

    /** stopUsingItem */
    public void m_5810_() {
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return false;
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return 0.0F;
    }

    /** getSpeed */
    public float m_6113_() {
        return 0.0F;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return false;
    }

    /** getScale */
    public float m_6134_() {
        return 0.0F;
    }

    /** pushEntities */
    protected void m_6138_() {
    }

    /** shouldDropExperience */
    public boolean m_6149_() {
        return false;
    }

    /** getArmorSlots */
    public Iterable<ItemStack> m_6168_() {
        return null;
    }

    /** getBrain */
    public Brain<?> m_6274_() {
        return null;
    }

    /** getMobType */
    public MobType m_6336_() {
        return null;
    }

    /** actuallyHurt */
    protected void m_6475_(DamageSource source, float amount) {
    }

    /** die */
    public void m_6667_(DamageSource source) {
    }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
    }

    /** swing */
    public void m_6674_(InteractionHand hand) {
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity attacker) {
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        return false;
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return null;
    }

    /** travel */
    public void m_7023_(Vec3 travelVector) {
    }

    /** canTakeItem */
    public boolean m_7066_(ItemStack stack) {
        return false;
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return false;
    }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance effect) {
        return false;
    }

    /** decreaseAirSupply */
    protected int m_7302_(int air) {
        return 0;
    }

    /** doHurtTarget */
    public boolean m_7327_(Entity target) {
        return false;
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** dropFromLootTable */
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return null;
    }

    /** setSpeed */
    public void m_7910_(float speed) {
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
    }

    /** getHurtSound */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    /** aiStep */
    public void m_8107_() {
    }

    /** yBodyRot */
    public float f_20883_;

    /** yHeadRot */
    public float f_20885_;

    /** dead */
    protected boolean f_20890_;

    /** xxa */
    public float f_20900_;

    /** zza */
    public float f_20902_;

    /** swinging */
    public boolean f_20911_;

    /** hurtTime */
    public int f_20916_;

    /** attackAnim */
    public float f_20921_;

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return false;
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return null;
    }

    /** isHolding */
    public boolean m_21093_(Predicate<ItemStack> predicate) {
        return false;
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return null;
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return null;
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return 0.0D;
    }

    /** setHealth */
    public void m_21153_(float health) {
    }

    /** broadcastBreakEvent */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() {
        return null;
    }

    /** broadcastBreakEvent */
    public void m_21190_(InteractionHand hand) {
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return false;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return null;
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return null;
    }

    /** getLastHurtMob */
    public LivingEntity m_21214_() {
        return null;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        return false;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return null;
    }

    /** getHealth */
    public float m_21223_() {
        return 0.0F;
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return false;
    }

    /** getMaxHealth */
    public float m_21233_() {
        return 0.0F;
    }

    /** releaseUsingItem */
    public void m_21253_() {
    }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
    }

    /** isEffectiveAi */
    public boolean m_21515_() {
        return false;
    }

    /** canBeSeenAsEnemy */
    public boolean m_142066_() {
        return false;
    }

    /** hasLineOfSight */
    public boolean m_142582_(Entity target) {
        return false;
    }

    /** knockback */
    public void m_147240_(double strength, double x, double z) {
    }

    /** getExperienceReward */
    public int m_213860_() {
        return 0;
    }

    /** getLastAttacker */
    public LivingEntity m_271686_() {
        return null;
    }
}
