// Stand-in for Minecraft's PotionUtils (host), only what the mod uses.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    /** setPotion: stores the potion's id in the "Potion" tag; the empty potion removes it. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.EMPTY) {
            if (stack.m_41783_() != null) {
                stack.m_41783_().m_128473_("Potion");
            }
        } else {
            // A potion missing from this stub's Potions map is written as minecraft:empty, while
            // Minecraft writes that potion's own registry name.
            stack.m_41784_().m_128359_("Potion", Potions.idOf(potion));
        }
        return stack;
    }

    /** setCustomEffects: adds the effects to the "CustomPotionEffects" list of the tag. */
    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) {
            return stack;
        }
        ListTag list = stack.m_41784_().m_128437_("CustomPotionEffects", 10);
        for (MobEffectInstance effect : effects) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Id", String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_())));
            entry.m_128405_("Amplifier", effect.m_19564_());
            entry.m_128405_("Duration", effect.m_19557_());
            entry.m_128379_("Ambient", effect.m_19571_());
            entry.m_128379_("ShowParticles", effect.m_19572_());
            entry.m_128379_("ShowIcon", effect.m_19575_());
            list.add(entry);
        }
        stack.m_41783_().m_128365_("CustomPotionEffects", list);
        return stack;
    }

    /** The potion stored in the stack, or Potions.EMPTY. */
    public static Potion getPotion(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Only the few potions in this stub's Potions map read back; any other id gives EMPTY,
        // whereas Minecraft resolves every registered potion.
        return tag == null ? Potions.EMPTY : Potions.byId(tag.m_128461_("Potion"));
    }

    /** The stack's effects: fresh copies of its potion's effects, then its custom effects. */
    public static List<MobEffectInstance> getMobEffects(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        for (MobEffectInstance effect : getPotion(stack).m_43488_()) {
            effects.add(new MobEffectInstance(effect));
        }
        CompoundTag tag = stack.m_41783_();
        ListTag list = tag == null ? new ListTag() : tag.m_128437_("CustomPotionEffects", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(entry.m_128461_("Id")));
            if (effect != null) {
                effects.add(new MobEffectInstance(effect, entry.m_128451_("Duration"), entry.m_128451_("Amplifier"),
                        entry.m_128471_("Ambient"), entry.m_128471_("ShowParticles"), entry.m_128471_("ShowIcon")));
            }
        }
        return effects;
    }
}
