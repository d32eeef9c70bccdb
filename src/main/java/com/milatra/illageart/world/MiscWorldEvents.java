/*
 * Runs a per-player schedule that spawns a hostile pioneer near each online player, plus several
 * unrelated gameplay and client hooks. Each server tick reads the overworld day, lazily builds or
 * loads each player's schedule state into the shared map, and lets handlePlayerHarassment try a
 * spawn through the position, light, height and sight checks below. Schedule state is restored
 * from the player's persistent tag at login and written back at logout. The nested subscribers
 * handle totem death saves, projectile reflection, infector reinforcements on nearby deaths, a
 * client-tick totem animation and flower render layers.
 */
package com.milatra.illageart.world;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.PioneerEntity;
import com.milatra.illageart.entity.PlagueInfectorEntity;
import com.milatra.illageart.item.LastStandTotem;
import com.milatra.illageart.item.ReflectionArmor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "illageart")
public class MiscWorldEvents {
    /**
     * In-memory schedule state keyed by player UUID; entries are added at login or on the first
     * tick a player lacks one, and removed at logout or death, so this map is the live copy
     * between those points.
     */
    private static final Map<UUID, PlayerHarassmentData> playerHarassmentData = new HashMap<>();
    
    // 配置参数
    private static final int START_DAY = 5; // 第5天开始
    private static final int HARASSMENT_INTERVAL_DAYS = 10; // 10天一次
    private static final int MAX_ATTEMPTS = 5; // 连续失败5次后等待下一个周期
    /**
     * Decremented once per server tick in handlePlayerHarassment, so the wait only counts down
     * while the player is online and the tick loop reaches them.
     */
    private static final int RETRY_INTERVAL_TICKS = 3600; // 每3分钟尝试一次
    private static final double MIN_DISTANCE = 12.0; // 生成距离：12-48格
    private static final double MAX_DISTANCE = 48.0;
    private static final int MAX_LIGHT_LEVEL = 9; // 生成位置最大光照
    private static final int REQUIRED_HEIGHT = 2; // 需要2格高度
    
    /**
     * 玩家骚扰数据
     */
    static class PlayerHarassmentData {
        /**
         * Zero doubles as "never spawned"; because START_DAY is above zero, a recorded day is
         * never zero, so the sentinel cannot collide with a real day.
         */
        int lastHarassmentDay = 0;
        int attempts = 0;
        int retryTimer = 0;
        boolean waitingForNextCycle = false;
        /**
         * Starts at -1 so the first call always proceeds, even on day 0.
         */
        int lastCheckedDay = -1;
        
        /**
         * Called every server tick, it acts once per new day. It clears the waiting flag and
         * counters only once the 10-day interval has passed or no spawn has been recorded.
         */
        void resetForNewDay(int currentDay) {
            if (currentDay == lastCheckedDay) return;
            lastCheckedDay = currentDay;
            // 检查是否需要在新的一天开始新的生成周期
            if (currentDay >= START_DAY && 
                (currentDay - lastHarassmentDay >= HARASSMENT_INTERVAL_DAYS || lastHarassmentDay == 0)) {
                // Clearing these only when the interval has passed keeps a finished or abandoned
                // cycle blocked; for example, after five failures recorded on day 7,
                // waitingForNextCycle stays true through day 16 and is cleared on day 17.
                waitingForNextCycle = false;
                attempts = 0;
                retryTimer = 0;
            }
        }
    }
    
