// Stand-in for Minecraft's SwordItem (host), only what the mod uses.
package net.minecraft.world.item;

public class SwordItem extends TieredItem {
    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
    }

    /** getDamage */
    public float m_43299_() {
        return 0.0F;
    }
}
