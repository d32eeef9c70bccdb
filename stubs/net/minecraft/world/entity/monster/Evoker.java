// Stand-in for Minecraft's Evoker (host), only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;

public class Evoker extends SpellcasterIllager {
    public Evoker(EntityType<? extends Evoker> type, Level level) {
        super(type, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_32657_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 12.0D)
                .m_22268_(Attributes.f_22276_, 24.0D);
    }

    /** registerGoals */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new SpellcasterIllager.SpellcasterCastingSpellGoal());
        this.f_21345_.m_25352_(2, new AvoidEntityGoal<>(this, Player.class, 8.0F, 0.6D, 1.0D));
        this.f_21345_.m_25352_(4, new SummonVexGoal());
        this.f_21345_.m_25352_(5, new FangsGoal());
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 3.0F, 1.0F));
        // Minecraft's evoker also has a spell goal that turns nearby blue sheep red; it is not
        // added here.
        this.f_21345_.m_25352_(10, new LookAtPlayerGoal(this, Mob.class, 8.0F));
        AbstractIllager.addIllagerTargets(this);
    }

    /** getCastingSoundEvent */
    @Override
    protected SoundEvent m_7894_() {
        return SoundEvents.f_11862_;
    }

    /** applyRaidBuffs */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    /** getCelebrateSound */
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_11863_;
    }

    /** Calls up three vexes, while fewer than eight are near. */
    private class SummonVexGoal extends SpellcasterIllager.SpellcasterUseSpellGoal {
        @Override
        public boolean m_8036_() {
            // A fixed cap; Minecraft's evoker instead casts only when a random 1 to 8 exceeds the
            // nearby vex count.
            return super.m_8036_()
                    && Evoker.this.m_9236_().m_45976_(Vex.class, Evoker.this.m_20191_().m_82400_(16.0D)).size() < 8;
        }

        @Override
        protected void m_8130_() {
            if (!(Evoker.this.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            for (int i = 0; i < 3; i++) {
                Vex vex = EntityType.f_20491_.m_20615_(level);
                if (vex == null) {
                    continue;
                }
                // Vexes land within one block of the evoker and get no bound origin, unlike
                // Minecraft's, which spreads them up to two blocks and sets one.
                vex.m_7678_(Evoker.this.m_20185_() + Evoker.this.f_19796_.m_188503_(3) - 1, Evoker.this.m_20186_() + 1.0D,
                        Evoker.this.m_20189_() + Evoker.this.f_19796_.m_188503_(3) - 1, 0.0F, 0.0F);
                vex.m_6518_(level, level.m_6436_(Evoker.this.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                vex.m_33994_(Evoker.this);
                vex.m_33987_(20 * (30 + Evoker.this.f_19796_.m_188503_(90)));
                level.m_7967_(vex);
            }
        }

        @Override
        protected int m_8089_() {
            return 100;
        }

        @Override
        protected int m_8067_() {
            return 340;
        }

        @Override
        protected SoundEvent m_7030_() {
            return SoundEvents.f_11868_;
        }

        @Override
        protected SpellcasterIllager.IllagerSpell m_7269_() {
            return SpellcasterIllager.IllagerSpell.SUMMON_VEX;
        }
    }

    /** Sends a line of sixteen fangs from the evoker towards its target. */
    private class FangsGoal extends SpellcasterIllager.SpellcasterUseSpellGoal {
        @Override
        protected void m_8130_() {
            LivingEntity target = Evoker.this.m_5448_();
            if (target == null) {
                return;
            }
            float angle = (float) Math.atan2(target.m_20189_() - Evoker.this.m_20189_(), target.m_20185_() - Evoker.this.m_20185_());
            // Always a straight line at the evoker's height; Minecraft's evoker rings itself with
            // fangs when the target is within three blocks and finds the ground for each fang.
            for (int i = 0; i < 16; i++) {
                double distance = 1.25D * (i + 1);
                Evoker.this.m_9236_().m_7967_(new EvokerFangs(Evoker.this.m_9236_(),
                        Evoker.this.m_20185_() + Math.cos(angle) * distance, Evoker.this.m_20186_(),
                        Evoker.this.m_20189_() + Math.sin(angle) * distance, angle, i, Evoker.this));
            }
        }

        @Override
        protected int m_8089_() {
            return 40;
        }

        @Override
        protected int m_8067_() {
            return 100;
        }

        @Override
        protected SoundEvent m_7030_() {
            return SoundEvents.f_11867_;
        }

        @Override
        protected SpellcasterIllager.IllagerSpell m_7269_() {
            return SpellcasterIllager.IllagerSpell.FANGS;
        }
    }
}
