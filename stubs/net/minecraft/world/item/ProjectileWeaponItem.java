// Stand-in for Minecraft's ProjectileWeaponItem (host), only what the mod uses.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

}
