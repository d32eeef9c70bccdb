/*
 * Implements a rare, unstackable totem with MAX_DURABILITY uses and two separate effects.
 * activateTotem looks for the totem in either hand. On the server it resets the player to 1 health
 * with a large set of effects, sounds and particles, and writes two persistent-data keys: a flag
 * and a start game time. On the client it runs playActivationAnimation instead. Repeated calls to
 * updateAnimation on the client read those keys to play a 100-tick particle fade, then remove
 * them. The use action is separate: below max health it gives a weaker buff set, spends one
 * durability and starts a cooldown.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * 末日图腾 - 当生命值降至零时将死亡，但却幸存了下来
 */
public class LastStandTotem extends Item {
    /**
     * Total uses before the stack breaks. It feeds the constructor's Properties chain and
     * getMaxDamage, so changing it here keeps both in agreement.
     */
    private static final int MAX_DURABILITY = 5;
    /**
     * Persistent-data key for the boolean animation flag. activateTotem and
     * playActivationAnimation set it, isAnimationActive reads it, and updateAnimation removes it
     * once the animation ends.
     */
    private static final String ANIMATION_KEY = "LastStandTotemActive";
    /**
     * Key for the level game time (a long) at which the animation started. updateAnimation
     * subtracts it from the current time to get elapsed ticks.
     */
    private static final String ANIMATION_TIME_KEY = "LastStandTotemTime";

    /**
     * Whatever the caller put in Properties, the stack size is forced to 1 and the rarity to RARE,
     * and MAX_DURABILITY is passed in as well.
     */
    public LastStandTotem(Properties properties) {
        super(properties.m_41487_(1)
                .m_41497_(Rarity.RARE)
                .m_41503_(MAX_DURABILITY));
    }

