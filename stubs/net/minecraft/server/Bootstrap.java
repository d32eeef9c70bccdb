// Stand-in for Minecraft's Bootstrap (host), only what the mod uses.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    /** bootStrap: fills the vanilla registries before any mod loads. */
    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (String c : new String[] { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.item.enchantment.Enchantments" }) {
            try {
                Class.forName(c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
