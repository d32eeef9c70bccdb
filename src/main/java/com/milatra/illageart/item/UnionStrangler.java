/*
 * A sword item whose hit handler, when the attacker is a Player and the level's f_46443_ flag is
 * clear, wears the stack by one, turns up to three other mobs near the struck entity onto it and
 * plays a sound; with the flag set it only draws a particle beam and ring. Its m_7203_ handler, in
 * the main hand and off cooldown, clears the target of every mob within the search box whose
 * m_5448_() is the player, gives each a 100-tick effect, starts a 50-tick cooldown and may use up
 * the stack. MAX_DURABILITY feeds the constructor, getMaxDamage and the tooltip, and the level's
 * random source drives mob selection.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class UnionStrangler extends SwordItem {
    /**
     * Single durability figure passed to m_41499_ in the constructor, returned by getMaxDamage and
     * used as the denominator of the tooltip's durability line; changing it here keeps all three
     * in step.
     */
    private static final int MAX_DURABILITY = 1999;
    /**
     * Half the side of the cube searched around the struck entity, so the box spans 20 blocks on
     * each axis.
     */
    private static final double AGRO_RADIUS = 10.0;
    /**
     * Cap on mobs redirected per hit; with fewer candidates all of them are used.
     */
    private static final int MAX_TARGETS = 3;

    public UnionStrangler(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, attackDamage, attackSpeed, properties.m_41499_(MAX_DURABILITY));
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The pattern variable player only binds when the flag is clear and the attacker is a
        // Player, so everything after this block runs for that case alone.
        if (attacker.m_9236_().f_46443_ ||!(attacker instanceof Player player)) {
            // Particles are drawn only when the flag is set; a non-player attacker with the flag
            // clear falls straight through to the superclass.
            if (attacker.m_9236_().f_46443_) {
                createAttackEffects(target, attacker);
            }
            return super.m_7579_(stack, target, attacker);
        }

         // The callback hands the attacker's m_7655_() hand to m_21190_; since this path returns
         // true instead of calling super, this is the stack wear done here.
         stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        transferAggro(target, attacker);
        attacker.m_9236_().m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                SoundEvents.f_11868_, SoundSource.PLAYERS, 0.7F, 1.0F);

        return true;
    }

    /**
     * Collects Mob entities inside a cube centred on the target, drops the target, the attacker
     * and any mob whose m_6779_(target) check fails, then points a random subset of at most
     * MAX_TARGETS of them at the target through m_6710_.
     */
    private void transferAggro(LivingEntity target, LivingEntity attacker) {
        Level level = attacker.m_9236_();
        AABB area = new AABB(
                target.m_20185_() - AGRO_RADIUS, target.m_20186_() - AGRO_RADIUS, target.m_20189_() - AGRO_RADIUS,
                target.m_20185_() + AGRO_RADIUS, target.m_20186_() + AGRO_RADIUS, target.m_20189_() + AGRO_RADIUS
        );

        List<Mob> mobs = level.m_6443_(Mob.class, area,
                mob -> mob != target && mob != attacker && mob.m_6779_(target));

        // Example: 5 candidates gives 3, 2 candidates gives 2, and none gives 0 so the loop does
        // not run.
        int targetsToAffect = Math.min(mobs.size(), MAX_TARGETS);

        // Partial shuffle: pick random mobs from the list without repeats
        RandomSource random = level.f_46441_;
        for (int i = 0; i < targetsToAffect && i < mobs.size(); i++) {
            // The swap index is i plus a draw over the mobs not yet chosen, so slots before i stay
            // fixed; with 5 mobs the first pass draws over 5, the second over 4, the third over 3.
            int swapIndex = i + random.m_188503_(mobs.size() - i);
            Mob temp = mobs.get(i);
            mobs.set(i, mobs.get(swapIndex));
            mobs.set(swapIndex, temp);

            Mob selectedMob = mobs.get(i);
            selectedMob.m_6710_(target);
            createMobAgroEffect(selectedMob, target, level);
            // Each selected mob adds one tag to the target, built from the first eight characters
            // of the string form of its m_20148_() value.
            target.m_20049_("union_strangled_" + selectedMob.m_20148_().toString().substring(0, 8));
        }
    }

    /**
     * Draws 11 particles along the line from the attacker's mid-height to the target's mid-height,
     * progress 0.0 to 1.0 in steps of 0.1, so a 3-block gap puts one every 0.3 blocks; then a ring
     * around the target.
     */
    private void createAttackEffects(LivingEntity target, LivingEntity attacker) {
        Level level = attacker.m_9236_();
        Vec3 start = attacker.m_20182_().m_82520_(0, attacker.m_20206_() / 2.0F, 0);
        Vec3 end = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0);

        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);

        for (int i = 0; i <= 10; i++) {
            double progress = i / 10.0;
            Vec3 point = start.m_82549_(direction.m_82490_(distance * progress));

            level.m_7106_(ParticleTypes.f_123809_,
                    point.f_82479_, point.f_82480_, point.f_82481_,
                    0, 0.02, 0);
        }

        // 15 steps of 24 degrees cover exactly 360, giving an evenly spaced ring of radius 0.5
        // half a block above the target's y position.
        for (int i = 0; i < 15; i++) {
            double angle = Math.toRadians(i * 24);
            double radius = 0.5;
            double x = Math.cos(angle) * radius;
            double z = Math.sin(angle) * radius;

            level.m_7106_(ParticleTypes.f_123799_,
                    target.m_20185_() + x, target.m_20186_() + 0.5, target.m_20189_() + z,
                    0, 0.05, 0);
        }
    }

    /**
     * Same beam layout as createAttackEffects with 6 points in fifths, plus an 8-point ring at
     * 45-degree steps and radius 0.3 around the mob; the particles need the flag set, while the
     * sound below plays in either case.
     */
    private void createMobAgroEffect(Mob mob, LivingEntity target, Level level) {
        if (level.f_46443_) {
            Vec3 start = mob.m_20182_().m_82520_(0, mob.m_20206_() / 2.0F, 0);
            Vec3 end = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0F, 0);

            Vec3 direction = end.m_82546_(start).m_82541_();
            double distance = start.m_82554_(end);

            for (int i = 0; i <= 5; i++) {
                double progress = i / 5.0;
                Vec3 point = start.m_82549_(direction.m_82490_(distance * progress));

                level.m_7106_(ParticleTypes.f_123792_,
                        point.f_82479_, point.f_82480_, point.f_82481_,
                        0, 0.01, 0);
            }

            for (int i = 0; i < 8; i++) {
                double angle = Math.toRadians(i * 45);
                double radius = 0.3;
                double x = Math.cos(angle) * radius;
                double z = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_123744_,
                        mob.m_20185_() + x, mob.m_20186_() + 0.3, mob.m_20189_() + z,
                        0, 0.02, 0);
            }
        }
        level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                SoundEvents.f_11862_, SoundSource.HOSTILE, 0.5F, 1.2F);
    }

    /**
     * Overrides the stack-sensitive maximum with the same constant given to the constructor.
     */
    public int getMaxDamage(ItemStack stack) {
        return MAX_DURABILITY;
    }

    /**
     * Only stacks of Items.f_42415_ count as repair material; the item being repaired is not
     * inspected.
     */
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return repair.m_41720_() == Items.f_42415_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Six listed enchantments are allowed on top of whatever SwordItem already accepts.
        return enchantment == Enchantments.f_44977_ ||
                enchantment == Enchantments.f_44980_ ||
                enchantment == Enchantments.f_44981_ ||
                enchantment == Enchantments.f_44982_ ||
                enchantment == Enchantments.f_44986_ ||
                enchantment == Enchantments.f_44962_ ||
                super.canApplyAtEnchantingTable(stack, enchantment);
    }

    public int m_6473_() {
        return 20;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The durability line further down shows MAX_DURABILITY minus m_41773_(); with m_41773_()
        // at 199 it reads 1800/1999.
        tooltip.add(Component.m_237115_("tooltip.illageart.union_strangler.desc1").m_130940_(ChatFormatting.DARK_PURPLE));
        // 添加空行
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237115_("tooltip.illageart.union_strangler.effect").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("tooltip.illageart.union_strangler.effect1")).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("• ").m_7220_(Component.m_237115_("tooltip.illageart.union_strangler.effect2")).m_130940_(ChatFormatting.GRAY));
        // 添加空行
        tooltip.add(Component.m_237113_(""));
        // 显示耐久度
        tooltip.add(Component.m_237113_("耐久: " + (MAX_DURABILITY - stack.m_41773_()) + "/" + MAX_DURABILITY)
                .m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.illageart.union_strangler.repair").m_130940_(ChatFormatting.BLUE));
    }

    /**
     * Returns m_19098_ untouched when the flag is set or the off hand is used, m_19100_ while on
     * cooldown, m_19090_ after affecting at least one mob, and m_19098_ when no mob matches.
     */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (level.f_46443_ || hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        AABB searchArea = player.m_20191_().m_82400_(15.0);
        // Only mobs whose m_5448_() is this exact player object are kept, so mobs targeting
        // another player are left alone.
        List<Mob> nearbyMobs = level.m_6443_(Mob.class,
                searchArea,
                entity -> entity.m_5448_() == player
        );

        if (!nearbyMobs.isEmpty()) {
            // When m_220157_ with 5 and the level's random source returns true, one item is
            // removed and m_21190_ is called for this hand; the mobs are still processed
            // afterwards.
            if (stack.m_220157_(5, level.f_46441_ , null)) {
                stack.m_41774_(1);
                player.m_21190_(hand);
            }

            for (Mob mob : nearbyMobs) {
                // m_6710_(null) undoes what transferAggro sets, and the effect added next lasts
                // 100 ticks at amplifier 0.
                mob.m_6710_(null);

                mob.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                createConfusionEffect(mob, level);
            }

            // The cooldown is only set when at least one mob was affected, so a use with no
            // matching mobs can be repeated at once.
            player.m_36335_().m_41524_(this, 50);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 0.8F);

            return InteractionResultHolder.m_19090_(stack);
        }

        return InteractionResultHolder.m_19098_(stack);
    }

    private void createConfusionEffect(Mob mob, Level level) {
        // Ten particles one block above the mob, each offset sideways by (draw - 0.5) * 0.5 and
        // given a small random drift with 0.05 upward speed.
        if (level.f_46443_) {
            for (int i = 0; i < 10; i++) {
                level.m_7106_(ParticleTypes.f_123771_,
                        mob.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                        mob.m_20186_() + 1.0,
                        mob.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1,
                        0.05,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1);
            }
        }
    }
}
