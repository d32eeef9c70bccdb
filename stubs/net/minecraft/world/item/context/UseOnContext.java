// Stand-in for Minecraft's UseOnContext (host), only what the mod uses.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player's click with the item in a hand on the top face of the block at pos. */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockPos pos;

    public UseOnContext(Player player, InteractionHand hand, BlockPos pos) {
        this.player = player;
        this.hand = hand;
        this.pos = pos;
    }

    /** getClickedPos */
    public BlockPos m_8083_() {
        return pos;
    }

    /** getItemInHand */
    public ItemStack m_43722_() {
        // Reads the hand on every call; Minecraft keeps the stack held at construction.
        return player.m_21120_(hand);
    }

    /** getLevel */
    public Level m_43725_() {
        return player.m_9236_();
    }
}
