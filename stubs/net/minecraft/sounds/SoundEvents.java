// Stand-in for Minecraft's SoundEvents (host), only what the mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    /** ANVIL_FALL */
    public static final SoundEvent f_11666_ = null;

    /** ANVIL_LAND */
    public static final SoundEvent f_11668_ = null;

    /** ANVIL_PLACE */
    public static final SoundEvent f_11669_ = null;

    /** ARROW_SHOOT */
    public static final SoundEvent f_11687_ = null;

    /** AMBIENT_CAVE */
    public static final Holder.Reference<SoundEvent> f_11689_ = null;

    /** BEE_POLLINATE */
    public static final SoundEvent f_11693_ = null;

    /** BELL_RESONATE */
    public static final SoundEvent f_11700_ = null;

    /** BLAZE_SHOOT */
    public static final SoundEvent f_11705_ = null;

    /** BOOK_PAGE_TURN */
    public static final SoundEvent f_11713_ = null;

    /** BEACON_ACTIVATE */
    public static final SoundEvent f_11736_ = null;

    /** BEACON_AMBIENT */
    public static final SoundEvent f_11737_ = null;

    /** BEACON_DEACTIVATE */
    public static final SoundEvent f_11738_ = null;

    /** BEACON_POWER_SELECT */
    public static final SoundEvent f_11739_ = null;

    /** CHORUS_FRUIT_TELEPORT */
    public static final SoundEvent f_11757_ = null;

    /** BOTTLE_FILL */
    public static final SoundEvent f_11770_ = null;

    /** BREWING_STAND_BREW */
    public static final SoundEvent f_11772_ = null;

    /** BUBBLE_COLUMN_UPWARDS_AMBIENT */
    public static final SoundEvent f_11774_ = null;

    /** CAMPFIRE_CRACKLE */
    public static final SoundEvent f_11784_ = null;

    /** CHAIN_BREAK */
    public static final SoundEvent f_11794_ = null;

    /** AMBIENT_BASALT_DELTAS_LOOP */
    public static final Holder.Reference<SoundEvent> f_11795_ = null;

    /** DROWNED_AMBIENT_WATER */
    public static final SoundEvent f_11816_ = null;

    /** DROWNED_DEATH */
    public static final SoundEvent f_11817_ = null;

    /** DROWNED_DEATH_WATER */
    public static final SoundEvent f_11818_ = null;

    /** DROWNED_HURT_WATER */
    public static final SoundEvent f_11820_ = null;

    /** CREEPER_PRIMED */
    public static final SoundEvent f_11837_ = null;

    /** CROSSBOW_LOADING_MIDDLE */
    public static final SoundEvent f_11842_ = null;

    /** CROSSBOW_SHOOT */
    public static final SoundEvent f_11847_ = null;

    /** ENDERMAN_TELEPORT */
    public static final SoundEvent f_11852_ = null;

    /** END_PORTAL_FRAME_FILL */
    public static final SoundEvent f_11859_ = null;

    /** END_PORTAL_SPAWN */
    public static final SoundEvent f_11860_ = null;

    /** EVOKER_AMBIENT */
    public static final SoundEvent f_11861_ = null;

    /** EVOKER_CAST_SPELL */
    public static final SoundEvent f_11862_ = null;

    /** EVOKER_CELEBRATE */
    public static final SoundEvent f_11863_ = null;

    /** EVOKER_DEATH */
    public static final SoundEvent f_11864_ = null;

    /** EVOKER_FANGS_ATTACK */
    public static final SoundEvent f_11865_ = null;

    /** EVOKER_HURT */
    public static final SoundEvent f_11866_ = null;

    /** EVOKER_PREPARE_ATTACK */
    public static final SoundEvent f_11867_ = null;

    /** EVOKER_PREPARE_SUMMON */
    public static final SoundEvent f_11868_ = null;

    /** EVOKER_PREPARE_WOLOLO */
    public static final SoundEvent f_11869_ = null;

    /** EXPERIENCE_ORB_PICKUP */
    public static final SoundEvent f_11871_ = null;

    /** EGG_THROW */
    public static final SoundEvent f_11877_ = null;

    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = null;

    /** ENDER_CHEST_OPEN */
    public static final SoundEvent f_11889_ = null;

    /** ENDER_DRAGON_DEATH */
    public static final SoundEvent f_11891_ = null;

    /** ENDER_DRAGON_FLAP */
    public static final SoundEvent f_11893_ = null;

    /** ENDER_DRAGON_GROWL */
    public static final SoundEvent f_11894_ = null;

    /** ENDER_EYE_DEATH */
    public static final SoundEvent f_11897_ = null;

    /** GENERIC_DRINK */
    public static final SoundEvent f_11911_ = null;

    /** GENERIC_EAT */
    public static final SoundEvent f_11912_ = null;

    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = null;

    /** GHAST_DEATH */
    public static final SoundEvent f_11920_ = null;

    /** GHAST_HURT */
    public static final SoundEvent f_11921_ = null;

    /** GHAST_SHOOT */
    public static final SoundEvent f_11923_ = null;

    /** GHAST_WARN */
    public static final SoundEvent f_11924_ = null;

    /** FIREWORK_ROCKET_BLAST */
    public static final SoundEvent f_11928_ = null;

    /** FIREWORK_ROCKET_LARGE_BLAST */
    public static final SoundEvent f_11930_ = null;

    /** FIREWORK_ROCKET_LAUNCH */
    public static final SoundEvent f_11932_ = null;

    /** FIREWORK_ROCKET_SHOOT */
    public static final SoundEvent f_11933_ = null;

    /** FIRE_AMBIENT */
    public static final SoundEvent f_11936_ = null;

    /** FIRE_EXTINGUISH */
    public static final SoundEvent f_11937_ = null;

    /** HONEY_DRINK */
    public static final SoundEvent f_11970_ = null;

    /** GLASS_BREAK */
    public static final SoundEvent f_11983_ = null;

    /** ITEM_BREAK */
    public static final SoundEvent f_12018_ = null;

    /** LAVA_POP */
    public static final SoundEvent f_12032_ = null;

    /** ILLUSIONER_AMBIENT */
    public static final SoundEvent f_12048_ = null;

    /** ILLUSIONER_CAST_SPELL */
    public static final SoundEvent f_12049_ = null;

    /** ILLUSIONER_DEATH */
    public static final SoundEvent f_12050_ = null;

    /** ILLUSIONER_HURT */
    public static final SoundEvent f_12051_ = null;

    /** ILLUSIONER_MIRROR_MOVE */
    public static final SoundEvent f_12052_ = null;

    /** ILLUSIONER_PREPARE_MIRROR */
    public static final SoundEvent f_12054_ = null;

    /** LIGHTNING_BOLT_IMPACT */
    public static final SoundEvent f_12089_ = null;

    /** LIGHTNING_BOLT_THUNDER */
    public static final SoundEvent f_12090_ = null;

    /** LINGERING_POTION_THROW */
    public static final SoundEvent f_12091_ = null;

    /** LLAMA_SPIT */
    public static final SoundEvent f_12098_ = null;

    /** PHANTOM_FLAP */
    public static final SoundEvent f_12230_ = null;

    /** PLAYER_LEVELUP */
    public static final SoundEvent f_12275_ = null;

    /** PLAYER_SPLASH */
    public static final SoundEvent f_12277_ = null;

    /** PILLAGER_AMBIENT */
    public static final SoundEvent f_12307_ = null;

    /** PILLAGER_CELEBRATE */
    public static final SoundEvent f_12308_ = null;

    /** PILLAGER_DEATH */
    public static final SoundEvent f_12309_ = null;

    /** PILLAGER_HURT */
    public static final SoundEvent f_12310_ = null;

    /** PLAYER_ATTACK_CRIT */
    public static final SoundEvent f_12313_ = null;

    /** PLAYER_ATTACK_KNOCKBACK */
    public static final SoundEvent f_12314_ = null;

    /** PLAYER_ATTACK_SWEEP */
    public static final SoundEvent f_12317_ = null;

    /** PLAYER_ATTACK_WEAK */
    public static final SoundEvent f_12318_ = null;

    /** PLAYER_BREATH */
    public static final SoundEvent f_12320_ = null;

    /** PLAYER_BURP */
    public static final SoundEvent f_12321_ = null;

    /** SAND_BREAK */
    public static final SoundEvent f_12331_ = null;

    /** SHIELD_BLOCK */
    public static final SoundEvent f_12346_ = null;

    /** SHIELD_BREAK */
    public static final SoundEvent f_12347_ = null;

    /** RAVAGER_ATTACK */
    public static final SoundEvent f_12357_ = null;

    /** RAVAGER_STEP */
    public static final SoundEvent f_12361_ = null;

    /** RAVAGER_ROAR */
    public static final SoundEvent f_12363_ = null;

    /** SKELETON_SHOOT */
    public static final SoundEvent f_12382_ = null;

    /** SLIME_ATTACK */
    public static final SoundEvent f_12384_ = null;

    /** SLIME_BLOCK_BREAK */
    public static final SoundEvent f_12389_ = null;

    /** SLIME_BLOCK_PLACE */
    public static final SoundEvent f_12392_ = null;

    /** SOUL_ESCAPE */
    public static final SoundEvent f_12404_ = null;

    /** SPIDER_AMBIENT */
    public static final SoundEvent f_12432_ = null;

    /** SPLASH_POTION_BREAK */
    public static final SoundEvent f_12436_ = null;

    /** SPLASH_POTION_THROW */
    public static final SoundEvent f_12437_ = null;

    /** STONE_HIT */
    public static final SoundEvent f_12446_ = null;

    /** SNOWBALL_THROW */
    public static final SoundEvent f_12473_ = null;

    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final SoundEvent f_12496_ = null;

    /** VEX_DEATH */
    public static final SoundEvent f_12501_ = null;

    /** VILLAGER_AMBIENT */
    public static final SoundEvent f_12503_ = null;

    /** VILLAGER_NO */
    public static final SoundEvent f_12507_ = null;

    /** VILLAGER_YES */
    public static final SoundEvent f_12509_ = null;

    /** TOTEM_USE */
    public static final SoundEvent f_12513_ = null;

    /** WITCH_AMBIENT */
    public static final SoundEvent f_12548_ = null;

    /** WITCH_DRINK */
    public static final SoundEvent f_12551_ = null;

    /** WITCH_HURT */
    public static final SoundEvent f_12552_ = null;

    /** WITCH_THROW */
    public static final SoundEvent f_12553_ = null;

    /** WITHER_AMBIENT */
    public static final SoundEvent f_12554_ = null;

    /** WITHER_BREAK_BLOCK */
    public static final SoundEvent f_12555_ = null;

    /** WITHER_DEATH */
    public static final SoundEvent f_12556_ = null;

    /** WITHER_HURT */
    public static final SoundEvent f_12557_ = null;

    /** WITHER_SHOOT */
    public static final SoundEvent f_12558_ = null;

    /** WITHER_SKELETON_STEP */
    public static final SoundEvent f_12562_ = null;

    /** WITHER_SPAWN */
    public static final SoundEvent f_12563_ = null;

    /** VINDICATOR_AMBIENT */
    public static final SoundEvent f_12576_ = null;

    /** VINDICATOR_CELEBRATE */
    public static final SoundEvent f_12577_ = null;

    /** VINDICATOR_DEATH */
    public static final SoundEvent f_12578_ = null;

    /** VINDICATOR_HURT */
    public static final SoundEvent f_12579_ = null;

    /** WOOD_BREAK */
    public static final SoundEvent f_12630_ = null;

    /** ZOMBIE_VILLAGER_CURE */
    public static final SoundEvent f_12644_ = null;

    /** ANCIENT_DEBRIS_BREAK */
    public static final SoundEvent f_12651_ = null;

    public static final SoundEvent f_144209_ = null;

    /** AMETHYST_BLOCK_CHIME */
    public static final SoundEvent f_144243_ = null;

    public static final SoundEvent f_215670_ = null;

    /** ALLAY_HURT */
    public static final SoundEvent f_215675_ = null;

    /** ALLAY_THROW */
    public static final SoundEvent f_215678_ = null;

    public static final SoundEvent f_215750_ = null;

    public static final SoundEvent f_215770_ = null;

    public static final SoundEvent f_215771_ = null;

    /** WARDEN_ROAR */
    public static final SoundEvent f_215775_ = null;

    /** WARDEN_SONIC_BOOM */
    public static final SoundEvent f_215778_ = null;
}
