// Stand-in for Minecraft's ThrowableItemProjectile (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Throwable projectile whose shown item is kept in synced entity data and saved under Item.
 */
public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK =
            SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.f_135033_);

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) {
        super(type, x, y, z, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
    }

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: the item, empty at first. */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.f_41583_);
    }

    /** getDefaultItem */
    protected abstract Item m_7881_();

    /** setItem: keeps a copy of the stack. */
    public void m_37446_(ItemStack stack) {
        // Minecraft stores a one-item copy and skips a plain default-item stack; this stub stores
        // a copy of the whole stack every time.
        this.f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_41777_());
    }

    /** getItem: the item set, or one of the default item when none was set. */
    public ItemStack m_7846_() {
        ItemStack stack = this.f_19804_.m_135370_(DATA_ITEM_STACK);
        return stack.m_41619_() ? new ItemStack(this.m_7881_()) : stack;
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ItemStack stack = this.f_19804_.m_135370_(DATA_ITEM_STACK);
        if (!stack.m_41619_()) {
            tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        }
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) {
            this.m_37446_(ItemStack.m_41712_(tag.m_128469_("Item")));
        }
    }
}
