/*
 * Registers the mod's entity types with a Forge DeferredRegister under the "illageart" namespace.
 * Each public static field gives the register a name and a supplier. The supplier starts an
 * EntityType.Builder from an entity constructor reference and a MobCategory, chains settings, and
 * ends with m_20712_, whose result is the EntityType the supplier returns. Forge runs the
 * suppliers during registration, once the register is attached to a mod event bus, not when this
 * class loads. Until then the RegistryObject fields hold no value. Other code reads the built
 * types through these constants.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.BoomCandy;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static fields. Calling get() on any of these RegistryObjects before registration has
 * run fails, because the value is filled in only when Forge fires the registry event.
 */
public class ModEntities {
    /**
     * Declared before every entry because static fields initialize in text order. If this moved
     * below them, the ENTITIES.register calls would run against a null field. The namespace given
     * here is combined with each name passed to register, so "thefireking" becomes the registry id
     * illageart:thefireking. A name repeated within this register is rejected with an exception,
     * and so is adding entries after the registry event has fired.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "illageart");

    // 注册叫做thefireking的实体
        public static final RegistryObject<EntityType<TheFireKingEntity>> THE_FIRE_KING = ENTITIES.register(
            "thefireking", () -> EntityType.Builder.m_20704_(TheFireKingEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F) // 设置碰撞箱大小
                .m_20702_(8) // 设置客户端追踪范围
                .setUpdateInterval(3) // 每3 tick更新一次实体状态
                .setShouldReceiveVelocityUpdates(true) // 接收速度更新
                .setTrackingRange(64) // 设置服务器追踪范围
                .m_20719_() // 设置免疫火焰
                .m_20712_(new ResourceLocation("illageart","thefireking").toString())); // 设置实体ID
        /**
         * Uses the same tracking calls as THE_FIRE_KING with a smaller 0.4F, 0.8F pair, which it
         * shares with ANGER. Unlike ANGER, it keeps the m_20719_ call.
         */
        public static final RegistryObject<EntityType<FireMouthEntity>> FIRE_MOUTH = ENTITIES.register(
                "firemouth", () -> EntityType.Builder.m_20704_(FireMouthEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.4F, 0.8F)
                        .m_20702_(8) // 设置客户端追踪范围
                        .setUpdateInterval(3) // 每3 tick更新一次实体状态
                        .setShouldReceiveVelocityUpdates(true) // 接收速度更新
                        .setTrackingRange(64) // 设置服务器追踪范围
                        .m_20719_() // 设置免疫火焰
                        .m_20712_(new ResourceLocation("illageart","firemouth").toString()));
        /**
         * Matches FIRE_MOUTH in every argument except that the chain has no m_20719_ call, so that
         * setting stays at the builder's default.
         */
        public static final RegistryObject<EntityType<AngerEntity>> ANGER = ENTITIES.register(
            "anger", () -> EntityType.Builder.m_20704_(AngerEntity::new, MobCategory.MONSTER)
                .m_20699_(0.4F, 0.8F) // 设置碰撞箱大小
                .m_20702_(8) // 设置客户端追踪范围
                .setUpdateInterval(3) // 每3 tick更新一次实体状态
                .setShouldReceiveVelocityUpdates(true) // 接收速度更新
                .setTrackingRange(64) // 设置服务器追踪范围
                .m_20712_(new ResourceLocation("illageart", "anger").toString()));
        /**
         * The 0.6F, 1.99F pair has a second value above the 1.95F used by its neighbours.
         * Otherwise the chain matches FIRER, including m_20719_.
         */
        public static final RegistryObject<EntityType<FireBowerEntity>> FIRE_BOWER = ENTITIES.register(
            "firebower", () -> EntityType.Builder.m_20704_(FireBowerEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.99F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20719_()
                .m_20712_(new ResourceLocation("illageart", "firebower").toString())
        );
        /**
         * Passes the same arguments as THE_FIRE_KING in every call; only the constructor reference
         * and the two name strings differ.
         */
        public static final RegistryObject<EntityType<FirerEntity>> FIRER = ENTITIES.register(
            "firer", () -> EntityType.Builder.m_20704_(FirerEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F) 
                .m_20702_(8) 
                .setUpdateInterval(3) 
                .setShouldReceiveVelocityUpdates(true) 
                .setTrackingRange(64) 
                .m_20719_() 
                .m_20712_(new ResourceLocation("illageart","firer").toString())); 
        /**
         * A MISC entry with no Forge update-interval, velocity or tracking calls. The explicit
         * type argument on m_20704_ fixes the builder's type to TheBottleOfFireEntity instead of
         * leaving it to inference from the constructor reference. Its numbers (0.25F pair, 4, 10)
         * match SYRINGE, THROWN_BOOM_CANDY and GLASS_SHURIKEN.
         */
        public static final RegistryObject<EntityType<TheBottleOfFireEntity>> THE_BOTTLE_OF_FIRE=ENTITIES.register(
                "the_bottle_of_fire",()->EntityType.Builder.<TheBottleOfFireEntity>m_20704_(TheBottleOfFireEntity::new, MobCategory.MISC)
                .m_20699_(0.25F,0.25F)
                .m_20702_(4).m_20717_(10)
                .m_20712_(new  ResourceLocation("illageart","the_bottle_of_fire").toString())
        );
        /**
         * Matches THE_FIRE_KING's chain except that m_20719_ is left out.
         */
        public static final RegistryObject<EntityType<SpiderSummonerEntity>> SPIDER_SUMMONER = ENTITIES.register(
            "spider_summoner", () -> EntityType.Builder.m_20704_(SpiderSummonerEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F) // 设置碰撞箱大小
                .m_20702_(8) // 设置客户端追踪范围
                .setUpdateInterval(3) // 每3 tick更新一次实体状态
                .setShouldReceiveVelocityUpdates(true) // 接收速度更新
                .setTrackingRange(64) // 设置服务器追踪范围
                .m_20712_(new ResourceLocation("illageart","spider_summoner").toString())); // 设置实体ID
        /**
         * 2.04F is the largest first value passed to m_20699_ in the file, paired here with 2.25F.
         * The tracking calls match the monster entries above.
         */
        public static final RegistryObject<EntityType<DarkSpiderEntity>> DARK_SPIDER = ENTITIES.register(
                "dark_spider", () -> EntityType.Builder.m_20704_(DarkSpiderEntity::new, MobCategory.MONSTER)
                .m_20699_(2.04F, 2.25F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20712_(new ResourceLocation("illageart","dark_spider").toString()));
        /**
         * The first value of the 1.4F, 1.2F pair exceeds the second, unlike the 0.6F, 1.95F
         * entries. The other calls mirror DARK_SPIDER.
         */
        public static final RegistryObject<EntityType<LightSpiderEntity>> LIGHT_SPIDER = ENTITIES.register(
                "light_spider", () -> EntityType.Builder.m_20704_(LightSpiderEntity::new, MobCategory.MONSTER)
                .m_20699_(1.4F, 1.2F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20712_(new ResourceLocation("illageart","light_spider").toString()));
        /**
         * A MISC entry with a near-zero 0.01F second value. It keeps setUpdateInterval(3) but has
         * no velocity flag or Forge tracking range. VINE_TRAP repeats this exact shape.
         */
        public static final RegistryObject<EntityType<NetTrapEntity>> NET_TRAP = ENTITIES.register(
            "net_trap", () -> EntityType.Builder.m_20704_(NetTrapEntity::new, MobCategory.MISC)
                .m_20699_(1.0F, 0.01F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .m_20712_(new ResourceLocation("illageart","net_trap").toString()));
        /**
         * The string given to m_20712_ is the bare "blood_projectile", with no namespace, while
         * the ResourceLocation entries pass "illageart:name". The registry id itself still comes
         * from the register's namespace plus the name passed to register.
         */
        public static final RegistryObject<EntityType<BloodProjectileEntity>> BLOOD_PROJECTILE = ENTITIES.register(
            "blood_projectile", () -> EntityType.Builder.<BloodProjectileEntity>m_20704_(BloodProjectileEntity::new, MobCategory.MISC)
                .m_20699_(0.5F, 0.5F)
                .m_20702_(8).m_20717_(1)
                .m_20712_("blood_projectile")
        );
        /**
         * Same chain as SPIDER_SUMMONER: the 0.6F, 1.95F pair, the three Forge settings, and no
         * m_20719_.
         */
        public static final RegistryObject<EntityType<ChurchWizardEntity>> CHURCH_WIZARD = ENTITIES.register(
            "church_wizard", () -> EntityType.Builder.m_20704_(ChurchWizardEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20712_(new ResourceLocation("illageart","church_wizard").toString()));

        /**
         * Copies CHURCH_WIZARD's arguments. Each supplier builds its own builder, so changing a
         * value here does not change any other entry.
         */
        public static final RegistryObject<EntityType<IllagerTacticianEntity>> ILLAGER_TACTICIAN = ENTITIES.register(
            "illager_tactician", () -> EntityType.Builder.m_20704_(IllagerTacticianEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20712_(new ResourceLocation("illageart","illager_tactician").toString()));

        /**
         * A MISC entry with the smallest pair in the file, 0.1F by 0.1F, which it shares only with
         * BALLISTIC_BULLET. Unlike that entry, it has no explicit type argument and passes a bare
         * id string.
         */
        public static final RegistryObject<EntityType<RotatingBladeEntity>> ROTATING_BLADE = ENTITIES.register(
            "rotating_blade",() -> EntityType.Builder.m_20704_(RotatingBladeEntity::new, MobCategory.MISC)
                .m_20699_(0.1F,0.1F)
                .m_20702_(4).m_20717_(1)
                .m_20712_("rotating_blade")
        );
        /**
         * Same arguments as CHURCH_WIZARD: 0.6F, 1.95F, m_20702_(8), update interval 3, velocity
         * updates on, and tracking range 64.
         */
        public static final RegistryObject<EntityType<CalamityNurseEntity>> CALAMITY_NURSE = ENTITIES.register(
            "calamity_nurse", () -> EntityType.Builder.m_20704_(CalamityNurseEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64) 
                .m_20712_(new ResourceLocation("illageart","calamity_nurse").toString())); 
        /**
         * Follows the same chain as CALAMITY_NURSE, with no m_20719_ call.
         */
        public static final RegistryObject<EntityType<GrandArchmageEntity>> GRAND_ARCHMAGE = ENTITIES.register(
                    "grand_archmage", () -> EntityType.Builder.m_20704_(GrandArchmageEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F)
                        .m_20702_(8)
                        .setUpdateInterval(3)
                        .setShouldReceiveVelocityUpdates(true)
                        .setTrackingRange(64)
                        .m_20712_(new ResourceLocation("illageart","grand_archmage").toString()));
        /**
         * Uses the shared 0.6F, 1.95F chain with Forge interval, velocity and tracking settings;
         * m_20719_ is absent.
         */
        public static final RegistryObject<EntityType<FloatingElderEntity>> FLOATING_ELDER = ENTITIES.register(
            "floating_elder", () -> EntityType.Builder.m_20704_(FloatingElderEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64) 
                .m_20712_(new ResourceLocation("illageart","floating_elder").toString()));    

        
        /**
         * Same calls as FLOATING_ELDER, written with the closing parenthesis on its own line.
         */
        public static final RegistryObject<EntityType<KeyHolderEntity>> KEY_HOLDER =ENTITIES.register(
                    "key_holder",()-> EntityType.Builder.m_20704_(KeyHolderEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F,1.95F)
                    .m_20702_(8)
                    .setUpdateInterval(3)
                    .setShouldReceiveVelocityUpdates(true)
                    .setTrackingRange(64)
                    .m_20712_(new ResourceLocation("illageart","key_holder").toString())
        );    
         /**
          * Passes the literal "illageart:shadow_hand". This is the same text that new
          * ResourceLocation("illageart", "shadow_hand").toString() produces elsewhere, since
          * toString joins namespace and path with a colon.
          */
         public static final RegistryObject<EntityType<ShadowHandEntity>> SHADOW_HAND = ENTITIES.register(
                "shadow_hand", () -> EntityType.Builder.m_20704_(ShadowHandEntity::new, MobCategory.MISC)
                        .m_20699_(0.5F, 0.8F)
                        .m_20702_(4)
                        .m_20717_(1)
                        .m_20712_("illageart:shadow_hand")
);


        /**
         * Same chain as KEY_HOLDER: the 0.6F, 1.95F pair, m_20702_(8), and Forge interval 3,
         * velocity updates and range 64.
         */
        public static final RegistryObject<EntityType<SpitterEntity>> SPITTER =ENTITIES.register(
                "spitter",() -> EntityType.Builder.m_20704_(SpitterEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20712_(new ResourceLocation("illageart","spitter").toString())
        );

        /**
         * Uses the same numbers as THE_BOTTLE_OF_FIRE. The explicit SyringeEntity type argument
         * keeps the built type matching RegistryObject<EntityType<SyringeEntity>>.
         */
        public static final RegistryObject<EntityType<SyringeEntity>> SYRINGE=ENTITIES.register(
                "syringe", ()->EntityType.Builder.<SyringeEntity>m_20704_(SyringeEntity::new, MobCategory.MISC)
                .m_20699_(0.25F,0.25F)
                .m_20702_(4)
                .m_20717_(10)
                .m_20712_(new  ResourceLocation("illageart", "syringe").toString())
        );

        /**
         * A MISC entry with a 0.7F pair, m_20702_(10) and m_20717_(2). The id string is bare, with
         * no namespace.
         */
        public static final RegistryObject<EntityType<BloodMoonProjectileEntity>> BLOOD_MOON_PROJECTILE=ENTITIES.register(
                "blood_moon_projectile",()->EntityType.Builder.<BloodMoonProjectileEntity>m_20704_(BloodMoonProjectileEntity::new,MobCategory.MISC)
                .m_20699_(0.7F,0.7F)
                .m_20702_(10)
                .m_20717_(2)
                .m_20712_("blood_moon_projectile")
        );

        /**
         * The only entry registered under MobCategory.CREATURE. It sets no Forge update interval,
         * velocity flag or tracking range.
         */
        public static final RegistryObject<EntityType<HolySpiritEntity>> HOLY_SPIRIT=ENTITIES.register(
                "holy_spirit",()->EntityType.Builder.m_20704_(HolySpiritEntity::new,MobCategory.CREATURE)
                .m_20699_(0.35F,0.6F)
                .m_20702_(8)
                .m_20712_(new ResourceLocation("illageart","holy_spirit").toString())
        );

        /**
         * The entity class is ThrownBoomCandy, nested in BoomCandy from the item package, which is
         * why that class is imported. The nested name appears through its outer class in both the
         * type argument and the constructor reference.
         */
        public static final RegistryObject<EntityType<BoomCandy.ThrownBoomCandy>> THROWN_BOOM_CANDY =ENTITIES.register(
                "thrown_boom_candy",()->EntityType.Builder.<BoomCandy.ThrownBoomCandy>m_20704_(BoomCandy.ThrownBoomCandy::new,MobCategory.MISC)
                        .m_20699_(0.25F,0.25F)
                        .m_20702_(4).m_20717_(10)
                        .m_20712_("thrown_boom_candy")
        );
        /**
         * A minimal monster chain: the pair, m_20702_(8) and a bare id, with none of the Forge
         * interval, velocity or tracking calls.
         */
        public static final RegistryObject<EntityType<PioneerEntity>> PIONEER =ENTITIES.register(
                "pioneer",()->EntityType.Builder.m_20704_(PioneerEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F)
                .m_20702_(8)
                .m_20712_("pioneer")
        );

        /**
         * Same three calls and values as PIONEER.
         */
        public static final RegistryObject<EntityType<CallerEntity>> CALLER=ENTITIES.register(
                "caller",()->EntityType.Builder.m_20704_(CallerEntity::new,MobCategory.MONSTER)
                        .m_20699_(0.6F,1.95F)
                        .m_20702_(8)
                        .m_20712_("caller")
        );

        /**
         * The chain has only the pair and the id, so every other builder setting keeps its
         * default. The 0.9F, 2.4F pair matches WITHER_DECOY and WRAITH_WITHER.
         */
        public  static final RegistryObject<EntityType<HarvesterEntity>> HARVESTER =ENTITIES.register(
                "harvester",()->EntityType.Builder.m_20704_(HarvesterEntity::new,MobCategory.MONSTER)
                .m_20699_(0.9F,2.4F)
                .m_20712_("harvester")
        );
        /**
         * A MISC entry with an equal 1.0F pair and m_20702_(6). It is the only MISC entry that
         * calls m_20719_.
         */
        public static final RegistryObject<EntityType<DarkCityEntity>> DARK_CITY=ENTITIES.register(
                "dark_city",()->EntityType.Builder.<DarkCityEntity>m_20704_(DarkCityEntity::new,MobCategory.MISC)
                .m_20699_(1.0F,1.0F)
                .m_20702_(6)
                .m_20719_()
                .m_20712_("dark_city"));

        /**
         * Puts the pair, m_20702_(8) and m_20717_(3) on one line. These values are shared with
         * DISGUISED_VINDICATOR and BOTANIST.
         */
        public static final RegistryObject<EntityType<PlagueInfectorEntity>> PLAGUE_INFECTOR=ENTITIES.register(
                "plague_infector",()->EntityType.Builder.m_20704_(PlagueInfectorEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F).m_20702_(8).m_20717_(3)
                .m_20712_("plague_infector")
        );
        /**
         * Same calls and values as PLAGUE_INFECTOR, spread across lines.
         */
        public static final RegistryObject<EntityType<DisguisedVindicatorEntity>> DISGUISED_VINDICATOR=ENTITIES.register(
                "disguised_vindicator",()->EntityType.Builder.m_20704_(DisguisedVindicatorEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F)
                .m_20702_(8)
                .m_20717_(3)
                .m_20712_("disguised_vindicator")
        );

        /**
         * A MISC entry with an explicit type argument, the 0.1F pair, m_20702_(4) and m_20717_(1).
         * It builds its id as illageart:ballistic_bullet.
         */
        public static final RegistryObject<EntityType<BallisticBulletEntity>> BALLISTIC_BULLET=ENTITIES.register(
                "ballistic_bullet", ()->EntityType.Builder.<BallisticBulletEntity>m_20704_(BallisticBulletEntity::new,MobCategory.MISC)
                .m_20699_(0.1F,0.1F)
                .m_20702_(4)
                .m_20717_(1)
                .m_20712_(new ResourceLocation("illageart","ballistic_bullet").toString())
        );
        /**
         * A monster with an equal 1.1F pair, m_20702_(8) and a bare id.
         */
        public static final RegistryObject<EntityType<PiranhaEntity>> PIRANHA =ENTITIES.register(
                "piranha",()->EntityType.Builder.m_20704_(PiranhaEntity::new,MobCategory.MONSTER)
                .m_20699_(1.1F,1.1F)
                .m_20702_(8)
                .m_20712_("piranha")
        );
        /**
         * The 3.0F second value of this 1.4F, 3.0F pair is shared only with SACRIFICIAL_PILLAR.
         * m_20702_ takes 10 here rather than 8.
         */
        public static final RegistryObject<EntityType<LeaveGolemEntity>> LEAVE_GOLEM =ENTITIES.register(
                "leave_golem",()->EntityType.Builder.m_20704_(LeaveGolemEntity::new,MobCategory.MONSTER)
                .m_20699_(1.4F,3.0F)
                .m_20702_(10)
                .m_20712_("leave_golem")
        );

        /**
         * Uses a 0.6F, 1.8F pair instead of the frequent 0.6F, 1.95F, with a namespaced id.
         */
        public static final RegistryObject<EntityType<GinkgoKillerEntity>> GINKGO_KILLER=ENTITIES.register(
                "ginkgo_killer",()->EntityType.Builder.m_20704_(GinkgoKillerEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,1.8F)
                .m_20702_(8)
                .m_20712_(new ResourceLocation("illageart","ginkgo_killer").toString())
        );

        /**
         * An equal 0.4F pair; the other calls are as in GINKGO_KILLER.
         */
        public static final RegistryObject<EntityType<GinkgoNutSpriteEntity>> GINKGO_NUT_SPRITE=ENTITIES.register(
                "ginkgo_nut_sprite",()->EntityType.Builder.m_20704_(GinkgoNutSpriteEntity::new,MobCategory.MONSTER)
                .m_20699_(0.4F,0.4F)
                .m_20702_(8)
                .m_20712_(new ResourceLocation("illageart","ginkgo_nut_sprite").toString())
        );

        /**
         * A 0.6F, 0.6F pair with m_20702_(8) and a bare id.
         */
        public static final RegistryObject<EntityType<DoveTreeFighterEntity>> DOVE_TREE_FIGHTER=ENTITIES.register(
                "dove_tree_fighter",()->EntityType.Builder.m_20704_(DoveTreeFighterEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,0.6F)
                .m_20702_(8)
                .m_20712_("dove_tree_fighter")
        );

        /**
         * A 1.6F, 0.4F pair whose first value is four times the second. It has no Forge settings.
         */
        public static final RegistryObject<EntityType<SeaRealmAlgaeEntity>> SEA_REALM_ALGAE=ENTITIES.register(
                "sea_realm_algae",()->EntityType.Builder.m_20704_(SeaRealmAlgaeEntity::new,MobCategory.MONSTER)
                .m_20699_(1.6F,0.4F)
                .m_20702_(8)
                .m_20712_(new ResourceLocation("illageart","sea_realm_algae").toString())
        );
        /**
         * The only entry passing 16 to m_20702_. It also calls m_20719_.
         */
        public static final RegistryObject<EntityType<SnowRabbitEntity>> SNOW_RABBIT=ENTITIES.register(
                "snow_rabbit",()->EntityType.Builder.m_20704_(SnowRabbitEntity::new,MobCategory.MONSTER)
                .m_20699_(1.2F,2.0F)
                .m_20702_(16)
                .m_20719_()
                .m_20712_(new ResourceLocation("illageart","snow_rabbit").toString())
        );

        /**
         * Same calls as NET_TRAP with a 2.0F first value, so the two entries differ only in that
         * number, their class and their names.
         */
        public static final RegistryObject<EntityType<VineTrapEntity>> VINE_TRAP=ENTITIES.register(
                "vine_trap",()->EntityType.Builder.m_20704_(VineTrapEntity::new,MobCategory.MISC)
                .m_20699_(2.0F,0.01F)
                .m_20702_(8)
                .setUpdateInterval(3)
                .m_20712_(new ResourceLocation("illageart","vine_trap").toString())
        );

        /**
         * Passes 20 to m_20717_, the largest value any entry gives it. The id is bare.
         */
        public  static final RegistryObject<EntityType<CardEntity>> CARD=ENTITIES.register(
                "card",()->EntityType.Builder.m_20704_(CardEntity::new,MobCategory.MISC)
                .m_20699_(0.5F,0.5F)
                .m_20702_(10)
                .m_20717_(20)
                .m_20712_("card")
        );

        /**
         * Same values as PLAGUE_INFECTOR and DISGUISED_VINDICATOR.
         */
        public static final RegistryObject<EntityType<BotanistEntity>> BOTANIST=ENTITIES.register(
                "botanist", ()->EntityType.Builder.m_20704_(BotanistEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F)
                .m_20702_(8)
                .m_20717_(3)
                .m_20712_("botanist")
        );

        /**
         * Has no m_20702_ call but uses Forge setTrackingRange(64) and velocity updates. Together
         * with m_20719_ and m_20717_(3), this matches WRAITH_WITHER and VIGILANT_SENTRY; only the
         * 1.35F first value differs.
         */
        public static final RegistryObject<EntityType<SmokeHazeEntity>> SMOKE_HAZE=ENTITIES.register(
                "smoke_haze",()->EntityType.Builder.m_20704_(SmokeHazeEntity::new,MobCategory.MONSTER)
                .m_20699_(1.35F,1.95F)
                .m_20719_()
                .setShouldReceiveVelocityUpdates(true)
                .setTrackingRange(64)
                .m_20717_(3)
                .m_20712_("smoke_haze")
        );

        /**
         * A minimal chain like PIONEER's, but the id is built from ResourceLocation as
         * illageart:morph_illager.
         */
        public static final RegistryObject<EntityType<MorphIllagerEntity>> MORPH_ILLAGER=ENTITIES.register(
                "morph_illager",()->EntityType.Builder.m_20704_(MorphIllagerEntity::new,MobCategory.MONSTER)
                .m_20699_(0.6F,1.95F)
                .m_20702_(8)
                .m_20712_(new ResourceLocation("illageart","morph_illager").toString())
        );


        // === 注册：蝙蝠诱饵 ===
        public static final RegistryObject<EntityType<BatDecoyEntity>> BAT_DECOY = ENTITIES.register(
                "bat_decoy",
                () -> EntityType.Builder.m_20704_(BatDecoyEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.5F, 0.9F) // 类似于蝙蝠的碰撞箱大小
                        .m_20702_(8)
                        .m_20712_(new ResourceLocation("illageart", "bat_decoy").toString())
        );

        // === 注册：兔子诱饵 ===
        public static final RegistryObject<EntityType<RabbitDecoyEntity>> RABBIT_DECOY = ENTITIES.register(
                "rabbit_decoy",
                () -> EntityType.Builder.m_20704_(RabbitDecoyEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.4F, 0.5F) // 类似于兔子的碰撞箱大小
                        .m_20702_(8)
                        .m_20712_(new ResourceLocation("illageart", "rabbit_decoy").toString())
        );

        // === 注册：僵尸诱饵 ===
        public static final RegistryObject<EntityType<ZombieDecoyEntity>> ZOMBIE_DECOY = ENTITIES.register(
                "zombie_decoy",
                () -> EntityType.Builder.m_20704_(ZombieDecoyEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F) // 类似于僵尸的碰撞箱大小
                        .m_20702_(8)
                        .m_20712_(new ResourceLocation("illageart", "zombie_decoy").toString())
        );

        // === 注册：铁傀儡诱饵 ===
        public static final RegistryObject<EntityType<IronGolemDecoyEntity>> IRON_GOLEM_DECOY = ENTITIES.register(
                "iron_golem_decoy",
                () -> EntityType.Builder.m_20704_(IronGolemDecoyEntity::new, MobCategory.MONSTER)
                        .m_20699_(1.4F, 2.7F) // 类似于铁傀儡的碰撞箱大小
                        .m_20702_(8)
                        .m_20712_(new ResourceLocation("illageart", "iron_golem_decoy").toString())
        );

        // === 注册：凋零诱饵 ===
        public static final RegistryObject<EntityType<WitherDecoyEntity>> WITHER_DECOY = ENTITIES.register(
                "wither_decoy",
                () -> EntityType.Builder.m_20704_(WitherDecoyEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.9F, 2.4F)
                        .m_20702_(8)
                        .m_20719_() // 免疫火焰（类似于凋零）
                        .m_20712_(new ResourceLocation("illageart", "wither_decoy").toString())
        );
        /**
         * Shares the 0.9F, 2.4F pair and m_20719_ with WITHER_DECOY. It adds velocity updates,
         * setTrackingRange(64) and m_20717_(3), none of which the decoy sets.
         */
        public static final RegistryObject<EntityType<WraithWitherEntity>> WRAITH_WITHER = ENTITIES.register(
                "wraith_wither",
                () -> EntityType.Builder.m_20704_(WraithWitherEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.9F, 2.4F)
                        .m_20719_()
                        .setShouldReceiveVelocityUpdates(true)
                        .setTrackingRange(64)
                        .m_20717_(3)
                        .m_20712_(new ResourceLocation("illageart", "wraith_wither").toString())
        );

        /**
         * A 1.0F, 1.9F pair with the same m_20719_, Forge flags and m_20717_(3) as WRAITH_WITHER.
         */
        public static final RegistryObject<EntityType<VigilantSentryEntity>> VIGILANT_SENTRY = ENTITIES.register(
                "vigilant_sentry",
                () -> EntityType.Builder.m_20704_(VigilantSentryEntity::new, MobCategory.MONSTER)
                        .m_20699_(1.0F, 1.9F)
                        .m_20719_()
                        .setShouldReceiveVelocityUpdates(true)
                        .setTrackingRange(64)
                        .m_20717_(3)
                        .m_20712_(new ResourceLocation("illageart", "vigilant_sentry").toString())
        );
        /**
         * Differs from VIGILANT_SENTRY only in its 0.9F first value and m_20717_(2).
         */
        public static final RegistryObject<EntityType<MechanistEntity>> MECHANIST = ENTITIES.register(
                "mechanist",
                () -> EntityType.Builder.m_20704_(MechanistEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.9F, 1.9F)
                        .m_20719_()
                        .setShouldReceiveVelocityUpdates(true)
                        .setTrackingRange(64)
                        .m_20717_(2)
                        .m_20712_(new ResourceLocation("illageart", "mechanist").toString())
        );
        /**
         * The chain has just m_20699_ and m_20712_, like SCRIBE, so every other builder setting
         * keeps its default.
         */
        public static final RegistryObject<EntityType<GuardEntity>> GUARD =ENTITIES.register(
                "guard", ()->EntityType.Builder.m_20704_(GuardEntity::new,MobCategory.MONSTER).m_20699_(0.6F,1.95F)
                .m_20712_(new ResourceLocation("illageart","guard").toString())
        );
        /**
         * Same two-call chain and pair as GUARD.
         */
        public static final RegistryObject<EntityType<ScribeEntity>> SCRIBE=ENTITIES.register(
                "scribe",()->EntityType.Builder.m_20704_(ScribeEntity::new,MobCategory.MONSTER).m_20699_(0.6F,1.95F)
                .m_20712_(new ResourceLocation("illageart","scribe").toString())
        );
        /**
         * A MISC entry whose only range setting is Forge setTrackingRange(10). It has no m_20702_
         * and no velocity flag.
         */
        public static final RegistryObject<EntityType<OldLibraryEntity>> OLD_LIBRARY = ENTITIES.register(
                "old_library", () -> EntityType.Builder.m_20704_(OldLibraryEntity::new, MobCategory.MISC)
                .m_20699_(1.0F, 2.0F)
                .setTrackingRange(10)
                .m_20712_(new ResourceLocation("illageart", "old_library").toString())
        );
        /**
         * The only entry using setTrackingRange(32). It has velocity updates and no m_20702_ call.
         */
        public static final RegistryObject<EntityType<JubuerEntity>> JUBUER = ENTITIES.register(
                "jubuer", () -> EntityType.Builder.m_20704_(JubuerEntity::new,MobCategory.MONSTER)
                        .m_20699_(0.6F,1.95F)
                        .setTrackingRange(32)
                        .setShouldReceiveVelocityUpdates(true)
                        .m_20712_(new ResourceLocation("illageart","jubuer").toString())
        );
        /**
         * The same numbers as DISASTER_SPRING (0.5F pair, 10, 1), and both turn on velocity
         * updates. The explicit type argument fixes the builder type.
         */
        public static final RegistryObject<EntityType<SoulBlazeProjectile>> SOUL_BLAZE_PROJECTILE=ENTITIES.register(
                "soul_blaze_projectile",()->EntityType.Builder.<SoulBlazeProjectile>m_20704_(SoulBlazeProjectile::new,MobCategory.MISC)
                .m_20699_(0.5F,0.5F)
                .m_20702_(10)
                .m_20717_(1)
                .setShouldReceiveVelocityUpdates(true)
                .m_20712_(new ResourceLocation("illageart","soul_blaze_projectile").toString())
        );
        /**
         * The 0.6F, 1.95F pair with m_20702_(10) and m_20719_. There are no Forge interval or
         * tracking calls.
         */
        public static final RegistryObject<EntityType<FeastLordEntity>> FEAST_LORD = ENTITIES.register(
                "feast_lord",
                () -> EntityType.Builder.m_20704_(FeastLordEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F)
                        .m_20702_(10)
                        .m_20719_()
                        .m_20712_(new ResourceLocation("illageart", "feast_lord").toString())
        );
        //天恩使徒
        public static final RegistryObject<EntityType<DivineApostleEntity>> DIVINE_APOSTLE = ENTITIES.register(
                "divine_apostle",
                () -> EntityType.Builder.m_20704_(DivineApostleEntity::new,MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F) // 标准人形生物尺寸
                        .m_20702_(10)
                        .m_20712_(new ResourceLocation("illageart", "divine_apostle").toString())
        );
        /**
         * Same chain as SOUL_BLAZE_PROJECTILE, so the two differ only in class and names.
         */
        public static final RegistryObject<EntityType<DisasterSpringProjectile>> DISASTER_SPRING = ENTITIES.register(
                "disaster_spring", () -> EntityType.Builder.<DisasterSpringProjectile>m_20704_(DisasterSpringProjectile::new, MobCategory.MISC)
                        .m_20699_(0.5F, 0.5F)
                        .m_20702_(10)
                        .m_20717_(1)
                        .setShouldReceiveVelocityUpdates(true)
                        .m_20712_(new ResourceLocation("illageart", "disaster_spring").toString())
        );

        /**
         * Same chain as MORPH_ILLAGER: the 0.6F, 1.95F pair, m_20702_(8) and a namespaced id.
         */
        public static final RegistryObject<EntityType<SwordAttackerEntity>> SWORD_ATTACKER = ENTITIES.register(
                "sword_attacker",
                () -> EntityType.Builder.m_20704_(SwordAttackerEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.6F, 1.95F)
                        .m_20702_(8)
                        .m_20712_(new ResourceLocation("illageart", "sword_attacker").toString())
        );

        // 注册剑水球
        public static final RegistryObject<EntityType<SwordWaterBallEntity>> SWORD_WATER_BALL = ENTITIES.register(
                "sword_water_ball",
                () -> EntityType.Builder.<SwordWaterBallEntity>m_20704_(SwordWaterBallEntity::new, MobCategory.MISC)
                        .m_20699_(0.4F, 0.4F)
                        .m_20702_(8).m_20717_(2)
                        .setShouldReceiveVelocityUpdates(true)
                        .m_20712_(new ResourceLocation("illageart", "sword_water_ball").toString())
        );

        /**
         * The registry name sits on the same line as the register call. The numbers match
         * THE_BOTTLE_OF_FIRE, but the id is bare.
         */
        public static final RegistryObject<EntityType<GlassShurikenEntity>> GLASS_SHURIKEN = ENTITIES.register("glass_shuriken",
                ()->EntityType.Builder.<GlassShurikenEntity>m_20704_(GlassShurikenEntity::new,MobCategory.MISC)
                        .m_20699_(0.25F,0.25F)
                        .m_20702_(4)
                        .m_20717_(10)
                        .m_20712_("glass_shuriken")
        );
        /**
         * A 0.8F, 1.95F pair followed only by the bare id, with no m_20702_.
         */
        public static final RegistryObject<EntityType<CharmEntity>> CHARM = ENTITIES.register("charm",
                                () -> EntityType.Builder.m_20704_(CharmEntity::new, MobCategory.MONSTER)
                                .m_20699_(0.8F, 1.95F)
                                .m_20712_("charm"));

        /**
         * The 0.65F, 1.95F pair, shared with THUNDER_JUDGE, plus m_20702_(8).
         */
        public static final RegistryObject<EntityType<DestinyologyEntity>> DESTINYOLOGY = ENTITIES.register("destinyology",
                () -> EntityType.Builder.m_20704_(DestinyologyEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.65F, 1.95F)
                        .m_20702_(8)
                        .m_20712_("destinyology"));
        /**
         * Only the pair and a bare id. 0.625F is the only first value written with three decimals.
         */
        public static final RegistryObject<EntityType<SacrificialPillarEntity>> SACRIFICIAL_PILLAR = ENTITIES.register("sacrificial_pillar",
                () -> EntityType.Builder.m_20704_(SacrificialPillarEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.625F, 3.0F)  // 宽度0.625, 高度3.0
                        .m_20712_("sacrificial_pillar"));

        /**
         * 1F is the same float as 1.0F. The chain is just the pair and a bare id.
         */
        public static final RegistryObject<EntityType<MimicEntity>> MIMIC= ENTITIES.register("mimic",
                () -> EntityType.Builder.m_20704_(MimicEntity::new, MobCategory.MONSTER)
                        .m_20699_(1F, 1F)
                        .m_20712_("mimic"));

        /**
         * Same pair as DESTINYOLOGY, but with m_20719_ where that entry calls m_20702_.
         */
        public static final RegistryObject<EntityType<ThunderJudgeEntity>> THUNDER_JUDGE= ENTITIES.register("thunder_judge",
                () -> EntityType.Builder.m_20704_(ThunderJudgeEntity::new, MobCategory.MONSTER)
                        .m_20699_(0.65F, 1.95F)
                        .m_20719_()
                        .m_20712_("thunder_judge"));
        /**
         * A MISC entry with the 0.25F pair going straight to the id. It calls neither m_20702_ nor
         * m_20717_, which the other 0.25F entries set to 4 and 10.
         */
        public static final RegistryObject<EntityType<LightningArrowEntity>> LIGHTNING_ARROW = ENTITIES.register("lightning_arrow",
                () -> EntityType.Builder.<LightningArrowEntity>m_20704_(LightningArrowEntity::new, MobCategory.MISC)
                        .m_20699_(0.25F, 0.25F).m_20712_(new ResourceLocation("illageart", "lightning_arrow").toString())
        );


}
