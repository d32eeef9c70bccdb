// Stand-in for Minecraft's SoundEvents (host), only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "sound_event"));

    /** ANVIL_FALL */
    public static final SoundEvent f_11666_ = make("anvil.fall");

    /** ANVIL_LAND */
    public static final SoundEvent f_11668_ = make("anvil.land");

    /** ANVIL_PLACE */
    public static final SoundEvent f_11669_ = make("anvil.place");

    /** ARROW_SHOOT */
    public static final SoundEvent f_11687_ = make("arrow.shoot");

    /** AMBIENT_CAVE */
    public static final Holder.Reference<SoundEvent> f_11689_ = reference("ambient.cave");

    /** BEE_POLLINATE */
    public static final SoundEvent f_11693_ = make("bee.pollinate");

    /** BELL_RESONATE */
    public static final SoundEvent f_11700_ = make("bell.resonate");

    /** BLAZE_SHOOT */
    public static final SoundEvent f_11705_ = make("blaze.shoot");

    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = make("book.page.turn");

    /** BEACON_ACTIVATE */
    public static final SoundEvent f_11736_ = make("beacon.activate");

    /** BEACON_AMBIENT */
    public static final SoundEvent f_11737_ = make("beacon.ambient");

    /** BEACON_DEACTIVATE */
    public static final SoundEvent f_11738_ = make("beacon.deactivate");

    /** BEACON_POWER_SELECT */
    public static final SoundEvent f_11739_ = make("beacon.power.select");

    /** CHORUS_FRUIT_TELEPORT */
    public static final SoundEvent f_11757_ = make("chorus.fruit.teleport");

    /** BOTTLE_FILL */
    public static final SoundEvent f_11770_ = make("bottle.fill");

    /** BREWING_STAND_BREW */
    public static final SoundEvent f_11772_ = make("brewing.stand.brew");

    /** BUBBLE_COLUMN_UPWARDS_AMBIENT */
    public static final SoundEvent f_11774_ = make("bubble.column.upwards.ambient");

    /** CAMPFIRE_CRACKLE */
    public static final SoundEvent f_11784_ = make("campfire.crackle");

    /** CHAIN_BREAK */
    public static final SoundEvent f_11794_ = make("chain.break");

    /** AMBIENT_BASALT_DELTAS_LOOP */
    public static final Holder.Reference<SoundEvent> f_11795_ = reference("ambient.basalt.deltas.loop");

    /** DROWNED_AMBIENT_WATER */
    public static final SoundEvent f_11816_ = make("drowned.ambient.water");

    /** DROWNED_DEATH */
    public static final SoundEvent f_11817_ = make("drowned.death");

    /** DROWNED_DEATH_WATER */
    public static final SoundEvent f_11818_ = make("drowned.death.water");

    /** DROWNED_HURT_WATER */
    public static final SoundEvent f_11820_ = make("drowned.hurt.water");

    /** CREEPER_PRIMED */
    public static final SoundEvent f_11837_ = make("creeper.primed");

    /** CROSSBOW_LOADING_MIDDLE */
    public static final SoundEvent f_11842_ = make("crossbow.loading.middle");

    /** CROSSBOW_SHOOT */
    public static final SoundEvent f_11847_ = make("crossbow.shoot");

    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = make("enderman.teleport");

    /** END_PORTAL_FRAME_FILL */
    public static final SoundEvent f_11859_ = make("end.portal.frame.fill");

    /** END_PORTAL_SPAWN */
    public static final SoundEvent f_11860_ = make("end.portal.spawn");

    /** EVOKER_AMBIENT */
    public static final SoundEvent f_11861_ = make("evoker.ambient");

    /** EVOKER_CAST_SPELL */
    public static final SoundEvent f_11862_ = make("evoker.cast.spell");

    /** EVOKER_CELEBRATE */
    public static final SoundEvent f_11863_ = make("evoker.celebrate");

    /** EVOKER_DEATH */
    public static final SoundEvent f_11864_ = make("evoker.death");

    /** EVOKER_FANGS_ATTACK */
    public static final SoundEvent f_11865_ = make("evoker.fangs.attack");

    /** EVOKER_HURT */
    public static final SoundEvent f_11866_ = make("evoker.hurt");

    /** EVOKER_PREPARE_ATTACK */
    public static final SoundEvent f_11867_ = make("evoker.prepare.attack");

    /** EVOKER_PREPARE_SUMMON */
    public static final SoundEvent f_11868_ = make("evoker.prepare.summon");

    /** EVOKER_PREPARE_WOLOLO */
    public static final SoundEvent f_11869_ = make("evoker.prepare.wololo");

    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = make("experience.orb.pickup");

    /** EGG_THROW */
    public static final SoundEvent f_11877_ = make("egg.throw");

    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = make("enchantment.table.use");

    /** ENDER_CHEST_OPEN */
    public static final SoundEvent f_11889_ = make("ender.chest.open");

    /** ENDER_DRAGON_DEATH */
    public static final SoundEvent f_11891_ = make("ender.dragon.death");

    /** ENDER_DRAGON_FLAP */
    public static final SoundEvent f_11893_ = make("ender.dragon.flap");

    /** ENDER_DRAGON_GROWL */
    public static final SoundEvent f_11894_ = make("ender.dragon.growl");

    /** ENDER_EYE_DEATH */
    public static final SoundEvent f_11897_ = make("ender.eye.death");

    /** GENERIC_DRINK */
    public static final SoundEvent f_11911_ = make("generic.drink");

    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = make("generic.eat");

    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = make("generic.explode");

    /** GHAST_DEATH */
    public static final SoundEvent f_11920_ = make("ghast.death");

    /** GHAST_HURT */
    public static final SoundEvent f_11921_ = make("ghast.hurt");

    /** GHAST_SHOOT */
    public static final SoundEvent f_11923_ = make("ghast.shoot");

    /** GHAST_WARN */
    public static final SoundEvent f_11924_ = make("ghast.warn");

    /** FIREWORK_ROCKET_BLAST */
    public static final SoundEvent f_11928_ = make("firework.rocket.blast");

    /** FIREWORK_ROCKET_LARGE_BLAST */
    public static final SoundEvent f_11930_ = make("firework.rocket.large.blast");

    /** FIREWORK_ROCKET_LAUNCH */
    public static final SoundEvent f_11932_ = make("firework.rocket.launch");

    /** FIREWORK_ROCKET_SHOOT */
    public static final SoundEvent f_11933_ = make("firework.rocket.shoot");

    /** FIRE_AMBIENT */
    public static final SoundEvent f_11936_ = make("fire.ambient");

    /** FIRE_EXTINGUISH */
    public static final SoundEvent f_11937_ = make("fire.extinguish");

    /** HONEY_DRINK */
    public static final SoundEvent f_11970_ = make("honey.drink");

    /** GLASS_BREAK */
    public static final SoundEvent f_11983_ = make("glass.break");

    /** ITEM_BREAK */
    public static final SoundEvent f_12018_ = make("item.break");

    /** LAVA_POP */
    public static final SoundEvent f_12032_ = make("lava.pop");

    /** ILLUSIONER_AMBIENT */
    public static final SoundEvent f_12048_ = make("illusioner.ambient");

    /** ILLUSIONER_CAST_SPELL */
    public static final SoundEvent f_12049_ = make("illusioner.cast.spell");

    /** ILLUSIONER_DEATH */
    public static final SoundEvent f_12050_ = make("illusioner.death");

    /** ILLUSIONER_HURT */
    public static final SoundEvent f_12051_ = make("illusioner.hurt");

    /** ILLUSIONER_MIRROR_MOVE */
    public static final SoundEvent f_12052_ = make("illusioner.mirror.move");

    /** ILLUSIONER_PREPARE_MIRROR */
    public static final SoundEvent f_12054_ = make("illusioner.prepare.mirror");

    /** LIGHTNING_BOLT_IMPACT */
    public static final SoundEvent f_12089_ = make("lightning.bolt.impact");

    /** LIGHTNING_BOLT_THUNDER */
    public static final SoundEvent f_12090_ = make("lightning.bolt.thunder");

    /** LINGERING_POTION_THROW */
    public static final SoundEvent f_12091_ = make("lingering.potion.throw");

    /** LLAMA_SPIT */
    public static final SoundEvent f_12098_ = make("llama.spit");

    /** PHANTOM_FLAP */
    public static final SoundEvent f_12230_ = make("phantom.flap");

    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = make("player.levelup");

    /** PLAYER_SPLASH */
    public static final SoundEvent f_12277_ = make("player.splash");

    /** PILLAGER_AMBIENT */
    public static final SoundEvent f_12307_ = make("pillager.ambient");

    /** PILLAGER_CELEBRATE */
    public static final SoundEvent f_12308_ = make("pillager.celebrate");

    /** PILLAGER_DEATH */
    public static final SoundEvent f_12309_ = make("pillager.death");

    /** PILLAGER_HURT */
    public static final SoundEvent f_12310_ = make("pillager.hurt");

    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = make("player.attack.crit");

    /** PLAYER_ATTACK_KNOCKBACK */
    public static final SoundEvent f_12314_ = make("player.attack.knockback");

    /** PLAYER_ATTACK_SWEEP */
    public static final SoundEvent f_12317_ = make("player.attack.sweep");

    /** PLAYER_ATTACK_WEAK */
    public static final SoundEvent f_12318_ = make("player.attack.weak");

    /** PLAYER_BREATH */
    public static final SoundEvent f_12320_ = make("player.breath");

    /** PLAYER_BURP */
    public static final SoundEvent f_12321_ = make("player.burp");

    /** SAND_BREAK */
    public static final SoundEvent f_12331_ = make("sand.break");

    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = make("shield.block");

    /** SHIELD_BREAK */
    public static final SoundEvent f_12347_ = make("shield.break");

    /** RAVAGER_ATTACK */
    public static final SoundEvent f_12357_ = make("ravager.attack");

    /** RAVAGER_STEP */
    public static final SoundEvent f_12361_ = make("ravager.step");

    /** RAVAGER_ROAR */
    public static final SoundEvent f_12363_ = make("ravager.roar");

    /** SKELETON_SHOOT */
    public static final SoundEvent f_12382_ = make("skeleton.shoot");

    /** SLIME_ATTACK */
    public static final SoundEvent f_12384_ = make("slime.attack");

    /** SLIME_BLOCK_BREAK */
    public static final SoundEvent f_12389_ = make("slime.block.break");

    /** SLIME_BLOCK_PLACE */
    public static final SoundEvent f_12392_ = make("slime.block.place");

    /** SOUL_ESCAPE */
    public static final SoundEvent f_12404_ = make("soul.escape");

    /** SPIDER_AMBIENT */
    public static final SoundEvent f_12432_ = make("spider.ambient");

    /** SPLASH_POTION_BREAK */
    public static final SoundEvent f_12436_ = make("splash.potion.break");

    /** SPLASH_POTION_THROW */
    public static final SoundEvent f_12437_ = make("splash.potion.throw");

    /** STONE_HIT */
    public static final SoundEvent f_12446_ = make("stone.hit");

    /** SNOWBALL_THROW */
    public static final SoundEvent f_12473_ = make("snowball.throw");

    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = make("ui.toast.challenge.complete");

    /** VEX_DEATH */
    public static final SoundEvent f_12501_ = make("vex.death");

    /** VILLAGER_AMBIENT */
    public static final SoundEvent f_12503_ = make("villager.ambient");

    /** VILLAGER_NO */
    public static final SoundEvent f_12507_ = make("villager.no");

    /** VILLAGER_YES */
    public static final SoundEvent f_12509_ = make("villager.yes");

    /** TOTEM_USE */
    public static final SoundEvent f_12513_ = make("totem.use");

    /** WITCH_AMBIENT */
    public static final SoundEvent f_12548_ = make("witch.ambient");

    /** WITCH_DRINK */
    public static final SoundEvent f_12551_ = make("witch.drink");

    /** WITCH_HURT */
    public static final SoundEvent f_12552_ = make("witch.hurt");

    /** WITCH_THROW */
    public static final SoundEvent f_12553_ = make("witch.throw");

    /** WITHER_AMBIENT */
    public static final SoundEvent f_12554_ = make("wither.ambient");

    /** WITHER_BREAK_BLOCK */
    public static final SoundEvent f_12555_ = make("wither.break.block");

    /** WITHER_DEATH */
    public static final SoundEvent f_12556_ = make("wither.death");

    /** WITHER_HURT */
    public static final SoundEvent f_12557_ = make("wither.hurt");

    /** WITHER_SHOOT */
    public static final SoundEvent f_12558_ = make("wither.shoot");

    /** WITHER_SKELETON_STEP */
    public static final SoundEvent f_12562_ = make("wither.skeleton.step");

    /** WITHER_SPAWN */
    public static final SoundEvent f_12563_ = make("wither.spawn");

    /** VINDICATOR_AMBIENT */
    public static final SoundEvent f_12576_ = make("vindicator.ambient");

    /** VINDICATOR_CELEBRATE */
    public static final SoundEvent f_12577_ = make("vindicator.celebrate");

    /** VINDICATOR_DEATH */
    public static final SoundEvent f_12578_ = make("vindicator.death");

    /** VINDICATOR_HURT */
    public static final SoundEvent f_12579_ = make("vindicator.hurt");

    /** WOOD_BREAK */
    public static final SoundEvent f_12630_ = make("wood.break");

    /** ZOMBIE_VILLAGER_CURE */
    public static final SoundEvent f_12644_ = make("zombie.villager.cure");

    /** ANCIENT_DEBRIS_BREAK */
    public static final SoundEvent f_12651_ = make("ancient.debris.break");

    /**
     * Its path is the field's own name, as with the other fields of this form below, so its
     * location matches no sound Minecraft defines.
     */
    public static final SoundEvent f_144209_ = make("f_144209_");

    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = make("amethyst.block.chime");

    public static final SoundEvent f_215670_ = make("f_215670_");

    /** ALLAY_HURT */
    public static final SoundEvent f_215675_ = make("allay.hurt");

    /** ALLAY_THROW */
    public static final SoundEvent f_215678_ = make("allay.throw");

    public static final SoundEvent f_215750_ = make("f_215750_");

    public static final SoundEvent f_215770_ = make("f_215770_");

    public static final SoundEvent f_215771_ = make("f_215771_");

    /** WARDEN_ROAR */
    public static final SoundEvent f_215775_ = make("warden.roar");

    /** WARDEN_SONIC_BOOM */
    public static final SoundEvent f_215778_ = make("warden.sonic.boom");

    /**
     * Only builds the event and registers nothing, unlike Minecraft, which adds each of its sounds
     * to the sound event registry. Paths are used as given, so ARROW_SHOOT is
     * minecraft:arrow.shoot here but minecraft:entity.arrow.shoot in Minecraft.
     */
    private static SoundEvent make(String path) {
        return new SoundEvent(new ResourceLocation("minecraft", path));
    }

    /**
     * The holder is built standalone and bound to no registry, unlike Minecraft, which gets it by
     * registering the sound.
     */
    private static Holder.Reference<SoundEvent> reference(String path) {
        SoundEvent sound = make(path);
        return new Holder.Reference<>(ResourceKey.m_135785_(REGISTRY, sound.getLocation()), sound);
    }
}
