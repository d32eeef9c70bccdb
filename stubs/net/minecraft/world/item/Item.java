// Stand-in for Minecraft's Item (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** The item form of each block, filled by BlockItem. */
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final FoodProperties food;
    private final Item craftingRemainingItem;
    private final boolean fireResistant;
    private final boolean canRepair;

    // Forge's item hooks
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.f_44672_.m_7454_(this);
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
        return true;
    }

    public int getMaxDamage(ItemStack stack) {
        return maxDamage;
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return false;
    }

    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        return false;
    }

    public boolean isDamageable(ItemStack stack) {
        return m_41465_();
    }

    public boolean isRepairable(ItemStack stack) {
        return canRepair && isDamageable(stack);
    }

    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }

    public boolean canPerformAction(ItemStack stack, ToolAction toolAction) {
        return false;
    }

    public Item(Item.Properties properties) {
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
        rarity = properties.rarity;
        food = properties.food;
        craftingRemainingItem = properties.craftingRemainingItem;
        fireResistant = properties.fireResistant;
        canRepair = properties.canRepair;
    }

    /** The item that a block is placed from, or air when it has none. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.f_41852_);
    }

    /** The item of an item or a block. */
    public static Item byItemLike(ItemLike like) {
        return like instanceof Item item ? item : like instanceof Block block ? byBlock(block) : Items.f_41852_;
    }

    /** The food this item is, or null. */
    public FoodProperties getFoodProperties() {
        return food;
    }

    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    /** getDescriptionId */
    public String m_5671_(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        // Minecraft turns each '/' in the path into '.' and names an unregistered item
        // differently; this stub keeps the path as it is.
        return key == null ? "item.unregistered" : "item." + key.m_135827_() + "." + key.m_135815_();
    }

    /** isFoil */
    public boolean m_5812_(ItemStack stack) {
        return stack.m_41793_();
    }

    /** finishUsingItem: an edible item is eaten. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return m_41472_() ? entity.m_5584_(level, stack) : stack;
    }

    /** onUseTick */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return m_41472_() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** useOn: a click on a block with the item does nothing by default. */
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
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
        return InteractionResult.PASS;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
    }

    /** getDefaultAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    /** use: an edible item starts being eaten when the player can eat. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!m_41472_()) {
            return InteractionResultHolder.m_19098_(stack);
        }
        if (!player.m_36391_(food != null && food.canAlwaysEat())) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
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
        return Component.m_237115_(m_5671_(stack));
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() {
        return new ItemStack(this);
    }

    /** getUseDuration */
    public int m_8105_(ItemStack stack) {
        // Minecraft gives fast food 16 ticks; this stub's food has no fast-food flag, so every
        // edible item takes 32.
        return m_41472_() ? 32 : 0;
    }

    /** isEnchantable */
    public boolean m_8120_(ItemStack stack) {
        return m_41459_() == 1 && isDamageable(stack);
    }

    /** BASE_ATTACK_DAMAGE_UUID */
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    /** BASE_ATTACK_SPEED_UUID */
    protected static final UUID f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    /** getRarity: enchanting raises it one step, up to epic. */
    public Rarity m_41460_(ItemStack stack) {
        if (!stack.m_41793_()) {
            return rarity;
        }
        return switch (rarity) {
            case COMMON, UNCOMMON -> Rarity.RARE;
            default -> Rarity.EPIC;
        };
    }

    /** canBeDepleted */
    public boolean m_41465_() {
        return maxDamage > 0;
    }

    /** isEdible */
    public boolean m_41472_() {
        return food != null;
    }

    /** isFireResistant */
    public boolean m_41475_() {
        return fireResistant;
    }

    /** canFitInsideContainerItems */
    public boolean m_142095_() {
        return true;
    }

    /** getBarWidth */
    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.m_41773_() * 13.0F / stack.m_41776_());
    }

    /** getBarColor: from red when worn out to green when whole. */
    public int m_142159_(ItemStack stack) {
        float left = Math.max(0.0F, (float) (stack.m_41776_() - stack.m_41773_()) / stack.m_41776_());
        int red = Math.round(Math.min(1.0F, 2.0F - 2.0F * left) * 255.0F);
        int green = Math.round(Math.min(1.0F, 2.0F * left) * 255.0F);
        return red << 16 | green << 8;
    }

    /** isBarVisible */
    public boolean m_142522_(ItemStack stack) {
        return stack.m_41768_();
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private Rarity rarity = Rarity.COMMON;
        private FoodProperties food;
        private Item craftingRemainingItem;
        private boolean fireResistant;
        private boolean canRepair = true;

        public Item.Properties setNoRepair() {
            canRepair = false;
            return this;
        }

        /** fireResistant */
        public Item.Properties m_41486_() {
            fireResistant = true;
            return this;
        }

        /** stacksTo */
        public Item.Properties m_41487_(int maxStackSize) {
            // Minecraft throws here when a durability is already set; this stub accepts any stack
            // size.
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** food */
        public Item.Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        /** craftRemainder */
        public Item.Properties m_41495_(Item craftingRemainingItem) {
            this.craftingRemainingItem = craftingRemainingItem;
            return this;
        }

        /** rarity */
        public Item.Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** defaultDurability: the durability, unless one is set already. */
        public Item.Properties m_41499_(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        /** durability: also makes the item stack to 1. */
        public Item.Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }
    }
}
