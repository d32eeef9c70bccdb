/*
 * Implements a held item that keeps a TRICK effect on a player while it is in either hand, and
 * removes that effect once no hand holds one. The server-side per-tick method reapplies the
 * 100-tick effect whenever it has lapsed and marks the player in a static UUID map. Removal
 * happens both in that tick method and in a static equipment-change handler, and only for marked
 * players. A TRICK effect already present from another source is therefore never marked and never
 * removed. The map is shared by every instance and by the static handler.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.effect.ModEffects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 太烫手了：手持时获得烫手debuff，放下后自动移除
 */
@Mod.EventBusSubscriber(modid = "illageart")
public class HotPotato extends Item {
    // 记录哪些玩家的烫手效果是由本物品施加的（用于精确移除）
    private static final Map<UUID, Boolean> trickEffectFromHotPotato = new HashMap<>();

    public HotPotato(Item.Properties properties) {
        super(properties);
        // 注册到事件总线以监听装备变化
        MinecraftForge.EVENT_BUS.register(HotPotato.class);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        // Returns on the client so the effect and the map are only touched on the server.
        if (level.m_5776_())
            return; // 只在服务端处理
        
        if (entity instanceof Player player) {
            // 检查物品是否在主手或副手
            boolean isInMainHand = player.m_21205_() == stack;
            boolean isInOffHand = player.m_21206_() == stack;
            
            if (isInMainHand || isInOffHand) {
                // 持有中：添加烫手debuff
                applyTrickEffect(player);
            } else if (!isHoldingHotPotato(player)) {
                // 手中没有太烫手了：移除由本物品施加的烫手效果
                UUID playerId = player.m_20148_();
                // Reached for a stack kept elsewhere in the inventory. The type check keeps the
                // effect while any HotPotato is in a hand, and the lookup defaults to false for
                // players never marked.
                if (trickEffectFromHotPotato.getOrDefault(playerId, false)) {
                    player.m_21195_(ModEffects.TRICK.get());
                    // Dropping the entry means a later pickup has to mark the player again before
                    // removal can happen.
                    trickEffectFromHotPotato.remove(playerId);
                }
            }
        }
    }

    /**
     * Only adds the effect when none is active, so while held it is renewed when the 100 ticks run
     * out rather than on every tick. If TRICK already exists from elsewhere, nothing is applied or
     * marked.
     */
    private void applyTrickEffect(Player player) {
        UUID playerId = player.m_20148_();
        
        // 检查玩家是否已有烫手效果
        boolean hasEffect = player.m_21023_(ModEffects.TRICK.get());
        
        if (!hasEffect) {
            // 添加烫手debuff: 等级2, 5秒 (100刻)
            player.m_7292_(new MobEffectInstance(ModEffects.TRICK.get(), 100, 1, false, false, true));
            // put overwrites, so repeated marking keeps a single entry per player.
            trickEffectFromHotPotato.put(playerId, true);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.illageart.hot_potato.desc").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Covers a stack leaving the hand without any later inventory tick to clean up, such as a
     * dropped stack.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        LivingEntity entity = event.getEntity();
        
        if (entity instanceof Player player) {
            if (player.m_9236_().m_5776_())
                return; // 只在服务端处理
            
            // 只处理主手和副手槽位的变化
            EquipmentSlot slot = event.getSlot();
            // Armour slots are ignored.
            if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) {
                return;
            }
            
            UUID playerId = player.m_20148_();
            
            // 检查是否还托着太烫手了
            boolean holdingPotato = isHoldingHotPotato(player);
            
            // 如果没有托着，移除烫手debuff
            if (!holdingPotato && trickEffectFromHotPotato.getOrDefault(playerId, false)) {
                player.m_21195_(ModEffects.TRICK.get());
                trickEffectFromHotPotato.remove(playerId);
            }
            // 如果仍然托着，烫手debuff由m_6883_维持
        }
    }

    /**
     * Checks item type in both hands, so any HotPotato counts, unlike the stack identity check in
     * m_6883_.
     */
    private static boolean isHoldingHotPotato(Player player) {
        // 检查主手和副手
        return (player.m_21205_().m_41720_() instanceof HotPotato) ||
               (player.m_21206_().m_41720_() instanceof HotPotato);
    }
}
