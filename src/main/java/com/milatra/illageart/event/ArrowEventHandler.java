/*
 * Discards arrows that hit a block, but only while the REMOVE_NON_PLAYER_ARROWS_ON_GROUND config
 * option is on. The checks return early in a fixed order: config, arrow type, the level's f_46443_
 * flag, then whether m_19749_() is a Player.
 */
package com.milatra.illageart.event;

import com.milatra.illageart.Config;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class ArrowEventHandler {

    @SubscribeEvent
    public static void onArrowImpact(ProjectileImpactEvent event) {
        if (!Config.REMOVE_NON_PLAYER_ARROWS_ON_GROUND.get()) {
            return;
        }
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) {
            return;
        }
        if (arrow.m_9236_().f_46443_) { // 客户端不处理
            return;
        }
        // 玩家发射的箭不处理
        boolean isPlayerArrow = arrow.m_19749_() instanceof Player;
        if (isPlayerArrow) {
            return;
        }
        HitResult hitResult = event.getRayTraceResult();
        // Only block hits are handled. Hits on entities and other hit types leave the arrow and
        // the event untouched.
        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            arrow.m_146870_();
            event.setResult(Event.Result.DENY);
        }
    }
}
