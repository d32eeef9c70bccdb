/*
 * Summons one SmokeHazeEntity near the player when the item is used on the server, but only if
 * four checks pass in order: the light at the player's block, no existing haze in the search box,
 * the player check, and a free spot found by findSafeSpawnPosition. findSafeSpawnPosition samples
 * columns on a ring 8 to 12 blocks out and scans each column outward from the player's height,
 * testing every candidate with isSafeSpawnLocation. On success the entity is placed, effects and
 * sounds play, one item may be consumed depending on the ability flag, and a cooldown is set. The
 * tooltip adds four translated lines.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SmokeHazeEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class MistySmoke extends Item {

    // 冷却时间：30秒 = 600 ticks
    private static final int SPAWN_COOLDOWN = 600;

    // 从玩家周围多远开始搜索生成位置
    private static final double SPAWN_RADIUS = 8.0;

    // 最大尝试次数
    private static final int MAX_SPAWN_ATTEMPTS = 30;

    public MistySmoke(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Returns early with the stack untouched when the level is not server-side; everything
        // below runs only on the server, and the ServerLevel cast depends on that.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(itemStack);
        }

        ServerLevel serverLevel = (ServerLevel) level;

        // 1. 检查玩家位置光照
        if (!isLightLevelValid(serverLevel, player.m_20183_())) {
            player.m_5661_(Component.m_237115_("item.illageart.misty_smoke.error.light_too_bright")
                    .m_130940_(ChatFormatting.RED), true);
            // Every failure branch returns before spawning, consumption and cooldown, so a refused
            // use costs nothing and can be retried immediately.
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 2. 检查是否已经存在雾气实体
        if (isSmokeHazeNearby(serverLevel, player)) {
            player.m_5661_(Component.m_237115_("item.illageart.misty_smoke.error.already_exists")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        if (!player.m_36326_()) {
            player.m_5661_(Component.m_237115_("item.illageart.misty_smoke.error.no_permission" )
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 3. 找到安全的生成位置
        BlockPos spawnPos = findSafeSpawnPosition(serverLevel, player.m_20183_());
        // Null means that neither the ring search nor the fallback above the player found room.
        if (spawnPos == null) {
            player.m_5661_(Component.m_237115_("item.illageart.misty_smoke.error.no_space")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 4. 生成SmokeHaze实体
        SmokeHazeEntity smokeHaze = new SmokeHazeEntity(ModEntities.SMOKE_HAZE.get(), serverLevel);
        // Centres the entity on the block horizontally (+0.5) and keeps y at the block's bottom
        // face, which is the lowest of the three free layers isSafeSpawnLocation checked.
        smokeHaze.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        smokeHaze.m_21153_(smokeHaze.m_21233_()); // 设置满生命值
        serverLevel.m_7967_(smokeHaze);

        // 5. 播放大量粒子和召唤音效
        playSummonEffects(serverLevel, spawnPos);

        // 6. 消耗物品（创造模式除外）
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }

        // 7. 设置冷却时间
        player.m_36335_().m_41524_(this, SPAWN_COOLDOWN);

        // 8. 给玩家提示
        player.m_5661_(Component.m_237115_("item.illageart.misty_smoke.success")
                .m_130940_(ChatFormatting.DARK_GRAY), true);

        // This sound plays at the player, while the summon sounds play at the spawn position,
        // which can be up to about 12 blocks away.
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0f, 0.7f);

        return InteractionResultHolder.m_19090_(itemStack);
    }

    /**
     * 检查光照等级是否足够暗
     */
    private boolean isLightLevelValid(ServerLevel level, BlockPos pos) {
        // The two light layers are read separately rather than as one combined value, so each
        // source can be held to its own limit.
        int skylight = level.m_45517_(LightLayer.SKY, pos);
        int blocklight = level.m_45517_(LightLayer.BLOCK, pos);

        // The limit depends on which light source is stronger. With sky 10 and block 12 the block
        // limit of 5 applies and the check fails. With sky 15 and block 6 the sky limit of 11
        // applies and the check fails.
        if (skylight >= blocklight) {
            // When both layers are equal the sky limit applies: sky 8 with block 8 passes, while
            // sky 12 with block 12 fails.
            return skylight <= 11;
        } else {
            return blocklight <= 5; // 方块光限制更低
        }
    }

    /**
     * 检查周围是否已经存在雾实体
     */
    private boolean isSmokeHazeNearby(ServerLevel level, Player player) {
        BlockPos playerPos = player.m_20183_();
        // The search is by entity class with no owner filter, so any SmokeHazeEntity within this
        // range of the player's block refuses a new summon, no matter who created it.
        int radius = 64;

        List<SmokeHazeEntity> smokeHazes = level.m_45976_(SmokeHazeEntity.class,
                new AABB(playerPos).m_82400_(radius));

        return !smokeHazes.isEmpty();
    }

    /**
     * 找到安全的生成位置
     */
    @Nullable
    private BlockPos findSafeSpawnPosition(ServerLevel level, BlockPos center) {
        // Each attempt picks a fresh column, and the first valid height in that column is
        // returned, so later attempts run only when a whole column fails.
        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            // 在玩家周围圆形范围内随机选择位置
            double angle = Math.toRadians(level.f_46441_.m_188503_(360));
            double radius = SPAWN_RADIUS + level.f_46441_.m_188500_() * 4.0; // 8-12格半径

            // Example: angle 60 and radius 10 give offsets (int)5.0 = 5 and (int)8.66 = 8. The
            // casts truncate toward zero, so -8.66 becomes -8.
            int x = center.m_123341_() + (int)(Math.cos(angle) * radius);
            int z = center.m_123343_() + (int)(Math.sin(angle) * radius);

            // 找到地面: the heights nearest the player's feet are tried first, below then above, so
            // a roof or cave ceiling over the player is not taken for the ground.
            for (int d = 0; d < level.m_141928_(); d++) {
                for (int y : new int[] {center.m_123342_() - d, center.m_123342_() + d}) {
                    BlockPos pos = new BlockPos(x, y, z);

                    // 检查是否安全（周围3x3x3区域有足够空间）
                    if (y > level.m_141937_() && y < level.m_151558_() && isSafeSpawnLocation(level, pos)) {
                        return pos;
                    }
                }
            }
        }

        // 尝试在玩家正上方生成
        for (int offset = 5; offset <= 15; offset++) {
            // The fallback tries 5 to 15 blocks above the player's block, lowest first, with the
            // same test, so it still needs a qualifying block directly beneath.
            BlockPos abovePlayer = center.m_6630_(offset);
            if (isSafeSpawnLocation(level, abovePlayer)) {
                return abovePlayer;
            }
        }

        // The use handler turns this null into the no_space message.
        return null;
    }

    /**
     * 检查生成位置是否安全
     */
    private boolean isSafeSpawnLocation(ServerLevel level, BlockPos pos) {
        // 检查3x3x3区域是否有足够空间
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // The vertical extent starts at pos and goes up two layers rather than being
                // centred, so 27 blocks are checked from pos upward.
                for (int dy = 0; dy < 3; dy++) {
                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(checkPos);

                    // A block passes if either state test holds; a single block that fails both
                    // rejects the whole position.
                    if (!state.m_60795_() && !state.m_247087_()) {
                        return false;
                    }
                }
            }
        }

        // 检查脚下是否有方块（不能完全悬空）
        BlockPos groundPos = pos.m_7495_();
        BlockState groundState = level.m_8055_(groundPos);

        // The block below must fail both of its tests, which stops the column scan from settling
        // on a position with nothing underneath.
        return !groundState.m_60795_() && !groundState.m_278721_();
    }

    /**
     * 播放召唤特效
     */
    private void playSummonEffects(ServerLevel level, BlockPos pos) {
        // 大量白色烟雾粒子
        for (int i = 0; i < 150; i++) {
            // 150 calls, spread ±1 around the block centre horizontally and 0 to 6 blocks upward.
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 6.0;

            level.m_8767_(ParticleTypes.f_123777_,
                    x, y, z,
                    2, 0.05, 0.1, 0.05, 0.03);
        }

        // 魔法粒子环绕
        for (int i = 0; i < 360; i += 15) {
            double rad = Math.toRadians(i);
            // i steps by 15 degrees, giving 24 points on a radius-3 circle at height +1.2.
            double x = pos.m_123341_() + 0.5 + Math.cos(rad) * 3.0;
            double z = pos.m_123343_() + 0.5 + Math.sin(rad) * 3.0;

            level.m_8767_(ParticleTypes.f_123762_,
                    x, pos.m_123342_() + 1.2, z,
                    5, 0.1, 0.2, 0.1, 0.02);
        }

        // 烟雾团向上移动
        for (int i = 0; i < 60; i++) {
            // 60 calls, spread ±2 horizontally and 0 to 3 blocks upward.
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 4.0;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 4.0;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 3.0;

            level.m_8767_(ParticleTypes.f_123745_,
                    x, y, z,
                    1, 0.0, 0.05, 0.0, 0.01);
        }

        // 中心大烟雾柱
        level.m_8767_(ParticleTypes.f_123747_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                1, 0.0, 0.0, 0.0, 0.0);

        // 额外的灵魂粒子（增加神秘感）
        for (int i = 0; i < 20; i++) {
            // 20 calls, spread ±1 horizontally and 1 to 3 blocks above the base.
            level.m_8767_(ParticleTypes.f_123755_,
                    pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    pos.m_123342_() + 1 + level.f_46441_.m_188500_() * 2.0,
                    pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0,
                    3, 0.1, 0.2, 0.1, 0.05);
        }

        // 播放多层音效
        level.m_5594_(null, pos, SoundEvents.f_11784_,
                SoundSource.PLAYERS, 1.5f, 0.5f); // 魔法音效
        level.m_5594_(null, pos, SoundEvents.f_11738_,
                SoundSource.PLAYERS, 1.0f, 0.6f); // 神秘升起音效
        level.m_5594_(null, pos, SoundEvents.f_12052_,
                SoundSource.PLAYERS, 1.0f, 0.8f); // 传送音效
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The lines are appended in this order after whatever the list already holds; the parent
        // method is not called, so it adds nothing.
        tooltip.add(Component.m_237115_("item.illageart.misty_smoke.desc")
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237115_("item.illageart.misty_smoke.desc2")
                .m_130940_(ChatFormatting.DARK_GRAY));

        tooltip.add(Component.m_237115_("item.illageart.misty_smoke.desc3")
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("item.illageart.misty_smoke.condition")
                .m_130940_(ChatFormatting.DARK_GREEN)); // 绿色字体
    }
}
