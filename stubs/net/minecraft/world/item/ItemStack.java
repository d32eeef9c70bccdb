// Stand-in for Minecraft's ItemStack (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : Item.byItemLike(item);
        this.count = count;
    }

    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** Sets the count; at 0 or below the stack is empty. */
    public void setCount(int count) {
        this.count = count;
    }

    /** Adds to the count. */
    public void grow(int amount) {
        count += amount;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** Whether the stack takes damage: it is not empty and its item is damageable. */
    public boolean isDamageableItem() {
        return !m_41619_() && item.isDamageable(this);
    }

    /**
     * hurtAndBreak: damages the stack on the server, not for a player with instabuild; when the damage
     * reaches the maximum, onBroken runs, one item is used up and the damage starts again at 0.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Forge's damageItem hook is skipped and hurt always gets a null player, so no durability
        // trigger fires, unlike the real stack.
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_) {
            return;
        }
        if (m_220157_(amount, entity.m_217043_(), null)) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** Whether both stacks hold the same item with equal tags. */
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
    }

    /** enchant: adds the enchantment to the "Enchantments" list of the tag. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        // lvl is stored as an int here; vanilla stores it as a short.
        entry.m_128405_("lvl", level);
        ListTag list = m_41784_().m_128437_("Enchantments", 10);
        list.add(entry);
        tag.m_128365_("Enchantments", list);
    }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        CompoundTag parent = m_41784_();
        if (!parent.m_128441_(key)) {
            parent.m_128365_(key, new CompoundTag());
        }
        return parent.m_128469_(key);
    }

    /** of: the stack written by save, or the empty stack; reads Items first, which registers the vanilla items. */
    public static ItemStack m_41712_(CompoundTag tag) {
        Item air = Items.f_41852_;
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(tag.m_128461_("id")));
        if (item == null || item == air) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, tag.m_128451_("Count"));
        if (tag.m_128441_("tag")) {
            stack.tag = tag.m_128469_("tag").m_6426_();
        }
        return stack;
    }

    /** setHoverName: kept as display.Name in the tag; null removes it. */
    public ItemStack m_41714_(Component name) {
        if (name != null) {
            // Stores plain text, where vanilla stores the name as JSON.
            m_41698_("display").m_128359_("Name", name.getString());
        } else if (tag != null && tag.m_128441_("display")) {
            tag.m_128469_("display").m_128473_("Name");
        }
        return this;
    }

    /** getItem: air for an empty stack. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** setDamageValue: kept as "Damage" in the tag. */
    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** save: writes id, Count and tag. */
    public CompoundTag m_41739_(CompoundTag tag) {
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(m_41720_())));
        // Count is an int here; vanilla writes a byte.
        tag.m_128405_("Count", m_41613_());
        if (this.tag != null) {
            tag.m_128365_("tag", this.tag.m_6426_());
        }
        return tag;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    /** isDamaged */
    public boolean m_41768_() {
        return isDamageableItem() && m_41773_() > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** shrink */
    public void m_41774_(int amount) {
        count -= amount;
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage(this);
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** hasTag */
    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128456_();
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getRarity */
    public Rarity m_41791_() {
        return m_41720_().m_41460_(this);
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty();
    }

    /** is */
    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    /**
     * hurt: adds damage (each point may be spared by Unbreaking) and tells whether the stack is now
     * broken.
     */
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        if (!isDamageableItem()) {
            return false;
        }
        if (amount > 0) {
            int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
            int spared = 0;
            for (int i = 0; unbreaking > 0 && i < amount; i++) {
                // Armor takes the same roll here; vanilla first lets 60% of armor points through
                // unspared.
                if (random.m_188503_(unbreaking + 1) > 0) {
                    spared++;
                }
            }
            amount -= spared;
            if (amount <= 0) {
                return false;
            }
        }
        int damage = m_41773_() + amount;
        m_41721_(damage);
        return damage >= m_41776_();
    }

    /** isItemEnabled */
    public boolean m_246617_(FeatureFlagSet enabledFeatures) {
        // Always true; vanilla checks the item's feature flags.
        return true;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = m_41777_();
        copy.count = count;
        return copy;
    }

    /** Forge: the attribute modifiers the stack gives in the slot (its item's defaults). */
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot) {
        // Ignores the tag's AttributeModifiers, which vanilla uses first.
        return m_41619_() ? ImmutableMultimap.of() : item.m_7167_(slot);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_());
    }
}
