/*
 * Serves as the mod's entry point: Forge constructs the class once, and its static fields first
 * declare blocks and items as deferred register entries whose suppliers run only when the game's
 * registries are filled. The constructor attaches those registers to the mod event bus, together
 * with the entity, effect and tab registers from other classes, the config and an attribute
 * listener. Block items call the matching block's get() inside their supplier, which works because
 * Forge fills the block registry before the item registry. Once entity types exist,
 * addEntityAttributes pairs each one with an attribute set so living instances can be created.
 */
package com.milatra.illageart;

import com.milatra.illageart.ModCreativeTab.ModCreativeTabs;
import com.milatra.illageart.block.DevouringFlowerBlock;
import com.milatra.illageart.block.LonelySkullFlowerBlock;
import com.milatra.illageart.block.MixedFlowerBlock;
import com.milatra.illageart.block.PsychedelicRoseBlock;
import com.milatra.illageart.effect.ModEffects;
import com.milatra.illageart.entity.AngerEntity;
import com.milatra.illageart.entity.BatDecoyEntity;
import com.milatra.illageart.entity.BotanistEntity;
import com.milatra.illageart.entity.CalamityNurseEntity;
import com.milatra.illageart.entity.CallerEntity;
import com.milatra.illageart.entity.CardEntity;
import com.milatra.illageart.entity.CharmEntity;
import com.milatra.illageart.entity.ChurchWizardEntity;
import com.milatra.illageart.entity.DarkSpiderEntity;
import com.milatra.illageart.entity.DestinyologyEntity;
import com.milatra.illageart.entity.DisguisedVindicatorEntity;
import com.milatra.illageart.entity.DivineApostleEntity;
import com.milatra.illageart.entity.DoveTreeFighterEntity;
import com.milatra.illageart.entity.FeastLordEntity;
import com.milatra.illageart.entity.FireBowerEntity;
import com.milatra.illageart.entity.FireMouthEntity;
import com.milatra.illageart.entity.FirerEntity;
import com.milatra.illageart.entity.FloatingElderEntity;
import com.milatra.illageart.entity.GinkgoKillerEntity;
import com.milatra.illageart.entity.GinkgoNutSpriteEntity;
import com.milatra.illageart.entity.GrandArchmageEntity;
import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.HarvesterEntity;
import com.milatra.illageart.entity.HolySpiritEntity;
import com.milatra.illageart.entity.IllagerTacticianEntity;
import com.milatra.illageart.entity.IronGolemDecoyEntity;
import com.milatra.illageart.entity.JubuerEntity;
import com.milatra.illageart.entity.KeyHolderEntity;
import com.milatra.illageart.entity.LeaveGolemEntity;
import com.milatra.illageart.entity.LightSpiderEntity;
import com.milatra.illageart.entity.MechanistEntity;
import com.milatra.illageart.entity.MimicEntity;
import com.milatra.illageart.entity.ModEntities;
import com.milatra.illageart.entity.MorphIllagerEntity;
import com.milatra.illageart.entity.OldLibraryEntity;
import com.milatra.illageart.entity.PioneerEntity;
import com.milatra.illageart.entity.PiranhaEntity;
import com.milatra.illageart.entity.PlagueInfectorEntity;
import com.milatra.illageart.entity.RabbitDecoyEntity;
import com.milatra.illageart.entity.SacrificialPillarEntity;
import com.milatra.illageart.entity.ScribeEntity;
import com.milatra.illageart.entity.SeaRealmAlgaeEntity;
import com.milatra.illageart.entity.SmokeHazeEntity;
import com.milatra.illageart.entity.SnowRabbitEntity;
import com.milatra.illageart.entity.SpiderSummonerEntity;
import com.milatra.illageart.entity.SpitterEntity;
import com.milatra.illageart.entity.SwordAttackerEntity;
import com.milatra.illageart.entity.TheFireKingEntity;
import com.milatra.illageart.entity.ThunderJudgeEntity;
import com.milatra.illageart.entity.VigilantSentryEntity;
import com.milatra.illageart.entity.WitherDecoyEntity;
import com.milatra.illageart.entity.WraithWitherEntity;
import com.milatra.illageart.entity.ZombieDecoyEntity;
import com.milatra.illageart.item.ModItems;
import com.milatra.illageart.item.SuperPainkiller;
import com.milatra.illageart.item.VenomousBow;
import com.milatra.illageart.tool.ModTiers;
import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Forge finds and instantiates this class by the id given here, which must equal MODID; loading
 * the class runs every static register call below before the constructor body starts.
 */
@Mod(IllageArt.MODID)
public class IllageArt {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "illageart";
    // Directly reference a slf4j logger
    public static final Logger LOGGER = LogUtils.getLogger();

