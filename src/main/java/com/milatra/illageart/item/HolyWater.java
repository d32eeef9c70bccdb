package com.milatra.illageart.item;

import net.minecraft.world.item.Item;

/**
 * Holy water: dropped by the Spitter and listed in the creative tab. Its properties come from
 * ModItems; it has no behavior beyond the base class.
 */
public class HolyWater extends Item {
    /**
     * Only passes the properties on; no other state.
     */
    public HolyWater(Properties properties) {
        super(properties);
    }
}
