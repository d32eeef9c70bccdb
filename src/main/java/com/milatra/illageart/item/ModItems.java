/*
 * Registers every item of the "illageart" namespace with one Forge DeferredRegister of items: each
 * public static field pairs a unique registry id with a supplier, either a lambda or a constructor
 * reference. The register runs these suppliers only when it is attached to an event bus and the
 * item registry event fires, so until then each RegistryObject only names an id. ITEMS must stay
 * the first field, because static fields initialize in source order and every later field calls
 * ITEMS.register. Each ForgeSpawnEggItem takes a ModEntities RegistryObject instead of an entity
 * type, so the entity is looked up lazily, together with two colour ints and its own
 * Item.Properties. A duplicate id is rejected by the register when the second call is made.
 */
package com.milatra.illageart.item;

import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组物品注册类
 * 注册模组中所有物品，包括生物刷怪蛋、自定义物品和护甲等
 */
public class ModItems {
    // 物品延迟注册器
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "illageart");

    /****************************************************************
     *                          生物刷怪蛋                           *
     ****************************************************************/


    // 蜘蛛召唤师刷怪蛋
    public static final RegistryObject<Item> SPIDER_SUMMONER_SPAWN_EGG =
            ITEMS.register("spider_summoner_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.SPIDER_SUMMONER,
                    0x202020,
                    0x7A0000,
                    new Item.Properties().m_41487_(64)));

    // 火焰之王刷怪蛋
    public static final RegistryObject<Item> THE_FIRE_KING_SPAWN_EGG =
            ITEMS.register("the_fire_king_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.THE_FIRE_KING,
                    0xDF5122,
                    0xD3B948,
                    new Item.Properties().m_41487_(64)));

    // 火焰口刷怪蛋
    public static final RegistryObject<Item> FIRE_MOUTH_SPAWN_EGG =
            ITEMS.register("fire_mouth_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.FIRE_MOUTH,
                    0xFF6000,
                    0xFFFF00,
                    new Item.Properties().m_41487_(64)));

    // 愤怒刷怪蛋
    public static final RegistryObject<Item> ANGER_SPAWN_EGG =
            ITEMS.register("anger_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.ANGER,
                    0x585858,
                    0x888888,
                    new Item.Properties().m_41487_(64)));

    // 烈火弓手刷怪蛋
    public static final RegistryObject<Item> FIRE_BOWER_SPAWN_EGG =
            ITEMS.register("fire_bower_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.FIRE_BOWER,
                    0xFFD000,
                    0xA35404,
                    new Item.Properties().m_41487_(64)));

    // 烈火术士刷怪蛋
    public static final RegistryObject<Item> FIRER_SPAWN_EGG =
            ITEMS.register("firer_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.FIRER,
                    0x55B2FF,
                    0xFF754E,
                    new Item.Properties().m_41487_(64)));

    // 暗牙蛛刷怪蛋
    public static final RegistryObject<Item> DARK_SPIDER_SPAWN_EGG =
            ITEMS.register("dark_spider_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.DARK_SPIDER,
                    0x0D0037,
                    0x1E1B27,
                    new Item.Properties().m_41487_(64)));

    // 晓光蛛刷怪蛋
    public static final RegistryObject<Item> LIGHT_SPIDER_SPAWN_EGG =
            ITEMS.register("light_spider_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.LIGHT_SPIDER,
                    0xFFE6AE, 
                    0xDCE4A8,
                    new Item.Properties().m_41487_(64)));

    // 教会巫师刷怪蛋
    public static final RegistryObject<Item> CHURCH_WIZARD_SPAWN_EGG =
            ITEMS.register("church_wizard_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.CHURCH_WIZARD,
                    0x7280,
                    0x61F290,
                    new Item.Properties().m_41487_(64)));

    // 异象策士刷怪蛋
    public static final RegistryObject<Item> ILLAGER_TACTICIAN_SPAWN_EGG =
            ITEMS.register("illager_tactician_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.ILLAGER_TACTICIAN,
                    0x2F4F4F,
                    0x808080,
                    new Item.Properties().m_41487_(64)));

    // 灾厄护士刷怪蛋
    public static final RegistryObject<Item> CALAMITY_NURSE_SPAWN_EGG =
            ITEMS.register("calamity_nurse_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.CALAMITY_NURSE,
                    0xA69DA1,
                    0xFFFFFF,
                    new Item.Properties().m_41487_(64)));

    // 异变大术师刷怪蛋
    public static final RegistryObject<Item> GRAND_ARCHMAGE_SPAWN_EGG =
            ITEMS.register("grand_archmage_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.GRAND_ARCHMAGE,
                    0x26FA1A,
                    0xFEFF01,
                    new Item.Properties().m_41487_(64)));

    // 浮空长老刷怪蛋
    public static final RegistryObject<Item> FLOATING_ELDER_SPAWN_EGG =
            ITEMS.register("floating_elder_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.FLOATING_ELDER,
                    0x1DFCF1,
                    0x7EFDFF,
                    new Item.Properties().m_41487_(64)));

    // 钥匙使者刷怪蛋
    public static final RegistryObject<Item> KEY_HOLDER_SPAWN_EGG =
            ITEMS.register("key_holder_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.KEY_HOLDER,
                    0xFEFF24,
                    0x47008C,
                    new Item.Properties().m_41487_(64)));

    // 吐涎者刷怪蛋
    public static final RegistryObject<Item> SPITTER_SPAWN_EGG =
            ITEMS.register("spitter_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.SPITTER,
                    0x2B2B2B,
                    0xB9FFB9,
                    new Item.Properties().m_41487_(64)));

    // 先驱者刷怪蛋
    public static final RegistryObject<Item> PIONEER_SPAWN_EGG =
            ITEMS.register("pioneer_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.PIONEER,
                    0x696969,
                    0xFF3737,
                    new Item.Properties().m_41487_(64)));

    // 雷霆裁决使刷怪蛋
    public static final RegistryObject<Item> THUNDER_JUDGE_SPAWN_EGG =
            ITEMS.register("thunder_judge_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.THUNDER_JUDGE,
                    0x92E9FF,
                    0x373737,
                    new Item.Properties()
            ));

    /****************************************************************
     *                         自定义物品                           *
     ****************************************************************/

    // 灾厄钥匙（手持物品）
    public static final RegistryObject<Item> CALAMITY_KEY = ITEMS.register("calamity_key", CalamityKey::new);

    // 最终审判（手持物品）
    public static final RegistryObject<Item> JUDGMENT_DAY = ITEMS.register("judgment_day", JudgmentDay::new);

    // 怪物普查（手持物品）
    public static final RegistryObject<Item> MONSTER_CENSUS = ITEMS.register("monster_census", MonsterCensus::new);

    // 最后一图腾
    public static final RegistryObject<Item> LAST_STAND_TOTEM = ITEMS.register("last_stand_totem",
            () -> new LastStandTotem(new Item.Properties()));

    // 无处可逃（790）（手持物品）
    public static final RegistryObject<Item> NO_SAFE_WAY_790 = ITEMS.register("no_safe_way_790",
            () -> new NoSafeWay790(new Item.Properties()));

    // 隐蔽（手持物品）
    public static final RegistryObject<Item> UNDETECTABLE = ITEMS.register("undetectable", Undetectable::new);

    // 窒息武器（手持物品）
    public static final RegistryObject<Item> SUFF01789 = ITEMS.register("suffocation_weapon", SuffocationWeapon::new);

    // 圣水
    public static final RegistryObject<Item> HOLY_WATER = ITEMS.register("holy_water",
            () -> new HolyWater(new Item.Properties()
                    .m_41497_(Rarity.RARE)
                    .m_41487_(16)
                    .m_41495_(Items.f_42590_)));

    // 交换位置（手持物品）
    public static final RegistryObject<Item> CASTLING = ITEMS.register("castling", Castling::new);

    // 反射胸甲
    public static final RegistryObject<Item> REFLECTION_CHESTPLATE = ITEMS.register("reflection_chestplate", () -> 
        new ReflectionArmor(ArmorMaterials.NETHERITE, 
            ArmorItem.Type.CHESTPLATE, 
            new Item.Properties().m_41503_(611).m_41486_()));

    //瓶装晴空
    public static final RegistryObject<Item> BOTTLED_SKY = ITEMS.register("bottled_sky", BottledSky::new);

    //绛紫天色
    public static final RegistryObject<Item> VIOLETVISTA = ITEMS.register("violet_vista", VioletVista::new);

    //灰天画笔
    public static final RegistryObject<Item> GRAY_SKY_BRUSH = ITEMS.register("gray_sky_brush", GraySkyBrush::new);

    // 玻璃珠剑
    public static final RegistryObject<Item> HOLY_BLADE = ITEMS.register("holy_blade", HolyBlade::new);

    // 药水类圣典
    public static final RegistryObject<Item> HOLY_TOME = ITEMS.register("holy_tome", HolyTome::new);

    // 人造伊甸
    public static final RegistryObject<Item> ARTIFICIAL_EDEN = ITEMS.register("artificial_eden", () -> 
        new ArtificialEden(new Item.Properties()
            .m_41489_(new FoodProperties.Builder()
                .m_38760_(2)
                .m_38758_(0.1f)
                .m_38765_()
                .m_38767_())
            .m_41497_(Rarity.RARE)
            .m_41487_(16)));

    // 艺术金苹果
    public static final RegistryObject<Item> ARTISTIC_GOLDEN_APPLE = ITEMS.register("artistic_golden_apple",
            () -> new ArtisticGoldenApple(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(4)
                            .m_38758_(1.2F)
                            .m_38765_()
                            .m_38767_())
                    .m_41497_(Rarity.EPIC)
                    .m_41487_(64)));

    //幽深
    public static final RegistryObject<Item> UNDERGROUND_DEPTH = ITEMS.register("underground_depth", () -> 
        new UndergroundDepth(new Item.Properties()
            .m_41497_(Rarity.RARE)
            .m_41487_(16)));

    //生风金桔
    public static final RegistryObject<Item> WIND_GENERATING_KUMQUAT = ITEMS.register("wind_generating_kumquat", () -> 
        new WindGeneratingKumquat(new Item.Properties()
            .m_41497_(Rarity.UNCOMMON)
            .m_41487_(64)));

    //联绞
    public static final RegistryObject<Item> UNION_STRANGLER = ITEMS.register("union_strangler", () -> 
        new UnionStrangler(Tiers.DIAMOND, 4, -2.4f, new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));
    
    //「光滑舟」
    public static final RegistryObject<Item> GOOD_BABY_STICKER = ITEMS.register("good_baby_sticker", () -> 
        new GoodBabySticker(new Item.Properties()
            .m_41497_(Rarity.UNCOMMON)
            .m_41487_(16)));

    //乳液凝胶
    public static final RegistryObject<Item> MILKY_GEL = ITEMS.register("milky_gel", MilkyGel::new);

    //流金溢彩
    public static final RegistryObject<Item> FLOWING_BLOOM = ITEMS.register("flowing_bloom", () -> 
        new FlowingBloom(new Item.Properties()
            .m_41497_(Rarity.EPIC)
            .m_41487_(1)
            .m_41486_()));

    //爆炸糖
    public static final RegistryObject<Item> BOOM_CANDY = ITEMS.register("boom_candy", BoomCandy::new);

    //「修罗」
    public static final RegistryObject<Item> BLOODY_CHAIN_BLADE = ITEMS.register("bloody_chain_blade", () -> 
        new BloodyChainBlade(Tiers.IRON, 3, -2.4f, 
            new Item.Properties()
                .m_41503_(156)
                .m_41497_(Rarity.UNCOMMON)));
                
    //拒人千里之外
    public static final RegistryObject<Item> REJECT_ACCESS_HELMET = ITEMS.register("reject_access_helmet", () -> 
        new RejectAccessHelmet(ArmorMaterials.NETHERITE, 
            new Item.Properties()
                .m_41486_()
                .m_41497_(Rarity.RARE)
                .m_41487_(1)));
 
     // 弹道法杖
     public static final RegistryObject<Item> BALLISTIC_STAFF = ITEMS.register("ballistic_staff", () -> 
         new BallisticStaff(new Item.Properties()
             .m_41487_(1)
             .m_41503_(219)
             .m_41497_(Rarity.UNCOMMON)));

     //冰豆豆
     public static final RegistryObject<Item> MASHED_POTATO = ITEMS.register("mashed_potato", () -> 
             new MashedPotato(new Item.Properties().m_41487_(64)));
 
     // 瘟疫感染者刷怪蛋
     public static final RegistryObject<Item> PLAGUE_INFECTOR_SPAWN_EGG =
             ITEMS.register("plague_infector_spawn_egg", () -> new ForgeSpawnEggItem(
                     ModEntities.PLAGUE_INFECTOR,
                     0xFFF5E6,
                     0x8B5A2B,
                     new Item.Properties().m_41487_(64)));
     
     // 脱轨的大难临头刷怪蛋
     public static final RegistryObject<Item> DISGUISED_VINDICATOR_SPAWN_EGG =
             ITEMS.register("disguised_vindicator_spawn_egg", () -> new ForgeSpawnEggItem(
                     ModEntities.DISGUISED_VINDICATOR,
                     0x5D3A1A,
                     0x8B4513,
                     new Item.Properties().m_41487_(64)));

     // 食人鱼刷怪蛋（手持物品能生成一个）
     public static final RegistryObject<Item> PIRANHA_SPAWN_EGG =
             ITEMS.register("piranha_spawn_egg", () -> new ForgeSpawnEggItem(
                     ModEntities.PIRANHA,
                     0xCD853F,
                     0x8B0000,
                     new Item.Properties().m_41487_(64)));

