/*
 * Declares one creative-menu tab and registers it through a Forge DeferredRegister. The static
 * deferred register collects pending entries, and ARTISTDRAWER adds a supplier that builds the tab
 * from a stack supplier, a title component and a content callback that lists items held in
 * IllageArt and ModItems. Control flows in a set order: register(eventBus) attaches the deferred
 * register to a bus, that bus's registry event runs the builder supplier to create the tab, and
 * the content callback runs only later, when the game fills the tab. Nothing here resolves an item
 * at class-load time, so the static fields can be initialised before any item exists.
 */
package com.milatra.illageart.ModCreativeTab;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.item.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeTabs {
    /**
     * Entries added here are only queued until register attaches this object to an event bus; the
     * string gives their namespace, so the tab's id becomes illageart:artistdrawer.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "illageart");

    /**
     * The holder is empty until the registry event has run the builder lambda, so calling
     * ARTISTDRAWER.get() before then fails instead of returning a tab.
     */
    public static final RegistryObject<CreativeModeTab> ARTISTDRAWER = CREATIVE_MODE_TABS.register("artistdrawer",
            () -> CreativeModeTab.builder()
                    .m_257737_(()-> new ItemStack(Items.f_42747_))
                    .m_257941_(Component.m_237115_("creativetab.illageart"))
                    .m_257501_((pParameters, pOutput) -> {
                        // Entries show in the order they are accepted, so moving a line changes
                        // the tab layout; every item must be added at most once, because
                        // duplicates are rejected as noted for the ore further down.
                        pOutput.m_246326_(IllageArt.withermagic.get());
                        pOutput.m_246326_(IllageArt.pillagerbutton.get());
                        pOutput.m_246326_(IllageArt.lifemagic.get());
                        pOutput.m_246326_(IllageArt.coagulated_blood.get());
                        pOutput.m_246326_(IllageArt.badluckstoneitem.get());
                        // Holders come from both IllageArt and ModItems, so each of those
                        // registers must also be attached to a bus, or its get() fails when this
                        // callback runs.
                        pOutput.m_246326_(ModItems.UNDETECTABLE.get());
                        pOutput.m_246326_(IllageArt.rawchargedingot.get());
                        pOutput.m_246326_(IllageArt.chargedingot.get());
                        // The ore's block resolves to this same item, so only the item holder is
                        // listed; the game rejects the second copy when the contents are built.
                        pOutput.m_246326_(IllageArt.chargedoreitem.get());
                        // The spacer ingot, raw spacer and ore item are grouped here as the second
                        // material set, after the charged ingot and ore entries.
                        pOutput.m_246326_(IllageArt.spaceringot.get());
                        pOutput.m_246326_(IllageArt.rawspacer.get());
                        pOutput.m_246326_(IllageArt.spaceroreitem.get());
                        pOutput.m_246326_(IllageArt.venomousbow.get());
                        pOutput.m_246326_(IllageArt.chargedsword.get());
                        pOutput.m_246326_(IllageArt.superpainkiller.get());
                        // The spawn eggs from here down to THUNDER_JUDGE_SPAWN_EGG are listed
                        // together, so they form one contiguous run in the tab.
                        pOutput.m_246326_(ModItems.SPIDER_SUMMONER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.THE_FIRE_KING_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.FIRE_MOUTH_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.ANGER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.FIRE_BOWER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.FIRER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DARK_SPIDER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.LIGHT_SPIDER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CHURCH_WIZARD_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.ILLAGER_TACTICIAN_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CALAMITY_NURSE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GRAND_ARCHMAGE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.FLOATING_ELDER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.KEY_HOLDER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SPITTER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.PIONEER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.PLAGUE_INFECTOR_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DISGUISED_VINDICATOR_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.PIRANHA_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.LEAVE_GOLEM_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GINKGO_KILLER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GINKGO_NUT_SPRITE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DOVE_TREE_FIGHTER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SEA_REALM_ALGAE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SNOW_RABBIT_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.BOTANIST_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SMOKE_HAZE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.HOLY_SPIRIT_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CALLER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.HARVESTER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.MORPH_ILLAGER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.WRAITH_WITHER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.VIGILANT_SENTRY_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.MECHANIST_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.GUARD_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SCRIBE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.JUBUER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.FEAST_LORD_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DIVINE_APOSTLE_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.SWORD_ATTACKER_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.CHARM_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.MIMIC_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.DESTINYOLOGY_SPAWN_EGG.get());
                        pOutput.m_246326_(ModItems.THUNDER_JUDGE_SPAWN_EGG.get());
                        // From here on the list mixes tools, armour, food and trinkets with no
                        // grouping, so a new entry placed anywhere below only shifts the entries
                        // after it.
                        pOutput.m_246326_(ModItems.CALAMITY_KEY.get());
                        pOutput.m_246326_(ModItems.JUDGMENT_DAY.get());
                        pOutput.m_246326_(ModItems.MONSTER_CENSUS.get());
                        pOutput.m_246326_(ModItems.LAST_STAND_TOTEM.get());
                        pOutput.m_246326_(ModItems.NO_SAFE_WAY_790.get());
                        pOutput.m_246326_(ModItems.SUFF01789.get());
                        pOutput.m_246326_(ModItems.HOLY_WATER.get());
                        pOutput.m_246326_(ModItems.CASTLING.get());
                        pOutput.m_246326_(ModItems.REFLECTION_CHESTPLATE.get());
                        pOutput.m_246326_(ModItems.REJECT_ACCESS_HELMET.get());
                        pOutput.m_246326_(ModItems.BOTTLED_SKY.get());
                        pOutput.m_246326_(ModItems.VIOLETVISTA.get());
                        pOutput.m_246326_(ModItems.GRAY_SKY_BRUSH.get());
                        pOutput.m_246326_(ModItems.HOLY_BLADE.get());
                        pOutput.m_246326_(ModItems.UNDERGROUND_DEPTH.get());
                        pOutput.m_246326_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
                        pOutput.m_246326_(ModItems.ARTIFICIAL_EDEN.get());
                        pOutput.m_246326_(ModItems.HOLY_TOME.get());
                        pOutput.m_246326_(ModItems.WIND_GENERATING_KUMQUAT.get());
                        pOutput.m_246326_(ModItems.UNION_STRANGLER.get());
                        pOutput.m_246326_(ModItems.GOOD_BABY_STICKER.get());
                        pOutput.m_246326_(ModItems.MILKY_GEL.get());
                        pOutput.m_246326_(ModItems.BOOM_CANDY.get());
                        pOutput.m_246326_(ModItems.FLOWING_BLOOM.get());
                        pOutput.m_246326_(ModItems.BLOODY_CHAIN_BLADE.get());
                        pOutput.m_246326_(ModItems.BALLISTIC_STAFF.get());
                        pOutput.m_246326_(ModItems.MASHED_POTATO.get());
                        pOutput.m_246326_(ModItems.PAST_CONSTRUCTION_STRING.get());
                        pOutput.m_246326_(ModItems.EXTRACTION_WAVE.get());
                        pOutput.m_246326_(ModItems.EXTRACTION_WAVE_TEN.get());
                        pOutput.m_246326_(ModItems.ILLAGERTOU.get());
                        pOutput.m_246326_(ModItems.IRON_RING_FRAGMENT.get());
                        pOutput.m_246326_(ModItems.HEAVY_RING.get());
                        pOutput.m_246326_(ModItems.COUNTER_MAGIC_RING.get());
                        pOutput.m_246326_(ModItems.ARK_OF_REVENGE.get());
                        pOutput.m_246326_(ModItems.AUTUMN_FEAST.get());
                        pOutput.m_246326_(ModItems.SPRING_RING.get());
                        pOutput.m_246326_(ModItems.GARBLED_CRYSTAL.get());
                        pOutput.m_246326_(ModItems.DISASTER_WINTER.get());
                        pOutput.m_246326_(ModItems.SUMMER_SPECIAL.get());
                        pOutput.m_246326_(ModItems.SOUL_BLAZE_CROWN.get());
                        pOutput.m_246326_(ModItems.KNIGHT_LONG_SWORD.get());
                        pOutput.m_246326_(ModItems.GLASS_SHURIKEN.get());
                        pOutput.m_246326_(ModItems.HUNDRED_SECONDS_END.get());
                        pOutput.m_246326_(ModItems.SMOKE_FLOW.get());
                        pOutput.m_246326_(ModItems.HOT_POTATO.get());
                        pOutput.m_246326_(ModItems.MOON_CORE.get());
                        pOutput.m_246326_(ModItems.DARK_RUSTED_TILE.get());
                        pOutput.m_246326_(ModItems.MISTY_SMOKE.get());
                        // These four flower entries come from IllageArt instead of ModItems, so
                        // each depends on a different register having been attached to a bus
                        // first.
                        pOutput.m_246326_(IllageArt.LONELY_SKULL_FLOWER_ITEM.get());
                        pOutput.m_246326_(IllageArt.DEVOURING_FLOWER_ITEM.get());
                        pOutput.m_246326_(IllageArt.PSYCHEDELIC_ROSE_ITEM.get());
                        pOutput.m_246326_(IllageArt.MIXED_FLOWER_ITEM.get());
                        // The last two ARK entries follow the flowers instead of ARK_OF_REVENGE,
                        // so they appear at the very end of the tab.
                        pOutput.m_246326_(ModItems.ARK_OF_RESERVE.get());
                        pOutput.m_246326_(ModItems.ARK_OF_LIMITATION.get());
                    })
                    .m_257652_());

    /**
     * Must be called with the bus that fires registry events, and before that event, because a tab
     * queued after it has already fired is never created and ARTISTDRAWER stays empty.
     */
    public static void register(IEventBus eventBus) {

        // Hooks the deferred register's listener onto the bus; the tab itself is not built yet and
        // is only created when the registry event is dispatched.
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
