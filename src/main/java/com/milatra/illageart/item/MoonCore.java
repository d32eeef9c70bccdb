/*
 * Implements a consumable summoning item. On use on the server it checks, in order, that the
 * level's time is in the night window, that no CallerEntity is within 64 blocks, that the player
 * passes m_36326_, and that a spawn spot can be found; it stops at the first failure with a red
 * translated message. On success it spawns a CallerEntity at the chosen block, plays particles and
 * sounds, removes one item unless the f_35937_ flag is set, and puts the item on cooldown.
 * findSafeSpawnPosition tries three strategies in turn and checks each candidate with
 * isSafeSpawnLocation.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.CallerEntity;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

public class MoonCore extends Item {
    /**
     * Passed to m_41524_ with this item only after a successful summon, so a failed use sets no
     * cooldown.
     */
    private static final int SPAWN_COOLDOWN = 600;

    /**
     * Base distance from the player, to which a random share of 4 is added; a draw of 0.5 gives 8
     * + 2 = 10 blocks.
     */
    private static final double SPAWN_RADIUS = 8.0;
    /**
     * Number of random points tried in each of the two ring passes, so up to 60 columns are tried
     * before the fallback above the player.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 30;

    public MoonCore(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Work is done only when f_46443_ is false, and the cast to ServerLevel below relies on
        // this early return.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        ServerLevel serverLevel = (ServerLevel) level;

        // Each failing check returns m_19100_ with its own red message before anything is spawned,
        // consumed or cooled down, so only the first failing condition is reported.
        if (!isNightTime(serverLevel)) {
            player.m_5661_(Component.m_237115_("item.illageart.moon_core.error.not_night")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Any CallerEntity in the box blocks a new summon, whoever summoned it.
        if (isCallerNearby(serverLevel, player)) {
            player.m_5661_(Component.m_237115_("item.illageart.moon_core.error.already_exists")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        if (!player.m_36326_()) {
            player.m_5661_(Component.m_237115_("item.illageart.moon_core.error.no_permission")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        // Null means all three search strategies failed.
        BlockPos spawnPos = findSafeSpawnPosition(serverLevel, player.m_20183_());
        if (spawnPos == null) {
            player.m_5661_(Component.m_237115_("item.illageart.moon_core.error.no_space")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(stack);
        }

        CallerEntity caller = new CallerEntity(ModEntities.CALLER.get(), serverLevel);
        // Adding 0.5 to x and z centres the entity in the block, over the 3x3 area checked around
        // it, while y stays at the block's floor.
        caller.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        caller.m_21153_(caller.m_21233_());
        serverLevel.m_7967_(caller);

        playSummonEffects(serverLevel, spawnPos);

        // With f_35937_ set on m_150110_() the stack is left whole; otherwise one item is removed.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        player.m_36335_().m_41524_(this, SPAWN_COOLDOWN);

        player.m_5661_(Component.m_237115_("item.illageart.moon_core.success")
                .m_130940_(ChatFormatting.LIGHT_PURPLE), true);

        // Played at the player's position, apart from the louder sound that playSummonEffects
        // plays at the spawn spot.
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                SoundSource.PLAYERS, 2.0F, 0.8F);

        return InteractionResultHolder.m_19090_(stack);
    }

    private boolean isNightTime(ServerLevel level) {
        // Reduces m_46468_() to its place in a 24000 cycle; for example 37000 % 24000 = 13000 is
        // the first value accepted, and 23000 is already excluded.
        long time = level.m_46468_() % 24000L;
        return time >= 13000L && time < 23000L;
    }

    private boolean isCallerNearby(ServerLevel level, Player player) {
        BlockPos playerPos = player.m_20183_();
        int radius = 64;

        // Builds a box around the player's block, grown by radius through m_82400_, and collects
        // every CallerEntity inside it.
        List<CallerEntity> callers = level.m_45976_(CallerEntity.class,
                new net.minecraft.world.phys.AABB(playerPos).m_82400_(radius));

        return !callers.isEmpty();
    }

    // 先按高度图找地面，再逐格向下扫描地面，最后尝试玩家正上方
    @Nullable
    private BlockPos findSafeSpawnPosition(ServerLevel level, BlockPos center) {
        // First pass: random points on a ring 8 to 12 blocks out, at the ground nearest the
        // player's feet.
        for (int i = 0; i < MAX_SPAWN_ATTEMPTS; i++) {
            // The angle is a whole degree from m_188503_(360), converted to radians.
            double angle = Math.toRadians(level.f_46441_.m_188503_(360));
            double distance = SPAWN_RADIUS + level.f_46441_.m_188500_() * 4;

            // The (int) cast truncates toward zero: at 0 degrees and distance 10.7, x gains 10,
            // and at 180 degrees it loses 10.
            int x = center.m_123341_() + (int)(Math.cos(angle) * distance);
            int z = center.m_123343_() + (int)(Math.sin(angle) * distance);

            // The heights nearest the player's feet are tried first, below then above, so a roof or
            // cave ceiling over the player is not taken for the ground.
            for (int d = 0; d < level.m_141928_(); d++) {
                // At d = 0 both entries are the centre height, so that height is checked twice;
                // each later d adds one block below and one above.
                for (int y : new int[] {center.m_123342_() - d, center.m_123342_() + d}) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Both level bounds are exclusive, so the top and bottom layers are never
                    // chosen.
                    if (y > level.m_141937_() && y < level.m_151558_() && isSafeSpawnLocation(level, pos)) {
                        return pos;
                    }
                }
            }
        }

        // Second pass tries fresh random points on the same ring. It scans each column downward
        // for the first solid block with air above.
        for (int i = 0; i < MAX_SPAWN_ATTEMPTS; i++) {
            double angle = Math.toRadians(level.f_46441_.m_188503_(360));
            double distance = SPAWN_RADIUS + level.f_46441_.m_188500_() * 4;

            int x = center.m_123341_() + (int)(Math.cos(angle) * distance);
            int z = center.m_123343_() + (int)(Math.sin(angle) * distance);

            // Gives the air block over the highest matching surface in the column, or -1 when none
            // matches.
            int y = findGroundHeight(level, x, z);
            if (y != -1) {
                BlockPos pos = new BlockPos(x, y, z);
                if (isSafeSpawnLocation(level, pos)) {
                    return pos;
                }
            }
        }

        // Heights are tried from the bottom up, so the lowest valid height wins, and the ground
        // check under each height still applies.
        for (int y = 5; y <= 15; y++) {
            BlockPos abovePlayer = center.m_6630_(y);
            if (isSafeSpawnLocation(level, abovePlayer)) {
                return abovePlayer;
            }
        }

        // The caller turns null into the no_space message.
        return null;
    }

    private int findGroundHeight(ServerLevel level, int x, int z) {
        int maxY = level.m_151558_();
        int minY = level.m_141937_();

        // Scans from the top down and stops before minY, so the first match is the highest one in
        // the column.
        for (int y = maxY; y > minY; y--) {
            BlockPos checkPos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(checkPos);
            BlockState aboveState = level.m_8055_(checkPos.m_7494_());

            // A block matches when it is not air, passes m_60815_, and has air directly above it;
            // for example, a match at y 63 under air returns 64.
            if (!state.m_60795_() && state.m_60815_() &&
                    aboveState.m_60795_()) {
                return y + 1;
            }
        }
        return -1;
    }

    // 要求3x3x3空间为空气或可替换方块，且脚下为非空气、非液体的方块
    private boolean isSafeSpawnLocation(ServerLevel level, BlockPos pos) {
        // Checks 27 blocks, with x and z from -1 to 1 around pos and y from pos up two, and
        // rejects the spot at the first block that is neither m_60795_ nor m_247087_.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = 0; y < 3; y++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    if (!state.m_60795_() && !state.m_247087_()) {
                        return false;
                    }
                }
            }
        }

        BlockPos groundPos = pos.m_7495_();
        BlockState groundState = level.m_8055_(groundPos);
        // The block under pos must be neither air nor liquid, so open air below is rejected.
        return !groundState.m_60795_() && !groundState.m_278721_();
    }

    private void playSummonEffects(ServerLevel level, BlockPos pos) {
        // 150 particles are scattered over a square column 2 blocks wide, from the block's floor
        // up to 6 blocks high.
        for (int i = 0; i < 150; i++) {
            double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 6.0;

            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1,
                    0, 0, 0, 0.05);
        }

        // i steps by 10 from 0 to 350, giving 36 points on a circle of radius 2.5 one block above
        // the floor, each sending 3 particles.
        for (int i = 0; i < 360; i += 10) {
            double rad = Math.toRadians(i);
            double x = pos.m_123341_() + 0.5 + Math.cos(rad) * 2.5;
            double z = pos.m_123343_() + 0.5 + Math.sin(rad) * 2.5;

            level.m_8767_(ParticleTypes.f_123745_, x, pos.m_123342_() + 1, z, 3,
                    0.1, 0.2, 0.1, 0.02);
        }

        // Two single particles mark the block's centre one block up.
        level.m_8767_(ParticleTypes.f_123747_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                1, 0, 0, 0, 0);

        level.m_8767_(ParticleTypes.f_123812_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                1, 0, 0, 0, 0);

        // This sound is played at volume 3.0, louder than the 2.0 used for the player's own sound.
        level.m_5594_(null, pos, SoundEvents.f_11736_, SoundSource.PLAYERS, 3.0F, 0.6F);

        level.m_5594_(null, pos, SoundEvents.f_11860_, SoundSource.PLAYERS, 2.0F, 0.8F);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        // Adds three fixed translated lines in gray, dark purple and red; the stack, level and
        // flag are not read.
        tooltip.add(Component.m_237115_("item.illageart.moon_core.desc")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.illageart.moon_core.desc2")
                .m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("item.illageart.moon_core.desc3")
                .m_130940_(ChatFormatting.RED));
    }
}
