/*
 * Throws one projectile per use. On the server it builds a GlassShurikenEntity carrying
 * PROJECTILE_DAMAGE and places it just below the player's m_20188_ height. It then aims the entity
 * along the look vector with the configured speed and spread and adds it to the level. One item is
 * taken unless the f_35937_ ability flag is set, and a cooldown on this item starts. The sound and
 * the hand swing run on both sides.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.GlassShurikenEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GlassShuriken extends Item {

    // =========================================================
    // ↓↓↓ 请在此处直接修改数值进行调试 ↓↓↓
    // =========================================================

    // 发射冷却（Tick）。5Tick即每秒4次
    private static final int COOLDOWN_TICKS = 5;

    // 飞镖伤害。
    private static final float PROJECTILE_DAMAGE = 5.0f;

    // 飞行速度。
    private static final float PROJECTILE_SPEED = 1.8f;

    // 散射程度（误差）。
    private static final float PROJECTILE_INACCURACY = 2.0f;

    // =========================================================
    // ↑↑↑ 修改结束 ↑↑↑
    // =========================================================

    public GlassShuriken() {
        // 堆叠数量设置为64
        super(new Properties().m_41487_(64)); // 放弃耐久度，提供堆叠性
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) { // 仅在服务端执行
            // Only the server creates and adds the entity, so each use produces one projectile
            // rather than one per side.
            GlassShurikenEntity shuriken = new GlassShurikenEntity(level, player, PROJECTILE_DAMAGE);

            // 设置发射位置
            shuriken.m_6034_(player.m_20185_(), player.m_20188_() - 0.1D, player.m_20189_());

            // 设置发射方向（使用配置的速度和散射）
            Vec3 lookAngle = player.m_20154_();
            // PROJECTILE_INACCURACY adds random spread to the look direction, so throws fired at
            // 1.8 speed from the same pose do not follow the same line.
            shuriken.m_6686_(lookAngle.f_82479_, lookAngle.f_82480_, lookAngle.f_82481_, PROJECTILE_SPEED, PROJECTILE_INACCURACY);

            level.m_7967_(shuriken);

            // The cooldown below is set either way, so even without item use, throws stay limited
            // to one per 5 ticks, or 4 per second.
            if (!player.m_150110_().f_35937_) { // 创造模式不消耗物品
                stack.m_41774_(1);
            }

            // 设置冷却时间（使用配置的冷却值）
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }

        // 播放音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11877_, SoundSource.PLAYERS, 0.5F, 1.5F);

        // The sound and this swing run outside the server-only block, so they happen on both sides
        // for every use that reaches this point.
        player.m_6674_(hand);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    // 鼠标放在物品上显示的描述
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        // 使用翻译键
        tooltip.add(Component.m_237115_("item.illageart.glass_shuriken.desc1"));
        tooltip.add(Component.m_237115_("item.illageart.glass_shuriken.desc2"));
        tooltip.add(Component.m_237115_("item.illageart.glass_shuriken.desc3"));
    }
}
