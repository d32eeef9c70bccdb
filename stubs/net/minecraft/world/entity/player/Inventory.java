// Stand-in for Minecraft's Inventory (host), only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Ticks the carried items (inventoryTick); only the selected main slot counts as selected. */
    public void tick() {
        for (List<ItemStack> list : List.of(f_35974_, f_35975_, f_35976_)) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    stack.m_41720_().m_6883_(stack, player.m_9236_(), player, i, list == f_35974_ && i == f_35977_);
                }
            }
        }
    }

    /** items: the 36 main slots, 0-8 being the hotbar. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.f_41583_);

    /** armor: feet, legs, chest, head. */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.withSize(4, ItemStack.f_41583_);

    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.withSize(1, ItemStack.f_41583_);

    /** selected: the hotbar slot of the main hand. */
    public int f_35977_;

    /**
     * add: merges the stack into main slots holding the same item and tag, then into the first empty
     * ones; the stack keeps what did not fit. True when all of it fitted (or the player has
     * instabuild, which lets the rest vanish).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int max = stack.m_41768_() ? 1 : stack.m_41720_().m_41459_();
        // Minecraft first tops up the selected slot, then the offhand; this stub scans the main
        // slots in order only.
        for (ItemStack slot : f_35974_) {
            if (stack.m_41619_()) {
                break;
            }
            if (!slot.m_41619_() && !stack.m_41768_() && ItemStack.isSameItemSameTags(slot, stack)) {
                int moved = Math.min(stack.m_41613_(), max - slot.m_41613_());
                if (moved > 0) {
                    slot.grow(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), max);
                f_35974_.set(i, stack.m_255036_(moved));
                stack.m_41774_(moved);
            }
        }
        if (!stack.m_41619_() && player.m_150110_().f_35937_) {
            stack.setCount(0);
        }
        return stack.m_41619_();
    }
}
