package com.milatra.illageart;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.fml.ModLoader;

/**
 * A fresh flat overworld with one player standing at (0.5, 64, 0.5), on the mod loaded once
 * through the host's loader, as the start loads it.
 */
public class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestWorld() {
        // Runs on every construction, so each test starts from its own new world.
        ModLoader.load();
        server = new MinecraftServer();
        level = server.m_129783_();
        player = new ServerPlayer(level);
        // 0.5 centres the player in block (0, 64, 0), where the flower tests place their block.
        player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        server.m_6846_().placeNewPlayer(player);
    }

    public void tick(int ticks) {
        // Advances the server by the given number of ticks at once.
        server.tick(ticks);
    }

    /** Creates the entity from its type, places it and adds it to the level. */
    public <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The entity is created first, then placed, then added, so it enters the level at its
        // final position.
        T entity = type.m_20615_(level);
        entity.m_7678_(x, y, z, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    /** Puts a stack of the item in the player's main hand. */
    public ItemStack hold(ItemLike item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A right click with the main hand, then the ticks while use is held. */
    public void use(int ticks) {
        // The item is used once, and then the world ticks so that a held use keeps running.
        player.f_8941_.useItem(InteractionHand.MAIN_HAND);
        tick(ticks);
    }
}
