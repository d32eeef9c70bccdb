// Stand-in for Minecraft's Vex (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class Vex extends Monster implements TraceableEntity {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }

    /** setLimitedLife */
    public void m_33987_(int ticks) {
    }

    /** setOwner */
    public void m_33994_(Mob owner) {
    }

    /** isCharging */
    public boolean m_34028_() {
        return false;
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_34040_() {
        return null;
    }

    /** getOwner */
    public Entity m_19749_() {
        return null;
    }
}
