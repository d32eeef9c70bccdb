/*
 * A sword that marks one target per item stack in the stack's NBT tag. Each server-side hit raises
 * a vulnerability count on that target, up to MAX_STACKS, applying an effect and particles. The
 * count drops by one for every full DECAY_INTERVAL_TICKS since LAST_UPDATE_TAG. That decay is
 * computed lazily whenever the count is read or raised, with no timer involved. The static helpers
 * let the event handler read the damage multiplier, check the target and clear it on death. Reads
 * through getVulnerabilityStacks can themselves rewrite the tag.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;

    public class Undetectable extends SwordItem {

        /**
         * Three keys on the stack's tag: the count, the target's m_20149_ string, and the game
         * time that decay is measured from.
         */
        private static final String VULNERABILITY_TAG = "vulnerability_stacks";
        private static final String TARGET_UUID_TAG = "vulnerability_target";
        private static final String LAST_UPDATE_TAG = "last_update_time";
        private static final int MAX_STACKS = 5;
        /**
         * Each stack adds 10% to damage, so 5 stacks give a multiplier of 1.5.
         */
        private static final float DAMAGE_MULTIPLIER_PER_STACK = 0.1f;
        /**
         * 200 ticks are the 10 seconds the tooltip's literal "10s" describes.
         */
        private static final long DECAY_INTERVAL_TICKS = 200L;
        private static final float BASE_DAMAGE = 0.0F;

        public Undetectable() {
            // 0.0F casts to an int damage argument of 0.
            super(Tiers.IRON, (int)BASE_DAMAGE, -2.4f,
                    new Properties().m_41503_(650).m_41497_(Rarity.UNCOMMON));
        }

        @Override
        public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
            // Runs only on the server and only for living targets; returning false at the end lets
            // the normal attack continue.
            if (!player.m_9236_().f_46443_ && entity instanceof LivingEntity) {
                LivingEntity target = (LivingEntity) entity;
                long currentTime = player.m_9236_().m_46467_();
                increaseVulnerability(stack, target, currentTime);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11668_, SoundSource.PLAYERS, 0.3f, 1.5f);
            }
            return false;
        }

        private void increaseVulnerability(ItemStack stack, LivingEntity target, long currentTime) {
            CompoundTag tag = stack.m_41784_();
            String targetUUID = target.m_20149_();
            // Decay must be applied before LAST_UPDATE_TAG is overwritten below, otherwise the
            // elapsed time would be lost and stacks would not drop between hits.
            updateStackDecay(stack, currentTime);
            String storedTargetUUID = tag.m_128461_(TARGET_UUID_TAG);
            tag.m_128356_(LAST_UPDATE_TAG, currentTime);

            // Hitting a different entity moves the mark and zeroes the count, so stacks do not
            // carry over between targets.
            if (!storedTargetUUID.equals(targetUUID)) {
                tag.m_128359_(TARGET_UUID_TAG, targetUUID);
                tag.m_128405_(VULNERABILITY_TAG, 0);
            }

            int currentStacks = tag.m_128451_(VULNERABILITY_TAG);
            // At MAX_STACKS a hit only refreshes the timestamp; no effect or particles are
            // reapplied.
            if (currentStacks < MAX_STACKS) {
                currentStacks++;
                tag.m_128405_(VULNERABILITY_TAG, currentStacks);
                // Duration grows with the new count: 1 stack gives 120 ticks, 3 give 160, 5 give
                // 200; the particle count is three per stack, from 3 up to 15.
                int effectDuration = 100 + currentStacks * 20;
                target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, effectDuration, 0));
                net.minecraft.world.level.Level level = target.m_9236_();
                if (!level.f_46443_) {
                    for (int i = 0; i < currentStacks * 3; i++) {
                        level.m_7106_(ParticleTypes.f_123762_,
                                target.m_20208_(0.5), target.m_20187_(), target.m_20262_(0.5),
                                0, 0.1, 0);
                    }
                }
            }
        }

        private void updateStackDecay(ItemStack stack, long currentTime) {
            // Nothing to do without a tag, without both keys, or with no stacks left.
            if (!stack.m_41782_()) return;
            CompoundTag tag = stack.m_41783_();
            if (!tag.m_128441_(LAST_UPDATE_TAG) || !tag.m_128441_(VULNERABILITY_TAG)) return;

            long lastUpdate = tag.m_128454_(LAST_UPDATE_TAG);
            int currentStacks = tag.m_128451_(VULNERABILITY_TAG);
            if (currentStacks <= 0) return;

            long timeDiff = currentTime - lastUpdate;
            // Integer division counts whole intervals only: last 1000, now 1450 gives 450 / 200 =
            // 2, so 5 stacks become 3; a current time earlier than the stored one yields zero or
            // less and changes nothing.
            long decayCycles = timeDiff / DECAY_INTERVAL_TICKS;
            if (decayCycles > 0) {
                int newStacks = currentStacks - (int)decayCycles;
                if (newStacks < 0) newStacks = 0;
                tag.m_128405_(VULNERABILITY_TAG, newStacks);
                // The remainder is kept: 1450 - (450 % 200) = 1400, so the 50 leftover ticks still
                // count toward the next decay.
                tag.m_128356_(LAST_UPDATE_TAG, currentTime - (timeDiff % DECAY_INTERVAL_TICKS));
                if (newStacks == 0) {
                    // Once the count reaches zero the mark is dropped, so the next hit on any
                    // entity starts fresh.
                    tag.m_128473_(TARGET_UUID_TAG);
                }
            }
        }

        public static int getVulnerabilityStacks(ItemStack stack, long currentTime) {
            if (!stack.m_41782_()) return 0;
            // Casts the stack's item, so callers must pass a stack holding this item; a
            // currentTime of 0 or less skips decay and returns the stored count as is.
            Undetectable item = (Undetectable) stack.m_41720_();
            if (currentTime > 0) {
                item.updateStackDecay(stack, currentTime);
            }
            return stack.m_41783_().m_128451_(VULNERABILITY_TAG);
        }

        public static float getDamageMultiplier(ItemStack stack, long currentTime) {
            int stacks = getVulnerabilityStacks(stack, currentTime);
            // 1 + stacks * 0.1, so 3 stacks give 1.3.
            return 1.0f + (stacks * DAMAGE_MULTIPLIER_PER_STACK);
        }

        public static String getTargetUUID(ItemStack stack) {
            if (stack.m_41782_()) {
                return stack.m_41783_().m_128461_(TARGET_UUID_TAG);
            }
            return "";
        }

        public static void resetVulnerability(ItemStack stack) {
            if (stack.m_41782_()) {
                CompoundTag tag = stack.m_41783_();
                // Removes all three keys and leaves other tag entries in place.
                tag.m_128473_(VULNERABILITY_TAG);
                tag.m_128473_(TARGET_UUID_TAG);
                tag.m_128473_(LAST_UPDATE_TAG);
            }
        }

        public static boolean isTargeting(ItemStack stack, String targetUUID) {
            if (!stack.m_41782_()) return false;
            return getTargetUUID(stack).equals(targetUUID);
        }

        public static void clearDeadTarget(ItemStack stack, String deadTargetUUID) {
            // Resets only when the stored target matches the given UUID string.
            if (isTargeting(stack, deadTargetUUID)) {
                resetVulnerability(stack);
            }
        }

        @Override
        public void m_7373_(ItemStack stack, net.minecraft.world.level.Level level,
                                    List<Component> tooltip, TooltipFlag flag) {
            super.m_7373_(stack, level, tooltip, flag);

            // Without a level the time stays 0, which makes the reads below skip decay.
            long currentTime = 0;
            if (level != null) {
                currentTime = level.m_46467_();
            }

            int stacks = getVulnerabilityStacks(stack, currentTime);
            // Both calls apply decay, the second on a tag already updated by the first; a
            // multiplier of 1.3 is printed by "%.0f" as "30%".
            float damageMultiplier = getDamageMultiplier(stack, currentTime);

            tooltip.add(Component.m_237110_("item.illageart.undetectable.stacks", stacks)
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237110_("item.illageart.undetectable.decay_time", "10s")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            tooltip.add(Component.m_237110_("item.illageart.undetectable.damage_bonus",
                            String.format("%.0f%%", (damageMultiplier - 1.0f) * 100))
                    .m_130940_(ChatFormatting.RED));
            tooltip.add(Component.m_237115_("item.illageart.undetectable.desc1")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("item.illageart.undetectable.desc2")
                    .m_130940_(ChatFormatting.DARK_GRAY));

            // Shown only while at least one stack remains after decay.
            if (stacks > 0) {
                tooltip.add(Component.m_237115_("item.illageart.undetectable.target_locked")
                        .m_130940_(ChatFormatting.DARK_PURPLE));
            }
        }

        @Override
        public Component m_7626_(ItemStack stack) {
            // Uses the item's own m_5671_ id as the translation key, in dark gray.
            return Component.m_237115_(this.m_5671_(stack))
                    .m_130940_(ChatFormatting.DARK_GRAY);
        }

        @Override
        public float m_43299_() {
            // A fixed 3.0, independent of BASE_DAMAGE.
            return 3.0f;
        }
    }
