/*
 * Declares the mod's common settings as one Forge config spec in four named sections: arthropod
 * control, old library spawn entries, arrow cleanup and guard damage. Static blocks and static
 * field initializers run in textual order, so each push/pop pair wraps exactly the values declared
 * between them. SPEC is built only after every value exists.
 */
package com.milatra.illageart;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = IllageArt.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {

    /**
     * Every define below is filed under whichever section is pushed on this shared builder at that
     * moment, so moving a field past a static block changes its key path in the file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    static { BUILDER.push("Arthropod Control Settings"); }

    public static final ForgeConfigSpec.BooleanValue CONTROL_ALL_ARTHROPODS = BUILDER
            .comment("Whether to control arthropod mobs (true) or not (false)")
            .define("controlAllArthropods", true);

    static {
        BUILDER.pop();

        BUILDER.push("Old Library Settings");
    }

    /**
     * The validator accepts any String, so the modid:entity_name format is not checked when the
     * file is read.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> LIBRARY_SPAWN_ENTRIES = BUILDER
            .comment(
                    "List of raider entities that can spawn from the library",
                    "Format: modid:entity_name",
                    "Available defaults: minecraft:pillager, minecraft:vindicator, minecraft:ravager, minecraft:witch",
                    "You can add modded entities",
                    "DO NOT ADD ANY DANGEROUS ENTITIES!!!",
                    "⚠️  DANGEROUS ENTITIES = ON YOU. NOT MY PROBLEM. ⚠️")
            .defineList("librarySpawnEntries",
                    Arrays.asList("minecraft:pillager", "minecraft:vindicator"),
                    s -> s instanceof String);

    static {
        BUILDER.pop();

        BUILDER.push("Arrow Settings");
    }

    public static final ForgeConfigSpec.BooleanValue REMOVE_NON_PLAYER_ARROWS_ON_GROUND = BUILDER
            .comment(
                    "Remove arrows shot by non-players (monsters) when they hit the ground",
                    "If true, arrows from monsters will be removed immediately upon hitting the ground",
                    "Player-shot arrows are never affected",
                    "Default: false")
            .define("removeNonPlayerArrowsOnGround", false);
    static { BUILDER.pop(); }

    static { BUILDER.push("Guard Entity Settings"); }

    public static final ForgeConfigSpec.DoubleValue GUARD_EXTRA_DAMAGE = BUILDER
            .comment(
                    "Additional damage dealt by GuardEntity when holding a Netherite Axe",
                    "Default: 10.0",
                    "Range: 0.0 ~ 100.0")
            .defineInRange("guardExtraDamage", 10.0, 0.0, 100.0);
    static { BUILDER.pop(); }

    /**
     * Built after the last pop, when all four push calls have been matched and every value is
     * defined.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * Runs from the IllageArt constructor during mod loading, after which Forge loads the common
     * config file or creates it.
     */
    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // 配置加载/重载时的回调（如需实时响应配置变更可在此添加逻辑）
    }
}
