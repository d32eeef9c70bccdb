// Stand-in for Minecraft's ArmorItem (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final Multimap<Attribute, AttributeModifier> modifiers;

    /**
     * Unlike Minecraft's, this constructor registers no dispenser behaviour for the armour item.
     */
    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41499_(material.getDurabilityForType(type)));
        this.f_265916_ = type;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(type.uuid, "Armor modifier", material.m_7366_(type),
                AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(type.uuid, "Armor toughness", material.m_6651_(),
                AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0.0F) {
            builder.put(Attributes.f_22278_, new AttributeModifier(type.uuid, "Armor knockback resistance",
                    material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        this.modifiers = builder.build();
    }

    /** type */
    protected final ArmorItem.Type f_265916_;

    /** The piece of armour this is. */
    public ArmorItem.Type getType() {
        return f_265916_;
    }

    /** getDefaultAttributeModifiers: armour, toughness and knockback resistance in its own slot. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == f_265916_.m_266308_() ? modifiers : super.m_7167_(slot);
    }

    public static enum Type {
        HELMET(EquipmentSlot.HEAD, "2AD3F246-FEE1-4E67-B886-69FD380BB150"),
        CHESTPLATE(EquipmentSlot.CHEST, "9F3D476D-C118-4544-8365-64846904B48E"),
        LEGGINGS(EquipmentSlot.LEGS, "D8499B04-0E66-4726-AB29-64469D734E0D"),
        BOOTS(EquipmentSlot.FEET, "845DB27C-C624-495F-8C9F-6020A9A58B6B");

        private final EquipmentSlot slot;
        private final UUID uuid;

        Type(EquipmentSlot slot, String uuid) {
            this.slot = slot;
            this.uuid = UUID.fromString(uuid);
        }

        /** getSlot */
        public EquipmentSlot m_266308_() {
            return slot;
        }
    }
}
