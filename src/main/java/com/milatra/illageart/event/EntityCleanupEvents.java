/*
 * Every 100 ticks of each server level, at the end of the server tick, removes every entity tagged
 * illageart_replaced. Matches are collected into a list first and only then removed, so the
 * level's entity iteration is not changed while it runs. Raiders are detached from their
 * m_37885_() raid before being discarded.
 */
package com.milatra.illageart.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "illageart")
public class EntityCleanupEvents {

    private static final Logger LOGGER = LogManager.getLogger();
    private static final String REPLACED_TAG = "illageart_replaced";

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Without this check, cleanup would run in both the START and END phases of a qualifying
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.m_129785_()) {
            // 每100刻清理一次
            if (level.m_46467_() % 100 == 0) {
                cleanupMarkedEntities(level);
            }
        }
    }

    private static void cleanupMarkedEntities(ServerLevel level) {
        List<Entity> toRemove = new ArrayList<>();

        for (Entity entity : level.m_8583_()) {
            if (entity.m_19880_().contains(REPLACED_TAG)) {
                toRemove.add(entity);
            }
        }

        for (Entity entity : toRemove) {
            try {
                if (entity instanceof Raider raider) {
                    Raid raid = raider.m_37885_();
                    if (raid != null) {
                        raid.m_37740_(raider, true);
                    }
                    raider.m_37851_(null);
                }
                entity.m_8127_();
                entity.m_20153_();
                entity.m_142687_(Entity.RemovalReason.DISCARDED);
            } catch (Exception e) {
                LOGGER.error("Failed to remove marked entity: {}", e.getMessage());
            }
        }

        if (!toRemove.isEmpty()) {
            LOGGER.info("Cleaned up {} marked entities in {}", toRemove.size(), level.m_46472_().m_135782_());
        }
    }
}
