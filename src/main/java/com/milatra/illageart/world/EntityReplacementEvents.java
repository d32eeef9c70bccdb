/*
 * Swaps a small share of newly joining vanilla illagers for the mod's own illagers on the server.
 * The join handler filters out client-side, already replaced, dead and "forgegen"-marked entities.
 * It then matches the exact vanilla class and hands a replacement task to the server executor.
 * Each try method rolls its chance, builds the new mob and calls performReplacement. That method
 * copies placement, health, effects, equipment, raid membership and target, adds the new mob, then
 * marks and disables the original. Try methods adjust weapons only after performReplacement
 * reports success.
 */
package com.milatra.illageart.world;

import com.milatra.illageart.entity.GrandArchmageEntity;
import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.IllagerTacticianEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.MorphIllagerEntity;
import com.milatra.illageart.entity.SpitterEntity;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "illageart")
public class EntityReplacementEvents {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * One generator is shared by every roll in this class; each attempt draws its roll when the
     * scheduled task runs, not when the entity joins.
     */
    private static final Random RANDOM = new Random();

    // 替换概率配置
    private static final float CHANCE_PILLAGER_TO_TACTICIAN = 0.05f;    // 5% 替换为战术官
    /**
     * The two vindicator chances share one roll, so together 5% of plain vindicators are replaced.
     */
    private static final float CHANCE_VINDICATOR_TO_SPITTER = 0.025f;    // 2.5% 替换为吐痰怪
    private static final float CHANCE_VINDICATOR_TO_GUARD = 0.025f;      // 2.5% 替换为守卫
    private static final float CHANCE_EVOKER_TO_ARCHMAGE = 0.05f;       // 5% 替换为大魔导士
    private static final float CHANCE_ILLUSIONER_TO_MORPH = 0.1f;       // 10% 替换为形态幻术官

    private static final String REPLACED_TAG = "illageart_replaced";

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        Entity entity = event.getEntity();

        // Replacement happens only on the server side; client copies of entities are ignored.
        if (entity.m_9236_().f_46443_) return;

        // 跳过已被替换的实体
        if (entity.m_19880_().contains(REPLACED_TAG)) return;

        // Dead living entities are skipped; non-living entities pass this check but match none of
        // the illager branches below.
        if (entity instanceof LivingEntity living && !living.m_6084_()) return;

        // 跳过带有forgegen标记的实体
        if (entity.getPersistentData().m_128441_("forgegen")) return;

