// Stand-in for Minecraft's Illusioner (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Illusioner extends SpellcasterIllager implements RangedAttackMob {
    public Illusioner(EntityType<? extends Illusioner> type, Level level) {
        super(type, level);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SpellcasterIllager.SpellcasterCastingSpellGoal());
        this.f_21345_.m_25352_(6, new RangedBowAttackGoal<>(this, 0.5D, 20, 15.0F));
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        // Minecraft's illusioner also casts its mirror-image and blindness spells and looks at
        // nearby mobs; none of those goals is added here.
        AbstractIllager.addIllagerTargets(this);
    }

    /** populateDefaultEquipmentSlots */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
    }

    /** performRangedAttack */
    public void m_6504_(LivingEntity target, float velocity) {
        // Ignores the velocity argument, which Minecraft's illusioner passes into the arrow it
        // builds.
        AbstractSkeleton.shootArrow(this, target);
    }

    /** getCastingSoundEvent */
    @Override
    protected SoundEvent m_7894_() {
        return SoundEvents.f_12049_;
    }

    /** applyRaidBuffs */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    /** getCelebrateSound */
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12048_;
    }

    /** getArmPose */
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        if (this.m_33736_()) {
            return AbstractIllager.IllagerArmPose.SPELLCASTING;
        }
        return this.m_5912_() ? AbstractIllager.IllagerArmPose.BOW_AND_ARROW : AbstractIllager.IllagerArmPose.CROSSED;
    }
}
