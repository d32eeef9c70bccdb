// Stand-in for Minecraft's ServerPlayerGameMode (host), only what the mod uses.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /**
     * useItem: a right click with the item in the hand; an empty hand or an item on the player's
     * cooldowns passes (every cooldown of the mod's items rests on it). PlayerInteractEvent.RightClickItem
     * first (cancel = its cancellation result), then the item's use; a changed or used-up stack goes
     * back into the hand. Holding use on is the level ticking the player.
     */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // No spectator check here; Minecraft passes for a player in spectator mode.
        if (stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(player.m_9236_(), player, hand);
        ItemStack after = result.m_19095_();
        if (after != stack) player.m_21008_(hand, after);
        if (player.m_7500_() && !after.m_41619_() && after.m_41613_() < count) after.m_41774_(after.m_41613_() - count);
        if (after.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return result.m_19089_();
    }

    /**
     * useItemOn: a right click on the top of a block. PlayerInteractEvent.RightClickBlock (cancel = its
     * cancellation result); blocks here have no use of their own, so the held item's useOn runs
     * (in creative the stack keeps its count).
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41720_().m_6225_(new UseOnContext(player, hand, pos));
        if (player.m_7500_()) stack.m_41774_(stack.m_41613_() - count);
        return result;
    }
}
