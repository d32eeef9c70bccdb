// Stand-in for Minecraft's Blaze (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        // Minecraft's blaze attack goal charges up and fires bursts of three spread fireballs;
        // this one fires a single fireball every 60 ticks.
        this.f_21345_.m_25352_(4, new AttackGoal());
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Unlike Minecraft's blaze, the hurt-by goal here alerts no other blazes.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /** Hits a target within two blocks once a second, else shoots a small fireball at it every three seconds. */
    private class AttackGoal extends Goal {
        private int attackTime;

        AttackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = Blaze.this.m_5448_();
            return target != null && target.m_6084_() && Blaze.this.m_6779_(target);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = Blaze.this.m_5448_();
            if (target == null) {
                return;
            }
            Blaze.this.m_21563_().m_24960_(target, 10.0F, 10.0F);
            if (--this.attackTime > 0) {
                return;
            }
            if (Blaze.this.m_20280_(target) < 4.0D) {
                this.attackTime = 20;
                Blaze.this.m_7327_(target);
                return;
            }
            this.attackTime = 60;
            double dx = target.m_20185_() - Blaze.this.m_20185_();
            double dy = target.m_20227_(0.5D) - Blaze.this.m_20227_(0.5D);
            double dz = target.m_20189_() - Blaze.this.m_20189_();
            SmallFireball fireball = new SmallFireball(Blaze.this.m_9236_(), Blaze.this, dx, dy, dz);
            fireball.m_6034_(fireball.m_20185_(), Blaze.this.m_20227_(0.5D) + 0.5D, fireball.m_20189_());
            Blaze.this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
            Blaze.this.m_9236_().m_7967_(fireball);
        }
    }
}
