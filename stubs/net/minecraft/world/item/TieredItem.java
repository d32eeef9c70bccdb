// Stand-in for Minecraft's TieredItem (host), only what the mod uses.
package net.minecraft.world.item;

public class TieredItem extends Item {
    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties);
    }

}
