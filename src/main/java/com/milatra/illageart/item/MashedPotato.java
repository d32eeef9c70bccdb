/*
 * Defines a food item that can be eaten at any hunger level. When eating finishes, the base food
 * handling runs first. After that, the server side applies a Regeneration effect and plays two
 * sounds, while the client side draws four groups of particles around the eater. The tooltip is
 * assembled from translation keys plus FOOD_NUTRITION, so the nutrition it shows follows the
 * constant.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * 土豆泥
 * 效果：恢复5点饥饿值，饱和度系数为5。
 * 食用后获得10秒的生命恢复效果（恢复V）。
 */
public class MashedPotato extends Item {
    private static final int REGEN_DURATION = 200;  // 10秒 = 200 ticks
    private static final int REGEN_AMPLIFIER = 4;   // 恢复V（等级从0开始计数）
    private static final int FOOD_NUTRITION = 5;    // 恢复5点饥饿值
    private static final float FOOD_SATURATION = 5.0F; // 饱和度系数
    private static final int USE_DURATION = 32;     // 吃东西动画时长

    public MashedPotato(Properties properties) {
        // FOOD_NUTRITION is read here and again in the tooltip, so the displayed value always
        // matches the real one.
        super(properties.m_41489_(new FoodProperties.Builder()
                .m_38760_(FOOD_NUTRITION)
                .m_38758_(FOOD_SATURATION)
                .m_38765_()  // 即使不饿也可食用
                .m_38767_()));
    }
    
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The base result is computed first and returned unchanged at the end; the regeneration
        // and particles are side effects added on top.
        ItemStack result = super.m_5922_(stack, level, livingEntity);
        
        // 只在服务端应用再生效果
        if (!level.f_46443_ && livingEntity instanceof Player player) {
            player.m_7292_(new MobEffectInstance(
                MobEffects.f_19605_, // 再生
                REGEN_DURATION,      // 10秒
                REGEN_AMPLIFIER      // 恢复V
            ));
            
            // 播放音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11970_,
                SoundSource.PLAYERS, 0.5F, 1.2F);
            
            // 播放恢复声音
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.3F, 1.5F);
        }
        
        // 在客户端生成粒子效果
        if (level.f_46443_ && livingEntity instanceof Player clientPlayer) {
            // The Player pattern means a non-player eater gets only the base food result, with no
            // effect, sound or particles.
            createHealingParticles(level, clientPlayer);
        }
        
        return result;
    }
    
    /**
     * 创建使用土豆泥时环绕玩家的治愈粒子
     * @param level 世界
     * @param player 使用物品的玩家
     */
    private void createHealingParticles(Level level, Player player) {
        // 在玩家周围创建环绕模式
        for (int i = 0; i < 30; i++) {
            // i * 12 places 30 points from 0 to 348 degrees, one full turn. Each point gets its
            // own radius between 1.0 and 1.5, so the ring is uneven.
            double angle = Math.toRadians(i * 12);
            double radius = 1.0 + level.f_46441_.m_188500_() * 0.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(
                ParticleTypes.f_123750_,
                player.m_20185_() + x,
                player.m_20186_() + 0.8 + level.f_46441_.m_188500_() * 0.5,
                player.m_20189_() + z,
                (level.f_46441_.m_188500_() - 0.5) * 0.05,
                0.1 + level.f_46441_.m_188500_() * 0.1,
                (level.f_46441_.m_188500_() - 0.5) * 0.05
            );
        }

        // 创建治愈光环
        for (int i = 0; i < 20; i++) {
            // 20 particles inside a 1.8-wide square centred on the player, from 0.3 to 1.5 above
            // the feet, rising slowly.
            level.m_7106_(
                ParticleTypes.f_123751_,
                player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.8,
                player.m_20186_() + 0.3 + level.f_46441_.m_188500_() * 1.2,
                player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.8,
                0, 0.05, 0
            );
        }

        // 在玩家周围创建温暖的魔法粒子
        for (int i = 0; i < 15; i++) {
            // 15 particles at a fixed height of 0.5 within a 1.2-wide square, each rising at 0.1.
            level.m_7106_(
                ParticleTypes.f_123748_,
                player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.2,
                player.m_20186_() + 0.5,
                player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.2,
                0, 0.1, 0
            );
        }

        // 在身边创建起伏的环形粒子
        for (int i = 0; i < 360; i += 18) {
            // i steps by 18, giving 20 points on a radius-1.3 ring. timeOffset is the player's
            // f_19797_ counter times 0.15, added in degrees, so it rotates the ring between calls.
            double timeOffset = player.f_19797_ * 0.15;
            double angle = Math.toRadians(i + timeOffset);
            double radius = 1.3;
            // The wave argument is taken in radians and the amplitude is 0.3. With offset 0, i = 0
            // gives height 0, and i = 180 gives sin(5.4) * 0.3 ≈ -0.23.
            double height = Math.sin((i + timeOffset) * 0.03) * 0.3;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(
                ParticleTypes.f_175827_,
                player.m_20185_() + x,
                player.m_20186_() + 0.9 + height,
                player.m_20189_() + z,
                0, 0.02, 0
            );
        }
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION; // 土豆泥的使用时间
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    /**
     * Lines in order: description, blank line, heading, nutrition with symbol, regeneration, blank
     * line, italic flavour text. The regeneration line is fixed text, so it must be edited by hand
     * if REGEN_DURATION or REGEN_AMPLIFIER change.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // 描述信息
        tooltip.add(Component.m_237115_("tooltip.illageart.mashed_potato.desc1")
                .m_130940_(ChatFormatting.YELLOW));

        // 效果信息
        tooltip.add(Component.m_237113_("")); // 空行
        tooltip.add(Component.m_237115_("tooltip.illageart.mashed_potato.effects")
                .m_130940_(ChatFormatting.GOLD));

        // 食物值 - 肉的符号
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("tooltip.illageart.food_value"))
                .m_130946_(": " + FOOD_NUTRITION + " " + getHungerSymbol())
                .m_130940_(ChatFormatting.WHITE));

        // 再生效果
        tooltip.add(Component.m_237113_("• ")
                .m_7220_(Component.m_237115_("effect.minecraft.regeneration"))
                .m_130946_(" V (0:10)") // 格式：Regen V (0:10)
                .m_130940_(ChatFormatting.GRAY));

        // 风味文本
        tooltip.add(Component.m_237113_("")); // 空行
        tooltip.add(Component.m_237115_("tooltip.illageart.mashed_potato.flavor")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /**
     * 获取原版 Minecraft 中肉符号的 Unicode 字符
     */
    private String getHungerSymbol() {
        return "🍗"; // 鸡腿表情符号 - 近似 Minecraft 肉图标
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        // Returns UNCOMMON for every stack, whatever rarity the Properties passed to the
        // constructor carry.
        return Rarity.UNCOMMON;
    }
}
