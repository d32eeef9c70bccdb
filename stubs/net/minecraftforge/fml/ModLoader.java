// Stand-in for Forge's ModLoader (host): loads the mod the way FML does, in the game's order.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static Object modInstance;
    private static IEventBus modEventBus;

    /**
     * Loads the mod once: reads META-INF/mods.toml, registers the @Mod.EventBusSubscriber
     * classes, constructs the @Mod class and posts, on the mod bus, the registry events, the
     * attribute creation, config loading, client setup and renderer registration.
     */
    public static synchronized Object load() {
        if (modInstance != null) return modInstance;
        Bootstrap.m_135870_();
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            Config mods;
            try (InputStream in = toml.openStream()) {
                mods = new TomlParser().parse(in);
            }
            List<Config> entries = mods.get("mods");
            // Only the first entry under mods is loaded; FML loads every mod the file lists.
            String modId = entries.get(0).get("modId");
            Path root = Path.of(toml.toURI()).getParent().getParent();
            List<Class<?>> classes = scan(root);

            modEventBus = new EventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modEventBus));
            ModLoadingContext.get().setActiveModId(modId);

            Class<?> modClass = null;
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
                if (!Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod class with id " + modId);
            var ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            modInstance = ctor.newInstance();

            for (Object key : List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                    ForgeRegistries.ENTITY_TYPES.getRegistryKey(), ForgeRegistries.MOB_EFFECTS.getRegistryKey(),
                    Registries.f_279569_)) {
                // Forge fires RegisterEvent for every registry, but only these five registries get
                // one here, in this order.
                post(new RegisterEvent(ForgeRegistry.byKey((ResourceKey) key)));
            }
            Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
            post(new EntityAttributeCreationEvent(attributes));
            attributes.forEach(DefaultAttributes::put);
            for (ModConfig config : ModLoadingContext.get().getConfigs()) {
                // Every config type, SERVER included, is read from the config folder of the
                // working directory; Forge reads SERVER configs from the world's serverconfig
                // folder when a world loads.
                config.getSpec().load(Path.of("config", config.getFileName()));
                post(new ModConfigEvent.Loading(config));
            }
            // No common setup event is posted before client setup, unlike FML, which fires
            // FMLCommonSetupEvent first.
            post(new FMLClientSetupEvent());
            post(new EntityRenderersEvent.RegisterRenderers());
            return modInstance;
        } catch (ReflectiveOperationException | IOException | URISyntaxException e) {
            throw new RuntimeException("Loading the mod failed", e);
        }
    }

    private static void post(Event event) {
        modEventBus.post(event);
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(p).toString().replace('\\', '/').replace('/', '.');
                name = name.substring(0, name.length() - ".class".length());
                if (name.startsWith("net.minecraft") || name.startsWith("com.mojang") || name.startsWith("software.bernie")) continue;
                classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