        // Exact classes: the mod's own subclasses of these illagers are not replaced again.
        if (entity.getClass() == Pillager.class && entity instanceof Pillager pillager) {
            scheduleReplacement(pillager, () -> tryReplacePillager(pillager));
        } else if (entity.getClass() == Vindicator.class && entity instanceof Vindicator vindicator) {
            scheduleReplacement(vindicator, () -> tryReplaceVindicator(vindicator));
        } else if (entity.getClass() == Evoker.class && entity instanceof Evoker evoker) {
            scheduleReplacement(evoker, () -> tryReplaceEvoker(evoker));
        } else if (entity.getClass() == Illusioner.class && entity instanceof Illusioner illusioner) {
            scheduleReplacement(illusioner, () -> tryReplaceIllusioner(illusioner));
        }
    }

    /**
     * Returns quietly when the entity's level is not a ServerLevel, since the executor is taken
     * from that level's server.
     */
    private static void scheduleReplacement(LivingEntity entity, Runnable replacement) {
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Handed to the server executor, which runs the swap at once within the join event (it
        // queues it only while another task runs); aliveness is checked when it runs.
        serverLevel.m_7654_().execute(() -> {
            if (entity.m_6084_() && !entity.m_213877_()) {
                replacement.run();
            }
        });
    }

    private static void tryReplacePillager(Pillager pillager) {
        // nextFloat is in [0, 1), so only rolls below 0.05 continue; a roll of 0.05 or more leaves
        // the pillager as it is.
        if (RANDOM.nextFloat() >= CHANCE_PILLAGER_TO_TACTICIAN) return;
        if (pillager.m_213877_() || !pillager.m_6084_()) return;

        // 先获取原版武器信息
        ItemStack originalWeapon = pillager.m_21205_().m_41777_();

        // The cast holds because scheduleReplacement schedules only for server-level entities.
        ServerLevel serverLevel = (ServerLevel) pillager.m_9236_();
        IllagerTacticianEntity tactician = ModEntities.ILLAGER_TACTICIAN.get().m_20615_(serverLevel);

        // With false, performReplacement copies the main hand. The snapshot taken before the swap
        // is then set again, so the tactician ends up with a copy of the pillager's weapon.
        if (tactician != null && performReplacement(pillager, tactician, serverLevel, false)) {
            if (!originalWeapon.m_41619_()) {
                // 如果原版有武器，使用原版武器
                tactician.m_8061_(EquipmentSlot.MAINHAND, originalWeapon);
            } else if (tactician.m_21205_().m_41619_()) {
                // 确保替换的实体有默认武器
                ItemStack defaultWeapon = new ItemStack(Items.f_42717_);
                // This fallback runs only when the pillager held nothing and the tactician's main
                // hand is still empty. It adds one enchantment at level 1, plus a 20% chance of a
                // second at level 1 or 2, since nextInt(2) yields 0 or 1.
                defaultWeapon.m_41663_(Enchantments.f_44959_, 1);

                // 可选：添加其他附魔
                if (RANDOM.nextFloat() < 0.2f) {
                    defaultWeapon.m_41663_(Enchantments.f_44960_, 1 + RANDOM.nextInt(2));
                }

                tactician.m_8061_(EquipmentSlot.MAINHAND, defaultWeapon);
                tactician.m_21409_(EquipmentSlot.MAINHAND, 0.085f);

                LOGGER.info("Gave default crossbow to IllagerTactician at {}", pillager.m_20183_());
            }

            LOGGER.info("Replaced Pillager {} with IllagerTactician at {}", pillager.m_19879_(), pillager.m_20183_());
        }
    }


    private static void tryReplaceVindicator(Vindicator vindicator) {
        if (vindicator.m_213877_() || !vindicator.m_6084_()) return;

        // One roll picks the outcome: below 0.025 a spitter, from 0.025 up to 0.05 a guard,
        // otherwise nothing; a roll of 0.03 yields a guard.
        float roll = RANDOM.nextFloat();
        Mob newEntity = null;
        ServerLevel serverLevel = (ServerLevel) vindicator.m_9236_();

        if (roll < CHANCE_VINDICATOR_TO_SPITTER) {
            newEntity = ModEntities.SPITTER.get().m_20615_(serverLevel);
        } else if (roll < CHANCE_VINDICATOR_TO_SPITTER + CHANCE_VINDICATOR_TO_GUARD) {
            newEntity = ModEntities.GUARD.get().m_20615_(serverLevel);
        } else {
            return;
        }

        // Passing true keeps the vindicator's main-hand item off the new mob, so each branch below
        // decides that hand itself; the spitter branch sets none.
        if (newEntity != null && performReplacement(vindicator, newEntity, serverLevel, true)) {
            if (newEntity instanceof GuardEntity) {
                ItemStack axe = new ItemStack(Items.f_42396_);
                if (RANDOM.nextFloat() < 0.3f) {
                    // 30% of guards get this enchantment at level 3 or 4.
                    axe.m_41663_(Enchantments.f_44977_, 3 + RANDOM.nextInt(2));
                }
                newEntity.m_8061_(EquipmentSlot.MAINHAND, axe);
                newEntity.m_21409_(EquipmentSlot.MAINHAND, 0.1f);

                LOGGER.info("Replaced Vindicator {} with Guard at {}", vindicator.m_19879_(), vindicator.m_20183_());
            } else if (newEntity instanceof SpitterEntity) {
                // Refills the spitter to its maximum, overwriting the vindicator's health value
                // that performReplacement copied.
                newEntity.m_21153_(newEntity.m_21233_());
                LOGGER.info("Replaced Vindicator {} with Spitter at {}", vindicator.m_19879_(), vindicator.m_20183_());
            }
        }
    }

    private static void tryReplaceEvoker(Evoker evoker) {
        // Same pattern as the pillager: 5% pass the roll, and true keeps the evoker's main-hand
        // item off the new mob.
        if (RANDOM.nextFloat() >= CHANCE_EVOKER_TO_ARCHMAGE) return;
        if (evoker.m_213877_() || !evoker.m_6084_()) return;

        ServerLevel serverLevel = (ServerLevel) evoker.m_9236_();
        GrandArchmageEntity archmage = ModEntities.GRAND_ARCHMAGE.get().m_20615_(serverLevel);

        if (archmage != null && performReplacement(evoker, archmage, serverLevel, true)) {
            LOGGER.info("Replaced Evoker {} with GrandArchmage at {}", evoker.m_19879_(), evoker.m_20183_());
        }
    }

    private static void tryReplaceIllusioner(Illusioner illusioner) {
        // 10% pass the roll; the new mob then gets a fresh weapon with one enchantment at level 3
        // and, 30% of the time, a second at level 1.
        if (RANDOM.nextFloat() >= CHANCE_ILLUSIONER_TO_MORPH) return;
        if (illusioner.m_213877_() || !illusioner.m_6084_()) return;

        ServerLevel serverLevel = (ServerLevel) illusioner.m_9236_();
        MorphIllagerEntity morphIllager = ModEntities.MORPH_ILLAGER.get().m_20615_(serverLevel);

        if (morphIllager != null && performReplacement(illusioner, morphIllager, serverLevel, true)) {
            ItemStack bow = new ItemStack(Items.f_42411_);
            bow.m_41663_(Enchantments.f_44988_, 3);

            if (RANDOM.nextFloat() < 0.3f) {
                bow.m_41663_(Enchantments.f_44989_, 1);
            }

            morphIllager.m_8061_(EquipmentSlot.MAINHAND, bow);
            morphIllager.m_21409_(EquipmentSlot.MAINHAND, 0.1f);

            LOGGER.info("Replaced Illusioner {} with MorphIllager at {}",
                    illusioner.m_19879_(), illusioner.m_20183_());
        }
    }

    /**
     * Returns true only after the new mob is in the level and the original has been marked. When
     * the original is already gone or the add fails, the original is left unmarked, so its next
     * join can roll again.
     */
    private static boolean performReplacement(LivingEntity original, Mob replacement,
                                              ServerLevel level, boolean clearMainHand) {
        try {
            if (original.m_213877_() || !original.m_6084_()) {
                return false;
            }

            // 基础位置和属性
            replacement.m_7678_(
                    original.m_20185_(), original.m_20186_(), original.m_20189_(),
                    original.m_146908_(), original.m_146909_()
            );
            // The two extra angle fields are copied alongside position and rotation, so the new
            // mob's orientation matches the original's.
            replacement.f_20883_ = original.f_20883_;
            replacement.f_20885_ = original.f_20885_;
            replacement.m_21153_(original.m_21223_());

            // 复制效果
            original.m_21220_().forEach(effect ->
                    replacement.m_7292_(new MobEffectInstance(effect))
            );

            // 复制装备
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                // With clearMainHand false every slot is copied; with true the main hand is
                // skipped. Items are copied, so the two mobs never share a stack, and empty
                // original slots leave the new mob's own items in place.
                if (!clearMainHand || slot != EquipmentSlot.MAINHAND) {
                    ItemStack item = original.m_6844_(slot);
                    if (!item.m_41619_()) {
                        replacement.m_8061_(slot, item.m_41777_());
                    }
                }
            }

            // 处理袭击相关
            Raid raid = null;
            // Raid data moves only when both mobs are raiders and the original belongs to a raid;
            // the new raider takes over that raid and the original's m_37887_ value.
            if (original instanceof Raider originalRaider && replacement instanceof Raider newRaider) {
                raid = originalRaider.m_37885_();
                if (raid != null) {
                    newRaider.m_37851_(raid);
                    newRaider.m_37842_(originalRaider.m_37887_());
                }
            }

            // 保持目标
            if (original instanceof Mob originalMob) {
                LivingEntity target = originalMob.m_5448_();
                // Only a living target is handed over, so the new mob does not start out chasing a
                // dead one.
                if (target != null && target.m_6084_()) {
                    replacement.m_6710_(target);
                }
            }

            // 设为持久化，防止被自然清除
            replacement.m_21530_();

            // 添加到世界
            if (!level.m_7967_(replacement)) {
                // On a failed add the original has not been marked or changed yet, so it stays as
                // it was.
                LOGGER.error("Failed to add replacement entity");
                return false;
            }

            // 更新袭击状态
            if (raid != null && replacement instanceof Raider newRaider) {
                // The raider is registered with the raid only after the add succeeded, so the raid
                // is never told about a raider missing from the level.
                raid.m_37713_(newRaider.m_37887_(), newRaider, null, true);
            }

            // 播放效果
            playReplacementEffects(level, replacement);

            // 标记原实体，防止重复替换
            original.m_20049_(REPLACED_TAG);               // 标签标记（检查用）
            // Both marks are written; onEntityJoin checks only the tag, which stops an original
            // that joins again from being replaced a second time.
            original.getPersistentData().m_128379_(REPLACED_TAG, true);

            // 让原实体死亡并停止行动
            original.m_21153_(0);
            original.m_20331_(true);
            if (original instanceof Mob mobEntity) {
                mobEntity.m_21557_(true);
            }

            return true;

        } catch (Exception e) {
            // Any exception during the copy or add ends in false and a log entry, rather than
            // escaping into the event.
            LOGGER.error("Failed to replace entity: {}", e.getMessage(), e);
            return false;
        }
    }

    /**
     * Plays two particle bursts, 20 at one block and 15 at half a block above the feet, plus one
     * sound whose pitch is random in [0.8, 1.2).
     */
    private static void playReplacementEffects(ServerLevel serverLevel, Entity entity) {
        serverLevel.m_8767_(ParticleTypes.f_123809_,
                entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                20, 0.4, 0.4, 0.4, 0.05);

        serverLevel.m_8767_(ParticleTypes.f_123796_,
                entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                15, 0.3, 0.3, 0.3, 0.03);

        serverLevel.m_5594_(null, entity.m_20183_(),
                SoundEvents.f_11862_, SoundSource.HOSTILE,
                1.0f, 0.8f + RANDOM.nextFloat() * 0.4f);
    }
}