// 无枝之人刷怪蛋
public static final RegistryObject<Item> LEAVE_GOLEM_SPAWN_EGG =
                ITEMS.register("leave_golem_spawn_egg", () -> new ForgeSpawnEggItem(
                        ModEntities.LEAVE_GOLEM,
                        0x2E8B57,
                        0x8B5A2B,
                        new Item.Properties().m_41487_(64)));
// 九果木杀手刷怪蛋
public static final RegistryObject<Item> GINKGO_KILLER_SPAWN_EGG =
    ITEMS.register("ginkgo_killer_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.GINKGO_KILLER,
            0xD4AF37,
            0x556B2F,
            new Item.Properties().m_41487_(64)));
// 银杏果灵刷怪蛋
public static final RegistryObject<Item> GINKGO_NUT_SPRITE_SPAWN_EGG =
        ITEMS.register("ginkgo_nut_sprite_spawn_egg", () -> new ForgeSpawnEggItem(
                ModEntities.GINKGO_NUT_SPRITE,
                0xF0E68C,
                0xCD853F,
                new Item.Properties().m_41487_(64)));
// 鸽树战士刷怪蛋
public static final RegistryObject<Item> DOVE_TREE_FIGHTER_SPAWN_EGG =
            ITEMS.register("dove_tree_fighter_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.DOVE_TREE_FIGHTER,
                    0xFFF5E6,
                    0x32CD32,
                    new Item.Properties().m_41487_(64)));
