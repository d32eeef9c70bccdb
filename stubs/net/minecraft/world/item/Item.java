// Stand-in for Minecraft's Item (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.List;
import java.util.UUID;

import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

public class Item implements ItemLike {
    // Forge's item hooks
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return false;
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    public int getMaxDamage(ItemStack stack) {
        return 0;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return false;
    }

    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    public boolean isRepairable(ItemStack stack) {
        return false;
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return true;
    }

    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return false;
    }

    public Item(Item.Properties properties) {
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** getDescriptionId */
    public String m_5671_(ItemStack stack) {
        return null;
    }

    /** isFoil */
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /** finishUsingItem */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return null;
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return null;
    }

    /** getEnchantmentValue */
    public int m_6473_() {
        return 0;
    }

    /** isValidRepairItem */
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return false;
    }

    /** interactLivingEntity */
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return null;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return null;
    }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return null;
    }

    /** appendHoverText */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** getName */
    public Component m_7626_(ItemStack stack) {
        return null;
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return null;
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) {
        return false;
    }

    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = null;

    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = null;

    /** getMaxStackSize */
    public int m_41459_() {
        return 0;
    }

    /** getRarity */
    public Rarity m_41460_(ItemStack stack) {
        return null;
    }

    /** canBeDepleted */
    public boolean m_41465_() {
        return false;
    }

    /** isEdible */
    public boolean m_41472_() {
        return false;
    }

    /** isFireResistant */
    public boolean m_41475_() {
        return false;
    }

    /** canFitInsideContainerItems */
    public boolean m_142095_() {
        return false;
    }

    /** getBarWidth */
    public int m_142158_(ItemStack stack) {
        return 0;
    }

    /** getBarColor */
    public int m_142159_(ItemStack stack) {
        return 0;
    }

    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    public static class Properties {
        public Item.Properties setNoRepair() {
            return this;
        }

        /** fireResistant */
        public Item.Properties m_41486_() {
            return null;
        }

        /** stacksTo */
        public Item.Properties m_41487_(int maxStackSize) {
            return null;
        }

        /** food */
        public Item.Properties m_41489_(FoodProperties food) {
            return null;
        }

        /** craftRemainder */
        public Item.Properties m_41495_(Item craftingRemainingItem) {
            return null;
        }

        /** rarity */
        public Item.Properties m_41497_(Rarity rarity) {
            return null;
        }

        /** defaultDurability */
        public Item.Properties m_41499_(int maxDamage) {
            return null;
        }

        /** durability */
        public Item.Properties m_41503_(int maxDamage) {
            return null;
        }
    }
}
