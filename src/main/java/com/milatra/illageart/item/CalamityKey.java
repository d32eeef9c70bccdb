/*
 * A NETHERITE-tier sword with durability 1024 and EPIC rarity. In the main hand it swaps the
 * parent's attribute map for two additive modifiers: +5 on f_22281_ and -2 on f_22283_. Its
 * m_7579_ deals damage itself: 6 by default, or 9 against a living target that is not a villager,
 * illager or player, with particles and a sound on those bonus hits. Stack wear is taken only when
 * that damage lands. Repair accepts one item, and enchanting allows the weapon category plus a
 * fixed list.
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
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class CalamityKey extends SwordItem {
    /**
     * Damage that m_7579_ deals to every target before any bonus.
     */
    private static final float BASE_DAMAGE = 6.0f;
    /**
     * Added to BASE_DAMAGE for bonus targets: 6 + 3 = 9.
     */
    private static final float BONUS_DAMAGE = 3.0f;
    private static final float ATTACK_SPEED = 2.0f;

    /**
     * Built once in the constructor and returned for every stack held in the main hand.
     */
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public CalamityKey() {
        // The main-hand values come from defaultModifiers via m_7167_, not from the 3 and -2.0f
        // given here.
        super(Tiers.NETHERITE, 3, -2.0f,
                new Item.Properties()
                        .m_41503_(1024)
                        .m_41497_(Rarity.EPIC)
                        .m_41486_());

        // Set custom attack damage and speed
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The modifier ids are the inherited f_41374_ and f_41375_ fields.
        builder.put(Attributes.f_22281_,
                new AttributeModifier(f_41374_, "Weapon modifier", 5.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_,
                new AttributeModifier(f_41375_, "Weapon modifier", -2.0, AttributeModifier.Operation.ADDITION));
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot equipmentSlot) {
        // Every slot other than MAINHAND gets the parent's map.
        return equipmentSlot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.m_7167_(equipmentSlot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        float damage = BASE_DAMAGE;
        boolean isBonusDamage = false;

        // 判断目标是否应该获得额外伤害
        if (target.m_6084_() && !(target instanceof AbstractVillager) && !(target instanceof AbstractIllager)
                && !(target instanceof Player)) {
            damage += BONUS_DAMAGE;
            isBonusDamage = true;

            // 在服务器端生成额外的粒子效果
            if (!attacker.m_9236_().m_5776_()) {
                spawnBonusDamageParticles(target);
            }
        }

        // Zeroed right before the damage call, so that call sees 0 rather than any earlier value.
        target.f_19802_ = 0;
        // The damage source is built from the attacker, and the result decides both the sound and
        // the wear below.
        boolean result = target.m_6469_(attacker.m_269291_().m_269333_(attacker), damage);

        // 如果造成了额外伤害，播放音效
        if (result && isBonusDamage) {
            // The sound plays at the target's position with no player excluded.
            attacker.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        if (result) {
            // One point of wear is taken only on a landed hit; the callback is given MAINHAND.
            stack.m_41622_(1, attacker, (entity) -> {
                entity.m_21166_(EquipmentSlot.MAINHAND);
            });
        }

        // The result of this method's own damage call is returned; the parent m_7579_ is never
        // called.
        return result;
    }

    /**
     * 在目标身上生成额外伤害的粒子
     */
    private void spawnBonusDamageParticles(LivingEntity target) {
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            // 在目标周围生成粒子
            for (int i = 0; i < 8; i++) {
                // Horizontal offsets fall within ±half the target's width, so a width of 0.6 gives
                // ±0.3.
                double offsetX = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_();
                // Vertical offset runs from the target's feet up to its full height.
                double offsetY = target.m_217043_().m_188500_() * target.m_20206_();
                double offsetZ = (target.m_217043_().m_188500_() - 0.5) * target.m_20205_();

                // Eight rounds, each sending one particle with no spread here and a second one
                // below at half the horizontal offset.
                serverLevel.m_8767_(ParticleTypes.f_123798_,
                        target.m_20185_() + offsetX, target.m_20186_() + offsetY, target.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);

                // 水平偏移减半的第二种粒子
                serverLevel.m_8767_(ParticleTypes.f_123745_,
                        target.m_20185_() + offsetX * 0.5, target.m_20186_() + offsetY, target.m_20189_() + offsetZ * 0.5,
                        1, 0.1, 0.1, 0.1, 0.02);
            }
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level world, @NotNull List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        // The parent's lines come first, then the description and the bonus line.
        super.m_7373_(stack, world, tooltip, flag);

        // 添加自定义描述
        tooltip.add(Component.m_237115_("tooltip.illageart.calamity_key.description").m_130940_(ChatFormatting.GRAY));

        // The "9" is a literal that matches BASE_DAMAGE + BONUS_DAMAGE, so changing either
        // constant does not update this line.
        tooltip.add(Component.m_237110_("tooltip.illageart.calamity_key.bonus_damage", new Object[]{ "9" }).m_130940_(ChatFormatting.RED));
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        // EPIC is returned for every stack, whatever its state, matching the rarity set in the
        // constructor.
        return Rarity.EPIC;
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairItem) {
        // Only Items.f_42418_ repairs this sword; the item passed in as stack is not consulted.
        return repairItem.m_41720_() == Items.f_42418_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Any enchantment whose category is WEAPON is allowed, and the eight listed ones are
        // allowed whatever their category.
        return enchantment.f_44672_ == EnchantmentCategory.WEAPON ||
                enchantment == Enchantments.f_44962_ ||
                enchantment == Enchantments.f_44986_ ||
                enchantment == Enchantments.f_44977_ ||
                enchantment == Enchantments.f_44978_ ||
                enchantment == Enchantments.f_44979_ ||
                enchantment == Enchantments.f_44981_ ||
                enchantment == Enchantments.f_44982_ ||
                enchantment == Enchantments.f_44983_;
    }
}