    /**
     * 激活末日图腾
     * @param player 死亡的玩家
     * @return 如果激活成功则返回 true
     */
    public static boolean activateTotem(Player player) {
        Level level = player.m_9236_();
        // findTotem returns null when neither hand holds this item; both sides then skip
        // everything and return false.
        ItemStack totemStack = findTotem(player);

        if (totemStack != null) {
            // Only this server branch returns true. The client branch plays the animation locally
            // and then falls through to return false, so a client-side caller always gets false.
            if (!level.f_46443_) {
                // 清除所有状态效果并将生命值设为1
                player.m_21219_();
                player.m_21153_(1.0F);

                // 应用有益状态效果
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 45 * 20, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 250, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40 * 20, 0));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5 * 20, 4));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20 * 20, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30 * 20, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 30 * 20, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 50, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, 20 * 20, 1));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 60 * 20, 0));

                // 播放激活声音
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12513_,
                        SoundSource.PLAYERS, 1.0F, 0.8F);
                // The second sound plays at half volume and normal pitch, layered over the first
                // sound's lower 0.8 pitch.
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12090_,
                        SoundSource.PLAYERS, 0.5F, 1.0F);
                player.m_5496_(SoundEvents.f_12513_, 1.0F, 1.0F);

                // 启动动画状态
                player.getPersistentData().m_128379_(ANIMATION_KEY, true);
                // Stores the same kind of start time that playActivationAnimation writes on the
                // client; updateAnimation measures its 100-tick window from it.
                player.getPersistentData().m_128356_(ANIMATION_TIME_KEY, level.m_46467_());

                // 在服务器端也生成激活效果粒子
                spawnActivationParticles(player);
                
                return true;
            } else {
                // 客户端立即激活动画以响应
                playActivationAnimation(player);
            }
        }

        return false;
    }

    /**
     * 生成激活效果的粒子
     * @param player 玩家
     */
    private static void spawnActivationParticles(Player player) {
        // Called only from the server branch of activateTotem, after the effects and keys are set.
        Level level = player.m_9236_();
        
        // 激活时的魔法爆炸
        for (int i = 0; i < 100; i++) {
            // 生成环绕玩家的粒子爆炸
            level.m_7106_(
                    ParticleTypes.f_123744_,
                    player.m_20208_(2.0),
                    player.m_20187_(),
                    player.m_20262_(2.0),
                    0.0, 0.1, 0.0
            );
            
            // Each of the 100 iterations adds two particles at randomised spots scaled by 2.0
            // around the player, 200 in all. This second type rises slightly faster, at 0.15
            // upward instead of 0.1.
            level.m_7106_(
                    ParticleTypes.f_175827_,
                    player.m_20208_(2.0),
                    player.m_20187_(),
                    player.m_20262_(2.0),
                    0.0, 0.15, 0.0
            );
        }
        
        // 玩家周围上升的粒子
        for (int i = 0; i < 50; i++) {
            // 50 particles spread over a 1.5 scale, raised 0.5 from the height m_20187_ gives,
            // each rising at 0.2.
            level.m_7106_(
                    ParticleTypes.f_123767_,
                    player.m_20208_(1.5),
                    player.m_20187_() + 0.5,
                    player.m_20262_(1.5),
                    0.0, 0.2, 0.0
            );
        }
        
        // 玩家周围的环形效果
        for (int i = 0; i < 360; i += 15) {
            // i runs 0, 15, ..., 345, giving 24 evenly spaced points on a radius-1.5 circle around
            // the player. For example, i = 90 gives x ≈ 0 and z = 1.5.
            double angle = Math.toRadians(i);
            double radius = 1.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            
            level.m_7106_(
                    ParticleTypes.f_123810_,
                    player.m_20185_() + x,
                    player.m_20186_() + 0.5,
                    player.m_20189_() + z,
                    0.0, 0.3, 0.0
            );
        }
    }

    /**
     * 播放图腾激活动画
     * @param player 玩家实体
     */
    public static void playActivationAnimation(Player player) {
        // All of the work is gated on the client flag, so a server-side call does nothing.
        if (player.m_9236_().f_46443_) {
            Level level = player.m_9236_();
            // 标记动画为活动状态并记录开始时间
            player.getPersistentData().m_128379_(ANIMATION_KEY, true);
            // This overwrites any earlier start time, so activating again while an animation runs
            // restarts the full 100-tick window.
            player.getPersistentData().m_128356_(ANIMATION_TIME_KEY, level.m_46467_());

            // 在玩家周围生成立即粒子爆发
            for (int i = 0; i < 30; i++) {
                level.m_7106_(
                        ParticleTypes.f_123747_,
                        player.m_20208_(1.0),
                        player.m_20187_() + 1.0,
                        player.m_20262_(1.0),
                        0, 0, 0
                );
            }

            // 找到激活的图腾并在客户端播放动画
            ItemStack totemStack = findTotem(player);
            if (totemStack != null) {
                // Minecraft.m_91087_() is the client singleton. The client check above keeps this
                // client-only call off the server path, and its f_91063_ field receives the found
                // stack.
                Minecraft.m_91087_().f_91063_.m_109113_(totemStack);
            }
        }
    }

    /**
     * 更新客户端的图腾动画
     * @param player 玩家实体
     */
    public static void updateAnimation(Player player) {
        // Does nothing on the server or when the flag is absent. Each call draws one moment of the
        // animation, so the effect only unfolds if it is called repeatedly.
        if (player.m_9236_().f_46443_ && isAnimationActive(player)) {
            Level level = player.m_9236_();
            long startTime = player.getPersistentData().m_128454_(ANIMATION_TIME_KEY);
            long elapsed = level.m_46467_() - startTime;

            // 动画持续100刻（5秒）
            float progress = 1.0F - elapsed / 100.0F;

            // Integer elapsed divided by 100.0F gives a float. Elapsed 25 gives progress 0.75, and
            // elapsed 100 or more gives progress <= 0, which takes the cleanup branch.
            if (progress > 0.0F) {
                // 在旋转图案中添加魔法粒子
                if (level.f_46441_.m_188501_() < progress * 0.5F) {
                    // A spiral particle appears with chance progress * 0.5, for example 50% at the
                    // start and 25% at elapsed 50, so the swirl thins out. Its angle covers a full
                    // turn and its radius falls between 1 and 2.
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                    double radius = 1.0 + level.f_46441_.m_188500_();
                    double x = Math.cos(angle) * radius;
                    double z = Math.sin(angle) * radius;

                    level.m_7106_(
                            ParticleTypes.f_123809_,
                            player.m_20185_() + x,
                            player.m_20186_() + 0.8,
                            player.m_20189_() + z,
                            0, 0.1, 0
                    );
                }

                // 每隔几帧生成向外扩散的粒子
                if (elapsed % 5 == 0) {
                    // Fires only on calls where elapsed is a multiple of 5. The ring radius grows
                    // 0.05 per tick, for example 1.25 at elapsed 5 and 5.75 at elapsed 95.
                    double radius = 1.0 + (elapsed * 0.05);
                    for (int i = 0; i < 12; i++) {
                        // Twelve points 30 degrees apart. Their velocity of -x * 0.02 and -z *
                        // 0.02 points back toward the player, so each ring drifts inward while
                        // later rings start wider.
                        double angle = i * 30 * Math.PI / 180;
                        double x = Math.cos(angle) * radius;
                        double z = Math.sin(angle) * radius;

                        level.m_7106_(
                                ParticleTypes.f_175830_,
                                player.m_20185_() + x,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + z,
                                -x * 0.02,
                                0,
                                -z * 0.02
                        );
                    }
                }
            } else {
                // 停止动画并清理
                player.getPersistentData().m_128473_(ANIMATION_KEY);
                // With both keys gone, isAnimationActive reads false and later calls return at
                // once.
                player.getPersistentData().m_128473_(ANIMATION_TIME_KEY);
            }
        }
    }

    /**
     * 检查玩家当前是否有活动的图腾动画
     * @param player 玩家实体
     * @return 动画是否活动
     */
    public static boolean isAnimationActive(Player player) {
        // A missing key reads as false, so a player who never activated the totem has no
        // animation.
        return player.getPersistentData().m_128471_(ANIMATION_KEY);
    }

    /**
     * 查找玩家手中的图腾
     * @param player 玩家
     * @return 图腾物品栈，如果未找到则返回 null
     */
    @Nullable
    private static ItemStack findTotem(Player player) {
        // InteractionHand.values() lists the main hand first, so a totem in the main hand is
        // returned before one in the off hand.
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof LastStandTotem) {
                return stack;
            }
        }

        // 也检查副手以防物品栏位置问题
        ItemStack offhandStack = player.m_21206_();
        if (offhandStack.m_41720_() instanceof LastStandTotem) {
            return offhandStack;
        }

        // Callers must handle null; every caller in this class checks for it before use.
        return null;
    }

    /**
     * Use action. On the server, and only while health is below maximum, it applies a short buff
     * set, plays a sound and spawns particles. It then spends one durability outside creative and
     * sets a 100-tick cooldown. Any other case returns the stack with no effect.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 只有在血量不满时才能使用
        if (!level.f_46443_ && player.m_21223_() < player.m_21233_()) {
            // A stack whose damage has already reached its maximum is refused here, before any
            // effect, particle or cooldown is applied.
            if (stack.m_41773_() >= stack.m_41776_()) {
                return InteractionResultHolder.m_19100_(stack);
            }

            // 应用较弱的生存值恢复
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 15 * 20, 1)); // 恢复 II，15秒
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 5 * 20, 0)); // 伤害吸收 I，5秒
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 10 * 20, 0)); // 力量 I，10秒

            // 播放成功声音
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11887_,
                    SoundSource.PLAYERS, 1.0F, 1.0F);

            // 恢复时的粒子特效
            for (int i = 0; i < 15; i++) {
                // 15 particles at random spots scaled by 1.0, one block above the m_20187_ height,
                // drifting up at 0.05.
                level.m_7106_(ParticleTypes.f_123750_, player.m_20208_(1.0), player.m_20187_() + 1.0, player.m_20262_(1.0), 0.0D, 0.05D, 0.0D);
            }

            // 在非创造模式下消耗耐久度，损坏时播放声音
            if (!player.m_150110_().f_35937_) {
                // m_41622_ adds 1 damage. The callback runs when that damage breaks the stack: it
                // calls m_21190_ for the hand that was used and plays a sound at the player.
                stack.m_41622_(1, player, entity -> {
                    entity.m_21190_(hand);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_12018_,
                            SoundSource.PLAYERS, 1.0F, 1.0F);
                });
            }

            // 长时间冷却
            player.m_36335_().m_41524_(this, 100);
            
            // By this point the 100-tick (5 s) cooldown on this item has been set for every
            // successful use, creative included, although durability is only spent outside
            // creative.
            return InteractionResultHolder.m_19090_(stack);
        }
        
        // Reached on the client or at full health; the stack comes back untouched with no effect
        // applied.
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW; // 更持久的持有动作
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 16; // 16刻的使用时间
    }

    @Override
    public boolean m_41465_() {
        return true;
    }

    @Override
    public boolean isRepairable(ItemStack stack) {
        return false; // 不能在普通工作台中修复
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairItem) {
        return false; // 不能使用材料修复
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false; // 不可附魔
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Paired with getMaxDamage below so the stack takes and tracks damage up to
        // MAX_DURABILITY.
        return true;
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        return MAX_DURABILITY;
    }

    /**
     * 检查 ShowLastStandTotemAnimation 标记并显示图腾动画
     */
    public static void checkAndShowAnimation(Player player) {
        // Runs only on the client and only when the ShowLastStandTotemAnimation flag is set. The
        // flag is removed afterwards even when no totem is held, so each setting triggers at most
        // once.
        if (player.m_9236_().f_46443_ && player.getPersistentData().m_128471_("ShowLastStandTotemAnimation")) {
            ItemStack totemStack = findTotem(player);
            if (totemStack != null) {
                // 在客户端显示图腾动画
                Minecraft.m_91087_().f_91063_.m_109113_(totemStack);
                
                // 生成额外的粒子效果
                for (int i = 0; i < 50; i++) {
                    // 上升的魔法粒子
                    player.m_9236_().m_7106_(
                            ParticleTypes.f_123767_,
                            player.m_20208_(1.5),
                            player.m_20187_() + 0.5,
                            player.m_20262_(1.5),
                            0.0, 0.2, 0.0
                    );
                    
                    // 额外的魔法粒子
                    if (i % 3 == 0) {
                        // Runs on every third of the 50 iterations (i = 0, 3, ..., 48), which adds
                        // 17 extra particles.
                        player.m_9236_().m_7106_(
                                ParticleTypes.f_123810_,
                                player.m_20208_(1.0),
                                player.m_20187_() + 0.3,
                                player.m_20262_(1.0),
                                0.0, 0.15, 0.0
                        );
                    }
                }
                
                // This also writes the animation keys and start time, so later updateAnimation
                // calls play the 100-tick fade.
                playActivationAnimation(player);
            }
            player.getPersistentData().m_128473_("ShowLastStandTotemAnimation");
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Three translated lines in gray, blue and green. The text itself comes from the language
        // files under these keys.
        tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc2").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("item.illageart.last_stand_totem.desc3").m_130940_(ChatFormatting.GREEN));
    }

    @Override
    public boolean m_142095_() {
        return true;
    }

    /**
     * 控制物品在使用时是否显示重新装备动画
     * 覆盖以禁用右键使用时的重新装备动画
     * 只在物品类型改变时显示重新装备动画，不在动画状态改变时显示
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // 只有在物品实际改变时才显示重新装备动画（例如，图腾变成其他物品）
        // 动画标签变化不应该触发手部抖动
        return !ItemStack.m_41656_(oldStack, newStack);
    }
}
