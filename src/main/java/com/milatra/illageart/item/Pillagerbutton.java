/*
 * Item with no behaviour of its own beyond the base Item class.
 */
package com.milatra.illageart.item;

import net.minecraft.world.item.Item;

public class Pillagerbutton extends Item {
    public Pillagerbutton(Properties properties) {
        super(properties);
    }
}
