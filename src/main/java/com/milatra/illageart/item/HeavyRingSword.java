/*
 * Defines an iron-tier sword with 0 added damage and a -3.2 speed modifier whose m_43299_ override
 * always returns 5.0.
 */
package com.milatra.illageart.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

public class HeavyRingSword extends SwordItem {
    public HeavyRingSword(Properties properties) {
        super(Tiers.IRON, 0, -3.2F, properties);
    }
    @Override
    public float m_43299_() {
        return 5.0F;
    }
}
