/*
 * Consumable item that summons a HarvesterEntity near the player on the server. A use is refused,
 * in this order, when a HarvesterEntity is already within the 64-block box, when the player check
 * m_36326_ fails, or when no spawn position is found; each refusal returns before anything is
 * spent. On success the entity spawns at full health. Outside the dimension minecraft:the_nether
 * it also gets two hidden effects at amplifier 2 and the punishment effects; inside it gets the
 * summon effects. One item is then consumed unless the player's f_35937_ flag is set, and a
 * 600-tick cooldown starts.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.HarvesterEntity;
import com.milatra.illageart.entity.ModEntities;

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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DarkRustedTile extends Item {
    /**
     * Set only after a successful summon; a refused use leaves the item ready to use again at
     * once.
     */
    private static final int SPAWN_COOLDOWN = 600; // 30秒冷却
    /**
     * Minimum distance of the random search; each attempt adds a random fraction of 4, so columns
     * fall between 8 and just under 12 blocks out before truncation.
     */
    private static final double SPAWN_RADIUS = 8.0;
    /**
     * Number of random columns tried before falling back to the spots straight above the player.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 30;

    public DarkRustedTile(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);
        
        // 客户端直接返回
        if (level.f_46443_) {
            // The client returns without any checks; every check and the spawn happen on the
            // server pass.
            return InteractionResultHolder.m_19090_(itemStack);
        }

        ServerLevel serverLevel = (ServerLevel) level;
        
        // 检查附近是否已有哈夫克斯伯恩体（64格范围内）
        if (isHarvesterNearby(serverLevel, player)) {
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.error.already_exists")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 检查玩家权限
        if (!player.m_36326_()) {
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.error.no_permission")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 检查是否在地狱维度
        boolean isInNether = isInNether(serverLevel);

        // 查找安全的生成位置
        BlockPos spawnPos = findSafeSpawnPosition(serverLevel, player.m_20183_());
        // Null means neither the 30 random columns nor the 11 fallback spots above the player
        // passed isSafeSpawnLocation.
        if (spawnPos == null) {
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.error.no_space")
                .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 在找到的位置生成哈夫克斯伯恩体
        HarvesterEntity harvester = new HarvesterEntity(ModEntities.HARVESTER.get(), serverLevel);
        // Centred on the block with +0.5 on x and z; y is the block's bottom, where
        // isSafeSpawnLocation required solid ground directly below.
        harvester.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        harvester.m_21153_(harvester.m_21233_()); // 满血生成

        // 如果不在地狱，给Harvester永久的隐藏强化效果
        if (!isInNether) {
            // Integer.MAX_VALUE ticks with the three false flags makes both effects last for the
            // whole life of the entity and keeps them out of view.
            harvester.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 2, false, false, false)); // 等级2
            harvester.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 2, false, false, false)); // 等级2

            // 播放额外的惩罚效果
            playPunishmentEffects(serverLevel, spawnPos);

            // 警告玩家
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.warning.nether_required")
                .m_130940_(ChatFormatting.DARK_RED), true);
        } else {
            // 在地狱正常生成效果
            playSummonEffects(serverLevel, spawnPos);
        }

        // The entity is set up, and the effects are played, before m_7967_ adds it to the level.
        serverLevel.m_7967_(harvester);

        // 消耗物品
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }

        // 设置冷却时间
        player.m_36335_().m_41524_(this, SPAWN_COOLDOWN);

        // 发送成功提示
        if (isInNether) {
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.success")
                .m_130940_(ChatFormatting.DARK_PURPLE), true);
        } else {
            player.m_5661_(Component.m_237115_("item.illageart.dark_rusted_tile.success_empowered")
                .m_130940_(ChatFormatting.RED), true);
        }
        
        // 播放召唤音效
        serverLevel.m_5594_(null, player.m_20183_(), 
            SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0F, isInNether ? 0.8F : 0.5F);

        return InteractionResultHolder.m_19090_(itemStack);
    }

    private boolean isInNether(ServerLevel level) {
        // 简单的地狱维度检测
        return level.m_46472_().m_135782_().toString().equals("minecraft:the_nether");
    }

    private boolean isHarvesterNearby(ServerLevel level, Player player) {
        // 检查玩家附近是否有哈夫克斯伯恩体
        BlockPos playerPos = player.m_20183_();
        int radius = 64; // 搜索半径
        
        // The area is a box, so the 64 limit applies per axis: an entity 64 blocks off on all
        // three axes, about 111 blocks away in a straight line, still counts.
        List<HarvesterEntity> harvesters = level.m_45976_(HarvesterEntity.class, 
            new AABB(playerPos).m_82400_(radius));
        
        return !harvesters.isEmpty(); // 如果找到任何哈夫克斯伯恩体，返回true
    }

    @Nullable
    private BlockPos findSafeSpawnPosition(ServerLevel level, BlockPos center) {
        // 首先在玩家周围8-12格的地面上随机尝试
        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            // Angles are whole degrees from 0 to 359. The int casts below truncate toward zero, so
            // a cos * radius of -3.7 becomes an offset of -3, and at 90 degrees the x offset is 0.
            double angle = Math.toRadians(level.f_46441_.m_188503_(360));
            double radius = SPAWN_RADIUS + level.f_46441_.m_188500_() * 4;
            
            int x = center.m_123341_() + (int)(Math.cos(angle) * radius);
            int z = center.m_123343_() + (int)(Math.sin(angle) * radius);
            
            // 查找地面高度
            // The heights nearest the player's feet are tried first, below then above, so a roof or
            // cave ceiling over the player is not taken for the ground.
            for (int d = 0; d < level.m_141928_(); d++) {
                // At d = 0 both entries equal the player's y, so that height is tested twice; the
                // first y that passes ends the whole search.
                for (int y : new int[] {center.m_123342_() - d, center.m_123342_() + d}) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Heights outside the open range from m_141937_() to m_151558_() are skipped,
                    // so the scan reads no block beyond those bounds even when d runs past them.
                    if (y > level.m_141937_() && y < level.m_151558_() && isSafeSpawnLocation(level, pos)) {
                        return pos;
                    }
                }
            }
        }
        
        // 备选方案：检查玩家上方5-15格的空区域
        for (int offset = 5; offset <= 15; offset++) {
            // The fallback tests 11 heights, 5 to 15 above the player's block, with the same space
            // and ground check.
            BlockPos abovePlayer = center.m_6630_(offset);
            if (isSafeSpawnLocation(level, abovePlayer)) {
                return abovePlayer;
            }
        }
        
        return null;
    }

    private boolean isSafeSpawnLocation(ServerLevel level, BlockPos pos) {
        // 检查3x3x3的空间是否都是空气或可替换方块
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy < 3; dy++) { // 检查0-2格高度
                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(checkPos);
                    
                    if (!state.m_60795_() && !state.m_247087_()) {
                        return false;
                    }
                }
            }
        }
        
        // 检查地面是否稳固
        BlockPos groundPos = pos.m_7495_();
        // Only the one block directly below pos serves as ground, and it must fail both m_60795_
        // and m_278721_.
        BlockState groundState = level.m_8055_(groundPos);
        return !groundState.m_60795_() && !groundState.m_278721_();
    }

    private void playSummonEffects(ServerLevel level, BlockPos pos) {
        // 生成粒子效果
        for (int i = 0; i < 150; i++) {
            // 150 particles scattered within one block of the centre horizontally and up to 6
            // blocks high.
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 6;
            
            level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0, 0, 0.05);
        }
        
        // 环形效果
        for (int i = 0; i < 360; i += 10) {
            // Steps of 10 degrees give 36 ring points of radius 2.5, one block up, each spawning 3
            // particles.
            double rad = Math.toRadians(i);
            double x = pos.m_123341_() + 0.5 + Math.cos(rad) * 2.5;
            double z = pos.m_123343_() + 0.5 + Math.sin(rad) * 2.5;
            
            level.m_8767_(ParticleTypes.f_123762_, x, pos.m_123342_() + 1, z, 3, 0.1, 0.2, 0.1, 0.02);
        }
        
        // 主要效果
        level.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123777_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123812_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 1, 0, 0, 0, 0);
        
        // 召唤音效
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.PLAYERS, 3.0F, 0.6F);
    }

    private void playPunishmentEffects(ServerLevel level, BlockPos pos) {
        // 额外的惩罚效果 - 粒子
        for (int i = 0; i < 200; i++) {
            // 200 iterations each emit two particle types over a 3-block square up to 8 high,
            // wider and taller than the summon effect.
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 3;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 3;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 8;
            
            level.m_8767_(ParticleTypes.f_123744_, x, y, z, 2, 0.1, 0.1, 0.1, 0.03);
            level.m_8767_(ParticleTypes.f_123784_, x, y, z, 1, 0.05, 0.05, 0.05, 0.02);
        }
        
        // 警告环
        for (int i = 0; i < 360; i += 15) {
            // Steps of 15 degrees give 24 ring points of radius 3, 1.5 blocks up, each spawning 5
            // particles.
            double rad = Math.toRadians(i);
            double x = pos.m_123341_() + 0.5 + Math.cos(rad) * 3;
            double z = pos.m_123343_() + 0.5 + Math.sin(rad) * 3;
            
            level.m_8767_(ParticleTypes.f_123760_, x, pos.m_123342_() + 1.5, z, 5, 0.1, 0.3, 0.1, 0.05);
        }
        
        // 惩罚音效
        level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.PLAYERS, 2.0F, 0.5F);
        level.m_5594_(null, pos, SoundEvents.f_11738_, SoundSource.PLAYERS, 2.0F, 0.8F);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("item.illageart.dark_rusted_tile.desc")
            .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.illageart.dark_rusted_tile.desc2")
            .m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("item.illageart.dark_rusted_tile.desc3")
            .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("item.illageart.dark_rusted_tile.warning")
            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
    }
}