    // Create a Deferred Register to hold Blocks which will all be registered under the "illageart" namespace
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);

    // Creates a new Block with the id "illageart:chargedore"
    public static final RegistryObject<Block> chargedore = BLOCKS.register("chargedore", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(5f).m_60918_(SoundType.f_56744_)));

    // Creates a new Block with the id "illageart:badluckstone"
    public static final RegistryObject<Block> badluckstone = BLOCKS.register("badluckstone", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(2f).m_60918_(SoundType.f_56742_)));

    // Creates a new Block with the id "illageart:smilefurnace"
    public static final RegistryObject<Block> smilefurnace = BLOCKS.register("smilefurnace", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3.5f).m_60918_(SoundType.f_56742_)));

    // Creates a new Block with the id "illageart:spacerore"
    public static final RegistryObject<Block> spacerore = BLOCKS.register("spacerore", () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3.5f).m_60918_(SoundType.f_56742_)));

    // Create blocks
    // Create a new block: Devouring Flower
    public static final RegistryObject<Block> DEVOURING_FLOWER = BLOCKS.register("devouring_flower",
            () -> new DevouringFlowerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50357_).m_60910_()));

    // Create a new block: Lonely Skull Flower
    public static final RegistryObject<Block> LONELY_SKULL_FLOWER = BLOCKS.register("lonely_skull_flower",
            () -> new LonelySkullFlowerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50357_).m_60910_()));

    // Create a new block: Psychedelic Rose
    public static final RegistryObject<Block> PSYCHEDELIC_ROSE = BLOCKS.register("psychedelic_rose",
            () -> new PsychedelicRoseBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50357_).m_60910_()));

    // Create a new block: Mixed Flower
    public static final RegistryObject<Block> MIXED_FLOWER = BLOCKS.register("mixed_flower",
            () -> new MixedFlowerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50357_).m_60910_()));

    // Create a Deferred Register to hold Items which will all be registered under the "illageart" namespace
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    //  Creates a new Block Item to match our new Block
    public static final RegistryObject<Item> chargedoreitem = ITEMS.register("chargedore", () -> new BlockItem(chargedore.get(), new Item.Properties()));

    // Creates a new Block Item to match our new Block
    public static final RegistryObject<Item> badluckstoneitem = ITEMS.register("badluckstone", () -> new BlockItem(badluckstone.get(), new Item.Properties()));

    // Creates a new Block Item to match our new Block
    public static final RegistryObject<Item> smilefurnaceitem = ITEMS.register("smilefurnace", () -> new BlockItem(smilefurnace.get(), new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> pillagerbutton = ITEMS.register("pillagerbutton", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> withermagic = ITEMS.register("withermagic", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> lifemagic = ITEMS.register("lifemagic", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> coagulated_blood = ITEMS.register("coagulated_blood", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> syringe = ITEMS.register("syringe", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> rawchargedingot = ITEMS.register("rawchargedingot", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> chargedingot = ITEMS.register("chargedingot", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> rawspacer = ITEMS.register("rawspacer", () -> new Item(new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> spaceringot = ITEMS.register("spaceringot", () -> new Item(new Item.Properties()));

    // Creates a new Block Item to match our new Block
    public static final RegistryObject<Item> spaceroreitem = ITEMS.register("spacerore", () -> new BlockItem(spacerore.get(), new Item.Properties()));

    // Creates a new Item
    public static final RegistryObject<Item> chargedsword = ITEMS.register("chargedsword", () -> new SwordItem(ModTiers.CHARGED, 4, 0.77F, new Item.Properties().m_41503_(777)));

    // Creates a new Item
    public static final RegistryObject<Item> venomousbow = ITEMS.register("venomousbow", () -> new VenomousBow(new Item.Properties().m_41503_(384).m_41497_(Rarity.UNCOMMON)));

    // Creates a new Item
    public static final RegistryObject<Item> superpainkiller = ITEMS.register("superpainkiller", () -> new SuperPainkiller(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.0F).m_38765_().m_38767_())));

    // Create block items
    // Create block item for Devouring Flower
    public static final RegistryObject<Item> DEVOURING_FLOWER_ITEM = ITEMS.register("devouring_flower",
            () -> new BlockItem(DEVOURING_FLOWER.get(), new Item.Properties()));

    // Create block item for Lonely Skull Flower
    public static final RegistryObject<Item> LONELY_SKULL_FLOWER_ITEM = ITEMS.register("lonely_skull_flower",
            () -> new BlockItem(LONELY_SKULL_FLOWER.get(), new Item.Properties()));

    // Create block item for Psychedelic Rose
    public static final RegistryObject<Item> PSYCHEDELIC_ROSE_ITEM = ITEMS.register("psychedelic_rose",
            () -> new BlockItem(PSYCHEDELIC_ROSE.get(), new Item.Properties()));

    // Create block item for Mixed Flower
    public static final RegistryObject<Item> MIXED_FLOWER_ITEM = ITEMS.register("mixed_flower",
            () -> new BlockItem(MIXED_FLOWER.get(), new Item.Properties()));

    /**
     * Runs once during mod loading. Every deferred register has to be attached to the mod bus
     * here, because registry events fire after construction and an unattached register's entries
     * never reach the game.
     */
    public IllageArt() {
        // This mod-specific bus carries registry, attribute and config events;
        // MinecraftForge.EVENT_BUS, used below, is a separate bus for gameplay events.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register the entity types
        com.milatra.illageart.entity.ModEntities.ENTITIES.register(modEventBus);

        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);

        // Entity attributes are registered on the mod event bus
        modEventBus.addListener(this::addEntityAttributes);



        // Register our tabs, blocks, items and effect
        ModCreativeTabs.register(modEventBus);
        // The order of these register calls does not decide when entries are created. Forge fires
        // the block registry before the item registry, which is what lets the BlockItem suppliers
        // above call chargedore.get() and the like while the block already exists.
        BLOCKS.register(modEventBus);
        // Holds the block items and plain items declared above. Each name must be unique within
        // this register, and the BlockItem ids reuse the block ids, so a block and its item share
        // one key, for example illageart:chargedore in both the block and item registries.
        ITEMS.register(modEventBus);
        // ModItems keeps a second item register that feeds the same item registry as ITEMS, so an
        // entry there with the same namespace and name as one declared here would collide.
        ModItems.ITEMS.register(modEventBus);
        // Effects are attached through a register method rather than a field, and the config is
        // registered right after it; both happen inside the constructor, before any registry or
        // config load event fires.
        ModEffects.register(modEventBus);
        // 注册配置文件
        Config.register();
    }

    /**
     * Added with addListener in the constructor, which takes the event type from this parameter.
     * Forge fires it on the mod bus after entity types are registered, so each ModEntities get()
     * below already has a value when it runs.
     */
    private void addEntityAttributes(EntityAttributeCreationEvent event) {
        // Each line pairs a registered entity type with the AttributeSupplier that m_22265_
        // returns from the object a static factory produces. A living entity type left out of this
        // list has no attribute supplier when an instance is created.
        event.put(ModEntities.THE_FIRE_KING.get(), TheFireKingEntity.createAttributes().m_22265_());
        // Some entries call factories such as m_34040_ instead of createAttributes. These static
        // methods are reached through the entity class name, so each may be declared in that class
        // or inherited from a superclass.
        event.put(ModEntities.FIRE_MOUTH.get(), FireMouthEntity.m_34040_().m_22265_());
        event.put(ModEntities.FIRE_BOWER.get(), FireBowerEntity.m_32166_().m_22265_());
        event.put(ModEntities.FIRER.get(), FirerEntity.m_32657_().m_22265_());
        // ANGER calls a factory with the same name as FIRE_MOUTH's. Static calls resolve through
        // the class named at the call, so which method runs depends on each class's own hierarchy.
        event.put(ModEntities.ANGER.get(), AngerEntity.m_34040_().m_22265_());
        event.put(ModEntities.SPIDER_SUMMONER.get(), SpiderSummonerEntity.createAttributes().m_22265_());
        // DARK_SPIDER and LIGHT_SPIDER call the same factory name, m_33815_, as SPITTER and
        // PIONEER do with m_34104_ further down.
        event.put(ModEntities.DARK_SPIDER.get(), DarkSpiderEntity.m_33815_().m_22265_());
        event.put(ModEntities.LIGHT_SPIDER.get(), LightSpiderEntity.m_33815_().m_22265_());
        event.put(ModEntities.CHURCH_WIZARD.get(), ChurchWizardEntity.createAttributes().m_22265_());
        event.put(ModEntities.ILLAGER_TACTICIAN.get(), IllagerTacticianEntity.m_33307_().m_22265_());
        event.put(ModEntities.CALAMITY_NURSE.get(), CalamityNurseEntity.createAttributes().m_22265_());
        event.put(ModEntities.GRAND_ARCHMAGE.get(), GrandArchmageEntity.createAttributes().m_22265_());
        event.put(ModEntities.SPITTER.get(), SpitterEntity.m_34104_().m_22265_());
        event.put(ModEntities.FLOATING_ELDER.get(), FloatingElderEntity.createAttributes().m_22265_());
        event.put(ModEntities.KEY_HOLDER.get(), KeyHolderEntity.createAttributes().m_22265_());
        event.put(ModEntities.HOLY_SPIRIT.get(), HolySpiritEntity.m_218388_().m_22265_());
        event.put(ModEntities.PIONEER.get(), PioneerEntity.m_34104_().m_22265_());
        event.put(ModEntities.CALLER.get(), CallerEntity.createAttributes().m_22265_());
        event.put(ModEntities.HARVESTER.get(), HarvesterEntity.createAttributes().m_22265_());
        event.put(ModEntities.PLAGUE_INFECTOR.get(), PlagueInfectorEntity.createAttributes().m_22265_());
        event.put(ModEntities.DISGUISED_VINDICATOR.get(), DisguisedVindicatorEntity.createAttributes().m_22265_());
        // The order of these calls does not change the result, because each put is keyed by its
        // own entity type.
        event.put(ModEntities.PIRANHA.get(), PiranhaEntity.createAttributes().m_22265_());
        event.put(ModEntities.LEAVE_GOLEM.get(), LeaveGolemEntity.createAttributes().m_22265_());
        event.put(ModEntities.GINKGO_KILLER.get(), GinkgoKillerEntity.createAttributes().m_22265_());
        event.put(ModEntities.GINKGO_NUT_SPRITE.get(), GinkgoNutSpriteEntity.createAttributes().m_22265_());
        event.put(ModEntities.DOVE_TREE_FIGHTER.get(), DoveTreeFighterEntity.createAttributes().m_22265_());
        event.put(ModEntities.SEA_REALM_ALGAE.get(), SeaRealmAlgaeEntity.createAttributes().m_22265_());
        event.put(ModEntities.SNOW_RABBIT.get(), SnowRabbitEntity.createAttributes().m_22265_());
        event.put(ModEntities.BOTANIST.get(), BotanistEntity.createAttributes().m_22265_());
        event.put(ModEntities.CARD.get(), CardEntity.createAttributes().m_22265_());
        event.put(ModEntities.SMOKE_HAZE.get(), SmokeHazeEntity.createAttributes().m_22265_());
        event.put(ModEntities.MORPH_ILLAGER.get(), MorphIllagerEntity.createAttributes().m_22265_());
        // The five decoy types from here to WITHER_DECOY each get their attributes from a
        // differently named factory, called through the decoy's own class, instead of from
        // createAttributes.
        event.put(ModEntities.BAT_DECOY.get(), BatDecoyEntity.m_27455_().m_22265_());
        event.put(ModEntities.RABBIT_DECOY.get(), RabbitDecoyEntity.m_29717_().m_22265_());
        event.put(ModEntities.ZOMBIE_DECOY.get(), ZombieDecoyEntity.m_34328_().m_22265_());
        event.put(ModEntities.IRON_GOLEM_DECOY.get(), IronGolemDecoyEntity.m_28883_().m_22265_());
        event.put(ModEntities.WITHER_DECOY.get(), WitherDecoyEntity.m_31501_().m_22265_());
        event.put(ModEntities.WRAITH_WITHER.get(), WraithWitherEntity.createAttributes().m_22265_());
        event.put(ModEntities.VIGILANT_SENTRY.get(), VigilantSentryEntity.createAttributes().m_22265_());
        event.put(ModEntities.MECHANIST.get(), MechanistEntity.createAttributes().m_22265_());
        event.put(ModEntities.GUARD.get(), GuardEntity.createAttributes().m_22265_());
        event.put(ModEntities.OLD_LIBRARY.get(), OldLibraryEntity.createAttributes().m_22265_());
        event.put(ModEntities.SCRIBE.get(), ScribeEntity.createAttributes().m_22265_());
        event.put(ModEntities.JUBUER.get(), JubuerEntity.createAttributes().m_22265_());
        event.put(ModEntities.FEAST_LORD.get(), FeastLordEntity.createAttributes().m_22265_());
        event.put(ModEntities.DIVINE_APOSTLE.get(), DivineApostleEntity.createAttributes().m_22265_());
        event.put(ModEntities.SWORD_ATTACKER.get(), SwordAttackerEntity.createAttributes().m_22265_());
        event.put(ModEntities.CHARM.get(), CharmEntity.createAttributes().m_22265_());
        event.put(ModEntities.DESTINYOLOGY.get(), DestinyologyEntity.createAttributes().m_22265_());
        event.put(ModEntities.SACRIFICIAL_PILLAR.get(), SacrificialPillarEntity.createAttributes().m_22265_());
        event.put(ModEntities.MIMIC.get(), MimicEntity.createAttributes().m_22265_());
        // A new entity type added to ModEntities needs its own line here. Its get() call throws if
        // the RegistryObject was never filled, for example when its register is not attached to
        // the bus.
        event.put(ModEntities.THUNDER_JUDGE.get(), ThunderJudgeEntity.createAttributes().m_22265_());
    }
}
