/*
 * Turns a timed use into a random item. The first use draws an item from the item registry,
 * weighted by rarity, and stores its id, count, tag copy, a 60-step timer and the rarity ordinal
 * in the player's persistent data. Each m_5929_ call then decrements that timer and draws
 * rarity-dependent particles. When the timer reaches zero, or m_5922_ runs first,
 * performExtraction puts the stored stack into the main hand and clears the keys, while m_5551_
 * clears them without giving anything. Pending state lives per player, not per stack, and the
 * filtered item pool is cached in static fields shared by every instance for 60000 ms.
 */
package com.milatra.illageart.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class ExtractionWave extends Item {
    /**
     * EXTRACTION_TIME is both the timer start and the m_8105_ result, so useTime in m_5929_ and
     * the stored timer advance in step.
     */
    private static final int EXTRACTION_TIME = 60;
    private static final int MAX_EXTRACTION_COUNT = 3;
    /**
     * The three keys live in the player's getPersistentData tag, so two ExtractionWave stacks on
     * one player share a single pending extraction.
     */
    private static final String EXTRACTED_ITEM_KEY = "ExtractionWaveExtractedItem";
    private static final String EXTRACTION_TIMER_KEY = "ExtractionWaveTimer";
    private static final String RARITY_COLOR_KEY = "ExtractionWaveRarityColor";

    private static final List<Item> BLACKLIST = new ArrayList<>();

    /**
     * itemCache is only checked for null or empty. Draws come from rarityItemCache, which is
     * rebuilt together with it.
     */
    private static List<Item> itemCache = null;
    private static Map<Rarity, List<Item>> rarityItemCache = new EnumMap<>(Rarity.class);
    private static long lastCacheUpdate = 0;
    /**
     * Compared against differences of System.currentTimeMillis, so the pool is rebuilt at most
     * once a minute.
     */
    private static final long CACHE_DURATION = 60000;

    private static final Map<Rarity, Double> RARITY_WEIGHTS = new EnumMap<>(Rarity.class);

    static {
        BLACKLIST.add(Items.f_42104_);
        BLACKLIST.add(Items.f_42127_);
        BLACKLIST.add(Items.f_42263_);
        BLACKLIST.add(Items.f_42352_);
        BLACKLIST.add(Items.f_42116_);
        BLACKLIST.add(Items.f_42257_);
        BLACKLIST.add(Items.f_42256_);
        BLACKLIST.add(Items.f_42657_);
        BLACKLIST.add(Items.f_41829_);
        BLACKLIST.add(Items.f_42101_);
        BLACKLIST.add(Items.f_41852_);
        BLACKLIST.add(Items.f_42751_);
        BLACKLIST.add(Items.f_42750_);
        BLACKLIST.add(Items.f_42353_);
        BLACKLIST.add(Items.f_151033_);

        // The four weights sum to 100, so with every rarity present they read as percentages. An
        // item whose rarity has no weight here sits in the cache but is never drawn.
        RARITY_WEIGHTS.put(Rarity.COMMON, 60.0);
        RARITY_WEIGHTS.put(Rarity.UNCOMMON, 25.0);
        RARITY_WEIGHTS.put(Rarity.RARE, 10.0);
        RARITY_WEIGHTS.put(Rarity.EPIC, 5.0);
    }

    public ExtractionWave() {
        super(new Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41503_(1));
    }

    /**
     * Every path except the refusal reaches m_6672_(hand) and m_19096_, whatever the value of
     * f_46443_. Only the draw and the stored state depend on f_46443_ being false.
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // While the stored timer is still positive and a use is in progress, a second use is
        // refused, so a pending pick can't be overwritten. A timer left by an interrupted use is
        // dropped.
        if (isExtracting(player)) {
            if (player.m_6117_()) {
                return InteractionResultHolder.m_19100_(stack);
            }
            clearExtractionData(player);
        }

        if (!level.f_46443_) {
            ItemStack extractedItem = getRandomItem(level);

            // The stack is stored as a registry id string, a count and an m_6426_ copy of its tag.
            // performExtraction reads these back under the same keys "item", "count" and "nbt".
            CompoundTag extractedData = new CompoundTag();
            extractedData.m_128359_("item", ForgeRegistries.ITEMS.getKey(extractedItem.m_41720_()).toString());
            extractedData.m_128405_("count", extractedItem.m_41613_());
            if (extractedItem.m_41782_()) {
                extractedData.m_128365_("nbt", extractedItem.m_41783_().m_6426_());
            }
            player.getPersistentData().m_128365_(EXTRACTED_ITEM_KEY, extractedData);

            player.getPersistentData().m_128405_(EXTRACTION_TIMER_KEY, EXTRACTION_TIME);

            // Rarity is kept as its ordinal and mapped back through Rarity.values() in m_5929_, so
            // both places depend on the same constant order.
            Rarity rarity = extractedItem.m_41791_();
            player.getPersistentData().m_128405_(RARITY_COLOR_KEY, rarity.ordinal());

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // Passing useTime 0 makes this first burst pass every modulo check, including the EPIC
            // ring and the EPIC burst at multiples of 20.
            spawnRarityParticles((ServerLevel) level, player, rarity, 0);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Counts down once per call. The timer starts at 60, the first call stores 59, and the call
     * that finds 1 decrements it to 0 and extracts, so extraction comes on the sixtieth call.
     */
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        if (user instanceof Player player && !level.f_46443_) {

            // useTime is 60 minus remainingUseDuration; with remainingUseDuration 47 it is 13,
            // which drives the particle pattern.
            int useTime = this.m_8105_(stack) - remainingUseDuration;

            if (player.getPersistentData().m_128441_(EXTRACTION_TIMER_KEY)) {
                int timer = player.getPersistentData().m_128451_(EXTRACTION_TIMER_KEY);

                if (player.getPersistentData().m_128441_(RARITY_COLOR_KEY)) {
                    int rarityOrdinal = player.getPersistentData().m_128451_(RARITY_COLOR_KEY);
                    Rarity rarity = Rarity.values()[rarityOrdinal];

                    spawnRarityParticles((ServerLevel) level, player, rarity, useTime);
                }

                if (--timer <= 0) {
                    performExtraction((ServerLevel) level, player, stack);
                } else {
                    player.getPersistentData().m_128405_(EXTRACTION_TIMER_KEY, timer);
                }
            }
        }
    }

    @Override
    @NotNull
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (user instanceof Player player && !level.f_46443_) {

            // performExtraction clears the keys. Whichever of the countdown or this call gets
            // there first hands out the item, and the other then finds nothing pending.
            if (isExtracting(player)) {
                performExtraction((ServerLevel) level, player, stack);
            }
        }
        return stack;
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeCharged) {
        // Releasing drops the pending pick: nothing is given and the stack is left as it is.
        if (user instanceof Player player && !level.f_46443_) {
            clearExtractionData(player);
        }
    }

    private void performExtraction(ServerLevel level, Player player, ItemStack extractionWaveStack) {
        // An empty tag skips everything except the final clear.
        CompoundTag extractedData = player.getPersistentData().m_128469_(EXTRACTED_ITEM_KEY);
        if (!extractedData.m_128456_()) {
            String itemId = extractedData.m_128461_("item");
            int count = extractedData.m_128451_("count");

            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
            // An id that no longer resolves, or resolves to Items.f_41852_, gives nothing but
            // still clears the state.
            if (item != null && item != Items.f_41852_) {
                ItemStack extractedStack = new ItemStack(item, count);

                if (extractedData.m_128441_("nbt")) {
                    extractedStack.m_41751_(extractedData.m_128469_("nbt").m_6426_());
                }

                // The main-hand stack is captured before m_21008_ replaces it. Without this, the
                // previous item would be overwritten and lost.
                ItemStack currentStack = player.m_21205_();

                if (!player.m_150110_().f_35937_) {
                    extractionWaveStack.m_41774_(1);
                }

                // The result always goes to the main hand, even when the use began from the other
                // hand. If the wave itself was in the main hand, the stack just shrunk is what
                // gets replaced.
                player.m_21008_(InteractionHand.MAIN_HAND, extractedStack);

                // The previous main-hand item goes back to the inventory, or is dropped if there is no room.
                if (currentStack.m_41720_() != this && !player.m_150110_().f_35937_) {
                    if (!player.m_150109_().m_36054_(currentStack)) {
                        player.m_36176_(currentStack, false);
                    }
                }

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

                // Fifty particles scatter within one block either side in x and z and up to two
                // blocks up.
                for (int i = 0; i < 50; i++) {
                    level.m_8767_(ParticleTypes.f_123815_,
                            player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 2,
                            player.m_20186_() + level.f_46441_.m_188500_() * 2,
                            player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 2,
                            1, 0, 0, 0, 0.1);
                }
            }
        }

        clearExtractionData(player);
    }

    /**
     * RARE draws only on even useTime and EPIC only on multiples of 3, while COMMON and UNCOMMON
     * draw on every call. Because RARE has already returned on odd values, its own even check
     * below always passes.
     */
    private void spawnRarityParticles(ServerLevel level, Player player, Rarity rarity, int useTime) {
        if (rarity == Rarity.RARE && (useTime % 2) != 0) {
            return;
        }

        if (rarity == Rarity.EPIC && (useTime % 3) != 0) {
            return;
        }

        // The count runs from 5 to 14. useTime 26 gives 5 + 6 = 11, and the trailing burst then
        // gets 11 / 3 = 3 by integer division.
        int particleCount = 5 + (useTime % 10);

        switch (rarity) {
            case COMMON:
                level.m_8767_(ParticleTypes.f_123790_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0,
                        player.m_20189_(),
                        particleCount, 0.5, 0.5, 0.5, 0.02);
                break;
            case UNCOMMON:
                level.m_8767_(ParticleTypes.f_123770_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0,
                        player.m_20189_(),
                        particleCount, 0.5, 0.5, 0.5, 0.02);

                if (useTime % 3 == 0) {
                    for (int i = 0; i < 3; i++) {
                        // Three points 120 degrees apart, turned 5 degrees per unit of useTime; at
                        // useTime 6 the first one sits at 30 degrees.
                        double angle = (useTime * 5 + i * 120) * Math.PI / 180;
                        double radius = 1.2;
                        level.m_8767_(ParticleTypes.f_175828_,
                                player.m_20185_() + Math.cos(angle) * radius,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + Math.sin(angle) * radius,
                                1, 0, 0.1, 0, 0.01);
                    }
                }
                break;
            case RARE:
                level.m_8767_(ParticleTypes.f_123810_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0,
                        player.m_20189_(),
                        particleCount, 0.5, 0.5, 0.5, 0.05);

                if (useTime % 2 == 0) {
                    for (int i = 0; i < 360; i += 60) {
                        double angle = Math.toRadians(i + useTime * 3);
                        double radius = 1.5;
                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + Math.cos(angle) * radius,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + Math.sin(angle) * radius,
                                1, 0, 0.1, 0, 0.01);
                    }
                }
                break;
            case EPIC:
                level.m_8767_(ParticleTypes.f_123771_,
                        player.m_20185_(),
                        player.m_20186_() + 1.0,
                        player.m_20189_(),
                        particleCount, 0.5, 0.5, 0.5, 0.03);

                // EPIC only reaches here on multiples of 3, so this ring of eight points 45
                // degrees apart appears on multiples of 6, and the burst below only on multiples
                // of 60.
                if (useTime % 2 == 0) {
                    for (int i = 0; i < 360; i += 45) {
                        double angle = Math.toRadians(i + useTime * 5);
                        double radius = 2.0;
                        level.m_8767_(ParticleTypes.f_123799_,
                                player.m_20185_() + Math.cos(angle) * radius,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + Math.sin(angle) * radius,
                                1, 0, 0.1, 0, 0.02);
                    }
                }

                if (useTime % 20 == 0) {
                    level.m_8767_(ParticleTypes.f_123815_,
                            player.m_20185_(),
                            player.m_20186_() + 1.5,
                            player.m_20189_(),
                            3, 1.0, 0.5, 1.0, 0.1);
                }
                break;
        }

        if (useTime % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(),
                    player.m_20186_() + 0.5,
                    player.m_20189_(),
                    particleCount / 3, 0.3, 0.3, 0.3, 0.1);
        }
    }

    /**
     * Falls back to Items.f_42410_ when the pool is missing or empty. Otherwise it draws an item
     * by rarity weight and builds its stack.
     */
    private ItemStack getRandomItem(Level level) {
        refreshCache();

        if (itemCache == null || itemCache.isEmpty()) {
            return new ItemStack(Items.f_42410_);
        }

        RandomSource random = level.m_213780_();

        Item selectedItem = getWeightedRandomItem(random);

        return createItemStack(selectedItem, random);
    }

    /**
     * Rebuilds only when no pool exists yet or 60000 ms have passed: a pool built at t serves
     * until t + 59999. New collections are filled locally and assigned at the end.
     */
    private synchronized void refreshCache() {
        long currentTime = System.currentTimeMillis();

        if (itemCache != null && (currentTime - lastCacheUpdate) < CACHE_DURATION) {
            return;
        }

        Map<Rarity, List<Item>> newRarityCache = new EnumMap<>(Rarity.class);
        List<Item> newCache = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (!isBlacklisted(item) && item != Items.f_41852_) {
                newCache.add(item);

                ItemStack tempStack = new ItemStack(item);
                // Rarity is asked of a freshly built stack of the item, not of any real stack.
                Rarity rarity = item.m_41460_(tempStack);

                if (!newRarityCache.containsKey(rarity)) {
                    newRarityCache.put(rarity, new ArrayList<>());
                }
                newRarityCache.get(rarity).add(item);
            }
        }

        itemCache = Collections.unmodifiableList(newCache);
        rarityItemCache = newRarityCache;
        lastCacheUpdate = currentTime;
    }

    /**
     * Worked draw: with all four rarities present the total is 100. A scaled value of 72 skips
     * COMMON (72 >= 60), becomes 12 and lands in UNCOMMON. EnumMap iterates in the enum's
     * declaration order, so the bands are laid out in that order.
     */
    private Item getWeightedRandomItem(RandomSource random) {
        double totalWeight = 0;

        // Only rarities that actually have items take part in the draw.
        Map<Rarity, Double> availableWeights = new EnumMap<>(Rarity.class);
        for (Map.Entry<Rarity, Double> entry : RARITY_WEIGHTS.entrySet()) {
            List<Item> items = rarityItemCache.get(entry.getKey());
            if (items != null && !items.isEmpty()) {
                availableWeights.put(entry.getKey(), entry.getValue());
                totalWeight += entry.getValue();
            }
        }

        // When no weighted rarity has items, the first COMMON item is returned if there is one,
        // else Items.f_42410_.
        if (totalWeight <= 0) {
            List<Item> commonItems = rarityItemCache.get(Rarity.COMMON);
            if (commonItems != null && !commonItems.isEmpty()) {
                return commonItems.get(0);
            }
            return Items.f_42410_;
        }

        // If RARE had no items the total would be 90, and a value of 88 would pass COMMON (28
        // left) and UNCOMMON (3 left) and land in EPIC.
        double randomValue = random.m_188500_() * totalWeight;

        for (Map.Entry<Rarity, Double> entry : availableWeights.entrySet()) {
            if (randomValue < entry.getValue()) {
                List<Item> items = rarityItemCache.get(entry.getKey());
                return items.get(random.m_188503_(items.size()));
            }
            randomValue -= entry.getValue();
        }

        // Reached only if subtraction leaves the value at or above every band it meets.
        List<Item> commonItems = rarityItemCache.get(Rarity.COMMON);
        if (commonItems != null && !commonItems.isEmpty()) {
            return commonItems.get(0);
        }

        return Items.f_42410_;
    }

    private ItemStack createItemStack(Item item, RandomSource random) {
        int count = determineCount(item, random);

        if (count > MAX_EXTRACTION_COUNT) {
            count = MAX_EXTRACTION_COUNT;
        }

        ItemStack stack = new ItemStack(item, count);

        // Only Items.f_42690_ gets an enchantment added.
        if (item == Items.f_42690_) {
            applyRandomEnchantment(stack, random);
        }

        return stack;
    }

    /**
     * Items for which m_41465_ is true get 1. Otherwise, with m_41459_ above 1, m_188503_ is
     * bounded by min(m_41459_, 3) and one is added, so m_41459_ 64 gives bound 3 and m_41459_ 2
     * gives bound 2.
     */
    private int determineCount(Item item, RandomSource random) {
        if (item.m_41465_()) {
            return 1;
        } else if (item.m_41459_() > 1) {
            return random.m_188503_(Math.min(item.m_41459_(), MAX_EXTRACTION_COUNT)) + 1;
        }
        return 1;
    }

    private void applyRandomEnchantment(ItemStack bookStack, RandomSource random) {
        List<Enchantment> validEnchants = new ArrayList<>();

        for (Enchantment enchant : ForgeRegistries.ENCHANTMENTS.getValues()) {
            // Candidates are the enchantments that are allowed on books.
            if (enchant.isAllowedOnBooks()) {
                validEnchants.add(enchant);
            }
        }

        // With no book-allowed enchantment found, a fixed Enchantments.f_44977_ at level 1 is
        // applied instead.
        if (validEnchants.isEmpty()) {
            EnchantedBookItem.m_41153_(bookStack, new EnchantmentInstance(Enchantments.f_44977_, 1));
            return;
        }

        Enchantment selected = validEnchants.get(random.m_188503_(validEnchants.size()));
        // The level adds 1 to a draw bounded by the chosen enchantment's m_6586_ value.
        int level = 1 + random.m_188503_(selected.m_6586_());

        EnchantedBookItem.m_41153_(bookStack, new EnchantmentInstance(selected, level));
    }

    /**
     * Excludes the listed items, every SpawnEggItem, and any item whose registry path contains one
     * of the substrings. Matching is anywhere in the path and never against the namespace, and a
     * null key skips the path tests.
     */
    private boolean isBlacklisted(Item item) {
        if (BLACKLIST.contains(item)) return true;
        if (item instanceof SpawnEggItem) return true;

        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(item);
        if (registryName != null) {
            String path = registryName.m_135815_();

            if (path.contains("spawn_egg")) return true;

            if (path.contains("structure") || path.contains("command") ||
                    path.contains("barrier") || path.contains("debug") ||
                    path.contains("spawner") || path.contains("admin")) {
                return true;
            }
        }

        return false;
    }

    /**
     * A pending extraction means the timer key exists with a positive value; 0 or absence both
     * count as idle.
     */
    private boolean isExtracting(Player player) {
        return player.getPersistentData().m_128441_(EXTRACTION_TIMER_KEY) &&
                player.getPersistentData().m_128451_(EXTRACTION_TIMER_KEY) > 0;
    }

    /**
     * Removes all three keys together so no partial state carries into the next use.
     */
    private void clearExtractionData(Player player) {
        player.getPersistentData().m_128473_(EXTRACTED_ITEM_KEY);
        player.getPersistentData().m_128473_(EXTRACTION_TIMER_KEY);
        player.getPersistentData().m_128473_(RARITY_COLOR_KEY);
    }

    /**
     * Returns the same 60 as the timer start, so the use length and the countdown line up.
     */
    @Override
    public int m_8105_(ItemStack stack) {
        return EXTRACTION_TIME;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    /**
     * Adds four fixed translated lines without calling super and without reading the stack.
     */
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.extraction_wave.title")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.extraction_wave.desc1")
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237115_("tooltip.extraction_wave.desc2")
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237115_("tooltip.extraction_wave.rarity_effect")
                .m_130940_(ChatFormatting.YELLOW));
    }
}
