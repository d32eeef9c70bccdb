// Stand-in for Minecraft's BowItem (host), only what the mod uses.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) {
        super(properties);
    }

    /** getPowerForTime */
    public static float m_40661_(int charge) {
        return 0.0F;
    }
}
