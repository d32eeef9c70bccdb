// Stand-in for Minecraft's Bootstrap (host), only what the mod uses.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    /** bootStrap: fills the vanilla registries before any mod loads. */
    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (Class<?> c : new Class<?>[] { Blocks.class, Items.class, EntityType.class, MobEffects.class, Enchantments.class }) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
