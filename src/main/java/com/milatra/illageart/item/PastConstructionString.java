/*
 * Item that, when used, tries to place three entities of different boss classes in a triangle
 * around the player, then spends one item and starts a cooldown. The use handler runs its checks
 * in order: an early return on the level's f_46443_ flag, the player.m_36326_() gate, and a
 * 30-block search for any of the three classes. Only after all three checks pass does
 * spawnMechanicalTrinity run. That method takes candidate points, asks getSafeSpawnY for a
 * standing height and isSpawnSafe for clearance, and reports either "success" or a joined failure
 * string that the handler shows in a message.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.MechanistEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.VigilantSentryEntity;
import com.milatra.illageart.entity.WraithWitherEntity;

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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PastConstructionString extends Item {
    /**
     * Applied with this item through player.m_36335_().m_41524_ only after all three entities
     * spawn; failed or partial attempts add no cooldown.
     */
    private static final int SPAWN_COOLDOWN = 100;
    /**
     * Starting distance from the player; each retry adds 0.5 and the result is capped at 10, so
     * attempts 10 to 19 all use 10.
     */
    private static final double SPAWN_RADIUS = 5.0D;
    /**
     * Retries per entity; each retry also turns the angle by 10 degrees, so 20 attempts sweep from
     * the base angle to 190 degrees past it.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 20;

    public PastConstructionString(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // Returns before the ServerLevel cast below, which relies on this branch having been taken
        // whenever f_46443_ is set.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(itemStack);
        }

        ServerLevel serverLevel = (ServerLevel) level;

        if (!player.m_36326_()) {
            player.m_5661_(Component.m_237115_("item.illageart.past_construction_string.error.no_permission"), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // Blocks a second set while any one of the three classes is within range, even if the
        // other two are gone.
        if (isAnyBossNearby(serverLevel, player)) {
            player.m_5661_(Component.m_237115_("item.illageart.past_construction_string.error.duplicate_instance"), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // Only the exact string "success" means all three spawned; any other value is a reason
        // passed as the argument of the failed message.
        String spawnResult = spawnMechanicalTrinity(serverLevel, player);
        if (spawnResult.equals("success")) {
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1.0F, 1.0F);

            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 2.0F, 0.8F);

            // Angles 0, 15, ... 345 give 24 points on a circle of radius 3 around the player, one
            // block above the feet, with 5 particles sent at each point.
            for (int i = 0; i < 360; i += 15) {
                double rad = Math.toRadians(i);
                double x = player.m_20185_() + Math.cos(rad) * 3;
                double z = player.m_20189_() + Math.sin(rad) * 3;
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, player.m_20186_() + 1, z, 5, 0.2, 0.5, 0.2, 0.1);
            }

            // One item is removed only when player.m_150110_().f_35937_ is false; otherwise the
            // stack is left as it is.
            if (!player.m_150110_().f_35937_) {
                itemStack.m_41774_(1);
            }
            player.m_5661_(Component.m_237115_("item.illageart.past_construction_string.success"), true);
            level.m_142346_(player, GameEvent.f_157810_, player.m_20183_());
            player.m_36335_().m_41524_(this, SPAWN_COOLDOWN);
            return InteractionResultHolder.m_19090_(itemStack);
        } else {
            // Entities that did spawn before a later one failed stay in the world; the item is
            // kept and no cooldown starts.
            player.m_5661_(Component.m_237110_("item.illageart.past_construction_string.error.failed", spawnResult), true);
            return InteractionResultHolder.m_19100_(itemStack);
        }
    }

    /**
     * Builds a box from the player's block position passed through m_82400_(30) and searches it
     * once per class, returning on the first non-empty result.
     */
    private boolean isAnyBossNearby(ServerLevel level, Player player) {
        BlockPos playerPos = player.m_20183_();
        int radius = 30;
        if (!level.m_45976_(WraithWitherEntity.class, new AABB(playerPos).m_82400_(radius)).isEmpty()) {
            return true;
        }
        if (!level.m_45976_(MechanistEntity.class, new AABB(playerPos).m_82400_(radius)).isEmpty()) {
            return true;
        }
        if (!level.m_45976_(VigilantSentryEntity.class, new AABB(playerPos).m_82400_(radius)).isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * For each index 0 to 2, tries up to MAX_SPAWN_ATTEMPTS points. For example, index 1 on
     * attempt 3 uses angle 120 + 30 = 150 degrees and radius 5 + 1.5 = 6.5, giving x about 5.63
     * below the player's and z 3.25 above it. The first point that passes isSpawnSafe gets the
     * entity for that index.
     */
    private String spawnMechanicalTrinity(ServerLevel level, Player player) {
        Vec3 playerPos = player.m_20182_();
        int spawnedCount = 0;
        StringBuilder failReason = new StringBuilder();

        // Base angles are 120 degrees apart, so with no retries the three entities form an
        // equilateral triangle around the player.
        double[] angles = {0, 120, 240};

        for (int i = 0; i < 3; i++) {
            boolean spawned = false;
            for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
                double angleOffset = angles[i] + (attempt * 10);
                double rad = Math.toRadians(angleOffset);
                double radius = SPAWN_RADIUS + (attempt * 0.5D);
                if (radius > 10.0D) radius = 10.0D;

                double x = playerPos.f_82479_ + Math.cos(rad) * radius;
                double z = playerPos.f_82481_ + Math.sin(rad) * radius;

                int y = getSafeSpawnY(level, (int)x, (int)z, player.m_20183_().m_123342_());
                // Integer.MIN_VALUE is getSafeSpawnY's sentinel for finding no height; the
                // player's own y is used instead and isSpawnSafe then judges that point.
                if (y == Integer.MIN_VALUE) y = (int)playerPos.f_82480_;

                Vec3 spawnPos = new Vec3(x, y, z);

                // Any reason other than "safe" is discarded; only the per-entity "BossNFail"
                // marker is kept once all attempts run out.
                String checkResult = isSpawnSafe(level, spawnPos);
                if (checkResult.equals("safe")) {
                    LivingEntity boss = null;
                    // The index fixes both the class and its base angle: 0 gets 0 degrees, 1 gets
                    // 120 and 2 gets 240.
                    switch (i) {
                        case 0:
                            boss = new WraithWitherEntity(ModEntities.WRAITH_WITHER.get(), level);
                            break;
                        case 1:
                            boss = new MechanistEntity(ModEntities.MECHANIST.get(), level);
                            break;
                        case 2:
                            boss = new VigilantSentryEntity(ModEntities.VIGILANT_SENTRY.get(), level);
                            break;
                    }

                    if (boss != null) {
                        boss.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

                        // Each class gets its own value through m_21153_ before the entity is
                        // added, so the value is already set when it enters the level.
                        if (boss instanceof WraithWitherEntity) {
                            boss.m_21153_(130.0F);
                        } else if (boss instanceof MechanistEntity) {
                            boss.m_21153_(95.0F);
                        } else if (boss instanceof VigilantSentryEntity) {
                            boss.m_21153_(110.0F);
                        }

                        level.m_7967_(boss);

                        level.m_8767_(ParticleTypes.f_123747_,
                                spawnPos.f_82479_, spawnPos.f_82480_ + 1, spawnPos.f_82481_,
                                1, 0, 0, 0, 0);
                        level.m_8767_(ParticleTypes.f_123812_,
                                spawnPos.f_82479_, spawnPos.f_82480_ + 1, spawnPos.f_82481_,
                                1, 0, 0, 0, 0);

                        spawned = true;
                        spawnedCount++;
                        // Leaves the attempt loop so each index spawns at most one entity.
                        break;
                    }
                }
            }
            if (!spawned) {
                // Markers are concatenated with no separator; if indices 1 and 2 fail, the string
                // is "Boss2FailBoss3Fail".
                failReason.append("Boss").append(i + 1).append("Fail");
            }
        }

        if (spawnedCount == 3) {
            return "success";
        } else {
            return failReason.length() > 0 ? failReason.toString() : "Error";
        }
    }

    /**
     * Starts at nearY - 1, the block under the feet, so d = 0 tests the same y twice; nearY 64
     * then checks 63, 63, 62, 64, 61, 65 and so on. A hit needs a non-air block with m_60815_ true
     * and two air blocks above it, and returns the height one above it. Heights at or below
     * m_141937_ and above m_151558_ are skipped. If nothing matches, the top-down overload below
     * scans the column instead.
     */
    private int getSafeSpawnY(ServerLevel level, int x, int z, int nearY) {
        // Tests ground heights nearest the given feet height first, alternating below and above.
        int span = level.m_151558_() - level.m_141937_();
        for (int d = 0; d <= span; d++) {
            for (int y : new int[] {nearY - 1 - d, nearY - 1 + d}) {
                if (y <= level.m_141937_() || y > level.m_151558_()) continue;
                BlockPos pos = new BlockPos(x, y, z);
                BlockState state = level.m_8055_(pos);
                if (!state.m_60795_() && state.m_60815_() && level.m_8055_(pos.m_7494_()).m_60795_()
                        && level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    return y + 1;
                }
            }
        }
        return getSafeSpawnY(level, x, z);
    }

    /**
     * Scans from m_151558_ down to just above m_141937_ with the same three-block test and returns
     * the first, highest match plus one. If none is found, it returns 5 when the block at y 4 is
     * one of two specific blocks, and otherwise Integer.MIN_VALUE.
     */
    private int getSafeSpawnY(ServerLevel level, int x, int z) {
        for (int y = level.m_151558_(); y > level.m_141937_(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.m_8055_(pos);
            BlockState stateAbove = level.m_8055_(pos.m_7494_());
            if (!state.m_60795_() && state.m_60815_() && stateAbove.m_60795_()) {
                if (level.m_8055_(pos.m_6630_(2)).m_60795_()) {
                    return y + 1;
                }
            }
        }
        BlockPos defaultPos = new BlockPos(x, 4, z);
        if (level.m_8055_(defaultPos).m_60713_(Blocks.f_50440_) ||
                level.m_8055_(defaultPos).m_60713_(Blocks.f_50493_)) {
            return 5;
        }
        return Integer.MIN_VALUE;
    }

    private String isSpawnSafe(ServerLevel level, Vec3 pos) {
        // Uses floor, so a point at x = -0.5 maps to block -1.
        BlockPos blockPos = new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_));

        BlockPos groundPos = blockPos.m_7495_();
        BlockState groundState = level.m_8055_(groundPos);
        // Ground under the feet fails if it is air or either of the two listed Blocks.
        if (groundState.m_60795_() || groundState.m_60734_() == Blocks.f_49990_ || groundState.m_60734_() == Blocks.f_49991_) {
            return "ground_missing";
        }

        // The three blocks from the feet up must each be air or have m_247087_ true; a failure
        // reports the absolute y, e.g. "space_blocked_at_y_65".
        for (int dy = 0; dy < 3; dy++) {
            BlockPos checkPos = blockPos.m_7918_(0, dy, 0);
            BlockState checkState = level.m_8055_(checkPos);
            if (!checkState.m_60795_() && !checkState.m_247087_()) {
                return "space_blocked_at_y_" + (blockPos.m_123342_() + dy);
            }
        }

        // Then checks a 2x2 footprint three blocks high, reaching +x and +z from the feet block.
        // Feet at (10, 64, -3) covers x 10 to 11, z -3 to -2 and y 64 to 66.
        for (int dx = 0; dx < 2; dx++) {
            for (int dz = 0; dz < 2; dz++) {
                for (int dy = 0; dy < 3; dy++) {
                    BlockPos checkPos = blockPos.m_7918_(dx, dy, dz);
                    BlockState checkState = level.m_8055_(checkPos);
                    if (!checkState.m_60795_() && !checkState.m_247087_()) {
                        return "surrounding_blocked";
                    }
                }
            }
        }

        return "safe";
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds one translated line, coloured dark red.
        tooltip.add(Component.m_237115_("item.illageart.past_construction_string.desc").m_130940_(ChatFormatting.DARK_RED));
    }
}
