// Stand-in for Minecraft's Witch (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

public class Witch extends Raider implements RangedAttackMob {
    public Witch(EntityType<? extends Witch> type, Level level) {
        super(type, level);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0D, 60, 10.0F));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** performRangedAttack: throws a splash potion of harming at the target. */
    public void m_6504_(LivingEntity target, float velocity) {
        ThrownPotion potion = new ThrownPotion(this.m_9236_(), this);
        // Always harming. Minecraft's witch picks slowness, weakness, poison or harming from the
        // target's state and distance, and healing or regeneration for a fellow raider.
        potion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), Potions.f_43583_));
        // Aims at where the target is now; Minecraft adds the target's current motion to lead a
        // moving target.
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double dy = target.m_20188_() - 1.1D - this.m_20186_();
        potion.m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, 0.75F, 8.0F);
        this.m_5496_(SoundEvents.f_12553_, 1.0F, 0.8F + this.f_19796_.m_188501_() * 0.4F);
        this.m_9236_().m_7967_(potion);
    }

    /** canBeLeader */
    @Override
    public boolean m_7490_() {
        return false;
    }

    /** applyRaidBuffs */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    /** getCelebrateSound; the stand-in has no witch celebrate sound, so the ambient one. */
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12548_;
    }
}
