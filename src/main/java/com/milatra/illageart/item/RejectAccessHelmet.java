/*
 * Helmet armor item whose overrides return fixed answers: durability 407, RARE rarity, a single
 * repair item and a head-slot texture. The tooltip adds four translation keys and passes 30, 20
 * and 5 as format arguments. No other behaviour runs in this class.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RejectAccessHelmet extends ArmorItem {

    public RejectAccessHelmet(ArmorMaterial material, Properties properties) {
        super(material, ArmorItem.Type.HELMET, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237115_("tooltip.illageart.reject_access_helmet.description"));
        tooltip.add(Component.m_237115_("tooltip.illageart.reject_access_helmet.ability1"));
        // These numbers are only tooltip format arguments; nothing in this class uses them.
        tooltip.add(Component.m_237110_("tooltip.illageart.reject_access_helmet.ability2", 30, 20));
        tooltip.add(Component.m_237110_("tooltip.illageart.reject_access_helmet.push_range", 5));
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Returns null for any slot but HEAD.
        if (slot == EquipmentSlot.HEAD) {
            return "illageart:textures/item/models/armor/reject_access_helmet_layer_1.png";
        }
        return null;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Returns 407 for every stack, regardless of what the material would give.
        return 407;
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // Accepts only Items.f_42418_, compared by item identity.
        return repair.m_41720_() == Items.f_42418_;
    }

    @Override
    public boolean m_41475_() {
        // Returns true unconditionally.
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.RARE;
    }
}
