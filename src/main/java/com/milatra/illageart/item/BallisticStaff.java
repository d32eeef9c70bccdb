/*
 * Defines a damageable staff with 219 uses that fires a fixed five-bullet fan on the side where
 * f_46443_ is false and only draws particles on the other side. On the firing side, each m_7203_
 * call creates and adds BallisticBulletEntity instances, damages the stack by 1 unless f_35937_ is
 * set, plays a sound and awards a stat. Both sides put the item on a 10-tick cooldown and return
 * m_19090_ with the held stack. The tooltip adds two lines after super's, m_8120_ returns true for
 * every stack, and m_6473_ returns 15.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.BallisticBulletEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BallisticStaff extends Item {

    /**
     * 218 + 1 = 219, passed to m_41499_ in the constructor.
     */
    private static final int MAX_USES = 218 + 1;
    /**
     * Used only by spawnClientParticles; shootBullets uses its own fixed 7.5-degree step, which
     * also spans 30 degrees, so bullets and particles stay matched only while both values agree.
     */
    private static final float SPREAD_ANGLE = 30.0F;
    private static final float BULLET_SPEED = 4.0F;
    private static final int BULLET_COUNT = 5;

    public BallisticStaff(Properties properties) {
        super(properties.m_41499_(MAX_USES));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            shootBullets(level, player, hand);

            if (!player.m_150110_().f_35937_) {
                // The callback passes the same hand to m_21190_, so it acts on the hand that held
                // the damaged stack.
                stack.m_41622_(1, player, entity -> entity.m_21190_(hand));
            }

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 0.8F,
                    0.9F + level.f_46441_.m_188501_() * 0.2F);

            player.m_36246_(Stats.f_12982_.m_12902_(this));
        } else {
            spawnClientParticles(level, player);
        }

        // The cooldown sits outside the branch, so it is set on both sides.
        player.m_36335_().m_41524_(this, 10);

        return InteractionResultHolder.m_19090_(stack);
    }

    private void shootBullets(Level level, LivingEntity shooter, InteractionHand hand) {
        Vec3 look = shooter.m_20154_();

        for (int i = 0; i < BULLET_COUNT; i++) {
            // i - 2.0F centres the fan on the look vector only when BULLET_COUNT is 5: i = 0..4
            // gives -15, -7.5, 0, 7.5 and 15 degrees. Changing the count without changing 2.0F
            // shifts the fan to one side.
            float angleOffset = (i - 2.0F) * 7.5F;
            BallisticBulletEntity bullet = new BallisticBulletEntity(level, shooter);

            // The look vector is read once before the loop, and each bullet rotates it with
            // m_82524_ by that bullet's own offset.
            Vec3 direction = look.m_82524_((float) Math.toRadians(angleOffset));

            bullet.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_,
                    BULLET_SPEED, 1.0F);

            level.m_7967_(bullet);
        }
    }

    private void spawnClientParticles(Level level, LivingEntity shooter) {
        for (int i = 0; i < 15; i++) {
            // Each of the 15 particles is rotated by (draw - 0.5) * SPREAD_ANGLE, so a draw of 0.9
            // gives 12 degrees, and the look vector is read again for every particle.
            float angleOffset = (level.f_46441_.m_188501_() - 0.5F) * SPREAD_ANGLE;
            Vec3 look = shooter.m_20154_();
            Vec3 rotated = look.m_82524_((float) Math.toRadians(angleOffset));

            // Velocity is the rotated direction scaled by 0.1 + 0.2 * draw; the spawn point is
            // jittered by (draw - 0.5) * 0.1 on each axis around m_20186_() + m_20192_().
            double speed = 0.1 + level.f_46441_.m_188500_() * 0.2;
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.1;
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.1;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.1;

            level.m_7106_(ParticleTypes.f_175827_,
                    shooter.m_20185_() + offsetX,
                    shooter.m_20186_() + shooter.m_20192_() + offsetY,
                    shooter.m_20189_() + offsetZ,
                    rotated.f_82479_ * speed,
                    rotated.f_82480_ * speed,
                    rotated.f_82481_ * speed);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // super's tooltip lines come first, and the two translated lines below follow them.
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237115_("tooltip.illageart.ballistic_staff.desc1")
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237115_("tooltip.illageart.ballistic_staff.desc2")
                .m_130940_(ChatFormatting.DARK_GREEN));
    }

    /**
     * Returns true for every stack.
     */
    @Override
    public boolean m_8120_(ItemStack stack) {
        return true;
    }

    /**
     * Returns the constant 15, the same for every staff.
     */
    @Override
    public int m_6473_() {
        return 15;
    }
}