// 海之境藻类刷怪蛋
public static final RegistryObject<Item> SEA_REALM_ALGAE_SPAWN_EGG =
                ITEMS.register("sea_realm_algae_spawn_egg", () -> new ForgeSpawnEggItem(
                        ModEntities.SEA_REALM_ALGAE,
                        0x20B2AA,
                        0x2E8B57,
                        new Item.Properties().m_41487_(64)));
// 雪兔刷怪蛋
public static final RegistryObject<Item> SNOW_RABBIT_SPAWN_EGG =
                ITEMS.register("snow_rabbit_spawn_egg", () -> new ForgeSpawnEggItem(
                        ModEntities.SNOW_RABBIT,
                        0xFFFFFF,
                        0x87CEEB,
                        new Item.Properties().m_41487_(64)));
// 植物学家刷怪蛋
public static final RegistryObject<Item> BOTANIST_SPAWN_EGG =
                ITEMS.register("botanist_spawn_egg", () -> new ForgeSpawnEggItem(
                        ModEntities.BOTANIST,
                        0x8FBC8F,   
                        0xDEB887,
                        new Item.Properties().m_41487_(64)));
// 烟雾护卫刷怪蛋
public static final RegistryObject<Item> SMOKE_HAZE_SPAWN_EGG =
                ITEMS.register("smoke_haze_spawn_egg", () -> new ForgeSpawnEggItem(
                        ModEntities.SMOKE_HAZE,
                        0x696969,   
                        0xA9A9A9,
                        new Item.Properties().m_41487_(64)));

