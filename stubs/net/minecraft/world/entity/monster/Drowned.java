// Stand-in for Minecraft's Drowned (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Drowned extends Zombie implements RangedAttackMob {
    public Drowned(EntityType<? extends Drowned> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack; a drowned throws its trident, and the stand-in's drowned never holds one. */
    public void m_6504_(LivingEntity target, float velocity) {
    }
}
