/*
 * Adds extra raid members as waves arrive, handles special item use at high altitude and great
 * depth in one dimension, runs the RejectAccessHelmet push and damage-immunity logic, and passes
 * heal and hurt events to nearby BotanistEntity and CharmEntity instances. Raid spawning is driven
 * by EntityJoinLevelEvent: the first qualifying raider of a wave triggers the spawns, and the
 * static maps keyed by Raid stop the same boss or helper from being added twice. The spawned
 * entities carry a persistent-data flag so that their own join events are ignored. Item use is
 * split by the level's f_46443_ flag: one side plays particles and sounds, and the other changes
 * the inventory and fires an advancement trigger. The helmet cooldown is kept in the helmet's own
 * tag, while the Eden and sticker states are cleared by tick handlers.
 */
package com.milatra.illageart.event;

import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.CharmEntity;
import com.milatra.illageart.entity.FloatingElderEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.SpiderSummonerEntity;
import com.milatra.illageart.entity.TheFireKingEntity;
import com.milatra.illageart.item.GoodBabySticker;
import com.milatra.illageart.item.LastStandTotem;
import com.milatra.illageart.item.ModItems;
import com.milatra.illageart.item.RejectAccessHelmet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class EventHandler {
    /**
     * These maps live only in memory and are shared by all levels. Entries are keyed by the Raid
     * object and are never removed here. A Boolean entry is set only after the boss has been added
     * to the level, so a failed add leaves it false and allows a retry.
     */
    private static final Map<Raid, Boolean> raidFireKingSpawned = new HashMap<>();
    private static final Map<Raid, Boolean> raidSpiderSummonerSpawned = new HashMap<>();
    private static final Map<Raid, Boolean> raidFloatingElderSpawned = new HashMap<>();
    private static final Map<Raid, Boolean> raidKeyHolderSpawned = new HashMap<>(); // 钥匙守卫生成记录
    /**
     * Each Integer map holds the last wave number in which that helper joined the raid. A helper
     * is added at most once per wave, and again in each later wave that passes its other checks.
     */
    private static final Map<Raid, Integer> raidWaveWizardSpawned = new HashMap<>();
    private static final Map<Raid, Integer> raidWaveNurseSpawned = new HashMap<>();
    private static final Map<Raid, Integer> raidWaveGrandArchmageSpawned = new HashMap<>();

    /**
     * These strings act only as selectors in the switch statements of getSpawnedStatus and
     * setSpawnedStatus. The shown code never writes them into NBT, so raid state does not survive
     * a restart.
     */
    private static final String FIRE_KING_SPAWNED_KEY = "illageart:fire_king_spawned";
    private static final String SPIDER_SUMMONER_SPAWNED_KEY = "illageart:spider_summoner_spawned";
    private static final String FLOATING_ELDER_SPAWNED_KEY = "illageart:floating_elder_spawned";
    private static final String KEY_HOLDER_SPAWNED_KEY = "illageart:key_holder_spawned";

    private static final String WIZARD_WAVE_KEY = "illageart:wizard_wave";
    private static final String NURSE_WAVE_KEY = "illageart:calamity_nurse_wave";
    private static final String GRAND_ARCHMAGE_WAVE_KEY = "illageart:grand_archmage_wave";

    /**
     * This boolean is written into the persistent data of every entity this handler spawns.
     * onRaidWaveSpawn checks it first.
     */
    private static final String GENERATED_BY_ILLAGEART = "illageart.generated";

    /**
     * HIGH_ALTITUDE_THRESHOLD, UNDERGROUND_DEPTH_THRESHOLD and UNDERGROUND_CHANCE are the limits
     * used by isAtHighAltitude, isUndergroundDepth and the transformation roll in
     * onRightClickItem.
     */
    private static final double HIGH_ALTITUDE_THRESHOLD = 310.0;
    /**
     * isUndergroundDepth compares strictly, so a player whose Y is exactly -55.0 does not qualify.
     * At Y -55.01 the player does.
     */
    private static final int UNDERGROUND_DEPTH_THRESHOLD = -55;
    private static final double UNDERGROUND_CHANCE = 0.35;
    /**
     * pushNearbyEntities uses this radius both for the search box and as the distance at which the
     * push strength reaches zero.
     */
    private static final double PUSH_RADIUS = 5.0;
    private static final double PUSH_STRENGTH = 0.15;
    /**
     * A hit counts as high damage at 20.0 or more. For such a hit, the attack is cancelled when a
     * random float is below HIGH_DAMAGE_IMMUNE_CHANCE, which is true about 30% of the time.
     */
    private static final float HIGH_DAMAGE_THRESHOLD = 20.0F;
    private static final float HIGH_DAMAGE_IMMUNE_CHANCE = 0.3F;
    /**
     * This cooldown is measured in level game-time ticks between two helmet pushes.
     */
    private static final int PUSH_COOLDOWN = 40;
    /**
     * This key is stored in the helmet stack's tag, so the cooldown moves with the item rather
     * than with the wearer.
     */
    private static final String LAST_PUSH_TIME_KEY = "RejectAccessHelmetLastPushTime";

    /**
     * This handler fires for every entity joining any level. Each qualifying check is guarded by a
     * per-raid or per-wave record, so only the first raider of a wave that passes the check causes
     * a spawn. For the two helpers with random rolls, a failed roll records nothing, so every
     * later raider of that wave rolls again. With a 50% roll and four raiders joining, the chance
     * of at least one archmage is 1 - 0.5^4, about 94%.
     */
    @SubscribeEvent
    public static void onRaidWaveSpawn(EntityJoinLevelEvent event) {
        // Entities spawned by this handler are skipped so they don't trigger further spawns
        if (event.getEntity().getPersistentData().m_128471_(GENERATED_BY_ILLAGEART)) {
            return;
        }
        // Only raiders that return a non-null Raid from m_37885_ continue. Other entities, and
        // raiders outside a raid, return immediately.
        if (!(event.getEntity() instanceof Raider raider)) {
            return;
        }
        Raid raid = raider.m_37885_();
        if (raid == null) {
            return;
        }
        // Difficulty is read from the joining entity's level because m_37724_ takes it when
        // deciding which wave number counts as the final one.
        Difficulty difficulty = event.getLevel().m_46791_();
        // The wave counter counts waves already spawned; the one being spawned is one more.
        int currentWave = raid.m_37771_() + 1;
        Level level = event.getLevel();

        // The key holder is considered only in the wave whose number equals m_37724_(difficulty).
        // The Fire King check uses the same value and calls it totalGroups.
        if (currentWave == raid.m_37724_(difficulty) && !getSpawnedStatus(raid, KEY_HOLDER_SPAWNED_KEY)) {

            // The biome is looked up at the joining raider's block position. A raid spread over
            // several biomes therefore depends on where the first raider of the wave appears.
            Holder<Biome> biomeHolder = level.m_204166_(raider.m_20183_());
            Optional<ResourceKey<Biome>> biomeKey = biomeHolder.m_203543_();

            // A biome holder with no registry key gives an empty Optional, and no spawn happens.
            if (biomeKey.isPresent()) {
                String biomeId = biomeKey.get().m_135782_().toString();

                if (biomeId.equals("minecraft:plains") || biomeId.equals("minecraft:sunflower_plains")) {
                    // m_20615_ can return null, which is checked next. The cast assumes that
                    // KEY_HOLDER creates a Raider.
                    Raider keyHolder = (Raider) ModEntities.KEY_HOLDER.get().m_20615_(level);
                    if (keyHolder != null) {
                        keyHolder.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);

                        // Each offset is (r - 0.5) * 3 with r in [0, 1), giving a range of [-1.5,
                        // 1.5). For example, r = 0.9 gives an offset of +1.2 blocks.
                        double offsetX = (level.m_213780_().m_188500_() - 0.5) * 3.0;
                        double offsetZ = (level.m_213780_().m_188500_() - 0.5) * 3.0;

                        // The yaw is a random value from 0 to 360 degrees and the pitch is 0. The
                        // Y position is the joining raider's own.
                        keyHolder.m_7678_(
                                raider.m_20185_() + offsetX,
                                raider.m_20186_(),
                                raider.m_20189_() + offsetZ,
                                level.m_213780_().m_188501_() * 360.0F,
                                0.0F
                        );

                        keyHolder.m_21530_();
                        // The raid and the current wave number are passed to the new entity before
                        // it is added, using the same order as the other spawns below.
                        keyHolder.m_37851_(raid);
                        keyHolder.m_37842_(currentWave);

                        // Only after a successful add is the entity given to the raid through
                        // m_37718_ and the record set. If the add fails, m_146870_ is called on
                        // the entity, the record stays false, and a later raider of the same wave
                        // tries again.
                        if (level.m_7967_(keyHolder)) {
                            raid.m_37718_(currentWave, keyHolder, false);
                            setSpawnedStatus(raid, KEY_HOLDER_SPAWNED_KEY, true);

                            keyHolder.m_20049_("raid_spawned");

                            // Particles are sent only through a ServerLevel. The two bursts
                            // contain 30 and 20 particles, the second placed half a block higher.
                            if (level instanceof ServerLevel serverLevel) {
                                serverLevel.m_8767_(
                                        ParticleTypes.f_123809_,
                                        keyHolder.m_20185_(),
                                        keyHolder.m_20186_() + 1.0,
                                        keyHolder.m_20189_(),
                                        30, 0.5, 0.5, 0.5, 0.05
                                );
                                serverLevel.m_8767_(
                                        ParticleTypes.f_175827_,
                                        keyHolder.m_20185_(),
                                        keyHolder.m_20186_() + 1.5,
                                        keyHolder.m_20189_(),
                                        20, 0.3, 0.3, 0.3, 0.02
                                );
                            }

                            // The pitch is 0.9 plus a random float times 0.2, giving a range of
                            // 0.9 to 1.1.
                            keyHolder.m_5496_(SoundEvents.f_11867_, 1.5F, 0.9F + level.m_213780_().m_188501_() * 0.2F);
                        } else {
                            keyHolder.m_146870_();
                        }
                    }

                }
            }
        }


        // The Floating Elder is added once per raid, in wave 8, and only when the joining raider
        // stands in one of the eight listed snowy or peak biomes.
        if (currentWave == 8 && !getSpawnedStatus(raid, FLOATING_ELDER_SPAWNED_KEY)) {
            Holder<Biome> biomeHolder = level.m_204166_(raider.m_20183_());
            Optional<ResourceKey<Biome>> biomeKey = biomeHolder.m_203543_();

            if (biomeKey.isPresent()) {
                String biomeId = biomeKey.get().m_135782_().toString();

                if (biomeId.equals("minecraft:snowy_plains") ||
                        biomeId.equals("minecraft:ice_spikes") ||
                        biomeId.equals("minecraft:snowy_taiga") ||
                        biomeId.equals("minecraft:snowy_beach") ||
                        biomeId.equals("minecraft:frozen_peaks") ||
                        biomeId.equals("minecraft:jagged_peaks") ||
                        biomeId.equals("minecraft:snowy_slopes") ||
                        biomeId.equals("minecraft:grove")) {

                    FloatingElderEntity floatingElder = new FloatingElderEntity(ModEntities.FLOATING_ELDER.get(), level);
                    floatingElder.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
                    floatingElder.m_6027_(raider.m_20185_(), raider.m_20186_(), raider.m_20189_());

                    // The elder takes the target that m_5448_ returns for the raider that
                    // triggered it.
                    floatingElder.m_6710_(raider.m_5448_());

                    floatingElder.m_37851_(raid);
                    floatingElder.m_37842_(currentWave);

                    if (level.m_7967_(floatingElder)) {
                        raid.m_37718_(currentWave, floatingElder, false);
                        setSpawnedStatus(raid, FLOATING_ELDER_SPAWNED_KEY, true);

                        floatingElder.m_20049_("raid_spawned");

                        if (level instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(
                                    ParticleTypes.f_175821_,
                                    floatingElder.m_20185_(),
                                    floatingElder.m_20186_() + 1.0,
                                    floatingElder.m_20189_(),
                                    50, 1.0, 1.0, 1.0, 0.1
                            );
                            serverLevel.m_8767_(
                                    ParticleTypes.f_123809_,
                                    floatingElder.m_20185_(),
                                    floatingElder.m_20186_() + 2.0,
                                    floatingElder.m_20189_(),
                                    30, 0.5, 0.5, 0.5, 0.05
                            );
                        }

                        floatingElder.m_5496_(SoundEvents.f_11862_, 2.0F, 0.7F);

                    }
                }
            }
        }


        // The Fire King requires m_37773_() to be at least 2, the final wave as decided by
        // m_37724_, and the savanna biome. It is added at most once per raid.
        if (raid.m_37773_() >= 2) {
            int totalGroups = raid.m_37724_(difficulty);
            if (currentWave == totalGroups &&
                    !getSpawnedStatus(raid, FIRE_KING_SPAWNED_KEY)) {
                Holder<Biome> biomeHolder = level.m_204166_(raider.m_20183_());
                Optional<ResourceKey<Biome>> biomeKey = biomeHolder.m_203543_();
                if (biomeKey.isPresent() && biomeKey.get().m_135782_().toString().equals("minecraft:savanna")) {
                    TheFireKingEntity fireKing = new TheFireKingEntity(ModEntities.THE_FIRE_KING.get(), level);
                    fireKing.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
                    fireKing.m_6027_(raider.m_20185_(), raider.m_20186_(), raider.m_20189_());
                    fireKing.m_37851_(raid);
                    fireKing.m_37842_(currentWave);
                    if (level.m_7967_(fireKing)) {
                        raid.m_37718_(currentWave, fireKing, false);
                        setSpawnedStatus(raid, FIRE_KING_SPAWNED_KEY, true);
                    }
                }
            }
        }

        // The Spider Summoner is added once per raid, in wave 4, in any biome. It appears at the
        // triggering raider's exact position.
        if (currentWave == 4 && !getSpawnedStatus(raid, SPIDER_SUMMONER_SPAWNED_KEY)) {
            SpiderSummonerEntity spiderSummoner = new SpiderSummonerEntity(ModEntities.SPIDER_SUMMONER.get(), level);
            spiderSummoner.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
            spiderSummoner.m_6027_(raider.m_20185_(), raider.m_20186_(), raider.m_20189_());
            spiderSummoner.m_37851_(raid);
            spiderSummoner.m_37842_(currentWave);
            if (level.m_7967_(spiderSummoner)) {
                raid.m_37718_(currentWave, spiderSummoner, false);
                setSpawnedStatus(raid, SPIDER_SUMMONER_SPAWNED_KEY, true);

            }
        }


        // A church wizard is added in every wave while m_37773_() is at least 1. The per-wave map
        // stops a second wizard in the same wave. containsKey is checked first, so get never
        // unboxes a null.
        if (raid.m_37773_() >= 1) {
            if (!raidWaveWizardSpawned.containsKey(raid) ||
                    raidWaveWizardSpawned.get(raid) != currentWave) {
                Entity wizardEntity = ModEntities.CHURCH_WIZARD.get().m_20615_(level);
                if (wizardEntity != null && wizardEntity instanceof Raider) {
                    Raider wizardRaider = (Raider) wizardEntity;
                    wizardEntity.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
                    wizardEntity.m_6027_(raider.m_20185_(), raider.m_20186_(), raider.m_20189_());
                    wizardRaider.m_37851_(raid);
                    wizardRaider.m_37842_(currentWave);
                    if (level.m_7967_(wizardEntity)) {
                        raid.m_37718_(currentWave, wizardRaider, false);
                        // The wave is recorded both directly and through setSpawnedStatus. Both
                        // calls write to the same map.
                        raidWaveWizardSpawned.put(raid, currentWave);
                        setSpawnedStatus(raid, WIZARD_WAVE_KEY, currentWave);
                    } else {
                        wizardEntity.m_146870_();
                    }
                }
            }
        }

        // From wave 5 on, a grand archmage can join, but only while fewer than two are counted
        // among the raid's members. Each attempt is a 50% roll. Once two are counted, later waves
        // add none until one leaves that collection.
        if (currentWave >= 5) {
            if (!raidWaveGrandArchmageSpawned.containsKey(raid) ||
                    raidWaveGrandArchmageSpawned.get(raid) != currentWave) {
                int grandArchmageCount = countGrandArchmagesInRaid(raid);
                if (grandArchmageCount < 2 && level.m_213780_().m_188501_() < 0.5f) {
                    Entity grandArchmageEntity = ModEntities.GRAND_ARCHMAGE.get().m_20615_(level);
                    if (grandArchmageEntity != null && grandArchmageEntity instanceof Raider) {
                        Raider archmageRaider = (Raider) grandArchmageEntity;
                        grandArchmageEntity.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
                        // This uses the same ±1.5-block spread as the key holder, so the archmage
                        // does not stand exactly on the raider.
                        double offsetX = (level.m_213780_().m_188500_() - 0.5) * 3.0;
                        double offsetZ = (level.m_213780_().m_188500_() - 0.5) * 3.0;
                        grandArchmageEntity.m_6027_(raider.m_20185_() + offsetX,
                                raider.m_20186_(),
                                raider.m_20189_() + offsetZ);
                        archmageRaider.m_37851_(raid);
                        archmageRaider.m_37842_(currentWave);
                        if (level.m_7967_(grandArchmageEntity)) {
                            raid.m_37718_(currentWave, archmageRaider, false);
                            raidWaveGrandArchmageSpawned.put(raid, currentWave);
                            setSpawnedStatus(raid, GRAND_ARCHMAGE_WAVE_KEY, currentWave);
                        } else {
                            grandArchmageEntity.m_146870_();
                        }
                    }
                }
            }
        }

        // A calamity nurse needs wave 3 or later, m_37773_() at least 2, fewer than two nurses
        // already counted, and a 40% roll. As with the archmage, a failed roll is retried by the
        // next raider joining that wave.
        if (currentWave >= 3) {
            if (raid.m_37773_() >= 2) {
                if (!raidWaveNurseSpawned.containsKey(raid) ||
                        raidWaveNurseSpawned.get(raid) != currentWave) {
                    int nurseCount = countNursesInRaid(raid);
                    if (nurseCount < 2 && level.m_213780_().m_188501_() < 0.4f) {
                        Entity calamityNurseEntity = ModEntities.CALAMITY_NURSE.get().m_20615_(level);
                        if (calamityNurseEntity != null && calamityNurseEntity instanceof Raider) {
                            Raider nurseRaider = (Raider) calamityNurseEntity;
                            calamityNurseEntity.getPersistentData().m_128379_(GENERATED_BY_ILLAGEART, true);
                            calamityNurseEntity.m_6027_(raider.m_20185_(),
                                    raider.m_20186_(),
                                    raider.m_20189_());
                            nurseRaider.m_37851_(raid);
                            nurseRaider.m_37842_(currentWave);
                            if (level.m_7967_(calamityNurseEntity)) {
                                raid.m_37718_(currentWave, nurseRaider, false);
                                raidWaveNurseSpawned.put(raid, currentWave);
                                setSpawnedStatus(raid, NURSE_WAVE_KEY, currentWave);
                            } else {
                                calamityNurseEntity.m_146870_();
                            }
                        }
                    }
                }
            }
        }
    }

    // Client-only subscriber, so a dedicated server never loads the client classes it uses.
    @Mod.EventBusSubscriber(modid = "illageart", value = Dist.CLIENT)
    public static class ClientTickHandler {
        /**
         * This runs once per client tick in the END phase. f_91074_ is null until a world is
         * joined, so the animation update is skipped then.
         */
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                Minecraft mc = Minecraft.m_91087_();
                Player player = mc.f_91074_;
                if (player != null) {
                    LastStandTotem.updateAnimation(player);
                }
            }
        }
    }

    /**
     * Deaths of the seven mod raider types that this handler can spawn are passed to m_37740_ on
     * their raid with true. This also applies when such an entity joined the raid by some other
     * route. Vanilla raiders are left untouched.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Raider) {
            Raider raider = (Raider) event.getEntity();
            if (raider.m_6095_() == ModEntities.CHURCH_WIZARD.get() ||
                    raider.m_6095_() == ModEntities.GRAND_ARCHMAGE.get() ||
                    raider.m_6095_() == ModEntities.CALAMITY_NURSE.get() ||
                    raider.m_6095_() == ModEntities.SPIDER_SUMMONER.get() ||
                    raider.m_6095_() == ModEntities.THE_FIRE_KING.get() ||
                    raider.m_6095_() == ModEntities.FLOATING_ELDER.get() ||
                    raider.m_6095_() == ModEntities.KEY_HOLDER.get()) {
                Raid raid = raider.m_37885_();
                if (raid != null) {
                    raid.m_37740_(raider, true);
                }
            }
        }
    }

    /**
     * The count covers every raider that m_150221_ returns for the raid, from any wave. The result
     * is compared with 2 to cap nurses.
     */
    private static int countNursesInRaid(Raid raid) {
        int count = 0;
        for (Raider raider : raid.m_150221_()) {
            if (raider.m_6095_() == ModEntities.CALAMITY_NURSE.get()) {
                count++;
            }
        }
        return count;
    }

    /**
     * This works the same way as countNursesInRaid and limits grand archmages to two.
     */
    private static int countGrandArchmagesInRaid(Raid raid) {
        int count = 0;
        for (Raider raider : raid.m_150221_()) {
            if (raider.m_6095_() == ModEntities.GRAND_ARCHMAGE.get()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only the four Boolean keys are read here. The wave keys and any unknown string fall through
     * to false. The method is synchronized on the class, like its setter.
     */
    private static synchronized boolean getSpawnedStatus(Raid raid, String key) {
        switch (key) {
            case FIRE_KING_SPAWNED_KEY:
                return raidFireKingSpawned.getOrDefault(raid, false);
            case SPIDER_SUMMONER_SPAWNED_KEY:
                return raidSpiderSummonerSpawned.getOrDefault(raid, false);
            case FLOATING_ELDER_SPAWNED_KEY:
                return raidFloatingElderSpawned.getOrDefault(raid, false);
            case KEY_HOLDER_SPAWNED_KEY:
                return raidKeyHolderSpawned.getOrDefault(raid, false);
            default:
                return false;
        }
    }

    /**
     * The value must match the map behind the key: Boolean for the four spawned keys and Integer
     * for the three wave keys. A mismatch throws ClassCastException, and an unknown key is
     * silently ignored.
     */
    private static synchronized void setSpawnedStatus(Raid raid, String key, Object value) {
        switch (key) {
            case FIRE_KING_SPAWNED_KEY:
                raidFireKingSpawned.put(raid, (Boolean) value);
                break;
            case SPIDER_SUMMONER_SPAWNED_KEY:
                raidSpiderSummonerSpawned.put(raid, (Boolean) value);
                break;
            case FLOATING_ELDER_SPAWNED_KEY:
                raidFloatingElderSpawned.put(raid, (Boolean) value);
                break;
            case KEY_HOLDER_SPAWNED_KEY:
                raidKeyHolderSpawned.put(raid, (Boolean) value);
                break;
            case WIZARD_WAVE_KEY:
                raidWaveWizardSpawned.put(raid, (Integer) value);
                break;
            case NURSE_WAVE_KEY:
                raidWaveNurseSpawned.put(raid, (Integer) value);
                break;
            case GRAND_ARCHMAGE_WAVE_KEY:
                raidWaveGrandArchmageSpawned.put(raid, (Integer) value);
                break;
        }
    }

    /**
     * An entity with the "no_drop_mob" tag loses all of its drops. The list is cleared and the
     * event cancelled, so nothing falls even if another listener refills it.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_19880_().contains("no_drop_mob")) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    /**
     * Experience is blocked in two ways for the same tag: the event is cancelled and the amount
     * set to zero.
     */
    @SubscribeEvent
    public static void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        LivingEntity entity = event.getEntity();

        if (entity.m_19880_().contains("no_drop_mob")) {
            event.setCanceled(true);
            event.setDroppedExperience(0);
        }
    }


    /**
     * This handler runs on both sides of the game. For Items.f_42590_ above
     * HIGH_ALTITUDE_THRESHOLD, or Items.f_42585_ below UNDERGROUND_DEPTH_THRESHOLD, and only when
     * m_46472_ equals f_46428_, the event is cancelled with SUCCESS so the item's normal use does
     * not also run.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        ItemStack stack = event.getItemStack();

        if (stack.m_41720_() == Items.f_42590_) {
            if (isAtHighAltitude(player) && level.m_46472_() == level.f_46428_) {

                // When f_46443_ is true, only particles and sounds play. The exchange and the
                // trigger run in the other branch.
                if (level.f_46443_) {
                    createSkyCaptureParticles(level, player);

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11770_, SoundSource.PLAYERS,
                            1.0F, 1.2F);

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11689_.get(), SoundSource.PLAYERS,
                            0.5F, 0.8F);

                } else {
                    handleBottleExchange(player, stack, event.getHand());

                    if (player instanceof ServerPlayer serverPlayer) {
                        // The criterion is fired with the same stack object after the exchange,
                        // when it may already have been shrunk.
                        CriteriaTriggers.f_10592_.m_23682_(serverPlayer, stack);
                    }
                }

                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }

        // This check is independent of the one above. Since the two item constants differ, at most
        // one of them matches a given stack.
        if (stack.m_41720_() == Items.f_42585_) {
            if (isUndergroundDepth(player) && level.m_46472_() == level.f_46428_) {

                // The roll happens only on the other side. The effects in this branch therefore
                // play on every attempt, whether or not the roll later succeeds.
                if (level.f_46443_) {
                    createUndergroundTransformationParticles(level, player);

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11795_.get(), SoundSource.PLAYERS,
                            0.8F, 0.6F);

                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11937_, SoundSource.PLAYERS,
                            0.5F, 0.8F);

                } else {
                    // With UNDERGROUND_CHANCE at 0.35, a float roll of 0.2 converts the item,
                    // while 0.5 shows the failure message and sound and leaves the stack
                    // untouched.
                    if (level.f_46441_.m_188501_() < UNDERGROUND_CHANCE) {
                        handleBlazeRodTransformation(player, stack, event.getHand());

                        if (player instanceof ServerPlayer serverPlayer) {
                            CriteriaTriggers.f_10592_.m_23682_(serverPlayer, stack);
                        }
                    } else {
                        player.m_5661_(Component.m_237115_("message.illageart.underground_depth.fail").m_130940_(ChatFormatting.RED), true);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                SoundEvents.f_11936_, SoundSource.PLAYERS,
                                0.5F, 1.5F);
                    }
                }

                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }
    }

    /**
     * For the same items, the altitude or depth check, and the dimension check used by
     * onRightClickItem, this handler cancels the block interaction with SUCCESS. For
     * Items.f_42590_, it does so only when m_76178_ holds for both the fluid state of the clicked
     * block and that of the block above it.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        Level level = player.m_9236_();
        ItemStack stack = event.getItemStack();
        BlockPos pos = event.getPos();
        BlockState state = level.m_8055_(pos);

        if (stack.m_41720_() == Items.f_42590_) {
            if (isAtHighAltitude(player) && level.m_46472_() == level.f_46428_) {
                if (state.m_60819_().m_76178_() && level.m_6425_(pos.m_7494_()).m_76178_()) {
                    event.setCanceled(true);
                    event.setCancellationResult(InteractionResult.SUCCESS);
                }
            }
        }

        if (stack.m_41720_() == Items.f_42585_) {
            if (isUndergroundDepth(player) && level.m_46472_() == level.f_46428_) {
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        }
    }

    /**
     * The input stack loses one item unless the ability flag f_35937_ is set. When the stack
     * becomes empty, the bottled sky replaces it in the hand. Otherwise the new item goes into the
     * inventory, and is dropped through m_36176_ if m_36054_ reports no room. A stack of 1 becomes
     * empty and is swapped, while a stack of 5 drops to 4 and the new item goes to the inventory.
     */
    private static void handleBottleExchange(Player player, ItemStack stack, InteractionHand hand) {
        Level level = player.m_9236_();

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11770_, SoundSource.PLAYERS,
                1.0F, 1.2F);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11689_.get(), SoundSource.PLAYERS,
                0.5F, 0.8F);

        // createSkyCaptureParticles emits nothing unless the level's f_46443_ flag is true.
        createSkyCaptureParticles(level, player);

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        ItemStack bottledSky = new ItemStack(ModItems.BOTTLED_SKY.get());
        if (stack.m_41619_()) {
            player.m_21008_(hand, bottledSky);
        } else {
            if (!player.m_150109_().m_36054_(bottledSky)) {
                player.m_36176_(bottledSky, false);
            }
        }
    }

    private static boolean isUndergroundDepth(Player player) {
        return player.m_20186_() < UNDERGROUND_DEPTH_THRESHOLD;
    }

    /**
     * This follows the same consume-and-replace steps as handleBottleExchange, giving
     * UNDERGROUND_DEPTH. The success message is sent only when f_46443_ is false.
     */
    private static void handleBlazeRodTransformation(Player player, ItemStack stack, InteractionHand hand) {
        Level level = player.m_9236_();

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11795_.get(), SoundSource.PLAYERS,
                0.8F, 0.6F);

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11937_, SoundSource.PLAYERS,
                0.5F, 0.8F);

        createUndergroundTransformationParticles(level, player);

        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        ItemStack undergroundDepth = new ItemStack(ModItems.UNDERGROUND_DEPTH.get());
        if (stack.m_41619_()) {
            player.m_21008_(hand, undergroundDepth);
        } else {
            if (!player.m_150109_().m_36054_(undergroundDepth)) {
                player.m_36176_(undergroundDepth, false);
            }
        }

        if (!level.f_46443_) {
            player.m_5661_(Component.m_237115_("message.illageart.underground_depth.success").m_130940_(ChatFormatting.DARK_PURPLE), true);
        }
    }

    /**
     * Five layers are drawn: 25 rising particles near head height, 30 around the waist, 15
     * drifting upward, a ring at the feet, and an eight-point star at foot level.
     */
    private static void createUndergroundTransformationParticles(Level level, Player player) {
        if (level.f_46443_) {
            for (int i = 0; i < 25; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                double offsetY = 1.0 + level.f_46441_.m_188500_() * 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                level.m_7106_(ParticleTypes.f_123755_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05, 0.02 + level.f_46441_.m_188500_() * 0.03,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05);
            }

            for (int i = 0; i < 30; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                double offsetY = 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;

                level.m_7106_(ParticleTypes.f_123762_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1, 0.05 + level.f_46441_.m_188500_() * 0.1,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1);
            }

            for (int i = 0; i < 15; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                double offsetY = 0.8 + level.f_46441_.m_188500_() * 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.3;

                level.m_7106_(ParticleTypes.f_123771_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        0.0, 0.02, 0.0);
            }

            // The ring has 20 points, at i = 0, 18, up to 342. Adding f_19797_ rotates it between
            // calls: with f_19797_ = 10, the point at i = 90 sits at 100 degrees.
            for (int i = 0; i < 360; i += 18) {
                double angle = Math.toRadians(i + player.f_19797_);
                double radius = 0.7 + level.f_46441_.m_188500_() * 0.3;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_123799_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 0.2,
                        player.m_20189_() + offsetZ,
                        0.0, 0.01, 0.0);
            }

            for (int i = 0; i < 8; i++) {
                // The angles 0, 45, up to 315 degrees place eight particles evenly on a circle of
                // radius 0.5.
                double angle = Math.toRadians(i * 45);
                double radius = 0.5;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_123777_,
                        player.m_20185_() + offsetX,
                        player.m_20186_(),
                        player.m_20189_() + offsetZ,
                        0.0, 0.05, 0.0);
            }
        }
    }


    /**
     * This comparison is strict, so a player exactly at Y 310.0 does not count as high.
     */
    private static boolean isAtHighAltitude(Player player) {
        return player.m_20186_() > HIGH_ALTITUDE_THRESHOLD;
    }

    /**
     * Fifty particles leave from head height with velocities of up to ±0.1 sideways and 0 to 0.2
     * upward. Every fifth iteration adds a second particle (10 in total) and every tenth adds a
     * third (5 in total). Twelve more form a ring of radius 1, one every 30 degrees.
     */
    private static void createSkyCaptureParticles(Level level, Player player) {
        if (level.f_46443_) {
            for (int i = 0; i < 50; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                double offsetY = level.f_46441_.m_188500_() * 2.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                level.m_7106_(ParticleTypes.f_123811_,
                        player.m_20185_(),
                        player.m_20186_() + 1.5,
                        player.m_20189_(),
                        offsetX * 0.1, offsetY * 0.1, offsetZ * 0.1);

                if (i % 5 == 0) {
                    level.m_7106_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            0.0, 0.02, 0.0);
                }

                if (i % 10 == 0) {
                    level.m_7106_(ParticleTypes.f_123810_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            0.0, 0.05, 0.0);
                }
            }

            for (int i = 0; i < 360; i += 30) {
                double angle = Math.toRadians(i);
                double radius = 1.0;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                level.m_7106_(ParticleTypes.f_175827_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 1.0,
                        player.m_20189_() + offsetZ,
                        0.0, 0.1, 0.0);
            }
        }
    }

    @Mod.EventBusSubscriber
    public static class EdenEffectHandler {

        /**
         * A new array is built on each call. ARTISTIC_GOLDEN_APPLE is looked up through its
         * registry object each time.
         */
        private static Item[] getForbiddenApples() {
            return new Item[]{
                    Items.f_42410_,
                    Items.f_42436_,
                    Items.f_42437_,
                    ModItems.ARTISTIC_GOLDEN_APPLE.get()
            };
        }

        /**
         * When a player finishes using one of these four items while "ArtificialEdenEffect" is
         * set, the mob effect f_19605_ and both Eden keys are removed. The message and the
         * particles are split between the two sides by f_46443_. The sound is played with a null
         * player on whichever side runs.
         */
        @SubscribeEvent
        public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {

            if (!(event.getEntity() instanceof Player)) return;

            Player player = (Player) event.getEntity();

            ItemStack usedItem = event.getItem();


            boolean isApple = false;
            Item[] forbiddenApples = getForbiddenApples();
            for (Item apple : forbiddenApples) {
                if (usedItem.m_41720_() == apple) {
                    isApple = true;
                    break;
                }
            }

            if (isApple) {
                CompoundTag playerData = player.getPersistentData();

                // The boolean read is false when the key is absent, so players who never had the
                // effect are unaffected.
                if (playerData.m_128471_("ArtificialEdenEffect")) {
                    player.m_21195_(MobEffects.f_19605_);

                    playerData.m_128473_("ArtificialEdenEffect");
                    playerData.m_128473_("ArtificialEdenEffect_expire");

                    if (!player.m_9236_().f_46443_) {
                        player.m_5661_(Component.m_237115_("message.illageart.eden.cancelled_by_apple")
                                .m_130940_(ChatFormatting.RED), true);
                    }

                    if (player.m_9236_().f_46443_) {
                        createEffectBreakParticles(player);
                    }

                    player.m_9236_().m_6263_(null,
                            player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11983_,
                            SoundSource.PLAYERS,
                            0.8F, 1.0F);
                }
            }
        }


        private static void createEffectBreakParticles(Player player) {
            Level level = player.m_9236_();

            for (int i = 0; i < 30; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                double offsetY = 1.0 + level.f_46441_.m_188500_() * 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                level.m_7106_(
                        ParticleTypes.f_123762_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1,
                        0.05,
                        (level.f_46441_.m_188500_() - 0.5) * 0.1
                );
            }

            for (int i = 0; i < 15; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                double offsetY = 1.0;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.3;

                level.m_7106_(
                        ParticleTypes.f_175830_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        (level.f_46441_.m_188500_() - 0.5) * 0.2,
                        0.1 + level.f_46441_.m_188500_() * 0.2,
                        (level.f_46441_.m_188500_() - 0.5) * 0.2
                );
            }
        }

        /**
         * This clears only the two data keys, not any mob effect. The check is strict: with an
         * expire time of 1000, the keys are removed on the first END tick at game time 1001. An
         * expire value of 0 or less never clears the keys here.
         */
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                Player player = event.player;
                CompoundTag playerData = player.getPersistentData();

                if (playerData.m_128471_("ArtificialEdenEffect")) {
                    long expireTime = playerData.m_128454_("ArtificialEdenEffect_expire");
                    long currentTime = player.m_9236_().m_46467_();

                    if (expireTime > 0 && currentTime > expireTime) {
                        playerData.m_128473_("ArtificialEdenEffect");
                        playerData.m_128473_("ArtificialEdenEffect_expire");
                    }
                }
            }
        }
    }


    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Each online player's bounding box is grown by 32 blocks in every direction. An
            // entity near two players is checked twice. Entities more than 32 blocks from every
            // player are not cleaned up by this handler.
            for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
                Level level = player.m_9236_();

                AABB area = player.m_20191_().m_82400_(32);

                List<LivingEntity> entities = level.m_45976_(LivingEntity.class, area);

                for (LivingEntity entity : entities) {
                    if (GoodBabySticker.hasStickerEffect(entity)) {
                        // A sticker is removed once its remaining duration reaches zero or drops
                        // below it.
                        float remaining = GoodBabySticker.getRemainingDuration(entity);
                        if (remaining <= 0.0f) {
                            GoodBabySticker.removeStickerEffect(entity);
                        }
                    }
                }
            }
        }
    }


    /**
     * The helmet check comes first, and the method then returns when f_46443_ is true, so pushes
     * happen only on the other side. A helmet without a stored time pushes at once. With a last
     * push at tick 100, tick 139 is skipped (a gap of 39) and tick 140 pushes.
     */
    @SubscribeEvent
    public static void onPlayerTickForHelmet(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
            Level level = player.m_9236_();

            ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
            if (!helmet.m_41619_() && helmet.m_41720_() instanceof RejectAccessHelmet) {
                if (level.f_46443_) {
                    return;
                }

                long currentTime = level.m_46467_();
                Long lastPushTime = getHelmetLastPushTime(helmet);

                if (lastPushTime == null || (currentTime - lastPushTime) >= PUSH_COOLDOWN) {
                    pushNearbyEntities(level, player);
                    // The time is written to the helmet stack itself, so a wearer who swaps to
                    // another helmet of this type starts a separate cooldown.
                    setHelmetLastPushTime(helmet, currentTime);
                }
            }
        }
    }

    /**
     * The search uses a cube 10 blocks wide, but strength falls linearly with straight-line
     * distance, so entities in the cube's corners beyond 5 blocks get no push. At a distance of 2,
     * strength is 0.15 * (1 - 2/5) = 0.09 horizontally and 0.045 upward. Every entity type in
     * range is affected except the wearer.
     */
    private static void pushNearbyEntities(Level level, LivingEntity wearer) {
        Vec3 wearerPos = wearer.m_20182_();

        AABB searchBox = new AABB(
                wearerPos.f_82479_ - PUSH_RADIUS, wearerPos.f_82480_ - PUSH_RADIUS, wearerPos.f_82481_ - PUSH_RADIUS,
                wearerPos.f_82479_ + PUSH_RADIUS, wearerPos.f_82480_ + PUSH_RADIUS, wearerPos.f_82481_ + PUSH_RADIUS
        );

        List<Entity> nearbyEntities = level.m_45976_(Entity.class, searchBox);

        for (Entity entity : nearbyEntities) {
            if (entity == wearer) {
                continue;
            }

            Vec3 entityPos = entity.m_20182_();

            // The direction runs from the wearer to the entity. Its y part is dropped, and the
            // vertical push is always upward.
            Vec3 direction = entityPos.m_82546_(wearerPos).m_82541_();

            double distance = wearerPos.m_82554_(entityPos);
            double strength = PUSH_STRENGTH * (1.0 - distance / PUSH_RADIUS);

            if (strength > 0) {
                Vec3 currentMotion = entity.m_20184_();

                Vec3 pushMotion = new Vec3(
                        direction.f_82479_ * strength,
                        Math.min(strength * 0.5, 0.3),
                        direction.f_82481_ * strength
                );

                // The push is added to the existing motion rather than replacing it, so repeated
                // pushes stack with movement already present.
                entity.m_20256_(currentMotion.m_82549_(pushMotion));

                entity.f_19864_ = true;
            }
        }
    }

    /**
     * This handler applies to any living entity wearing the helmet, not only players. When the
     * attack is cancelled, the entity also pushes nearby entities and receives MobEffects.f_19596_
     * for 40 ticks at amplifier 1. The push and the effect run on both sides, while the level
     * event, the message and the particles run only when m_5776_ is false.
     */
    @SubscribeEvent
    public static void onLivingAttackForHelmet(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();

        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        if (helmet.m_41619_() || !(helmet.m_41720_() instanceof RejectAccessHelmet)) {
            return;
        }

        float damage = event.getAmount();

        if (damage >= HIGH_DAMAGE_THRESHOLD) {
            if (entity.m_217043_().m_188501_() < HIGH_DAMAGE_IMMUNE_CHANCE) {
                event.setCanceled(true);

                if (!entity.m_9236_().m_5776_()) {
                    entity.m_9236_().m_46796_(2001, entity.m_20183_(), 0);

                    if (entity instanceof Player) {
                        Player player = (Player) entity;
                        player.m_5661_(Component.m_237115_("message.illageart.reject_access.immune")
                                .m_130940_(ChatFormatting.GREEN), true);
                    }
                }

                pushNearbyEntities(entity.m_9236_(), entity);

                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, false, false, true));

                if (!entity.m_9236_().m_5776_()) {
                    // The cast relies on m_5776_ being false, which is also the branch where the
                    // level event above is used.
                    ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
                    // Twenty single-particle sends are made around mid-height. Each takes a fresh
                    // random spread for its three offset arguments, with a speed of 0.1.
                    for (int i = 0; i < 20; i++) {
                        serverLevel.m_8767_(
                                ParticleTypes.f_123767_,
                                entity.m_20185_(),
                                entity.m_20186_() + entity.m_20206_() * 0.5,
                                entity.m_20189_(),
                                1,
                                (entity.m_217043_().m_188500_() - 0.5) * 0.5,
                                entity.m_217043_().m_188500_() * 0.5,
                                (entity.m_217043_().m_188500_() - 0.5) * 0.5,
                                0.1
                        );
                    }
                }
            }
        }
    }

    /**
     * This returns null when the stack has no tag or the key is missing. onPlayerTickForHelmet
     * treats that as never having pushed.
     */
    private static Long getHelmetLastPushTime(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41783_() != null) {
            if (stack.m_41783_().m_128441_(LAST_PUSH_TIME_KEY)) {
                return stack.m_41783_().m_128454_(LAST_PUSH_TIME_KEY);
            }
        }
        return null;
    }

    /**
     * m_41784_ is used here instead of m_41783_, so writing works even on a helmet that has no tag
     * yet.
     */
    private static void setHelmetLastPushTime(ItemStack stack, long time) {
        stack.m_41784_().m_128356_(LAST_PUSH_TIME_KEY, time);
    }

    /**
     * Each heal on the side where f_46443_ is false is passed to every live botanist within 40
     * blocks of the healed entity's box whose intoxication skills exist and report isRemoving. The
     * search area is a cube, not a sphere, and the full heal amount goes to each matching
     * botanist.
     */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        LivingEntity healer = event.getEntity();
        Level level = healer.m_9236_();

        if (level.f_46443_) {
            return;
        }

        AABB box = healer.m_20191_().m_82400_(40.0);

        List<BotanistEntity> botanists = level.m_6443_(
                BotanistEntity.class,
                box,
                botanist -> botanist.m_6084_() &&
                        botanist.getIntoxicationSkills() != null &&
                        botanist.getIntoxicationSkills().isRemoving()
        );

        for (BotanistEntity botanist : botanists) {
            botanist.getIntoxicationSkills().onHeal(healer, event.getAmount());
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();

        // Only illagers that are not themselves CharmEntity instances can be protected. A charm
        // that is hurt is never shielded by other charms.
        if (!(entity instanceof AbstractIllager) || entity instanceof CharmEntity) {
            return;
        }

        Level level = entity.m_9236_();

        // The box around the hurt entity's block is grown by 6, making it 13 blocks wide. The
        // filter then keeps only live charms within a straight-line distance of 6.
        AABB area = new AABB(entity.m_20183_()).m_82400_(6.0);
        List<CharmEntity> protectors = level.m_6443_(
                CharmEntity.class,
                area,
                charm -> charm.m_6084_() && charm.m_20270_(entity) <= 6.0
        );

        for (CharmEntity protector : protectors) {
            // The first charm whose tryProtectAlly returns true halves the damage, so 10 becomes
            // 5. The break ensures damage is halved at most once, and charms later in the list are
            // not asked.
            if (protector.tryProtectAlly(entity, event.getSource(), event.getAmount())) {
                event.setAmount(event.getAmount() * 0.5f);
                break;
            }
        }
    }
}