//旧·构造线
public static final RegistryObject<Item> PAST_CONSTRUCTION_STRING = ITEMS.register("past_construction_string", () -> 
      new PastConstructionString(new Item.Properties()
          .m_41497_(Rarity.EPIC)
          .m_41487_(1)));

// 灾变之境
public static final RegistryObject<Item> EXTRACTION_WAVE = ITEMS.register("extraction_wave", ExtractionWave::new);

// 白花结繁雪
public static final RegistryObject<Item> EXTRACTION_WAVE_TEN = ITEMS.register("extraction_wave_ten", ExtractionWaveTen::new);

// 惧罪感恩
public static final RegistryObject<Item> ILLAGERTOU = ITEMS.register("illagertou", Illagertou::new);

// 铁戒指碎片
public static final RegistryObject<Item> IRON_RING_FRAGMENT = ITEMS.register("iron_ring_fragment", 
    () -> new Item(new Item.Properties()));

// 重戒
public static final RegistryObject<Item> HEAVY_RING = ITEMS.register("heavy_ring", 
    () -> new HeavyRingSword(new Item.Properties().m_41487_(1)));

// 抗魔戒
public static final RegistryObject<Item> COUNTER_MAGIC_RING = ITEMS.register("counter_magic_ring", 
    () -> new CounterMagicRingSword(new Item.Properties().m_41487_(1)));

