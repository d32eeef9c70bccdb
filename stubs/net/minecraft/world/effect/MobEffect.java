// Stand-in for Minecraft's MobEffect (host), only what the mod uses.
package net.minecraft.world.effect;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class MobEffect {
    /** Forge: the items that cure this effect (milk by default). */
    public List<ItemStack> getCurativeItems() {
        return null;
    }

    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return false;
    }
}
