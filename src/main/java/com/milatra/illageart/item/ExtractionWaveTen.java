/*
 * Implements a single-use item that draws ten random registry items and hands them out one at a
 * time while the player keeps using it. m_7203_ rolls the ten stacks, applies a guarantee that the
 * tenth is EPIC when none of the first nine are, and serialises them into the player's persistent
 * data together with a countdown timer. m_5929_ then runs once per tick of the use, spawning
 * particles and calling performTenExtraction every ITEM_INTERVAL ticks. m_5922_ drains whatever
 * remains, and m_5551_ discards the session. The candidate pool comes from a registry scan cached
 * in static fields for CACHE_DURATION milliseconds and shared by every instance.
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class ExtractionWaveTen extends Item {

    /**
     * Returned by m_8105_ as the use duration and also the initial timer value, so useTime in
     * m_5929_ runs from 0 up to 100.
     */
    private static final int EXTRACTION_TIME = 100; // 5秒
    /**
     * Upper bound for currentIndex; performTenExtraction stops handing out items once the index
     * reaches this value.
     */
    private static final int TEN_COUNT = 10; // 生成10个物品
    /**
     * Ten items spaced ten ticks apart fill the 100-tick use exactly.
     */
    private static final int ITEM_INTERVAL = 10; // 每个物品间隔时间（tick）

    // NBT标签键名 - 使用定义区分
    private static final String EXTRACTED_ITEMS_KEY = "ExtractionWaveTenExtractedItems";
    /**
     * Both keys live in the player's persistent data, not on the ItemStack, so a session belongs
     * to the player rather than to a particular stack.
     */
    private static final String EXTRACTION_TIMER_KEY = "ExtractionWaveTenTimer";
    private static final String HAS_EPIC_KEY = "ExtractionWaveTenHasEpic";

    // 排除的物品列表
    private static final List<Item> BLACKLIST = new ArrayList<>();

    // 缓存机制
    private static List<Item> itemCache = null;
    /**
     * Rebuilt as a whole new map by refreshCache and then swapped in, so readers never see a
     * half-filled map.
     */
    private static Map<Rarity, List<Item>> rarityItemCache = new EnumMap<>(Rarity.class);
    private static long lastCacheUpdate = 0;
    /**
     * Milliseconds of wall-clock time; for example, a build at time T is reused until T + 60000.
     */
    private static final long CACHE_DURATION = 60000; // 60秒缓存

    // 概率权重
    private static final Map<Rarity, Double> RARITY_WEIGHTS = new EnumMap<>(Rarity.class);

    static {
        // 初始化黑名单
        BLACKLIST.add(Items.f_42104_);
        // Items in this list are skipped by isBlacklisted before the cache is built, alongside the
        // substring filter there.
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

        // 调整概率权重（和为100）
        RARITY_WEIGHTS.put(Rarity.COMMON, 50.0);
        // EnumMap iterates in Rarity declaration order, so getWeightedRandomItem walks COMMON,
        // UNCOMMON, RARE, EPIC cumulatively.
        RARITY_WEIGHTS.put(Rarity.UNCOMMON, 25.0);
        RARITY_WEIGHTS.put(Rarity.RARE, 18.5);
        RARITY_WEIGHTS.put(Rarity.EPIC, 6.5);
    }

    /**
     * Properties are fixed here; the item's displayed rarity is set to EPIC.
     */
    public ExtractionWaveTen() {
        super(new Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41503_(1));
    }

    /**
     * Rolls the ten items on the server and stores them as NBT, then starts the use so that
     * m_5929_ receives ticks. The client side only starts the use and returns the same stack.
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 清除所有可能存在的旧数据
        if (player.getPersistentData().m_128441_(EXTRACTED_ITEMS_KEY) ||
                player.getPersistentData().m_128441_(EXTRACTION_TIMER_KEY)) {
            // Any leftover session from an earlier interrupted use is dropped on both sides before
            // a new one starts.
            clearExtractionData(player);
        }

        // The work only runs when level.f_46443_ is false, the same condition under which the
        // other methods cast level to ServerLevel.
        if (!level.f_46443_) {
            // 生成10个物品
            List<ItemStack> extractedItems = generateTenItems(level);

            // 检查前9个物品中是否有史诗稀有度
            boolean hasEpicInFirstNine = false;
            // Rarity is read from each generated stack, and the check stops at the first EPIC
            // among indices 0 to 8.
            for (int i = 0; i < Math.min(9, extractedItems.size()); i++) {
                ItemStack itemStack = extractedItems.get(i);
                Rarity rarity = itemStack.m_41791_();
                if (rarity == Rarity.EPIC) {
                    hasEpicInFirstNine = true;
                    break;
                }
            }

            // 如果前9个物品中没有史诗，强制第10个物品为史诗
            if (!hasEpicInFirstNine && extractedItems.size() >= 10) {
                // If the EPIC pool is empty, the fallback stack from getRandomItemByRarity lands
                // in slot 9 instead.
                ItemStack epicItem = getRandomItemByRarity(level, Rarity.EPIC);
                // 确保替换的是第10个物品
                extractedItems.set(9, epicItem);
            }

            // 将物品存储到玩家NBT中
            CompoundTag rootTag = new CompoundTag();
            // Each stack becomes a child tag keyed "0" to "9", which performTenExtraction later
            // looks up by String.valueOf(currentIndex).
            CompoundTag itemsTag = new CompoundTag();

            for (int i = 0; i < extractedItems.size(); i++) {
                ItemStack itemStack = extractedItems.get(i);
                CompoundTag itemTag = new CompoundTag();
                // Only the registry id, count and optional tag are kept; performTenExtraction
                // rebuilds the stack from these three fields.
                itemTag.m_128359_("item", ForgeRegistries.ITEMS.getKey(itemStack.m_41720_()).toString());
                itemTag.m_128405_("count", itemStack.m_41613_());
                if (itemStack.m_41782_()) {
                    itemTag.m_128365_("nbt", itemStack.m_41783_().m_6426_());
                }
                itemsTag.m_128365_(String.valueOf(i), itemTag);
            }

            rootTag.m_128365_("items", itemsTag);
            // currentIndex counts how many items have been handed out so far and is the only
            // progress marker the other methods read.
            rootTag.m_128405_("currentIndex", 0); // 当前提取的物品索引

            player.getPersistentData().m_128365_(EXTRACTED_ITEMS_KEY, rootTag);
            // The timer starts at 100 and is decremented by m_5929_ once per tick.
            player.getPersistentData().m_128405_(EXTRACTION_TIMER_KEY, EXTRACTION_TIME);

            // 播放魔法音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(),
                    player.m_20189_(), SoundEvents.f_11887_,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        }

        // Runs on both sides, so the use animation and the tick callbacks start even though only
        // the server holds the session.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * Called on each tick of the use with the ticks remaining. Only the server does anything, and
     * only while a timer entry exists.
     */
    @Override
    public void m_5929_(Level level, LivingEntity user, ItemStack stack, int remainingUseDuration) {
        if (!(user instanceof Player player) || level.f_46443_) return;

        // This is the elapsed ticks of this use, for example 100 - 70 = 30. It drives the particle
        // timing and how many items have been handed out so far.
        int useTime = this.m_8105_(stack) - remainingUseDuration;

        if (player.getPersistentData().m_128441_(EXTRACTION_TIMER_KEY)) {
            // No timer key means there is no active session, so neither particles nor extraction
            // happen.
            int timer = player.getPersistentData().m_128451_(EXTRACTION_TIMER_KEY);

            // 魔法粒子效果快速版
            spawnTenParticles((ServerLevel) level, player, useTime);

            // When the countdown reaches zero, the timer key is removed before extraction;
            // performTenExtraction re-adds it if more items are left.
            if (--timer <= 0) {
                player.getPersistentData().m_128473_(EXTRACTION_TIMER_KEY);
                performTenExtraction((ServerLevel) level, player, stack);
            } else {
                player.getPersistentData().m_128405_(EXTRACTION_TIMER_KEY, timer);
                // 每10tick提取一个物品，分10次提取
                int itemsGiven = useTime / ITEM_INTERVAL;
                // A missing root tag reads as currentIndex 0 here, because performTenExtraction
                // treats an empty tag as no session.
                int currentIndex = player.getPersistentData().m_128469_(EXTRACTED_ITEMS_KEY).m_128451_("currentIndex");
                // At most one item is given per tick: at useTime 30, itemsGiven is 3, so a
                // currentIndex of 2 triggers the third item.
                if (itemsGiven > currentIndex && currentIndex < TEN_COUNT) {
                    // 给予一个物品
                    player.getPersistentData().m_128473_(EXTRACTION_TIMER_KEY);
                    performTenExtraction((ServerLevel) level, player, stack);
                }
            }
        }
    }

    /**
     * Runs when the use finishes and gives out every item not yet delivered in a single call.
     */
    @NotNull
    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (!(user instanceof Player player) || level.f_46443_) return stack;

        if (player.getPersistentData().m_128441_(EXTRACTED_ITEMS_KEY)) {
            // 提取所有剩余物品
            player.getPersistentData().m_128473_(EXTRACTION_TIMER_KEY);
            // The loop ends because each performTenExtraction call either advances currentIndex or
            // reaches the completion path, which removes EXTRACTED_ITEMS_KEY.
            while (player.getPersistentData().m_128441_(EXTRACTED_ITEMS_KEY)) {
                performTenExtraction((ServerLevel) level, player, stack);
            }
        } else {
            // With no item data present, any stray timer entry is removed.
            clearExtractionData(player);
        }

        return stack;
    }

    /**
     * Runs when the use is released early. If at least one item was already given, one item is
     * consumed from the stack, unless the player's ability flag f_35937_ is set. After that the
     * session is dropped.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeCharged) {
        if (!(user instanceof Player player) || level.f_46443_) return;

        // 取消使用时，清除所有数据
        if (player.getPersistentData().m_128469_(EXTRACTED_ITEMS_KEY).m_128451_("currentIndex") > 0
                && !player.m_150110_().f_35937_) {
            // Items already delivered stay with the player, and the remaining undelivered ones are
            // lost with the cleared data.
            stack.m_41774_(1);
        }
        clearExtractionData(player);
    }

    /**
     * Delivers the item at currentIndex and advances the index. On the last item, or when no valid
     * item can be delivered, it runs the completion effects and clears the session.
     */
    private void performTenExtraction(ServerLevel level, Player player, ItemStack extractionWaveStack) {
        CompoundTag rootTag = player.getPersistentData().m_128469_(EXTRACTED_ITEMS_KEY);

        // An empty root tag means no session, for example when m_5922_ loops after the data is
        // already gone.
        if (rootTag.m_128456_() || !rootTag.m_128441_("items")) {
            clearExtractionData(player);
            return;
        }

        CompoundTag itemsTag = rootTag.m_128469_("items");
        int currentIndex = rootTag.m_128451_("currentIndex");

        // Any failure below, such as an index out of range, a missing entry or an id that no
        // longer resolves, falls through to the completion path, so the remaining items are
        // skipped.
        if (currentIndex < TEN_COUNT) {
            String indexKey = String.valueOf(currentIndex);
            if (itemsTag.m_128441_(indexKey)) {
                CompoundTag itemTag = itemsTag.m_128469_(indexKey);
                String itemId = itemTag.m_128461_("item");
                int count = itemTag.m_128451_("count");

                // 获取物品
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
                // An id that resolves to nothing, or to the excluded item, is treated as a failed
                // entry.
                if (item != null && item != Items.f_41852_) {
                    ItemStack extractedStack = new ItemStack(item, count);

                    // 恢复NBT数据
                    if (itemTag.m_128441_("nbt")) {
                        extractedStack.m_41751_(itemTag.m_128469_("nbt").m_6426_());
                    }

                    // 给予玩家
                    if (!player.m_150109_().m_36054_(extractedStack)) {
                        player.m_36176_(extractedStack, false);
                    }

                    // 单个物品提取音效
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(),
                            player.m_20189_(), SoundEvents.f_11871_,
                            SoundSource.PLAYERS, 0.5F, 1.0F);

                    // 魔法粒子效果
                    for (int i = 0; i < 10; i++) {
                        level.m_8767_(ParticleTypes.f_123748_,
                                player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                                player.m_20186_() + level.f_46441_.m_188500_() * 1.5,
                                player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 1.5,
                                1, 0, 0, 0, 0.1);
                    }

                    // 更新索引
                    currentIndex++;
                    // The updated root tag is written back under the same key so that m_5929_ sees
                    // the new index on the next tick.
                    rootTag.m_128405_("currentIndex", currentIndex);
                    player.getPersistentData().m_128365_(EXTRACTED_ITEMS_KEY, rootTag);

                    // 如果还有物品要提取，继续
                    if (currentIndex < TEN_COUNT) {
                        // Returning here skips the completion block; ITEM_INTERVAL becomes the
                        // timer for the next countdown.
                        player.getPersistentData().m_128405_(EXTRACTION_TIMER_KEY, ITEM_INTERVAL);
                        return;
                    }
                }
            }
        }

        // 完成了所有物品提取
        if (!player.m_150110_().f_35937_) {
            // The wand is consumed only after the tenth item, or after a failed entry, and not at
            // all when ability flag f_35937_ is set.
            extractionWaveStack.m_41774_(1);
        }

        // 播放完成音效
        level.m_6263_(null, player.m_20185_(), player.m_20186_(),
                player.m_20189_(), SoundEvents.f_12496_,
                SoundSource.PLAYERS, 1.0F, 1.0F);

        // 完成粒子效果 - 星星爆炸
        for (int i = 0; i < 100; i++) {
            level.m_8767_(ParticleTypes.f_123815_,
                    player.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 3.0,
                    player.m_20186_() + level.f_46441_.m_188500_() * 3.0,
                    player.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 3.0,
                    1, 0, 0, 0, 0.2);
        }

        // 清除数据
        clearExtractionData(player);
    }

    /**
     * Draws the ambient effects for one tick, each gated by a modulus of useTime, so the effects
     * appear at different rates.
     */
    private void spawnTenParticles(ServerLevel level, Player player, int useTime) {
        // 中心魔法粒子
        if (useTime % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    5 + useTime % 5, 0.5, 0.5, 0.5, 0.05);

            // 旋转的星座效果
            for (int i = 0; i < 360; i += 45) {
                // Eight particles at 45-degree steps, rotated by 4 degrees per tick, trace a ring
                // of radius 1.8 around the player.
                double angle = Math.toRadians(i + useTime * 4);
                double radius = 1.8;
                level.m_8767_(ParticleTypes.f_123745_,
                        player.m_20185_() + Math.cos(angle) * radius,
                        player.m_20186_() + 0.5 + Math.sin(angle) * 0.3,
                        player.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0.1, 0, 0.02);
            }
        }

        // 双螺旋粒子轨迹
        if (useTime % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123771_,
                    player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                    3 + useTime % 4, 0.5, 0.5, 0.5, 0.03);

            // 双螺旋效果
            for (int i = 0; i < 360; i += 60) {
                // Six particles at 60-degree steps; because this runs every third tick, the ring
                // turns 18 degrees between frames.
                double angle = Math.toRadians(i + useTime * 6);
                double radius = 2.2;
                level.m_8767_(ParticleTypes.f_123799_,
                        player.m_20185_() + Math.cos(angle) * radius,
                        player.m_20186_() + 0.8 + Math.sin(angle) * 0.2,
                        player.m_20189_() + Math.sin(angle) * radius,
                        1, 0, 0.1, 0, 0.03);
            }
        }

        // 魔法应援粒子（每30tick一次）
        if (useTime % 30 == 0) {
            // Fires at useTime 0, 30, 60 and 90.
            level.m_8767_(ParticleTypes.f_123815_,
                    player.m_20185_(), player.m_20186_() + 2.0, player.m_20189_(),
                    5, 1.0, 0.5, 1.0, 0.1);
        }

        // 魔法环环绕效果
        if (useTime % 2 == 0) {
            level.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(),
                    3, 0.3, 0.3, 0.3, 0.1);
        }

        // 进度提示粒子（显示提取进度）
        if (useTime % 10 == 0) {
            // This equals useTime / 10 capped at 10, so at useTime 30 three marker particles show
            // progress.
            int progress = Math.min(10, (useTime * 10) / EXTRACTION_TIME);
            for (int i = 0; i < progress; i++) {
                // The offsets centre the row on the player: index 0 sits at -1.35 and index 9 at
                // +1.35.
                double offsetX = (i - 4.5) * 0.3;
                level.m_8767_(ParticleTypes.f_175827_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 2.2,
                        player.m_20189_(),
                        1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Rolls TEN_COUNT weighted items; duplicates are possible because each draw is independent.
     */
    private List<ItemStack> generateTenItems(Level level) {
        // 确保缓存已初始化
        refreshCache();

        List<ItemStack> result = new ArrayList<>();
        RandomSource random = level.m_213780_();

        // 生成10个物品
        for (int i = 0; i < TEN_COUNT; i++) {
            // This pick reads rarityItemCache, which refreshCache has just ensured is populated.
            Item item = getWeightedRandomItem(random);
            result.add(createItemStack(item, random));
        }

        return result;
    }

    /**
     * Picks uniformly within one rarity pool. It returns a single Items.f_42410_ stack when that
     * pool is absent or empty.
     */
    private ItemStack getRandomItemByRarity(Level level, Rarity targetRarity) {
        // 确保缓存已初始化
        refreshCache();

        List<Item> items = rarityItemCache.get(targetRarity);
        if (items == null || items.isEmpty()) {
            // 如果该稀有度没有物品，返回普通物品
            return new ItemStack(Items.f_42410_);
        }

        RandomSource random = level.m_213780_();
        // Enchanted books drawn here also get a random enchantment through createItemStack.
        Item selectedItem = items.get(random.m_188503_(items.size()));
        return createItemStack(selectedItem, random);
    }

    /**
     * Scans the whole item registry at most once per CACHE_DURATION and groups the candidates by
     * the rarity each item reports for a fresh stack.
     */
    private synchronized void refreshCache() {
        long now = System.currentTimeMillis();
        // A null itemCache forces the first build regardless of the timestamp.
        if (itemCache != null && (now - lastCacheUpdate) < CACHE_DURATION) {
            return;
        }

        // Both collections are built locally and published only at the end, so the static fields
        // are never left half-filled during a rebuild.
        Map<Rarity, List<Item>> newRarityCache = new EnumMap<>(Rarity.class);
        List<Item> newCache = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (isBlacklisted(item) || item == Items.f_41852_) {
                continue;
            }

            newCache.add(item);

            // 按稀有度分类
            ItemStack tempStack = new ItemStack(item);
            // Rarity is taken from a default stack; a stack carrying extra tag data could report a
            // different rarity than the one used here.
            Rarity rarity = item.m_41460_(tempStack);

            if (!newRarityCache.containsKey(rarity)) {
                newRarityCache.put(rarity, new ArrayList<>());
            }
            newRarityCache.get(rarity).add(item);
        }

        // itemCache is only checked for null by the freshness test above; the draws themselves use
        // rarityItemCache.
        itemCache = Collections.unmodifiableList(newCache);
        rarityItemCache = newRarityCache;
        lastCacheUpdate = now;
    }

    /**
     * Performs a two-stage draw: first a rarity, weighted among the rarities whose pools are
     * non-empty, then a uniform pick within that pool.
     */
    private Item getWeightedRandomItem(RandomSource random) {
        double totalWeight = 0;
        Map<Rarity, Double> availableWeights = new EnumMap<>(Rarity.class);

        // 计算当前可用的权重
        for (Map.Entry<Rarity, Double> entry : RARITY_WEIGHTS.entrySet()) {
            // A rarity with no items is dropped and the total shrinks, so for example without EPIC
            // items the total is 93.5 and the other weights scale up proportionally.
            List<Item> items = rarityItemCache.get(entry.getKey());
            if (items != null && !items.isEmpty()) {
                availableWeights.put(entry.getKey(), entry.getValue());
                totalWeight += entry.getValue();
            }
        }

        // This happens only when every weighted pool is empty.
        if (totalWeight <= 0) {
            // 如果没有可用的权重，返回普通物品
            List<Item> commonItems = rarityItemCache.get(Rarity.COMMON);
            if (commonItems != null && !commonItems.isEmpty()) {
                return commonItems.get(0);
            }
            return Items.f_42410_; // 最后兜底
        }

        // With all four pools present, randomValue is in [0,100); a value of 80 passes COMMON
        // (80-50=30) and UNCOMMON (30-25=5), then 5 < 18.5 selects RARE.
        double randomValue = random.m_188500_() * totalWeight;

        // Subtracting each weight that was passed turns the loop into a cumulative-range lookup in
        // the EnumMap's order.
        for (Map.Entry<Rarity, Double> entry : availableWeights.entrySet()) {
            if (randomValue < entry.getValue()) {
                List<Item> items = rarityItemCache.get(entry.getKey());
                return items.get(random.m_188503_(items.size()));
            }
            randomValue -= entry.getValue();
        }

        // 默认返回普通物品
        List<Item> commonItems = rarityItemCache.get(Rarity.COMMON);
        // Reached only if floating-point rounding leaves randomValue past the last range; the
        // first COMMON item is returned deterministically.
        if (commonItems != null && !commonItems.isEmpty()) {
            return commonItems.get(0);
        }
        return Items.f_42410_;
    }

    /**
     * The count comes from determineCount; for this one item, a random enchantment is added.
     */
    private ItemStack createItemStack(Item item, RandomSource random) {
        int count = determineCount(item, random);
        ItemStack stack = new ItemStack(item, count);

        // 特殊处理附魔书
        if (item == Items.f_42690_) {
            // The enchantment is applied to the stack built just above, so it is stored in the NBT
            // that m_7203_ serialises.
            applyRandomEnchantment(stack, random);
        }

        return stack;
    }

    /**
     * Returns 1 when m_41465_ is true or when m_41459_ is 1 or less; otherwise it returns a
     * uniform count.
     */
    private int determineCount(Item item, RandomSource random) {
        // 对于不可堆叠物品，数量设为1
        if (item.m_41465_()) {
            return 1;
        }

        // 对于可堆叠物品，使用随机数量
        if (item.m_41459_() > 1) {
            // nextInt-style bound: for a value of 64 this yields 0 to 63, plus 1, giving 1 to 64.
            return random.m_188503_(item.m_41459_()) + 1;
        }

        return 1;
    }

    /**
     * Chooses uniformly among enchantments whose isAllowedOnBooks returns true, at a uniform level
     * from 1 up to m_6586_.
     */
    private void applyRandomEnchantment(ItemStack bookStack, RandomSource random) {
        List<Enchantment> validEnchants = new ArrayList<>();

        for (Enchantment enchant : ForgeRegistries.ENCHANTMENTS.getValues()) {
            // Candidates are the enchantments that are allowed on books.
            if (enchant.isAllowedOnBooks()) {
                validEnchants.add(enchant);
            }
        }

        // This fallback fires only if no registered enchantment allows books.
        if (validEnchants.isEmpty()) {
            EnchantedBookItem.m_41153_(bookStack,
                    new EnchantmentInstance(Enchantments.f_44977_, 1));
            return;
        }

        Enchantment selected = validEnchants.get(random.m_188503_(validEnchants.size()));
        // With m_6586_ returning 3, the offset is 0 to 2, so the level is 1 to 3.
        int level = 1 + random.m_188503_(selected.m_6586_());

        EnchantedBookItem.m_41153_(bookStack,
                new EnchantmentInstance(selected, level));
    }

    /**
     * Excludes an item if it is in BLACKLIST or if its registry path contains any of six
     * substrings; for example, a path like my_debug_tool is excluded by "debug".
     */
    private boolean isBlacklisted(Item item) {
        if (BLACKLIST.contains(item)) {
            return true;
        }

        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(item);
        if (registryName != null) {
            // Only the path is tested, so the namespace never causes an item to be excluded.
            String path = registryName.m_135815_();
            if (path.contains("structure") || path.contains("command") ||
                    path.contains("barrier") || path.contains("debug") ||
                    path.contains("spawner") || path.contains("admin")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True while item data exists, or while a positive timer is stored without item data.
     */
    private boolean isExtracting(Player player) {
        return player.getPersistentData().m_128441_(EXTRACTED_ITEMS_KEY) ||
                (player.getPersistentData().m_128441_(EXTRACTION_TIMER_KEY) &&
                        player.getPersistentData().m_128451_(EXTRACTION_TIMER_KEY) > 0);
    }

    /**
     * Removes both keys; the flag key HAS_EPIC_KEY is not touched.
     */
    private void clearExtractionData(Player player) {
        player.getPersistentData().m_128473_(EXTRACTED_ITEMS_KEY);
        player.getPersistentData().m_128473_(EXTRACTION_TIMER_KEY);
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Equal to EXTRACTION_TIME so that the use finishes, and m_5922_ runs, once the 100-tick
        // countdown would end.
        return EXTRACTION_TIME;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds four lines from translation keys, each in its own ChatFormatting colour, regardless
        // of any session state.
        tooltip.add(Component.m_237115_("tooltip.extraction_wave_ten.title")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.extraction_wave_ten.desc1")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.extraction_wave_ten.desc2")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.extraction_wave_ten.guarantee")
                .m_130940_(ChatFormatting.GREEN));
    }
}
