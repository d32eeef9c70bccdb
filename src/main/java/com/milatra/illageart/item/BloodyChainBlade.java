/*
 * A sword item whose hits have a 30% chance to take one point of damage back off the stack and,
 * for player attackers, apply an effect. Its right-click handler acts only when f_46443_ is false
 * and tries three outcomes in a fixed order. First, any pioneers within a 10-block box take 50
 * damage. Failing that, blood projectiles within an 8-block box are removed and repay wear.
 * Failing both, the blade wears and hands the player a coagulated blood item. Each branch sets its
 * own cooldown on this item, and both searches build the same box shape around the player's
 * position.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.entity.BloodProjectileEntity;
import com.milatra.illageart.entity.PioneerEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BloodyChainBlade extends SwordItem {

    /**
     * One generator is shared by every instance; it drives the 30% roll and is also the random
     * source handed to m_220157_ in both wearing branches of the right-click handler.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    public BloodyChainBlade(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * 攻击时的耐久消耗
     * 30%概率恢复1点耐久并获得状态效果
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The parent is called first, and its return value is what this method returns whichever
        // way the roll goes.
        boolean result = super.m_7579_(stack, target, attacker);

        // 30%概率不掉耐久
        if (RANDOM.m_188501_() < 0.3F) {
            // 不掉耐久
            int currentDamage = stack.m_41773_();
            // An undamaged stack (damage 0) gets neither the rollback nor the effect. A stack at
            // damage 5 drops to 4.
            if (currentDamage > 0) {
                stack.m_41721_(currentDamage - 1); // 恢复1点耐久

                // 给予玩家状态效果
                if (attacker instanceof Player player) {
                    // 20 * 2 gives 40 ticks at amplifier 0; attackers that are not players get
                    // nothing.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * 2, 0));
                }
            }
        } else {
            // 正常掉耐久
            // The parent hit has already worn one point, so no further wear is taken here.
            stack.m_41622_(0, attacker, (entity) -> {
                // m_41622_ invokes this callback with the entity, which passes the attacker's
                // m_7655_() to m_21190_.
                entity.m_21190_(attacker.m_7655_());
            });
        }

        return result;
    }

    /**
     * 右键使用功能：
     * 1. 检测附近先驱者 -> 造成伤害
     * 2. 清理附近血球 -> 恢复耐久、获得状态效果
     * 3. 都没有时 -> 消耗耐久并获得凝血
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // When f_46443_ is true, none of the branches run and the stack is only returned with
        // m_19090_.
        if (!level.f_46443_) {
            // 功能1：检测附近先驱者（优先级更高）
            List<PioneerEntity> pioneers = findNearbyPioneers(level, player.m_20182_(), 10.0);

            // Pioneers take priority: once any are found, blood projectiles in range are left
            // untouched even if present.
            if (!pioneers.isEmpty()) {
                // 对所有附近的先驱者造成50点伤害
                for (PioneerEntity pioneer : pioneers) {
                    // The box is 20×20×20, so a pioneer in a corner can be about 17.3 blocks away
                    // (sqrt(300)) and still be hit.
                    pioneer.m_6469_(level.m_269111_().m_269425_(), 50.0f);

                    // 播放粒子效果
                    level.m_46796_(2004, pioneer.m_20183_(), 0);
                }

                // 消耗2点耐久，损坏时移除
                if (stack.m_220157_(2, RANDOM, null)) {
                    // When m_220157_ reports true for the 2 points of wear, one item is shrunk
                    // from the stack and m_21190_ is called for the hand used.
                    stack.m_41774_(1);
                    player.m_21190_(hand);
                }
                // 20 * 10 gives 200 ticks at amplifier 0.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 20 * 10, 0));

                // 40 ticks sits between the projectile branch's 20 and the fallback's 60.
                player.m_36335_().m_41524_(this, 40);

                return InteractionResultHolder.m_19090_(stack);
            }

            // 功能2：检测并清理附近的血球
            List<BloodProjectileEntity> bloodProjectiles = findNearbyBloodProjectiles(level, player.m_20182_(), 8.0);

            if (!bloodProjectiles.isEmpty()) {
                // Every entry is counted, so this ends equal to the list size.
                int cleanedCount = 0;

                // 清理所有血球
                for (BloodProjectileEntity projectile : bloodProjectiles) {
                    cleanedCount++;

                    // m_146870_ is called on each projectile found, so a projectile repays wear
                    // only once.
                    projectile.m_146870_();
                }

                // 恢复耐久度
                int currentDamage = stack.m_41773_();
                int repairAmount = cleanedCount * 1;
                // One point per projectile, clamped at zero. Damage 3 with 5 projectiles gives
                // max(0, -2) = 0, so surplus projectiles are wasted.
                stack.m_41721_(Math.max(0, currentDamage - repairAmount));

                // 给予状态效果，时长随清理数量增加
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20 * cleanedCount, 1));

                // 冷却时间
                player.m_36335_().m_41524_(this, 20);

                return InteractionResultHolder.m_19090_(stack);
            }

            // 没有找到目标：消耗2点耐久，损坏时移除
            if (stack.m_220157_(2, RANDOM, null)) {
                // This is the same 2-point wear and break handling as the pioneer branch; the
                // blood item below is still given if the blade just broke.
                stack.m_41774_(1);
                player.m_21190_(hand);
            }

            // 给予凝血
            ItemStack coagulatedBlood = new ItemStack(IllageArt.coagulated_blood.get());
            // If m_36054_ returns false, the item is passed to m_36176_ instead.
            if (!player.m_150109_().m_36054_(coagulatedBlood)) {

                player.m_36176_(coagulatedBlood, false);
            }

            // 冷却时间
            player.m_36335_().m_41524_(this, 60);

        }

        // Reached on the client side and after the fallback branch; the early branches return
        // before this.
        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * 寻找指定范围内的先驱者实体
     */
    private List<PioneerEntity> findNearbyPioneers(Level level, Vec3 playerPos, double radius) {
        // The area is an axis-aligned cube of side 2 × radius centred on playerPos, not a sphere.
        AABB searchArea = new AABB(
                playerPos.f_82479_ - radius, playerPos.f_82480_ - radius, playerPos.f_82481_ - radius,
                playerPos.f_82479_ + radius, playerPos.f_82480_ + radius, playerPos.f_82481_ + radius);

        // Only entities of the given class inside the box are returned; an empty list sends
        // m_7203_ on to its next branch.
        return level.m_45976_(PioneerEntity.class, searchArea);
    }

    /**
     * 寻找指定范围内的血球
     */
    private List<BloodProjectileEntity> findNearbyBloodProjectiles(Level level, Vec3 playerPos, double radius) {
        AABB searchArea = new AABB(
                playerPos.f_82479_ - radius, playerPos.f_82480_ - radius, playerPos.f_82481_ - radius,
                playerPos.f_82479_ + radius, playerPos.f_82480_ + radius, playerPos.f_82481_ + radius);

        return level.m_45976_(BloodProjectileEntity.class, searchArea);
    }

    @Override
    public int m_6473_() {
        // A constant 15 is returned instead of deferring to the tier.
        return 15;
    }

    /**
     * Six enchantments are admitted outright; anything else falls back to whatever the parent
     * accepts.
     */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Allow Sharpness, Fire Aspect, Looting, and all standard sword enchantments
        return enchantment == Enchantments.f_44986_ || // Unbreaking
                enchantment == Enchantments.f_44962_ || // Mending
                enchantment == Enchantments.f_44977_ || // Sharpness
                enchantment == Enchantments.f_44981_ || // Fire Aspect
                enchantment == Enchantments.f_44982_ || // Looting
                enchantment == Enchantments.f_44983_ || // Sweeping Edge
                super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // True whenever the stack's own m_41793_ holds, otherwise the parent decides.
        return stack.m_41793_() || super.m_5812_(stack);
    }

    // 限制攻击的触及距离
    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // The check is inclusive: a distance of exactly 5.0 reaches super, while 5.01 returns true
        // without it.
        double reach = 5.0;
        double distance = player.m_20270_(entity);

        if (distance <= reach) {
            return super.onLeftClickEntity(stack, player, entity);
        }

        // 超出触及范围时取消攻击
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The parent's lines come first, and the two translated lines are appended after them.
        super.m_7373_(stack, level, tooltip, flag);

        tooltip.add(Component.m_237115_("tooltip.illageart.bloody_chain_blade.description"));
        tooltip.add(Component.m_237115_("tooltip.illageart.bloody_chain_blade.ability"));
    }
}
