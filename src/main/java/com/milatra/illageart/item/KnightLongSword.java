/*
 * Defines an iron-tier sword whose right-click fires a SwordWaterBallEntity that hits harder with
 * each shot. Every shot reads a counter stored in the stack tag under TAG_SHOT_COUNT, derives
 * damage from it, then raises it, capped at MAX_WATER_SHOTS, so damage climbs from 4 to at most
 * 14. A shot needs no active cooldown and enough durability left for DURABILITY_COST_RANGED.
 * Cooldown and wear are then applied where f_46443_ is false. onInventoryTick resets the counter
 * when m_21224_ is true for the holder.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.SwordWaterBallEntity;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class KnightLongSword extends SwordItem {
    /**
     * With 2 damage per shot, the counter stops at 5, exactly where damage reaches
     * MAX_WATER_DAMAGE (4 + 5 * 2 = 14).
     */
    private static final int MAX_WATER_SHOTS = 5;
    private static final float BASE_WATER_DAMAGE = 4.0F;
    private static final float MAX_WATER_DAMAGE = 14.0F;
    private static final int COOLDOWN_TICKS = 20;
    private static final int DURABILITY_MAX = 250;
    private static final int DURABILITY_COST_RANGED = 5; // 远程攻击消耗5点耐久
    private static final String TAG_SHOT_COUNT = "WaterShotCount";

    public KnightLongSword() {
        super(Tiers.IRON, 5, -2.4F,
                new Properties()
                        .m_41487_(1)
                        .m_41503_(DURABILITY_MAX)
        );
    }

    /**
     * 剑的伤害值
     */
    public float m_43299_() {
        return 8.0F;
    }

    /**
     * 右键使用物品时触发
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        // While the cooldown from the last shot is active, use is refused before durability is
        // checked.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(itemStack);
        }
        // 剩余耐久不足以发射水弹
        if (itemStack.m_41773_() + DURABILITY_COST_RANGED > itemStack.m_41776_()) {
            player.m_5496_(SoundEvents.f_12347_, 0.8f, 1.0f);
            return InteractionResultHolder.m_19100_(itemStack);
        }
        // The spawn, counter update, cooldown and wear run only where f_46443_ is false; the
        // sound, the swing and the result below run on both sides.
        if (!level.f_46443_) {
            // 发射水弹
            fireWaterProjectile(level, player, itemStack);
            // 应用冷却
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            // 手动消耗耐久
            itemStack.m_41622_(DURABILITY_COST_RANGED, player, p -> p.m_21190_(hand));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 0.3f, 2.0f);
        }
        player.m_5496_(SoundEvents.f_12277_, 1.0f, 1.0f);
        player.m_6674_(hand);
        // The result flag comes from level.m_5776_(), so the two sides can report different
        // outcomes.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }

    private void fireWaterProjectile(Level level, Player player, ItemStack stack) {
        int shotCount = getShotCount(stack);
        // Damage uses the count from before the increment, so a fresh sword's first shot deals 4
        // and its second deals 6.
        float damage = calculateWaterDamage(shotCount);

        SwordWaterBallEntity waterBall = new SwordWaterBallEntity(level, player, damage, false, shotCount);
        // Spawns at the player's horizontal position, 0.2 below m_20188_.
        waterBall.m_6034_(player.m_20185_(), player.m_20188_() - 0.2, player.m_20189_());

        Vec3 lookAngle = player.m_20154_();
        // Aimed along the look vector; the last two arguments, 1.5f and 1.0f, set its speed and
        // spread.
        waterBall.m_6686_(lookAngle.f_82479_, lookAngle.f_82480_, lookAngle.f_82481_, 1.5f, 1.0f);

        level.m_7967_(waterBall);
        // setShotCount clamps, so once the counter reaches 5 it stays there and damage stays at
        // 14.
        setShotCount(stack, shotCount + 1);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12277_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    private float calculateWaterDamage(int shotCount) {
        // A count of 3 gives 4 + 6 = 10; the min only matters if a stored count above 5 is ever
        // read.
        float damage = BASE_WATER_DAMAGE + (shotCount * 2.0f);
        return Math.min(damage, MAX_WATER_DAMAGE);
    }

    private int getShotCount(ItemStack stack) {
        // A stack without the key reads 0, so a new sword starts at base damage.
        return stack.m_41784_().m_128451_(TAG_SHOT_COUNT);
    }

    private void setShotCount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_(TAG_SHOT_COUNT, Math.min(count, MAX_WATER_SHOTS));
    }

    /**
     * 使用动画（弓）
     */
    public @NotNull UseAnim m_6164_(ItemStack itemStack) {
        return UseAnim.BOW;
    }

    public int m_8105_(ItemStack stack) {
        return 72000; // 持续使用直到玩家手动中断
    }

    /**
     * Returning false stops the re-equip animation when the stack changes, as it does whenever the
     * counter or durability is written.
     */
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return false;
    }

    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        // Only Items.f_42416_ is accepted for repair.
        return repairCandidate.m_41720_() == Items.f_42416_;
    }

    public void onInventoryTick(ItemStack stack, Level level, Player player, int slotIndex, int selectedIndex) {
        // The counter returns to 0 only here, on the side where f_46443_ is false; otherwise it
        // stays in the stack tag between shots.
        if (!level.f_46443_ && player.m_21224_()) {
            setShotCount(stack, 0);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flagIn) {
        tooltip.add(Component.m_237115_("item.illageart.knight_longsword.tooltip"));
        tooltip.add(Component.m_237115_("item.illageart.knight_longsword.tooltip2"));
        tooltip.add(Component.m_237115_("item.illageart.knight_longsword.tooltip3"));
        tooltip.add(Component.m_237115_("item.illageart.knight_longsword.tooltip4"));
        // Shows what the next shot will deal, read from the same counter that fireWaterProjectile
        // uses.
        int shotCount = getShotCount(stack);
        float currentDamage = calculateWaterDamage(shotCount);
        tooltip.add(Component.m_237113_("§7Current Ranged Damage: §b" + currentDamage));
    }

}