    /**
     * 服务器tick事件 - 处理所有玩家的骚扰逻辑
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled so the schedule advances once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        ServerLevel overworld = event.getServer().m_129880_(Level.f_46428_);
        if (overworld == null) return;
        
        long dayTime = overworld.m_46468_();
        // Day index from total day time at 24000 ticks per day; for example, a time of 130000
        // gives day 5, the first day spawns are allowed.
        int currentDay = (int) (dayTime / 24000L);
        
        // 遍历所有在线玩家
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            UUID playerId = player.m_20148_();
            PlayerHarassmentData data = playerHarassmentData.get(playerId);
            
            // 如果没有数据，创建新数据
            if (data == null) {
                // Lazy creation covers online players whose entry is absent, such as after death
                // cleared it, loading the same four persistent keys the login handler uses.
                data = new PlayerHarassmentData();
                // 从持久化数据中加载
                CompoundTag persistentData = player.getPersistentData();
                if (persistentData.m_128441_("HarassmentLastDay")) {
                    data.lastHarassmentDay = persistentData.m_128451_("HarassmentLastDay");
                    data.waitingForNextCycle = persistentData.m_128471_("HarassmentWaiting");
                    data.attempts = persistentData.m_128451_("HarassmentAttempts");
                    data.retryTimer = persistentData.m_128451_("HarassmentRetryTimer");
                }
                playerHarassmentData.put(playerId, data);
            }
            
            // 每天检查
            data.resetForNewDay(currentDay);
            
            // 检查是否应该生成
            handlePlayerHarassment(overworld, player, data, currentDay);
        }
    }
    
    /**
     * 处理单个玩家的骚扰逻辑
     */
    private static void handlePlayerHarassment(ServerLevel level, ServerPlayer player, 
                                               PlayerHarassmentData data, int currentDay) {
        // 如果已经生成过这个周期，等待下一个周期
        if (data.waitingForNextCycle) {
            // Set after a success or after too many failures; only resetForNewDay clears it.
            return;
        }
        
        // 检查是否达到开始天数
        if (currentDay < START_DAY) {
            return;
        }
        
        // 检查是否需要新的一次生成（距离上次超过10天或从未生成过）
        if (currentDay - data.lastHarassmentDay >= HARASSMENT_INTERVAL_DAYS || data.lastHarassmentDay == 0) {
            // 检查重试计时器
            if (data.retryTimer > 0) {
                // While a retry wait is pending, the call only counts down and makes no spawn
                // attempt.
                data.retryTimer--;
                return;
            }
            
            // 尝试生成骚扰者
            if (attemptSpawnHarassmentPioneer(level, player)) {
                // 生成成功
                data.lastHarassmentDay = currentDay;
                // A success resets the failure count and records today, so the next cycle opens
                // HARASSMENT_INTERVAL_DAYS later.
                data.attempts = 0;
                data.waitingForNextCycle = true;
                
                // 通知玩家
                player.m_213846_(
                    Component.m_237115_("message.illageart.pioneer.harassment")
                        .m_130940_(ChatFormatting.RED)
                );
                
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11867_, SoundSource.HOSTILE, 1.0F, 0.8F);
                
            } else {
                // 生成失败
                data.attempts++;
                // Each failed call already tried 20 random positions; on the fifth failed call the
                // cycle is abandoned and recorded as today, otherwise the next call waits
                // RETRY_INTERVAL_TICKS.
                if (data.attempts >= MAX_ATTEMPTS) {
                    // 失败次数过多，重置并等待下一个10天
                    data.lastHarassmentDay = currentDay;
                    data.waitingForNextCycle = true;
                } else {
                    // 设置重试计时器
                    data.retryTimer = RETRY_INTERVAL_TICKS;
                }
            }
        }
    }
    
    /**
     * 尝试生成骚扰先驱
     */
    private static boolean attemptSpawnHarassmentPioneer(ServerLevel level, ServerPlayer player) {
        BlockPos playerPos = player.m_20183_();
        RandomSource random = level.m_213780_();
        
        // 尝试多个位置
        for (int attempt = 0; attempt < 20; attempt++) {
            // 在距离范围内随机获取位置
            double angle = random.m_188500_() * 2 * Math.PI;
            // The distance is uniform between 12 and 48 blocks and the angle uniform around the
            // player, giving a ring-shaped search area.
            double distance = MIN_DISTANCE + random.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            
            // Casting to int truncates toward zero, so the real offset can fall short of
            // MIN_DISTANCE; at a distance of 12.3 and 45 degrees both offsets become 8, about 11.3
            // blocks, which the distance recheck then rejects when the surface is level.
            int offsetX = (int) (Math.cos(angle) * distance);
            int offsetZ = (int) (Math.sin(angle) * distance);
            
            // 在XZ平面上获取位置
            BlockPos searchPos = playerPos.m_7918_(offsetX, 0, offsetZ);
            
            // 找到合适的生成位置
            BlockPos spawnPos = findSuitableHarassmentSpawn(level, searchPos, playerPos);
            // Any failed check skips only this candidate; the loop continues until one of the 20
            // candidates spawns or all fail.
            if (spawnPos == null) continue;
            
            // 检查视线是否受阻
            if (isLineOfSightBlocked(level, playerPos, spawnPos)) {
                // A candidate is kept only when the ray from the player to it hits no block
                // collider.
                continue; // 视线受阻，跳过
            }
            
            // 创建骚扰先驱
            PioneerEntity pioneer = ModEntities.PIONEER.get().m_20615_(level);
            if (pioneer != null) {
                // The mob is centred on the block, with a random yaw and zero pitch.
                pioneer.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 
                    random.m_188501_() * 360.0F, 0.0F);
                
                // 1级-3级随机（55%+35%+10%概率）
                int randomValue = random.m_188503_(100);
                int levelToSet;
                // A roll of 0-99 maps 0-54 to level 1, 55-89 to level 2 and 90-99 to level 3.
                if (randomValue < 55) {
                    levelToSet = 1; // 55%概率1级
                } else if (randomValue < 90) {
                    levelToSet = 2; // 35%概率2级  
                } else {
                    levelToSet = 3; // 10%概率3级
                }
                pioneer.setLevel(levelToSet);
                applyPioneerEffects(pioneer, levelToSet);
                
                // 添加到世界
                if (level.m_7967_(pioneer)) {
                    // 生成效果
                    createSpawnEffects(level, spawnPos);
                    
                    // 设置目标为玩家
                    pioneer.m_6710_(player);
                    
                    // 给标签以便后续追踪
                    pioneer.m_20049_("harassment_pioneer");
                    // The tag embeds the player UUID with hyphens removed; onPlayerDeath rebuilds
                    // the same string to find this mob, so both formats must stay identical.
                    pioneer.m_20049_("target_" + player.m_20148_().toString().replace("-", ""));
                    
                    // Returns on the first mob that is spawned, so at most one pioneer is created
                    // per call.
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 寻找合适的骚扰生成位置
     */
    private static BlockPos findSuitableHarassmentSpawn(ServerLevel level, BlockPos searchPos, BlockPos playerPos) {
        // 获取表面位置
        BlockPos surfacePos = level.m_5452_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 
            searchPos
        );
        
        // 检查与玩家的距离
        double distance = Math.sqrt(surfacePos.m_123331_(playerPos));
        // The surface height can differ from the player's, so the distance is rechecked in 3D;
        // sqrt of the squared block distance is compared against the same 12-48 range used to pick
        // the point.
        if (distance < MIN_DISTANCE || distance > MAX_DISTANCE) {
            return null;
        }
        
        // 检查光照条件 ≤ 9级
        int lightLevel = level.m_46803_(surfacePos);
        // The light test uses the surface position before any fallback below, and the fallback
        // rechecks light on its own chosen spot.
        if (lightLevel > MAX_LIGHT_LEVEL) {
            return null;
        }
        
        // 检查生成高度
        boolean hasEnoughHeight = true;
        // Requires both the surface block and the one above it to pass the air check, giving two
        // blocks of headroom.
        for (int i = 0; i < REQUIRED_HEIGHT; i++) {
            BlockPos checkPos = surfacePos.m_6630_(i);
            if (!level.m_8055_(checkPos).m_60795_()) {
                hasEnoughHeight = false;
                break;
            }
        }
        
        // The fallback scans upward from five blocks below the surface and keeps the lowest spot
        // with a standable block beneath, two clear blocks and light within the limit; if none
        // qualifies, surfacePos stays unchanged and the final check rejects it.
        if (!hasEnoughHeight) {
            // 尝试往下找到合适的高度
            for (int y = surfacePos.m_123342_() - 5; y <= surfacePos.m_123342_(); y++) {
                BlockPos checkPos = new BlockPos(surfacePos.m_123341_(), y, surfacePos.m_123343_());
                
                // 检查是否是实心方块上方可生成的位置
                PioneerEntity tempPioneer = ModEntities.PIONEER.get().m_20615_(level);
                if (tempPioneer == null) continue;
                
                if (level.m_8055_(checkPos.m_7495_()).m_60634_(level, checkPos.m_7495_(), tempPioneer) &&
                    level.m_8055_(checkPos).m_60795_() &&
                    level.m_8055_(checkPos.m_7494_()).m_60795_()) {
                    
                    // 检查光照
                    int checkLight = level.m_46803_(checkPos);
                    if (checkLight <= MAX_LIGHT_LEVEL) {
                        surfacePos = checkPos;
                        break;
                    }
                }
            }
        }
        
        // 最终检查
        PioneerEntity tempPioneer = ModEntities.PIONEER.get().m_20615_(level);
        if (tempPioneer == null) return null;
        
        // The same three conditions are checked again, so a surface spot that passed the headroom
        // test is still rejected without a standable block below it.
        if (level.m_8055_(surfacePos.m_7495_()).m_60634_(level, surfacePos.m_7495_(), tempPioneer) &&
            level.m_8055_(surfacePos).m_60795_() &&
            level.m_8055_(surfacePos.m_7494_()).m_60795_()) {
            
            return surfacePos;
        }
        
        return null;
    }
    
    /**
     * 应用生物效果
     */
    private static void applyPioneerEffects(PioneerEntity pioneer, int level) {
        // Amplifier 0 is effect level I; durations are Integer.MAX_VALUE with particles and icons
        // hidden, and any level outside 1-3 gets no effects.
        switch (level) {
            case 1:
                // 1级：基础突袭者属性
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 0, false, false));
                break;
            case 2:
                // 2级：增强版突袭者属性
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 1, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0, false, false));
                break;
            case 3:
                // 3级：精英突袭者属性
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 2, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 2, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 1, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 2, false, false));
                pioneer.m_7292_(new MobEffectInstance(MobEffects.f_19617_, Integer.MAX_VALUE, 3, false, false));
                break;
        }
    }
    
    /**
     * 检查视线是否受阻
     */
    private static boolean isLineOfSightBlocked(ServerLevel level, BlockPos from, BlockPos to) {
        // The ray starts 1.5 blocks above the player's block position and ends 1 block above the
        // spawn block, ignoring fluids.
        Vec3 startVec = new Vec3(from.m_123341_() + 0.5, from.m_123342_() + 1.5, from.m_123343_() + 0.5);
        Vec3 endVec = new Vec3(to.m_123341_() + 0.5, to.m_123342_() + 1.0, to.m_123343_() + 0.5);
        
        HitResult hitResult = level.m_45547_(new ClipContext(
            startVec, 
            endVec, 
            ClipContext.Block.COLLIDER, 
            ClipContext.Fluid.NONE, 
            null
        ));
        
        // Any hit result other than MISS counts as blocked.
        return hitResult.m_6662_() != HitResult.Type.MISS;
    }
    
    /**
     * 创建生成效果
     */
    private static void createSpawnEffects(ServerLevel level, BlockPos pos) {
        // 粒子效果
        level.m_8767_(
            ParticleTypes.f_123762_,
            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
            20, 0.3, 0.3, 0.3, 0.03
        );
        
        // The second particle burst is raised half a block above the first and uses fewer, tighter
        // particles.
        level.m_8767_(
            ParticleTypes.f_123746_,
            pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5,
            10, 0.2, 0.2, 0.2, 0.01
        );
    }
    
    /**
     * 玩家登录事件 - 加载持久化数据
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // These two guards limit the handler to a server-side ServerPlayer.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        PlayerHarassmentData data = new PlayerHarassmentData();
        
        // 从持久化数据加载
        CompoundTag persistentData = player.getPersistentData();
        // Players without a saved last day keep the default state, so they start as never spawned.
        if (persistentData.m_128441_("HarassmentLastDay")) {
            data.lastHarassmentDay = persistentData.m_128451_("HarassmentLastDay");
            data.waitingForNextCycle = persistentData.m_128471_("HarassmentWaiting");
            data.attempts = persistentData.m_128451_("HarassmentAttempts");
            data.retryTimer = persistentData.m_128451_("HarassmentRetryTimer");
        }
        
        // Replaces any existing entry, so the persistent values win over stale in-memory state.
        playerHarassmentData.put(player.m_20148_(), data);
    }
    
    /**
     * 玩家登出事件 - 保存持久化数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer)) return;
        
        ServerPlayer player = (ServerPlayer) event.getEntity();
        // The entry may be absent, for example after death removed it; then nothing is written and
        // the saved values stay as they were.
        PlayerHarassmentData data = playerHarassmentData.get(player.m_20148_());
        
        if (data != null) {
            // 保存到持久化数据
            CompoundTag persistentData = player.getPersistentData();
            persistentData.m_128405_("HarassmentLastDay", data.lastHarassmentDay);
            persistentData.m_128379_("HarassmentWaiting", data.waitingForNextCycle);
            persistentData.m_128405_("HarassmentAttempts", data.attempts);
            persistentData.m_128405_("HarassmentRetryTimer", data.retryTimer);
        }
        
        // Removing the entry keeps the map limited to online players.
        playerHarassmentData.remove(player.m_20148_());
    }
    
    
     // 玩家死亡事件 - 清除追踪的骚扰者
     
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            
            // 查找追踪该玩家的骚扰者
            String targetTag = "target_" + player.m_20148_().toString().replace("-", "");
            // Scans a box around the player enlarged by 100 blocks, selecting only living entities
            // that carry this player's target tag.
            List<LivingEntity> harassers = player.m_9236_().m_6443_(
                LivingEntity.class,
                player.m_20191_().m_82400_(100),
                e -> e.m_19880_().contains(targetTag)
            );
            
            // 解除相关骚扰者对该玩家的追踪
            for (LivingEntity harasser : harassers) {
                // Removing the tag keeps later scans from matching this mob; only pioneers also
                // have their target cleared.
                harasser.m_20137_(targetTag);
                if (harasser instanceof PioneerEntity) {
                    ((PioneerEntity) harasser).m_6710_(null);
                }
            }
            
            // 清除玩家的骚扰数据
            playerHarassmentData.remove(player.m_20148_());
            // 最后一道防线图腾处理
            boolean hasTotem = false;
            // The empty stack is the default, so the totem branch runs only when a totem item was
            // found in a hand.
            ItemStack totemStack = ItemStack.f_41583_;
            ItemStack offhandItem = player.m_21206_();
            if(offhandItem.m_41720_() instanceof LastStandTotem) {
                hasTotem = true;
                totemStack = offhandItem;
            }
            if(!hasTotem){
                // If the offhand holds no totem, both hands are checked in enum order and the
                // first match is used.
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack item = player.m_21120_(hand);
                    if (item.m_41720_() instanceof LastStandTotem) {
                        hasTotem = true;
                        totemStack = item;
                        break;
                    }
                }
            }
            if(hasTotem && !totemStack.m_41619_()){
                // Cancelling the death event keeps the player alive and hands recovery to
                // activateTotem.
                event.setCanceled(true);
                LastStandTotem.activateTotem(player);
                // The stack shrinks by one and the sound plays only when this abilities flag is
                // false.
                if (!player.m_150110_().f_35937_) {
                    totemStack.m_41774_(1);
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12018_, SoundSource.PLAYERS, 0.8F, 0.8F + player.m_217043_().m_188501_() * 0.4F);
                }
            }
            
        }
    }
   
    // Client-only subscriber, so a dedicated server never loads the client classes it uses.
    @Mod.EventBusSubscriber(modid = "illageart", value = Dist.CLIENT)
    public static class ClientTickHandler {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                // Runs once per client tick at END, and only while a local player exists and
                // passes the check below.
                Player player = Minecraft.m_91087_().f_91074_;
                if (player != null && player.m_6084_()) {
                    LastStandTotem.checkAndShowAnimation(player);
                }
            }
        }
    }
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only damage whose direct source entity is a projectile is considered, and a successful
        // reflection cancels the event so no damage is applied.
        if (event.getSource().m_7640_() instanceof Projectile projectile) {
            if (ReflectionArmor.tryReflectProjectile(event.getEntity(), projectile)) {
                event.setCanceled(true);
            }
        }
    }
    
    @Mod.EventBusSubscriber(modid = "illageart")
    public static class PlagueInfectorDeathListener {

        @SubscribeEvent
        public static void onEntityDeath(LivingDeathEvent event) {
            LivingEntity deadEntity = event.getEntity();
            
            // Illager deaths are ignored, so illagers spawned by infectors cannot themselves
            // trigger more spawns.
            if (deadEntity instanceof AbstractIllager) {
                return;
            }
            
            Level level = deadEntity.m_9236_();
            // Spawning runs only on the server side.
            if (level.f_46443_) return;

            List<PlagueInfectorEntity> infectors = level.m_45976_(
                PlagueInfectorEntity.class,
                deadEntity.m_20191_().m_82400_(16.0D)
            );

            // Every infector within the 16-block enlarged box rolls independently with a 25%
            // chance; for example, three nearby infectors can add anywhere from zero to three
            // illagers at the death position.
            for (PlagueInfectorEntity infector : infectors) {
                if (infector.m_217043_().m_188501_() < 0.25f) {
                    infector.spawnNewIllager(deadEntity.m_20183_());
                }
            }
        }
    }

    // 设置花卉方块的渲染层
    // FMLClientSetupEvent is posted on the mod bus, so it needs a subscriber there.
    @Mod.EventBusSubscriber(modid = "illageart", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientSetup {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Render layers are set inside enqueueWork, which defers the calls to the main thread;
            // all four flower blocks get the same render type.
            event.enqueueWork(() -> {
                ItemBlockRenderTypes.setRenderLayer(IllageArt.DEVOURING_FLOWER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(IllageArt.LONELY_SKULL_FLOWER.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(IllageArt.PSYCHEDELIC_ROSE.get(), RenderType.m_110463_());
                ItemBlockRenderTypes.setRenderLayer(IllageArt.MIXED_FLOWER.get(), RenderType.m_110463_());
            });
        }
    }
}