// 复仇方舟
public static final RegistryObject<Item> ARK_OF_REVENGE = ITEMS.register("ark_of_revenge",
         ArkOfRevenge::new);

// 秋日商店
public static final RegistryObject<Item> AUTUMN_FEAST = ITEMS.register("autumn_feast",
    AutumnFeast::new);

//春戒
public static final RegistryObject<Item> SPRING_RING = ITEMS.register("spring_ring",
         SpringRing::new);

//破碎的斯塔
public static final RegistryObject<Item> GARBLED_CRYSTAL = ITEMS.register("garbled_crystal", 
     () -> new Item(new Item.Properties().m_41487_(64).m_41497_(Rarity.UNCOMMON)));

//天灾冬景
public static final RegistryObject<Item> DISASTER_WINTER = ITEMS.register("disaster_winter", 
     DisasterWinter::new);

//夏日特色
public static final RegistryObject<Item> SUMMER_SPECIAL = ITEMS.register("summer_special", 
    SummerSpecial::new);

    
// 圣灵刷怪蛋
public static final RegistryObject<Item> HOLY_SPIRIT_SPAWN_EGG =
    ITEMS.register("holy_spirit_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.HOLY_SPIRIT,
            0xF0F0F0,
            0xFFD700,
            new Item.Properties().m_41487_(64)));


