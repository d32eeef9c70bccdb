/*
 * Armor piece that carries its own attribute modifier map, plus a static helper that can send
 * incoming arrows and tridents back. The constructor builds the map once for the piece's slot, and
 * the slot query returns it only for that slot. tryReflectProjectile checks whether the wearer's
 * chest item is this class and then, subject to a random roll, aims the projectile at its living
 * owner or roughly back the way it came. The other overrides set texture, repair, enchanting and
 * tooltip behaviour.
 */
package com.milatra.illageart.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ReflectionArmor extends ArmorItem {

    /**
     * Indexed by type.m_266308_().m_20749_(); with four entries, that index must stay within 0 to
     * 3.
     */
    private static final UUID[] ARMOR_MODIFIERS = new UUID[]{
            UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
            UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
            UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
            UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")
    };


    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ReflectionArmor(ArmorMaterial material, ArmorItem.Type type, Properties properties) {
        super(material, type, properties);


        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The same UUID is shared by every modifier this piece adds, one per attribute.
        UUID uuid = ARMOR_MODIFIERS[type.m_266308_().m_20749_()];

        builder.put(
                Attributes.f_22284_,
                new AttributeModifier(uuid, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));

        builder.put(
                Attributes.f_22285_,
                new AttributeModifier(uuid, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));

        // The third modifier is added only for a positive material value, so materials at 0 add
        // just the first two.
        if (material.m_6649_() > 0.0F) {
            builder.put(
                    Attributes.f_22278_,
                    new AttributeModifier(uuid, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }


        this.defaultModifiers = builder.build();
    }


    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {

        // Compares against the f_265916_ field's slot; any other slot gets the parent's answer.
        return slot == this.f_265916_.m_266308_() ? this.defaultModifiers : super.m_7167_(slot);
    }


    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Excludes one enchantment at the table only; isBookEnchantable below returns true for
        // every book.
        if (enchantment == Enchantments.f_44972_) {
            return false;
        }

        return super.canApplyAtEnchantingTable(stack, enchantment);
    }


    /**
     * Checks run in order: null inputs, the wearer's chest item being this class, the projectile
     * being an AbstractArrow or ThrownTrident, the wearer not being the owner, and then a random
     * roll. Each failed check returns false, and on false the projectile is left unchanged.
     */
    public static boolean tryReflectProjectile(LivingEntity wearer, Projectile projectile) {
        if (wearer == null || projectile == null) return false;

        ItemStack chestplate = wearer.m_6844_(EquipmentSlot.CHEST);
        if (!(chestplate.m_41720_() instanceof ReflectionArmor)) return false;

        if (!(projectile instanceof AbstractArrow) && !(projectile instanceof ThrownTrident)) {
            return false;
        }

        if (projectile.m_19749_() == wearer) {
            return false;
        }

        // The reflection goes ahead only when wearer.m_217043_().m_188501_() is at most 0.85.
        if (wearer.m_217043_().m_188501_() > 0.85F) {
            return false;
        }

        // Stays null when the owner is missing or is not a LivingEntity, which sends control to
        // the reverse-direction branch below.
        LivingEntity attacker = null;
        if (projectile.m_19749_() instanceof LivingEntity) {
            attacker = (LivingEntity) projectile.m_19749_();
        }

        Vec3 currentVelocity = projectile.m_20184_();
        Vec3 newVelocity;

        // Aims along the line from the wearer's position to the attacker's, scaled to 0.8 times
        // currentVelocity.m_82553_(); a value of 3.0 becomes 2.4.
        if (attacker != null && attacker.m_6084_()) {
            Vec3 toAttacker = attacker.m_20182_().m_82546_(wearer.m_20182_()).m_82541_();
            newVelocity = toAttacker.m_82490_(currentVelocity.m_82553_() * 0.8);
        } else {
            // Reverses the current direction and adds (r - 0.5) * spread on each axis, with three
            // separate random draws, before scaling by the same 0.8 factor.
            Vec3 reflectDir = currentVelocity.m_82548_().m_82541_();
            double spread = 0.2;
            reflectDir = reflectDir.m_82520_(
                    (wearer.m_217043_().m_188500_() - 0.5) * spread,
                    (wearer.m_217043_().m_188500_() - 0.5) * spread,
                    (wearer.m_217043_().m_188500_() - 0.5) * spread
            ).m_82541_();
            newVelocity = reflectDir.m_82490_(currentVelocity.m_82553_() * 0.8);
        }

        projectile.m_20256_(newVelocity);
        // Calls m_5602_ with the wearer after the new velocity is set.
        projectile.m_5602_(wearer);

        // These two calls apply only to arrows; a trident keeps its other state.
        if (projectile instanceof AbstractArrow) {
            AbstractArrow arrow = (AbstractArrow) projectile;
            arrow.m_36767_((byte) 0);
            arrow.m_36762_(false);
        }

        // The sound plays on any level, but particles are sent only when the level is a
        // ServerLevel.
        wearer.m_9236_().m_6263_(null, wearer.m_20185_(), wearer.m_20186_(), wearer.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 1.0F);

        if (wearer.m_9236_() instanceof ServerLevel) {
            ((ServerLevel) wearer.m_9236_()).m_8767_(ParticleTypes.f_123747_,
                    projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(),
                    5, 0.2, 0.2, 0.2, 0.02);
        }

        return true;

    }


    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Returns a texture only for the chest slot with a null type; every other combination
        // returns null.
        if (slot == EquipmentSlot.CHEST && type == null) {
            return "illageart:textures/item/models/armor/reflection_layer_1.png";
        }
        return null;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237115_("item.illageart.reflection_chestplate.desc")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));

        // An empty line separates the description from the two effect lines.
        tooltip.add(Component.m_237113_(""));

        tooltip.add(Component.m_237115_("item.illageart.reflection_chestplate.effect1")
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.illageart.reflection_chestplate.effect2")
                .m_130940_(ChatFormatting.BLUE));
    }
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        // Repairs with either of two items: Items.f_42418_ or the mod's BOTTLED_SKY.
        return repairCandidate.m_150930_(Items.f_42418_) || repairCandidate.m_150930_(ModItems.BOTTLED_SKY.get());
    }

    @Override
    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }
}
