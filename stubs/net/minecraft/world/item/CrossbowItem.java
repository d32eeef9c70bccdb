// Stand-in for Minecraft's CrossbowItem (host), only what the mod uses.
package net.minecraft.world.item;

/** The crossbow: a ranged weapon that crossbow enchantments apply to. */
public class CrossbowItem extends ProjectileWeaponItem {
    /**
     * Never loads or shoots.
     */
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
