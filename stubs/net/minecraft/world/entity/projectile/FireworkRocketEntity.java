// Stand-in for Minecraft's FireworkRocketEntity (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile implements ItemSupplier {
    private ItemStack stack = ItemStack.f_41583_;
    private int life;
    private int lifetime;

    /** At (x, y, z), rising; it flies 10 ticks per flight level of the stack (at least one) plus 0 to 10. */
    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20451_, level);
        this.m_6034_(x, y, z);
        int flight = 1;
        if (!stack.m_41619_()) {
            this.stack = stack.m_41777_();
            flight += this.fireworks().m_128451_("Flight");
        }
        this.m_20334_(0.0D, 0.05D, 0.0D);
        this.lifetime = 10 * flight + this.f_19796_.m_188503_(6) + this.f_19796_.m_188503_(7);
    }

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /**
     * tick: speeds up sideways (x 1.15) and upwards (+0.04), moves, and explodes when it meets something
     * on its way or when its lifetime is over.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_().m_82542_(1.15D, 1.0D, 1.15D).m_82520_(0.0D, 0.04D, 0.0D);
        this.m_6478_(MoverType.SELF, motion);
        this.m_20256_(motion);
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.impact(hit);
        }
        if (!this.m_9236_().f_46443_ && !this.m_213877_() && ++this.life > this.lifetime) {
            this.explode();
        }
    }

    /** onHit: explodes. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) {
            this.explode();
        }
    }

    /**
     * With n explosions on its stack, hurts each living entity within 5 blocks for
     * (5 + 2n) x sqrt((5 - distance) / 5); then it is gone.
     */
    private void explode() {
        int explosions = this.stack.m_41619_() ? 0 : this.fireworks().m_128437_("Explosions", 10).size();
        if (explosions > 0) {
            float damage = 5.0F + explosions * 2.0F;
            // No line-of-sight check, unlike Minecraft, which spares targets behind blocks and the
            // entity the rocket is attached to.
            for (LivingEntity target : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(5.0D))) {
                float distance = this.m_20270_(target);
                if (distance <= 5.0F) {
                    target.m_6469_(this.m_269291_().m_269036_(this, this.m_19749_()),
                            damage * (float) Math.sqrt((5.0D - distance) / 5.0D));
                }
            }
        }
        this.m_146870_();
    }

    private CompoundTag fireworks() {
        return this.stack.m_41698_("Fireworks");
    }

    /** getItem: the rocket's stack, or a plain rocket. */
    public ItemStack m_7846_() {
        return this.stack.m_41619_() ? new ItemStack(Items.f_42688_) : this.stack;
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", this.life);
        tag.m_128405_("LifeTime", this.lifetime);
        if (!this.stack.m_41619_()) {
            tag.m_128365_("FireworksItem", this.stack.m_41739_(new CompoundTag()));
        }
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.life = tag.m_128451_("Life");
        this.lifetime = tag.m_128451_("LifeTime");
        if (tag.m_128441_("FireworksItem")) {
            this.stack = ItemStack.m_41712_(tag.m_128469_("FireworksItem"));
        }
    }
}
