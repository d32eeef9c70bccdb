// Stand-in for Minecraft's ItemStack (host), only what the mod uses.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
    }

    /** EMPTY */
    public static final ItemStack f_41583_ = null;

    /** getCount */
    public int m_41613_() {
        return 0;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return false;
    }

    /** hurtAndBreak */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
    }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return false;
    }

    /** enchant */
    public void m_41663_(Enchantment enchantment, int level) {
    }

    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String key) {
        return null;
    }

    /** of */
    public static ItemStack m_41712_(CompoundTag tag) {
        return null;
    }

    /** setHoverName */
    public ItemStack m_41714_(Component name) {
        return null;
    }

    /** getItem */
    public Item m_41720_() {
        return null;
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag tag) {
        return null;
    }

    /** setTag */
    public void m_41751_(CompoundTag tag) {
    }

    /** isDamaged */
    public boolean m_41768_() {
        return false;
    }

    /** getDamageValue */
    public int m_41773_() {
        return 0;
    }

    /** shrink */
    public void m_41774_(int amount) {
    }

    /** getMaxDamage */
    public int m_41776_() {
        return 0;
    }

    /** copy */
    public ItemStack m_41777_() {
        return null;
    }

    /** hasTag */
    public boolean m_41782_() {
        return false;
    }

    /** getTag */
    public CompoundTag m_41783_() {
        return null;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        return null;
    }

    /** getRarity */
    public Rarity m_41791_() {
        return null;
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return false;
    }

    /** is */
    public boolean m_150930_(Item item) {
        return false;
    }

    /** hurt */
    public boolean m_220157_(int amount, RandomSource random, ServerPlayer player) {
        return false;
    }

    /** isItemEnabled */
    public boolean m_246617_(FeatureFlagSet enabledFeatures) {
        return false;
    }

    /** copyWithCount */
    public ItemStack m_255036_(int count) {
        return null;
    }
}