// 唤灵刷怪蛋
public static final RegistryObject<Item> CALLER_SPAWN_EGG =
    ITEMS.register("caller_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.CALLER,
            0x4B0082,
            0x9400D3,
            new Item.Properties().m_41487_(64)));


// 收割者刷怪蛋
public static final RegistryObject<Item> HARVESTER_SPAWN_EGG =
    ITEMS.register("harvester_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.HARVESTER,
            0x2F4F4F,
            0x8B0000,
            new Item.Properties().m_41487_(64)));

// 畸变者刷怪蛋
public static final RegistryObject<Item> MORPH_ILLAGER_SPAWN_EGG =
    ITEMS.register("morph_illager_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.MORPH_ILLAGER,
            0x4A2A2A,
            0x8B4513,
            new Item.Properties().m_41487_(64)));

// 凋零亡灵刷怪蛋
public static final RegistryObject<Item> WRAITH_WITHER_SPAWN_EGG =
    ITEMS.register("wraith_wither_spawn_egg", () -> new ForgeSpawnEggItem(
            ModEntities.WRAITH_WITHER,
            0x2F4F4F,
            0x4A4A4A,
            new Item.Properties().m_41487_(64)));

// 警惕哨兵刷怪蛋
public static final RegistryObject<Item> VIGILANT_SENTRY_SPAWN_EGG =
    ITEMS.register("vigilant_sentry_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.VIGILANT_SENTRY,
        0xCD7F32,
        0x8B5A2B,
        new Item.Properties().m_41487_(64)));


// 机械剑灵刷怪蛋
public static final RegistryObject<Item> MECHANIST_SPAWN_EGG =
    ITEMS.register("mechanist_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.MECHANIST,
        0x708090,
        0x2E8B57,
        new Item.Properties().m_41487_(64)));

// 巡卫刷怪蛋
public static final RegistryObject<Item> GUARD_SPAWN_EGG =
    ITEMS.register("guard_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.GUARD,
        0x4682B4,
        0x2F4F4F,
        new Item.Properties().m_41487_(64)));

// 通笔刷怪蛋
public static final RegistryObject<Item> SCRIBE_SPAWN_EGG =
    ITEMS.register("scribe_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.SCRIBE,
        0x8B4513,
        0xD2B48C,
        new Item.Properties().m_41487_(64)));

// 弹筝绮刷怪蛋
public static final RegistryObject<Item> JUBUER_SPAWN_EGG =
    ITEMS.register("jubuer_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.JUBUER,
        0x0780,
        0x4A301A,
        new Item.Properties().m_41487_(64)));

// 盛宴之主刷怪蛋
public static final RegistryObject<Item> FEAST_LORD_SPAWN_EGG =
        ITEMS.register("feast_lord_spawn_egg", () -> new ForgeSpawnEggItem(
                ModEntities.FEAST_LORD,
                0x7A00C2,
                0xD0B62A,
                new Item.Properties().m_41487_(64)));

// 神圣使徒刷怪蛋
public static final RegistryObject<Item> DIVINE_APOSTLE_SPAWN_EGG =
            ITEMS.register("divine_apostle_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.DIVINE_APOSTLE,
                    0x70EB5A,
                    0xFFFFFF,
                    new Item.Properties().m_41487_(64)));

// 扫剑刷怪蛋
public static final RegistryObject<Item> SWORD_ATTACKER_SPAWN_EGG =
            ITEMS.register("sword_attacker_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.SWORD_ATTACKER,
                    0xD7D33F,
                    0x2283CF,
                    new Item.Properties().m_41487_(64)));

