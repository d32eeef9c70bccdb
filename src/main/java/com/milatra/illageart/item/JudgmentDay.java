/*
 * Defines a diamond-tier sword whose hit adds bonus damage against targets with at least
 * HIGH_HEALTH_THRESHOLD maximum health or that count as hostile. The constructor builds a
 * main-hand attribute map that m_7167_ returns. When a bonus applies, m_7579_ sums the damage,
 * deals it directly to the target and, on success, adds particles, a sound and one point of wear.
 * Targets with neither bonus go to SwordItem's handling. The tooltip, rarity, repair and
 * enchanting overrides only describe the item or limit what applies to it.
 */
package com.milatra.illageart.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class JudgmentDay extends SwordItem {
    /**
     * Feeds both the main-hand modifier (as BASE_DAMAGE - 1) and the starting damage of the bonus
     * hit, so changing it shifts both.
     */
    private static final float BASE_DAMAGE = 5.0F;
    /**
     * Used both as the superclass speed and as the main-hand modifier value.
     */
    private static final float ATTACK_SPEED = -2.4F;
    private static final float HOSTILE_BONUS_DAMAGE = 5.0F;
    private static final float HIGH_HEALTH_BONUS_DAMAGE = 7.0F;
    /**
     * Compared with >= against maximum health, not current health, so a mob with a maximum of 50
     * qualifies even when it is nearly dead.
     */
    private static final float HIGH_HEALTH_THRESHOLD = 50.0F;

    /**
     * Immutable, built once per item instance and shared by every stack held in the main hand.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public JudgmentDay() {
        super(Tiers.DIAMOND, 1, ATTACK_SPEED, new Item.Properties()
                .m_41503_(2031)
                .m_41497_(Rarity.EPIC)
                .m_41486_());

        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The first modifier adds BASE_DAMAGE - 1 = 4 and the second adds ATTACK_SPEED (-2.4)
        // unchanged, both by addition.
        builder.put(Attributes.f_22281_,
                new AttributeModifier(
                        f_41374_,
                        "Weapon modifier",
                        BASE_DAMAGE - 1.0F,
                        AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_,
                new AttributeModifier(
                        f_41375_,
                        "Weapon modifier",
                        ATTACK_SPEED,
                        AttributeModifier.Operation.ADDITION));

        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Other slots get the superclass map, so these values apply only while the sword is in the
        // main hand.
        return slot == EquipmentSlot.MAINHAND ? defaultModifiers : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Bonuses add onto BASE_DAMAGE: a hostile target with 60 maximum health takes 5 + 7 + 5 =
        // 17.
        float damage = BASE_DAMAGE;
        boolean hasJudgmentEffect = false;

        // 检查生命值加成
        boolean isHighHealth = target.m_21233_() >= HIGH_HEALTH_THRESHOLD;
        if (isHighHealth) {
            damage += HIGH_HEALTH_BONUS_DAMAGE;
            hasJudgmentEffect = true;
        }

        // 检查敌对属性加成
        if (isHostileTarget(target)) {
            damage += HOSTILE_BONUS_DAMAGE;
            hasJudgmentEffect = true;
        }

        if (hasJudgmentEffect) {
            // Must happen before the damage call below; clearing it afterwards would leave the
            // counter set for that call.
            target.f_19802_ = 0;
            // The damage source is built from the attacker, so the extra hit is credited to them.
            boolean result = target.m_6469_(
                    attacker.m_269291_().m_269333_(attacker),
                    damage);

            // Particles, sound and wear happen only when the damage call reports success; a
            // refused hit returns false and costs no durability.
            if (result) {
                spawnJudgmentParticles(target);
                attacker.m_9236_().m_6263_(null,
                        target.m_20185_(),
                        target.m_20186_(),
                        target.m_20189_(),
                        SoundEvents.f_12090_,
                        SoundSource.PLAYERS,
                        0.5F,
                        1.2F);

                // 每次攻击造成耐久消耗
                stack.m_41622_(1, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
            }
            return result;
        }
        // A target with neither bonus gets the normal sword handling unchanged.
        return super.m_7579_(stack, target, attacker);
    }

    private boolean isHostileTarget(LivingEntity entity) {
        // Any Monster counts, and so does any entity whose MobType is one of the three values
        // below.
        if (entity instanceof Monster) {
            return true;
        }
        MobType mobType = entity.m_6336_();
        return mobType == MobType.f_21641_ ||
                mobType == MobType.f_21642_ ||
                mobType == MobType.f_21643_;
    }

    private void spawnJudgmentParticles(LivingEntity target) {
        // Nothing is spawned unless the target's level is a ServerLevel.
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            // 第一层：目标周围的随机粒子
            for (int i = 0; i < 15; i++) {
                // Offsets are scaled by the target's m_20205_ and m_20206_ values, so bigger mobs
                // get a wider spread; the +1.0 below raises this layer one block.
                double offsetX = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.5;
                double offsetY = target.m_217043_().m_188500_() * target.m_20206_();
                double offsetZ = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_() * 1.5;

                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY + 1.0,
                        target.m_20189_() + offsetZ,
                        1, 0.1, 0.2, 0.1, 0.05);
            }

            // 第二层：在目标中部一次性散开的粒子
            serverLevel.m_8767_(ParticleTypes.f_123808_,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5,
                    target.m_20189_(),
                    15,
                    target.m_20205_() * 0.8,
                    0.5,
                    target.m_20205_() * 0.8,
                    0.1);

            // 第三层：少量散布在目标身上的粒子
            for (int i = 0; i < 8; i++) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        target.m_20185_() + (target.m_217043_().m_188500_() - 0.5) * target.m_20205_(),
                        target.m_20186_() + target.m_217043_().m_188500_() * target.m_20206_(),
                        target.m_20189_() + (target.m_217043_().m_188500_() - 0.5) * target.m_20205_(),
                        1, 0.0, 0.0, 0.0, 0.05);
            }
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level world, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, world, tooltip, flag);

        tooltip.add(Component.m_237115_("tooltip.illageart.judgment_day.description")
                .m_130940_(ChatFormatting.GRAY));

        // The numbers are formatted from the constants with one decimal, giving "+5.0" and "+7.0",
        // and are inserted as colored arguments.
        tooltip.add(Component.m_237110_(
                "tooltip.illageart.judgment_day.hostile_bonus",
                Component.m_237113_(String.format("+%.1f", HOSTILE_BONUS_DAMAGE)).m_130940_(ChatFormatting.RED)
        ).m_130940_(ChatFormatting.DARK_GREEN));

        tooltip.add(Component.m_237110_(
                "tooltip.illageart.judgment_day.high_health_bonus",
                Component.m_237113_(String.format(">%.1f", HIGH_HEALTH_THRESHOLD)).m_130940_(ChatFormatting.AQUA),
                Component.m_237113_(String.format("+%.1f", HIGH_HEALTH_BONUS_DAMAGE)).m_130940_(ChatFormatting.YELLOW)
        ).m_130940_(ChatFormatting.DARK_PURPLE));
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        // Returns EPIC for every stack, whatever it holds.
        return Rarity.EPIC;
    }

    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Only Items.f_42418_ is accepted for repair.
        return repair.m_41720_() == Items.f_42418_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Accepts enchantments whose category takes this item, plus two specific extra
        // enchantments.
        return enchantment.f_44672_.m_7454_(stack.m_41720_()) ||
                enchantment == Enchantments.f_44962_ ||
                enchantment == Enchantments.f_44986_;
    }

    public float m_43299_() {
        // Reports BASE_DAMAGE, not a value taken from the tier.
        return BASE_DAMAGE;
    }
}
