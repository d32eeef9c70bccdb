// Stand-in for Minecraft's DamageTypes (host), only what the mod uses.
package net.minecraft.world.damagesource;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** IN_FIRE */
    ResourceKey<DamageType> f_268468_ = key("in_fire");
    /** LIGHTNING_BOLT */
    ResourceKey<DamageType> f_268565_ = key("lightning_bolt");
    /** ON_FIRE */
    ResourceKey<DamageType> f_268631_ = key("on_fire");
    /** LAVA */
    ResourceKey<DamageType> f_268546_ = key("lava");
    /** HOT_FLOOR */
    ResourceKey<DamageType> f_268434_ = key("hot_floor");
    /** IN_WALL */
    ResourceKey<DamageType> f_268612_ = key("in_wall");
    /** CRAMMING */
    ResourceKey<DamageType> f_268441_ = key("cramming");
    /** DROWN */
    ResourceKey<DamageType> f_268722_ = key("drown");
    /** STARVE */
    ResourceKey<DamageType> f_268493_ = key("starve");
    /** CACTUS */
    ResourceKey<DamageType> f_268450_ = key("cactus");
    /** FALL */
    ResourceKey<DamageType> f_268671_ = key("fall");
    /** FLY_INTO_WALL */
    ResourceKey<DamageType> f_268482_ = key("fly_into_wall");
    /** FELL_OUT_OF_WORLD */
    ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("out_of_world");
    /** GENERIC */
    ResourceKey<DamageType> f_268679_ = key("generic");
    /** MAGIC */
    ResourceKey<DamageType> f_268515_ = key("magic");
    /** WITHER */
    ResourceKey<DamageType> f_268585_ = key("wither");
    /** DRAGON_BREATH */
    ResourceKey<DamageType> f_268556_ = key("dragon_breath");
    /** DRY_OUT */
    ResourceKey<DamageType> f_268469_ = key("dry_out");
    /** SWEET_BERRY_BUSH */
    ResourceKey<DamageType> f_268530_ = key("sweet_berry_bush");
    /** FREEZE */
    ResourceKey<DamageType> f_268444_ = key("freeze");
    /** STALAGMITE */
    ResourceKey<DamageType> f_268425_ = key("stalagmite");
    /** FALLING_BLOCK */
    ResourceKey<DamageType> f_268659_ = key("falling_block");
    /** FALLING_ANVIL */
    ResourceKey<DamageType> f_268576_ = key("falling_anvil");
    /** FALLING_STALACTITE */
    ResourceKey<DamageType> f_268669_ = key("falling_stalactite");
    /** OUTSIDE_BORDER */
    ResourceKey<DamageType> f_268613_ = key("outside_border");
    /** BAD_RESPAWN_POINT */
    ResourceKey<DamageType> f_268752_ = key("bad_respawn_point");
    /** GENERIC_KILL */
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    /** MOB_ATTACK */
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    /** ARROW */
    ResourceKey<DamageType> f_268739_ = key("arrow");
    /** MOB_PROJECTILE */
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    /** THROWN */
    ResourceKey<DamageType> THROWN = key("thrown");
    /** INDIRECT_MAGIC */
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    /** THORNS */
    ResourceKey<DamageType> THORNS = key("thorns");
    /** EXPLOSION */
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    /** PLAYER_EXPLOSION */
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }

    /**
     * The damage-type registry: the vanilla types above, then every
     * data/&lt;namespace&gt;/damage_type/*.json on the classpath (its "message_id" and "exhaustion").
     */
    static MappedRegistry<DamageType> registry() {
        return Loaded.INSTANCE;
    }

    final class Loaded {
        private static final MappedRegistry<DamageType> INSTANCE = load();

        private static MappedRegistry<DamageType> load() {
            MappedRegistry<DamageType> registry = new MappedRegistry<>();
            for (java.lang.reflect.Field f : DamageTypes.class.getFields()) {
                try {
                    @SuppressWarnings("unchecked")
                    ResourceKey<DamageType> key = (ResourceKey<DamageType>) f.get(null);
                    // Each key constant gets its path as message id and 0.1 exhaustion, unlike
                    // Minecraft's built-in types, many of which have camel-case ids such as inFire
                    // for in_fire, and some of which have 0.0 exhaustion.
                    registry.m_255290_(key, new DamageType(key.m_135782_().m_135815_(), 0.1F));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            try {
                for (URL root : Collections.list(DamageTypes.class.getClassLoader().getResources("data"))) {
                    for (String entry : list(root)) {
                        String[] parts = entry.split("/");
                        // Only files directly under damage_type are read, unlike Minecraft, which
                        // also loads files in subfolders and keeps the folder in the id.
                        if (parts.length != 3 || !parts[1].equals("damage_type") || !parts[2].endsWith(".json")) continue;
                        ResourceLocation id = new ResourceLocation(parts[0], parts[2].substring(0, parts[2].length() - 5));
                        try (Reader reader = new InputStreamReader(new URL(root + "/" + entry).openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            // Only message_id and exhaustion are read; the scaling field and the
                            // optional effects and death message fields of Minecraft's format are
                            // ignored here.
                            registry.m_255290_(ResourceKey.m_135785_(Registries.f_268580_, id),
                                    new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Reading the damage types failed", e);
            }
            return registry;
        }

        /** The files under a data/ root, as paths relative to it. */
        private static List<String> list(URL root) throws IOException {
            List<String> out = new ArrayList<>();
            if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                try (JarFile jar = connection.getJarFile()) {
                    String prefix = connection.getEntryName() + "/";
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix) && !n.endsWith("/"))
                            .forEach(n -> out.add(n.substring(prefix.length())));
                }
            } else {
                try {
                    Path dir = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(p -> out.add(dir.relativize(p).toString().replace('\\', '/')));
                    }
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            }
            return out;
        }
    }
}
