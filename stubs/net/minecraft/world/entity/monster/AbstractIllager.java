// Stand-in for Minecraft's AbstractIllager (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends Raider {
    protected AbstractIllager(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21643_;
    }

    /** isAlliedTo; illagers without a team stand together. */
    @Override
    public boolean m_7307_(Entity other) {
        if (super.m_7307_(other)) {
            return true;
        }
        return other instanceof LivingEntity living && living.m_6336_() == MobType.f_21643_
                && this.m_5647_() == null && other.m_5647_() == null;
    }

    /** The vanilla illagers' targets: whoever hurt them (but raiders), players, villagers, iron golems. */
    static void addIllagerTargets(AbstractIllager illager) {
        // Unlike Minecraft's evoker and illusioner, the hurt-by goal here alerts no other raiders,
        // and no unseen-memory time is set on the target goals.
        illager.f_21346_.m_25352_(1, new HurtByTargetGoal(illager, Raider.class));
        illager.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(illager, Player.class, true));
        illager.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(illager, AbstractVillager.class, false));
        illager.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(illager, IronGolem.class, true));
    }

    /** getArmPose */
    public AbstractIllager.IllagerArmPose m_6768_() {
        return AbstractIllager.IllagerArmPose.CROSSED;
    }

    public static enum IllagerArmPose {
        CROSSED, ATTACKING, SPELLCASTING, BOW_AND_ARROW, CROSSBOW_HOLD, CROSSBOW_CHARGE, CELEBRATING, NEUTRAL;
    }

    /** Opens doors, but only during a raid. */
    public class RaiderOpenDoorGoal extends OpenDoorGoal {
        public RaiderOpenDoorGoal(Raider raider) {
            super(raider, false);
        }

        @Override
        public boolean m_8036_() {
            return AbstractIllager.this.m_37886_() && super.m_8036_();
        }
    }
}
