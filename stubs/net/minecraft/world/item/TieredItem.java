// Stand-in for Minecraft's TieredItem (host), only what the mod uses.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.m_41499_(tier.getUses()));
        this.tier = tier;
    }

    /** The tier of the item. */
    public Tier getTier() {
        return tier;
    }

    /** getEnchantmentValue */
    @Override
    public int m_6473_() {
        return tier.getEnchantmentValue();
    }

    /** isValidRepairItem */
    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return tier.getRepairIngredient().test(repairCandidate) || super.m_6832_(stack, repairCandidate);
    }

    /** The main-hand modifiers of a weapon: attack damage and attack speed. */
    static Multimap<Attribute, AttributeModifier> weaponModifiers(double damage, double speed) {
        AttributeModifier.Operation add = AttributeModifier.Operation.ADDITION;
        return ImmutableMultimap.of(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", damage, add),
                Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", speed, add));
    }
}
