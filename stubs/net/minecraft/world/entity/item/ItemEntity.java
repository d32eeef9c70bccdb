// Stand-in for Minecraft's ItemEntity (host), only what the mod uses.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity implements TraceableEntity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A dropped stack at (x, y, z), tossed up with a small random sideways push. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.item = stack;
        this.m_20334_(level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** The stack this entity carries. */
    public ItemStack getItem() {
        return this.item;
    }

    /** getOwner: a dropped stack keeps no thrower. */
    public Entity m_19749_() {
        return null;
    }

    /** setPickUpDelay */
    public void m_32010_(int delay) {
        this.pickupDelay = delay;
    }

    /**
     * tick: falls (0.04 a tick, drag 0.98, slowed on the ground); once the pickup delay is over, a player
     * touching it takes what fits into the inventory; gone when empty or after 6000 ticks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20068_() ? this.m_20184_() : this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D);
        this.m_20256_(motion);
        this.m_6478_(MoverType.SELF, motion);
        motion = this.m_20184_().m_82490_(0.98D);
        this.m_20256_(this.m_20096_() ? motion.m_82542_(0.7D, 0.0D, 0.7D) : motion);
        if (this.pickupDelay > 0) {
            this.pickupDelay--;
        }
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.pickupDelay == 0) {
            // Pickup happens here rather than when a player touches the item, and owner and target
            // are ignored, so any living non-spectator player in reach takes the stack.
            for (Player player : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82377_(1.0D, 0.5D, 1.0D))) {
                if (player.m_6084_() && !player.m_5833_()) {
                    player.m_150109_().m_36054_(this.item);
                }
            }
        }
        // Unlike in the game, stacks here never merge with nearby stacks.
        if (this.item.m_41619_() || ++this.age >= 6000) {
            this.m_146870_();
        }
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("PickupDelay", this.pickupDelay);
        tag.m_128405_("Age", this.age);
        if (!this.item.m_41619_()) {
            tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
        }
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.pickupDelay = tag.m_128451_("PickupDelay");
        this.age = tag.m_128451_("Age");
        this.item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
