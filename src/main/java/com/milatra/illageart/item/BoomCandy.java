/*
 * An edible, throwable item. When the player's food level is under 20 and m_7500_ is false, use
 * starts a 16-tick eating action; otherwise it is thrown as a ThrownBoomCandy that explodes on
 * impact at power 2. Finishing eating applies the food properties, consumes one unless f_35937_ is
 * set, then on the server runs explodePlayer: a power-3 explosion at the player's middle, 6 extra
 * damage, and a push away from the look direction. The cooldown is set only after a throw but
 * blocks both paths, and neither explosion uses fire or ExplosionInteraction beyond NONE.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BoomCandy extends Item {
    
    /**
     * Returned by m_8105_ as the length of the eating action in ticks.
     */
    private static final int EAT_DURATION = 16;
    /**
     * Power for the explosion centred 1.0 above the eater's position in explodePlayer.
     */
    private static final float SELF_EXPLOSION_POWER = 3.0F;  // 自爆威力
    /**
     * Power for the impact explosion of ThrownBoomCandy.
     */
    private static final float THROW_EXPLOSION_POWER = 2.0F; // 投掷爆炸威力
    private static final float SELF_DAMAGE_REDUCTION = 0.5F;
    /**
     * Set only by throwCandy, but checked at the top of m_7203_, so it blocks eating as well as
     * throwing.
     */
    private static final int COOLDOWN_TICKS = 20;
    /**
     * A food level at or above this value sends m_7203_ to throwing instead of eating.
     */
    private static final int HUNGER_THRESHOLD = 20; // 饥饿值上限判定
    
    public BoomCandy() {
        super(new Item.Properties()
                .m_41487_(16)
                .m_41497_(Rarity.UNCOMMON)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(1) // 1 hunger point
                        .m_38758_(0.1f) // Very low saturation
                        .m_38765_() // Can eat when not hungry
                        .m_38767_()));
    }
    
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        
        // While on cooldown the use fails with m_19100_ and nothing else happens.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        // 饥饿值小于20时进食，饥饿值>=20时投掷
        int currentFoodLevel = player.m_36324_().m_38702_();
        
        // 如果可以吃（饥饿），则触发进食
        if (currentFoodLevel < HUNGER_THRESHOLD && !player.m_7500_()) {
            // Eating only starts here; feeding, consumption and the blast happen later in m_5922_.
            player.m_6672_(hand);
            
            // On the client the eating sound is played with the player as the first argument; the
            // server plays nothing at this step.
            if (level.f_46443_) {
                level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12321_, SoundSource.PLAYERS, 0.3F, 
                        level.f_46441_.m_188501_() * 0.2F + 0.9F);
            }
            
            return InteractionResultHolder.m_19096_(stack);
        } 
        // 饥饿值满，投掷
        else {
            // This branch also covers players for whom m_7500_ is true, whatever their food level.
            return throwCandy(level, player, hand, stack);
        }
    }

    private InteractionResultHolder<ItemStack> throwCandy(Level level, Player player, InteractionHand hand, ItemStack stack) {
        // An empty stack fails before any sound or entity is made.
        if (stack.m_41619_()) return InteractionResultHolder.m_19100_(stack);

        // 投掷音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), 
                SoundEvents.f_12473_, SoundSource.NEUTRAL, 0.5F, 0.8F + level.f_46441_.m_188501_() * 0.4F);

        // Shrinking, spawning, cooldown and the stat all happen only when f_46443_ is false; the
        // sound above runs on both sides.
        if (!level.f_46443_) {
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            ThrownBoomCandy thrownCandy = new ThrownBoomCandy(ModEntities.THROWN_BOOM_CANDY.get(), player, level);
            // The projectile carries a one-item copy from m_255036_(1), taken after the shrink
            // above.
            thrownCandy.m_37446_(stack.m_255036_(1));
            
            Vec3 lookAngle = player.m_20154_();
            // The projectile follows the look vector with speed 1.5 and inaccuracy 1.0.
            thrownCandy.m_6686_(lookAngle.f_82479_, lookAngle.f_82480_, lookAngle.f_82481_, 1.5F, 1.0F);
            level.m_7967_(thrownCandy);
            
            // 20 ticks, after which either eating or throwing is allowed again.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        
        return InteractionResultHolder.m_19090_(stack);
    }
    
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof Player player) {
            // Applies this item's food properties: 1 hunger point and 0.1 saturation from the
            // constructor.
            player.m_36324_().m_38712_(this, stack);
            
            // 播放进食音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11912_, SoundSource.PLAYERS, 0.8F,
                    level.f_46441_.m_188501_() * 0.2F + 0.9F);
            
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            
            // The stack is shrunk before being returned, unless f_35937_ is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // 玩家进食后自爆 (任何形式吃下)
            if (!level.f_46443_) {
                // 交给服务器执行爆炸
                level.m_7654_().execute(() -> {
                    // The server executor runs the blast at once, still inside the eating, unless
                    // another task is running, when it is queued.
                    explodePlayer(player, level);
                });
            }
        }
        // The same stack object is returned after the shrink.
        return stack;
    }

    public boolean m_41472_() {
        return true;
    }
    
    // 玩家自爆逻辑
    private void explodePlayer(Player player, Level level) {
        // 播放爆炸音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F,
                0.9F + level.f_46441_.m_188501_() * 0.2F);
                
        // 生成爆炸
        level.m_254877_(player, player.m_269291_().m_269036_(player, player), null,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 
                SELF_EXPLOSION_POWER, false, Level.ExplosionInteraction.NONE);
                
        // 额外的固定伤害
        float damage = 6.0f; 
        // Stacks on top of the explosion's own damage, using the same damage-source construction
        // with the player as both arguments.
        player.m_6469_(player.m_269291_().m_269036_(player, player), damage);
        
        // 粒子效果
        if (level.f_46443_) {
            for (int i = 0; i < 50; i++) {
                double dx = (level.f_46441_.m_188500_() - 0.5) * 2;
                double dy = (level.f_46441_.m_188500_() - 0.5) * 2;
                double dz = (level.f_46441_.m_188500_() - 0.5) * 2;
                level.m_7106_(ParticleTypes.f_123813_, 
                        player.m_20185_() + dx, player.m_20186_() + 1.0 + dy, player.m_20189_() + dz, 
                        0, 0, 0);
                level.m_7106_(ParticleTypes.f_123744_, 
                        player.m_20185_() + dx * 0.5, player.m_20186_() + 1.0 + dy * 0.5, player.m_20189_() + dz * 0.5, 
                        dx * 0.1, dy * 0.1, dz * 0.1);
            }
        }
        
        // 击退效果（模拟炸飞）
        Vec3 look = player.m_20154_().m_82548_().m_82490_(1.5); // 向背后炸飞
        // The reversed look vector is scaled by 1.5 and added to current motion. Looking along +x
        // with motion (0, 0, 0) gives (-1.5, 0, 0).
        player.m_20256_(player.m_20184_().m_82549_(look));
    }

    // 投掷实体
    public static class ThrownBoomCandy extends ThrowableItemProjectile {
        public ThrownBoomCandy(EntityType<? extends ThrownBoomCandy> type, Level level) {
            super(type, level);
        }

        /**
         * This is the constructor throwCandy uses, passing the player as the thrower.
         */
        public ThrownBoomCandy(EntityType<? extends ThrownBoomCandy> type, LivingEntity thrower, Level level) {
            super(type, thrower, level);
        }

        @Override
        protected Item m_7881_() {
            // The item this projectile reports is BOOM_CANDY from ModItems.
            return ModItems.BOOM_CANDY.get();
        }

        // 碰撞时爆炸
        @Override
        protected void m_6532_(HitResult result) {
            // The parent impact handling runs before the explosion.
            super.m_6532_(result);
            Level level = m_9236_();
            // The explosion and sound happen only when f_46443_ is false, so there is one blast
            // per impact rather than one per side.
            if (!level.f_46443_) {
                // 爆炸不产生火焰
                level.m_254877_(this, m_269291_().m_269036_(this, m_19749_()), null,
                        m_20185_(), m_20186_(), m_20189_(), THROW_EXPLOSION_POWER, false, Level.ExplosionInteraction.NONE);
                        
                level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_11913_, SoundSource.BLOCKS, 0.7F, 1.0F + level.f_46441_.m_188501_() * 0.2F);
                
                // The projectile is removed straight after exploding, so it cannot hit anything a
                // second time.
                this.m_146870_();
            }
        }

        // 飞行时的粒子尾迹
        @Override
        public void m_8119_() {
            // Particles are added only when f_46443_ is true, after the parent tick has moved the
            // projectile.
            super.m_8119_();
            Level level = m_9236_();
            if (level.f_46443_) {
                // 持续的粒子尾迹
                for (int i = 0; i < 2; i++) {
                    // Each tick spawns two trail particles, each within ±0.05 of the projectile
                    // and with velocity components within ±0.01.
                    level.m_7106_(ParticleTypes.f_123815_, 
                            this.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.1, 
                            this.m_20186_() + (level.f_46441_.m_188500_() - 0.5) * 0.1, 
                            this.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.1, 
                            (level.f_46441_.m_188500_() - 0.5) * 0.02, 
                            (level.f_46441_.m_188500_() - 0.5) * 0.02, 
                            (level.f_46441_.m_188500_() - 0.5) * 0.02);
                    
                    // Each of the two passes has a 30% chance of an extra particle at the exact
                    // position, about 0.6 expected per tick.
                    if (level.f_46441_.m_188501_() < 0.3F) {
                         level.m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0, 0);
                    }
                }
            }
        }
    }
    
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }
    
    @Override
    public int m_8105_(ItemStack stack) {
        // 16 ticks, against the 32 that is common for vanilla foods.
        return EAT_DURATION;
    }
    
    /**
     * The parent is not called, so these seven lines, two of them blank literals, are the whole
     * tooltip this method adds.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // 描述 -> 红色
        tooltip.add(Component.m_237115_("tooltip.illageart.boom_candy.desc1")
                .m_130940_(ChatFormatting.RED));

        // 空行
        tooltip.add(Component.m_237113_(""));

        // 效果说明 -> 金色
        tooltip.add(Component.m_237115_("tooltip.illageart.boom_candy.effect1")
                .m_130940_(ChatFormatting.GOLD));

        // 效果说明 -> 黄色
        tooltip.add(Component.m_237115_("tooltip.illageart.boom_candy.effect2")
                .m_130940_(ChatFormatting.YELLOW));
                
        // 效果说明 -> 灰色
        tooltip.add(Component.m_237115_("tooltip.illageart.boom_candy.effect3")
                .m_130940_(ChatFormatting.GRAY));

        // 空行
        tooltip.add(Component.m_237113_(""));
        
        // 警告信息
        tooltip.add(Component.m_237115_("tooltip.illageart.boom_candy.warning")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }
}
