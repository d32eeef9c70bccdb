/*
 * Defines a sword item that, when used, spends durability to summon a HolySpiritEntity that
 * follows its owner, with a per-item cooldown that blocks repeat summons. When used, the server
 * side creates and binds the spirit, plays two sounds, charges durability and starts the cooldown,
 * while the client side only draws the spiral from createSummonParticles. Each melee hit costs one
 * durability through m_7579_, and the tooltip and m_8120_ return fixed results.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.HolySpiritEntity;
import com.milatra.illageart.entity.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class HolyBlade extends SwordItem {
    // 基础属性：0攻击力，-2.4攻速
    private static final int MAX_DURABILITY = 32;
    /**
     * Not read anywhere in this class.
     */
    private static final float ATTACK_DAMAGE = 0;
    private static final float ATTACK_SPEED = -2.4F;
    /**
     * 60 ticks at 20 ticks per second. The cooldown is keyed on this item, so every HolyBlade
     * stack the player holds waits together.
     */
    private static final int COOLDOWN_TICKS = 60; // 3秒冷却

    public HolyBlade() {
        // The literal 0 is passed here, not the float ATTACK_DAMAGE, so editing that constant
        // alone changes nothing. With 32 durability the blade lasts 16 summons or 32 hits.
        super(Tiers.STONE, 0, ATTACK_SPEED, new Item.Properties()
                .m_41503_(MAX_DURABILITY)
                .m_41497_(Rarity.UNCOMMON));
    }

    /**
     * Runs on both sides, and each side checks the cooldown first. After that the server does all
     * state changes and the client only renders particles.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 右键召唤圣灵
        if (player.m_36335_().m_41519_(this)) {
            // Returns early with the unchanged stack, so no spirit, sound, durability cost or
            // particles happen while cooling down.
            return InteractionResultHolder.m_19100_(stack); // 冷却中
        }

        if (!level.f_46443_) {
            // 召唤跟随玩家的圣灵
            HolySpiritEntity spirit = new HolySpiritEntity(ModEntities.HOLY_SPIRIT.get(), level);
            // Placed one block above the player's position.
            spirit.m_6034_(player.m_20185_(), player.m_20186_() + 1, player.m_20189_());
            // Owner and following flag are set before m_7967_ adds the entity to the level.
            spirit.setOwner(player);
            spirit.setFollowing(true);
            level.m_7967_(spirit);

            // 播放召唤音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 0.8F);
            // A second sound is layered on the first, with a different volume and pitch.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.2F);

            if (!(player.m_150110_().f_35937_)) { // 非创造模式扣除2点耐久
                // The consumer gets the hand that was used, so the break callback targets that
                // hand. The cooldown below is started even when this hit breaks the blade.
                stack.m_41622_(2, player, p -> p.m_21190_(hand));
            }

            // 开始3秒冷却
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        } else {
            // 客户端粒子效果
            createSummonParticles(level, player);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    /**
     * Each step advances 7.2 degrees, so 50 steps make one full circle of radius 1.5. At i = 25
     * the angle is 180 degrees, giving x = -1.5, z = 0, y = 1.0. Height rises 0.04 per step to
     * 1.96 at i = 49.
     */
    private void createSummonParticles(Level level, Player player) {
        // 创建环绕上升的召唤粒子效果
        for (int i = 0; i < 50; i++) {
            double angle = Math.toRadians(i * 7.2);
            double radius = 1.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;
            double y = i * 0.04;
            
            level.m_7106_(ParticleTypes.f_175830_, 
                player.m_20185_() + x, player.m_20186_() + y, player.m_20189_() + z,
                0, 0.05, 0);
            
            // Runs when i is 0, 3, …, 48, which is 17 times. It adds a particle at half the radius
            // and 0.5 higher.
            if (i % 3 == 0) {
                level.m_7106_(ParticleTypes.f_175827_, 
                    player.m_20185_() + x * 0.5, player.m_20186_() + y + 0.5, player.m_20189_() + z * 0.5,
                    0, 0.1, 0);
            }
        }
        
        // 添加魔法粒子
        for (int i = 0; i < 20; i++) {
            // Twenty particles burst from one block above the player. The sideways speeds subtract
            // 0.5 from the random draw so they spread both ways, and the upward speed is only
            // scaled.
            level.m_7106_(ParticleTypes.f_123747_, 
                player.m_20185_(), player.m_20186_() + 1, player.m_20189_(),
                (level.f_46441_.m_188500_() - 0.5) * 0.3, 
                level.f_46441_.m_188500_() * 0.3,
                (level.f_46441_.m_188500_() - 0.5) * 0.3);
        }
    }

    /**
     * Does not call super. Every hit costs exactly 1 durability and returns true. The break
     * callback always names EquipmentSlot.MAINHAND, whichever hand held the blade.
     */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // 攻击时扣除1点耐久
        stack.m_41622_(1, attacker, p -> p.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    /**
     * The five lines are fixed translation keys, the same for every stack and flag.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.holy_blade.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.holy_blade.damage").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237115_("tooltip.holy_blade.durability").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.holy_blade.ability").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.holy_blade.lore")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }

    // 不可附魔
    @Override
    public boolean m_8120_(ItemStack stack) {
        // Always false, whatever the stack.
        return false;
    }
}
