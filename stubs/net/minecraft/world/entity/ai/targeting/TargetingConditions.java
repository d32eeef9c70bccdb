// Stand-in for Minecraft's TargetingConditions (host), only what the mod uses.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

/** What a looker asks of an entity it would target or look at. */
public class TargetingConditions {
    private final boolean combat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) {
        this.combat = combat;
    }

    /** For attacking: the target must be one the looker can attack and is not allied to. */
    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    /** For looking: any living entity that is not a spectator. */
    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    /** Farthest distance, shortened for targets that are hard to see; none when negative. */
    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    /** A further test the target must pass; null for none. */
    public TargetingConditions selector(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** Lets a mob looker accept targets it cannot see. */
    public TargetingConditions ignoreLineOfSight() {
        checkLineOfSight = false;
        return this;
    }

    /** Whether the looker (null for none) may target the entity. */
    public boolean test(LivingEntity looker, LivingEntity target) {
        if (looker == target || !target.m_6084_()) {
            return false;
        }
        // Unlike Minecraft, a combat check in this stub also passes on Peaceful difficulty.
        if (combat ? !target.m_142066_() : target.m_5833_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (looker == null) {
            return true;
        }
        if (combat && (!looker.m_6779_(target) || looker.m_7307_(target))) {
            return false;
        }
        if (range >= 0.0D) {
            double reach = Math.max(range * visibility(looker, target), 2.0D);
            if (looker.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > reach * reach) {
                return false;
            }
        }
        return !checkLineOfSight || !(looker instanceof Mob mob) || mob.m_21574_().m_148306_(target);
    }

    /** The nearest entity of the type inside the box that passes the test, or null. */
    public <T extends LivingEntity> T nearest(LivingEntity looker, Class<T> type, AABB box) {
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : looker.m_9236_().m_6443_(type, box, e -> true)) {
            double distance = looker.m_20280_(candidate);
            if (distance < best && test(looker, candidate)) {
                nearest = candidate;
                best = distance;
            }
        }
        return nearest;
    }

    /**
     * How visible the target is to the looker: an invisible one only 0.7 times the share of its
     * armor slots worn (at least 0.1); then LivingVisibilityEvent may scale it.
     */
    private static double visibility(LivingEntity looker, LivingEntity target) {
        // Minecraft also halves this when the target wears a mob head matching the looker; this
        // stub does not.
        double visibility = 1.0D;
        if (target.m_20145_()) {
            int slots = 0;
            int worn = 0;
            for (ItemStack stack : target.m_6168_()) {
                slots++;
                worn += stack.m_41619_() ? 0 : 1;
            }
            visibility = 0.7D * Math.max(slots == 0 ? 0.0D : (double) worn / slots, 0.1D);
        }
        LivingEvent.LivingVisibilityEvent event = new LivingEvent.LivingVisibilityEvent(target, looker, visibility);
        MinecraftForge.EVENT_BUS.post(event);
        return Math.max(0.0D, event.getVisibilityModifier());
    }
}
