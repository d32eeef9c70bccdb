// Stand-in for Minecraft's AbstractArrow (host), only what the mod uses.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean critArrow;
    private byte pierceLevel;
    private final Set<Integer> piercedIds = new HashSet<>();
    private boolean inGround;
    private int life;

    /** pickup */
    public AbstractArrow.Pickup f_36705_ = AbstractArrow.Pickup.DISALLOWED;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /** An arrow shot by a living entity: at its eyes, owned by it; a player's arrow can be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) {
            this.f_36705_ = AbstractArrow.Pickup.ALLOWED;
        }
    }

    /** defineSynchedData: nothing synched. */
    @Override
    protected void m_8097_() {
    }

    /** tick: flies with drag and 0.05 gravity until it hits; stuck in the ground it stays 1200 ticks. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.inGround) {
            if (++this.life >= 1200) {
                this.m_146870_();
            }
            return;
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !this.f_19794_) {
            this.impact(hit);
        }
        if (this.m_213877_() || this.inGround) {
            return;
        }
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_,
                this.m_20189_() + motion.f_82481_);
        motion = motion.m_82490_(this.m_20069_() ? 0.6D : 0.99D);
        this.m_20256_(this.m_20068_() ? motion : motion.m_82520_(0.0D, -0.05D, 0.0D));
    }

    /** canHitEntity: also never an entity this arrow has already pierced. */
    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target) && !this.piercedIds.contains(target.m_19879_());
    }

    /**
     * onHitEntity: hurts for ceil(speed x base damage) (a crit adds up to half again), from the owner;
     * then knockback and the after-hurt effects; gone unless it pierces; bounces back when the hurt fails.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        int damage = (int) Math.ceil(Math.max(0.0D, this.m_20184_().m_82553_() * this.baseDamage));
        if (this.pierceLevel > 0) {
            if (this.piercedIds.size() >= this.pierceLevel + 1) {
                this.m_146870_();
                return;
            }
            this.piercedIds.add(target.m_19879_());
        }
        if (this.critArrow) {
            damage += this.f_19796_.m_188503_(damage / 2 + 2);
        }
        Entity owner = this.m_19749_();
        DamageSource source = this.m_269291_().m_269418_(this, owner == null ? this : owner);
        // A burning arrow does not set the target alight here, unlike Minecraft.
        if (target.m_6469_(source, damage)) {
            if (target instanceof LivingEntity living) {
                if (this.knockback > 0) {
                    double resistance = Math.max(0.0D, 1.0D - living.m_21133_(Attributes.f_22278_));
                    Vec3 push = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_()
                            .m_82490_(this.knockback * 0.6D * resistance);
                    if (push.m_82556_() > 0.0D) {
                        living.m_5997_(push.f_82479_, 0.1D, push.f_82481_);
                    }
                }
                this.doPostHurtEffects(living);
            }
            if (this.pierceLevel <= 0) {
                this.m_146870_();
            }
        } else {
            this.m_20256_(this.m_20184_().m_82490_(-0.1D));
        }
    }

    /** onHitBlock: sticks where it hit, no longer critical or piercing. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        Vec3 at = result.m_82450_();
        this.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.inGround = true;
        this.critArrow = false;
        this.pierceLevel = 0;
        this.piercedIds.clear();
    }

    /** What a hit living entity gets after the arrow hurt it; nothing by default. */
    protected void doPostHurtEffects(LivingEntity target) {
    }

    /** setKnockback */
    public void m_36735_(int knockback) {
        this.knockback = knockback;
    }

    /** setCritArrow */
    public void m_36762_(boolean critArrow) {
        this.critArrow = critArrow;
    }

    /** setPierceLevel */
    public void m_36767_(byte pierceLevel) {
        this.pierceLevel = pierceLevel;
    }

    /** setBaseDamage */
    public void m_36781_(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return this.baseDamage;
    }

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", this.baseDamage);
        tag.m_128379_("crit", this.critArrow);
        tag.m_128379_("inGround", this.inGround);
        tag.m_128405_("life", this.life);
        // Minecraft also saves PierceLevel; here a reloaded arrow no longer pierces.
        tag.m_128405_("pickup", this.f_36705_.ordinal());
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.baseDamage = tag.m_128459_("damage");
        this.critArrow = tag.m_128471_("crit");
        this.inGround = tag.m_128471_("inGround");
        this.life = tag.m_128451_("life");
        this.f_36705_ = AbstractArrow.Pickup.values()[tag.m_128451_("pickup")];
    }

    public static enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;
    }
}
