// Stand-in for Minecraft's SnowGolem (host), only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

public class SnowGolem extends AbstractGolem implements RangedAttackMob {
    public SnowGolem(EntityType<? extends SnowGolem> type, Level level) {
        super(type, level);
    }

    /** performRangedAttack; a snow golem throws snowballs, which the stand-in does not have. */
    public void m_6504_(LivingEntity target, float velocity) {
    }
}
