/*
 * Adds mod illagers to vanilla raids. Whenever a Raider that belongs to a raid joins a
 * non-peaceful level, each mod type whose start wave has been reached gets a per-wave allowance.
 * The count already recorded for that raid is subtracted from it, and the remainder is spawned
 * near the joining raider. Each spawned illager carries a persistent flag, so its own join event
 * is skipped. The per-raid counts live in static maps keyed by Raid and are shared by the join
 * handler and the spawn helper. They are dropped once, when a raider dies while raid.m_37762_() is
 * true.
 */
package com.milatra.illageart.event;

import com.milatra.illageart.entity.CharmEntity;
import com.milatra.illageart.entity.DivineApostleEntity;
import com.milatra.illageart.entity.FeastLordEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SwordAttackerEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class IllageartRaidEvents {
    private static final Random RANDOM = new Random();
    private static final Set<Raid> cleanedRaids = new HashSet<>();
    /**
     * Counts are per raid and per type key and are never reset between waves, so they hold the
     * running total for the whole raid.
     */
    private static final Map<Raid, Map<String, Integer>> raidSpawnCounts = new HashMap<>();
    private static final String GENERATED_BY_ILLAGEART = "illageart.generated";

    /**
     * Each chance is compared against a single random roll per illager in applySpecialName.
     */
    private static final float MOFY_CHANCE = 0.05f;
    private static final float FOX_CHANCE = 0.08f;
    private static final float OLIVINE_CHANCE = 0.10f;
    private static final float SWORD_ED_CHANCE = 0.02f;

    /**
     * Start waves are 1-based and are compared against the wave number computed in
     * onRaidWaveSpawn.
     */
    private static final Map<String, Integer> START_WAVES = Map.of(
            "guard", 1,
            "feastLord", 1,
            "charm", 3,
            "scribe", 3,
            "jubuer", 4,
            "divineApostle", 4,
            "swordAttacker", 4
    );

    /**
     * These caps are per-type totals for a whole raid; any other difficulty gets no total cap.
     */
    private static final int EASY_CAP = 1;
    private static final int NORMAL_CAP = 3;

    @SubscribeEvent
    public static void onRaidWaveSpawn(EntityJoinLevelEvent event) {
        // Illagers created by this class carry this flag, so their own join events do not trigger
        // more spawns.
        if (event.getEntity().getPersistentData().m_128471_(GENERATED_BY_ILLAGEART)) return;

        if (event.getEntity() instanceof Raider raider) {
            Raid raid = raider.m_37885_();
            if (raid == null) return;

            Level level = event.getLevel();
            Difficulty difficulty = level.m_46791_();
            if (difficulty == Difficulty.PEACEFUL) return;

            // The raid's counter plus one, so that the result lines up with the 1-based
            // START_WAVES values.
            int currentWave = raid.m_37771_() + 1;
            raid.m_37724_(level.m_46791_());
            // The inner map must exist before the get calls below, because they dereference it
            // without a null check.
            raidSpawnCounts.computeIfAbsent(raid, k -> new HashMap<>());

            for (Map.Entry<String, Integer> entry : START_WAVES.entrySet()) {
                String entityType = entry.getKey();
                int startWave = entry.getValue();
                if (currentWave >= startWave) {
                    // On NORMAL, feastLord gets an allowance of 1 in wave 1 and spawns once. In
                    // wave 2 the allowance is still 1 but one has already been counted, so none
                    // spawn for the rest of the raid.
                    int maxToSpawn = getMaxSpawnForWave(currentWave, startWave, entityType, difficulty);
                    int alreadySpawned = raidSpawnCounts.get(raid).getOrDefault(entityType, 0);
                    int canSpawn = maxToSpawn - alreadySpawned;
                    if (canSpawn > 0) {
                        for (int i = 0; i < canSpawn; i++) {
                            // The count goes up only when the spawn succeeds, so a failed spawn
                            // can be retried on the next raider's join.
                            if (spawnRaiderForType(level, raid, entityType, currentWave,
                                    raider.m_20185_(), raider.m_20186_(), raider.m_20189_())) {
                                raidSpawnCounts.get(raid).merge(entityType, 1, Integer::sum);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On HARD, the allowance is 1 up to wave 6, then 2 at wave 7, 3 at wave 8, and 4 from wave 9
     * onward. Since the allowance is compared against a running total, each later wave adds at
     * most one more of a type. PEACEFUL gives 0.
     */
    private static int getMaxSpawnForWave(int currentWave, int startWave, String entityType, Difficulty difficulty) {
        int waveOffset = currentWave - startWave;
        switch (difficulty) {
            case EASY:
            case NORMAL:
                return 1;
            case HARD:
                if (currentWave >= 7) {
                    return Math.min(2 + (currentWave - 7), 4);
                } else {
                    return 1;
                }
            default:
                return 0;
        }
    }

    private static int getTotalCap(Difficulty difficulty) {
        return switch (difficulty) {
            case EASY -> EASY_CAP;
            case NORMAL -> NORMAL_CAP;
            default -> Integer.MAX_VALUE;
        };
    }

    private static boolean spawnRaiderForType(Level level, Raid raid, String entityType, int wave,
                                              double baseX, double baseY, double baseZ) {
        EntityType<? extends AbstractIllager> type = getEntityType(entityType);
        if (type == null) return false;

        Difficulty difficulty = level.m_46791_();
        int totalCap = getTotalCap(difficulty);
        // This second check against the difficulty cap runs on every loop pass, because the
        // caller's count grows as the loop spawns.
        int alreadySpawned = raidSpawnCounts.get(raid).getOrDefault(entityType, 0);
        if (alreadySpawned >= totalCap) return false;

        AbstractIllager illager = type.m_20615_(level);
        if (illager == null) return false;

        // The flag is set before the entity is added to the level, so onRaidWaveSpawn already sees
        // it when the join event fires.
        illager.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);

        // Each offset lies in the range from -1.5 to just under 1.5 blocks around the joining
        // raider; the Y position is unchanged.
        double offsetX = (RANDOM.nextDouble() - 0.5) * 3;
        double offsetZ = (RANDOM.nextDouble() - 0.5) * 3;
        illager.m_7678_(baseX + offsetX, baseY, baseZ + offsetZ,
                RANDOM.nextFloat() * 360, 0);

        illager.m_37851_(raid);
        illager.m_37842_(wave);
        illager.m_21530_();

        applySpecialName(illager);

        // The illager is registered with the raid only if adding it to the level succeeded;
        // otherwise it is discarded below and false is returned.
        if (level.m_7967_(illager)) {
            raid.m_37718_(wave, illager, false);
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123809_,
                        illager.m_20185_(), illager.m_20186_() + 1, illager.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.05);
            }
            illager.m_5496_(SoundEvents.f_11862_,
                    1.0f, 0.8f + RANDOM.nextFloat() * 0.4f);
            return true;
        }
        illager.m_146870_();
        return false;
    }

    /**
     * Keys must match those in START_WAVES; an unknown key returns null, and the spawn is then
     * refused.
     */
    private static EntityType<? extends AbstractIllager> getEntityType(String type) {
        return switch (type) {
            case "guard" -> ModEntities.GUARD.get();
            case "feastLord" -> ModEntities.FEAST_LORD.get();
            case "charm" -> ModEntities.CHARM.get();
            case "scribe" -> ModEntities.SCRIBE.get();
            case "jubuer" -> ModEntities.JUBUER.get();
            case "divineApostle" -> ModEntities.DIVINE_APOSTLE.get();
            case "swordAttacker" -> ModEntities.SWORD_ATTACKER.get();
            default -> null;
        };
    }

    /**
     * One roll is shared by all checks, but the instanceof tests make at most one branch apply.
     * For example, a roll of 0.07 names a FeastLordEntity "Fox" but leaves a CharmEntity unnamed.
     */
    private static void applySpecialName(AbstractIllager illager) {
        float random = RANDOM.nextFloat();
        if (illager instanceof CharmEntity && random < MOFY_CHANCE) {
            illager.m_6593_(Component.m_237113_("MoFy"));
        } else if (illager instanceof FeastLordEntity && random < FOX_CHANCE) {
            illager.m_6593_(Component.m_237113_("Fox"));
        } else if (illager instanceof DivineApostleEntity && random < OLIVINE_CHANCE) {
            illager.m_6593_(Component.m_237113_("Olivine"));
        } else if (illager instanceof SwordAttackerEntity && random < SWORD_ED_CHANCE) {
            illager.m_6593_(Component.m_237113_("Sword Ed"));
        }
    }

    @SubscribeEvent
    public static void onRaiderDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Raider raider) {
            Raid raid = raider.m_37885_();
            // cleanedRaids makes the count removal happen only once per raid, even when several of
            // its raiders die.
            if (raid != null && raid.m_37762_() && !cleanedRaids.contains(raid)) {
                cleanedRaids.add(raid);
                raidSpawnCounts.remove(raid);
            }
        }
    }
}
