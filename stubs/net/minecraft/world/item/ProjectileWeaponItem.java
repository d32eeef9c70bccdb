// Stand-in for Minecraft's ProjectileWeaponItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /** The first stack of arrows in the player's off hand or inventory, or the empty stack. */
    protected static ItemStack findArrows(Player player) {
        // Vanilla also takes tipped and spectral arrows.
        for (ItemStack stack : player.m_150109_().f_35976_) {
            if (stack.m_150930_(Items.f_42412_)) {
                return stack;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42412_)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }
}