// CHARM刷怪蛋
public static final RegistryObject<Item> CHARM_SPAWN_EGG =
        ITEMS.register("charm_spawn_egg", () -> new ForgeSpawnEggItem(
                ModEntities.CHARM,
                0x8A22CF,
                0xCF6322,
                new Item.Properties().m_41487_(64)));

// 邪魂刷怪蛋
public static final RegistryObject<Item> MIMIC_SPAWN_EGG =
    ITEMS.register("mimic_spawn_egg", () -> new ForgeSpawnEggItem(
        ModEntities.MIMIC,
        0x7C3800,
        0x964400,
        new Item.Properties().m_41487_(64)));

// 命理师刷怪蛋
public static final RegistryObject<Item> DESTINYOLOGY_SPAWN_EGG =
            ITEMS.register("destinyology_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.DESTINYOLOGY,
                    0x93C552,
                    0x81817B,
                    new Item.Properties().m_41487_(64)));

//焰灵冠冕
public static final RegistryObject<Item> SOUL_BLAZE_CROWN = ITEMS.register("soul_blaze_crown", 
        () -> new SoulBlazeCrown(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)
            .m_41486_()));

//武器 - 骑士长剑
public static final RegistryObject<Item> KNIGHT_LONG_SWORD = ITEMS.register("knight_longsword", KnightLongSword::new);

// 抗体之书
public static final RegistryObject<Item> ANTIBODY_BOOK = ITEMS.register("antibody_book",
    AntibodyBook::new);

//玻璃手里剑
public static final RegistryObject<Item> GLASS_SHURIKEN = ITEMS.register("glass_shuriken",
    GlassShuriken::new);

//百秒终劫
public static final RegistryObject<Item> HUNDRED_SECONDS_END = ITEMS.register("hundred_seconds_end", 
        () -> new HundredSecondsEnd(
            new Item.Properties()
                .m_41497_(Rarity.EPIC)
                .m_41487_(4)
                .m_41486_()));

//烟流
public static final RegistryObject<Item> SMOKE_FLOW = ITEMS.register("smoke_flow", 
        () -> new SmokeFlow(
            new Item.Properties()
                .m_41487_(16)
                .m_41497_(Rarity.UNCOMMON)));

// HOT_POTATO 热土豆
public static final RegistryObject<Item> HOT_POTATO = ITEMS.register("hot_potato",
        () -> new HotPotato(
                new Item.Properties()
                        .m_41497_(Rarity.COMMON)  // 稀有度：普通
                        .m_41487_(64)           // 可堆叠至64个
                        .m_41486_()        // 防火
        ));

//月核
public static final RegistryObject<Item> MOON_CORE = ITEMS.register("moon_core", 
        () -> new MoonCore(
            new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41486_()));

/**
 * Built the same way as MOON_CORE: the lambda creates a fresh Item.Properties each time it runs,
 * with m_41487_ given 1, EPIC rarity and m_41486_, and hands it to the DarkRustedTile constructor.
 * The constructor therefore runs inside the registry event, not when this class loads, so reading
 * DARK_RUSTED_TILE.get() before registration has no item to return.
 */
public static final RegistryObject<Item> DARK_RUSTED_TILE = ITEMS.register("dark_rusted_tile",
    () -> new DarkRustedTile(
        new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)
            .m_41486_()));

/**
 * Uses the same property chain as DARK_RUSTED_TILE, with a different item class. The id
 * "misty_smoke" has to stay unique within the register, and because item stacks are saved under
 * their registry id, renaming it would leave existing stacks without a matching item.
 */
public static final RegistryObject<Item> MISTY_SMOKE = ITEMS.register("misty_smoke",
    () -> new MistySmoke(
        new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)
            .m_41486_()));

//存档方舟
public static final RegistryObject<Item> ARK_OF_RESERVE = ITEMS.register("ark_of_reserve",
    ArkOfReserve::new);

//圣典方舟
public static final RegistryObject<Item> ARK_OF_LIMITATION = ITEMS.register("ark_of_limitation",
    ArkOfLimitation::new);
}
