// Stand-in for Minecraft's RangedBowAttackGoal (host), only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;

/**
 * While the mob holds a bow and has a target: walks at it until it has seen it for 20 ticks within
 * the radius, then strafes; draws the bow for 20 ticks and shoots (performRangedAttack with the bow's
 * power), then waits the attack interval before drawing again.
 */
public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;
    private int seeTime;
    private int drawTicks = -1;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    private int strafingTime = -1;

    public RangedBowAttackGoal(T mob, double speedModifier, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_5448_() != null && isHoldingBow();
    }

    private boolean isHoldingBow() {
        return mob.m_21093_(stack -> stack.m_41720_() instanceof BowItem);
    }

    @Override
    public boolean m_8045_() {
        return (m_8036_() || !mob.m_21573_().m_26571_()) && isHoldingBow();
    }

    @Override
    public void m_8056_() {
        mob.m_21561_(true);
    }

    @Override
    public void m_8041_() {
        mob.m_21561_(false);
        seeTime = 0;
        attackTime = -1;
        stopDrawing();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) {
            return;
        }
        double distanceSqr = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        boolean sees = mob.m_21574_().m_148306_(target);
        if (sees != seeTime > 0) {
            seeTime = 0;
        }
        seeTime += sees ? 1 : -1;
        if (distanceSqr <= attackRadiusSqr && seeTime >= 20) {
            mob.m_21573_().m_26573_();
            strafingTime++;
        } else {
            mob.m_21573_().m_5624_(target, speedModifier);
            strafingTime = -1;
        }
        if (strafingTime >= 20) {
            strafingClockwise ^= mob.m_217043_().m_188501_() < 0.3F;
            strafingBackwards ^= mob.m_217043_().m_188501_() < 0.3F;
            strafingTime = 0;
        }
        if (strafingTime > -1) {
            if (distanceSqr > attackRadiusSqr * 0.75F) {
                strafingBackwards = false;
            } else if (distanceSqr < attackRadiusSqr * 0.25F) {
                strafingBackwards = true;
            }
            mob.m_21566_().m_24988_(strafingBackwards ? -0.5F : 0.5F, strafingClockwise ? 0.5F : -0.5F);
        }
        // Minecraft turns the mob straight to the target (lookAt) while strafing and uses the look
        // control only otherwise; this stub always goes through the look control.
        mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // The goal counts draw time itself, where Minecraft reads whether the mob is using an item
        // and for how many ticks, so a draw begun outside this goal is not seen here.
        if (drawTicks >= 0) {
            drawTicks++;
            if (!sees && seeTime < -60) {
                stopDrawing();
            } else if (sees && drawTicks >= 20) {
                int drawn = drawTicks;
                stopDrawing();
                mob.m_6504_(target, BowItem.m_40661_(drawn));
                attackTime = attackIntervalMin;
            }
        } else if (--attackTime <= 0 && seeTime >= -60) {
            mob.m_6672_(mob.m_21120_(InteractionHand.MAIN_HAND).m_41720_() instanceof BowItem ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND);
            drawTicks = 0;
        }
    }

    private void stopDrawing() {
        if (drawTicks >= 0) {
            mob.m_5810_();
            drawTicks = -1;
        }
    }
}
