/*
 * Turns a flower pot into a summoning point for a Botanist when a player right-clicks it holding
 * one of four flower items. The held item is mapped to a Botanist title. If a living Botanist with
 * that title is already nearby, the click is refused with a message. Otherwise the pot is emptied,
 * a Botanist with that title appears above it, one flower is taken from non-creative players, and
 * particles and a sound play. The event is cancelled in both outcomes so the pot's normal
 * interaction does not also run.
 */
package com.milatra.illageart.event;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class FlowerPotSummonHandler {

    /**
     * Any item outside the four flowers gives null, which the caller reads as "not a summoning
     * click" and ignores.
     */
    private static BotanistEntity.Title getTitleForFlower(Item flowerItem) {
        if (flowerItem == IllageArt.DEVOURING_FLOWER_ITEM.get()) return BotanistEntity.Title.GLUTTONY;
        if (flowerItem == IllageArt.LONELY_SKULL_FLOWER_ITEM.get()) return BotanistEntity.Title.SAMSARA;
        if (flowerItem == IllageArt.PSYCHEDELIC_ROSE_ITEM.get()) return BotanistEntity.Title.INTOXICATION;
        if (flowerItem == IllageArt.MIXED_FLOWER_ITEM.get()) return BotanistEntity.Title.FINALITY;
        return null;
    }

    @SubscribeEvent
    public static void onFlowerPotUse(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // All work happens on the server side only; the client-side call returns without
        // cancelling.
        if (level.m_5776_()) return;

        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof FlowerPotBlock)) return;

        Player player = event.getEntity();
        ItemStack heldItem = event.getItemStack();
        if (heldItem.m_41619_()) return;

        Item flowerItem = heldItem.m_41720_();
        BotanistEntity.Title title = getTitleForFlower(flowerItem);
        if (title == null) return;

        // The box starts as the pot's single block and grows by 32 on every side, giving a cube 65
        // blocks wide centred on the pot.
        AABB checkBox = new AABB(pos).m_82400_(32.0);
        // Only Botanists carrying the same title count, so Botanists with different titles can
        // exist side by side.
        List<BotanistEntity> existing = level.m_6443_(BotanistEntity.class, checkBox,
                e -> e.m_6084_() && e.getCurrentTitle() == title && !e.m_213877_());

        if (!existing.isEmpty()) {
            player.m_5661_(Component.m_237113_("There is already a " + title.getDisplayName() + " nearby!"), true);
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }

        // The pattern match binds serverLevel, which the spawn setup and particle calls below
        // need.
        if (level instanceof ServerLevel serverLevel) {
            // Reset the pot to an empty flower pot
            BlockState emptyPot = Blocks.f_50276_.m_49966_();
            level.m_7731_(pos, emptyPot, 3);

            // Spawn the botanist on top of the pot
            BlockPos spawnPos = pos.m_7494_();
            BotanistEntity botanist = new BotanistEntity(ModEntities.BOTANIST.get(), level);
            botanist.setCurrentTitle(title);
            // Both title fields are set to the same value before the entity is added to the level.
            botanist.setForcedTitle(title);
            // Adding 0.5 centres the Botanist on the block, and adding 0.1 lifts it slightly above
            // the block top.
            botanist.m_6034_(
                    spawnPos.m_123341_() + 0.5,
                    spawnPos.m_123342_() + 0.1,
                    spawnPos.m_123343_() + 0.5
            );
            // The mob is set up with spawn type EVENT, using the difficulty at its spawn block,
            // before it joins the level.
            botanist.m_6518_(serverLevel, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
            level.m_7967_(botanist);

            if (!player.m_7500_()) {
                heldItem.m_41774_(1);
            }

            serverLevel.m_8767_(ParticleTypes.f_123767_,
                    spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 0.5, spawnPos.m_123343_() + 0.5,
                    50, 1.0, 1.0, 1.0, 0.2);
            level.m_5594_(null, pos, SoundEvents.f_12513_, SoundSource.HOSTILE, 1.5f, 1.0f);

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }
}
