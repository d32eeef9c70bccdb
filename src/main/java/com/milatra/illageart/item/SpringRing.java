/*
 * Implements a rare, non-repairable, single-stack item with MAX_DAMAGE durability. While it is
 * held in use, it fires a DisasterSpringProjectile every SHOOT_COOLDOWN ticks. A use starts only
 * if the damage is below MAX_DAMAGE − 1 and the item is not cooling down. The per-tick hook
 * m_5929_ counts the ticks used from the 900-tick maximum and shoots on each multiple of the
 * interval, and each shot costs one durability. m_5551_ then sets a RELEASE_COOLDOWN cooldown.
 * Enchanting and repair materials are both refused.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.DisasterSpringProjectile;
import com.milatra.illageart.entity.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class SpringRing extends Item {
    private static final int MAX_DAMAGE = 166; // 耐久度
    private static final int SHOOT_COOLDOWN = 10; // 按住右键时连续射击间隔（10 ticks = 0.5秒）
    /**
     * This cooldown is applied when use ends; 200 ticks is 10 seconds.
     */
    private static final int RELEASE_COOLDOWN = 200;

    public SpringRing() {
        super(new Properties().m_41487_(1).m_41503_(MAX_DAMAGE).m_41497_(Rarity.RARE).setNoRepair());
    }

    @Override
    @NotNull
    public UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * m_5929_ subtracts the remaining count from this value to get the ticks used. At one shot per
     * 10 ticks, that allows up to 90 shots in a single hold.
     */
    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        // 最长持续使用时间（ticks）
        return 900;
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player,
            @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 耐久即将归零时禁止释放
        if (stack.m_41773_() >= stack.m_41776_() - 1) {
            // This is the same durability gate as in the per-tick hook, so a use cannot begin at
            // damage MAX_DAMAGE − 1 or higher.
            return InteractionResultHolder.m_19100_(stack);
        }

        // 冷却检查
        if (player.m_36335_().m_41519_(this)) {
            // While the item is cooling down, the use is refused before m_6672_ starts holding.
            return InteractionResultHolder.m_19100_(stack);
        }

        // 开始蓄力动画（按住右键）
        player.m_6672_(hand);

        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(@NotNull Level level, @NotNull LivingEntity livingEntity, @NotNull ItemStack stack,
            int remainingUseDuration) {
        if (livingEntity instanceof Player player) {
            // For example, a remaining count of 880 gives usedTicks 20, a multiple of 10, so a
            // shot fires. usedTicks 0 is excluded, so nothing fires on the first tick.
            int usedTicks = this.m_8105_(stack) - remainingUseDuration;

            // 按住右键时自动连续射击，每10 tick（0.5秒）射击一次
            if (usedTicks > 0 && usedTicks % SHOOT_COOLDOWN == 0) {
                if (stack.m_41773_() >= stack.m_41776_() - 1) {
                    // At damage 165, m_21253_ is called instead of firing, so the stack keeps its
                    // last point.
                    player.m_21253_();
                    return;
                }
                shootProjectile(level, player, stack);
            }
        }
    }

    // ---------- 子弹发射 ----------
    private void shootProjectile(Level level, Player player, ItemStack stack) {
        // The per-tick hook calls this method on both sides. When f_46443_ is true it returns
        // before spawning anything or spending durability.
        if (level.f_46443_)
            return;

        // 创建春光子弹
        DisasterSpringProjectile projectile = new DisasterSpringProjectile(
                ModEntities.DISASTER_SPRING.get(), player, level);

        Vec3 lookAngle = player.m_20154_();
        // The projectile spawns half a block along the look direction from m_146892_, lowered by
        // 0.2.
        Vec3 spawnPos = player.m_146892_().m_82520_(lookAngle.f_82479_ * 0.5, lookAngle.f_82480_ * 0.5 - 0.2, lookAngle.f_82481_ * 0.5);
        projectile.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

        float speed = 1.5F;
        // The projectile is launched along the look vector at speed 1.5, with 1.0 as the final
        // argument.
        projectile.m_6686_(lookAngle.f_82479_, lookAngle.f_82480_, lookAngle.f_82481_, speed, 1.0F);
        projectile.m_5602_(player);
        level.m_7967_(projectile);

        // Each shot costs one durability. The callback passes the player's m_7655_ hand to
        // m_21190_.
        stack.m_41622_(1, player, p -> p.m_21190_(p.m_7655_()));
    }

    @Override
    public void m_5551_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity livingEntity,
            int timeCharged) {
        // The cooldown is set whenever use ends with a Player, however long it was charged.
        if (livingEntity instanceof Player player) {
            // 松手开始冷却
            player.m_36335_().m_41524_(this, RELEASE_COOLDOWN);
        }
    }

    @Override
    public boolean m_8120_(@NotNull ItemStack stack) {
        // 禁止附魔
        return false;
    }

    // 不接受任何修复材料
    @Override
    public boolean m_6832_(@NotNull ItemStack stack, @NotNull ItemStack repairCandidate) {
        // Always false, so no item is accepted as a repair material.
        return false;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull java.util.List<Component> tooltip,
            @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // 使用说明
        tooltip.add(Component.m_237115_("tooltip.illageart.spring_ring.usage")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#55FF55"))));
        tooltip.add(Component.m_237115_("tooltip.illageart.spring_ring.cooldown")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FFAA00"))));
        tooltip.add(Component.m_237115_("tooltip.illageart.spring_ring.release")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FF5555"))));
        // The argument is remaining durability over the maximum. For example, 166 with 40 damage
        // prints 126/166.
        tooltip.add(Component.m_237110_("tooltip.illageart.spring_ring.damage",
                (stack.m_41776_() - stack.m_41773_()) + "/" + stack.m_41776_())
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#AAAAAA"))));
    }
}
