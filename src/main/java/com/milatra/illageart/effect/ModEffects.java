/*
 * Declares the mod's eight mob effects in one DeferredRegister under the "illageart" namespace,
 * each with a category and a colour. The suppliers build effect objects only once register has
 * attached the DeferredRegister to an event bus and registration fires. No RegistryObject here can
 * be read before that; InstantDeathEffect's hurt handler, for one, calls INSTANT_DEATH.get().
 */
package com.milatra.illageart.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * The same "illageart" string is the modid in the effect event subscribers and the namespace
     * of SoulBlazeEffect's damage type key, so changing it in one place alone splits them apart.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "illageart");

    /**
     * The first argument is the registry path within the namespace, and the hex int is passed
     * straight to the MobEffect constructor as its colour.
     */
    public static final RegistryObject<MobEffect> COUNTER_MAGIC =
            MOB_EFFECTS.register("counter_magic",
                    () -> new CounterMagicEffect(MobEffectCategory.BENEFICIAL, 0x8A2BE2));

    public static final RegistryObject<MobEffect> SOUL_BLAZE =
            MOB_EFFECTS.register("soul_blaze",
                    () -> new SoulBlazeEffect(MobEffectCategory.HARMFUL, 0xC24AFF));

    public static final RegistryObject<MobEffect> ICE_FIRE_BLESSING =
            MOB_EFFECTS.register("ice_fire_blessing",
                    () -> new IceFireBlessingEffect(MobEffectCategory.BENEFICIAL, 0xFF68BC));

    public static final RegistryObject<MobEffect> TRICK =
            MOB_EFFECTS.register("trick",
                    () -> new TrickEffect(MobEffectCategory.HARMFUL, 0xDA70D6));

    public static final RegistryObject<MobEffect> DELAYED_DEATH =
            MOB_EFFECTS.register("delayed_death",
                    () -> new DelayedDeathEffect(MobEffectCategory.HARMFUL, 0x8B0000));

    public static final RegistryObject<MobEffect> LETHAL_POISON =
            MOB_EFFECTS.register("lethal_poison",
                    () -> new LethalPoisonEffect(MobEffectCategory.HARMFUL, 0x4CAF50));

    public static final RegistryObject<MobEffect> DESTINED_PATH =
            MOB_EFFECTS.register("destined_path",
                    () -> new DestinedPathEffect(MobEffectCategory.BENEFICIAL, 0xFFD700));

    public static final RegistryObject<MobEffect> INSTANT_DEATH =
            MOB_EFFECTS.register("instant_death",
                    () -> new InstantDeathEffect(MobEffectCategory.HARMFUL, 0x111111));

    /**
     * Call this once with the bus that should fire registry events; until then none of the
     * RegistryObject fields above can be resolved.
     */
    public static void register(IEventBus eventBus) {
        MOB_EFFECTS.register(eventBus);
    }

}
