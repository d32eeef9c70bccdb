// Stand-in for Minecraft's Main (host): loads the mod, then summons, ticks and renders each of its entity types.
package net.minecraft.server;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraft.core.registries.Registries;

public class Main {
    /**
     * Unlike Minecraft's server entry point, which parses options and starts a dedicated server,
     * this one takes an optional tick count (100 when no argument is given). It runs each entity
     * type of the mod in its own new server, then prints how many blocks, items, entity types,
     * effects and creative tabs each registry holds under the mod's namespace.
     */
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        ModLoader.load();
        String modId = "illageart";
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            ResourceLocation id = EntityType.m_20613_(type);
            if (!id.m_135827_().equals(modId)) continue;
            System.out.println(run(id, type, ticks));
        }
        Map<String, IForgeRegistry<?>> registries = new TreeMap<>();
        registries.put("blocks", ForgeRegistries.BLOCKS);
        registries.put("items", ForgeRegistries.ITEMS);
        registries.put("entity types", ForgeRegistries.ENTITY_TYPES);
        registries.put("effects", ForgeRegistries.MOB_EFFECTS);
        registries.put("creative tabs", ForgeRegistry.byKey(Registries.f_279569_));
        StringBuilder counts = new StringBuilder(modId + " registries:");
        registries.forEach((name, registry) -> counts.append(' ').append(name).append('=').append(count(registry, modId)));
        System.out.println(counts);
    }

    private static <V> long count(IForgeRegistry<V> registry, String modId) {
        Collection<V> values = registry.getValues();
        return values.stream().filter(v -> modId.equals(registry.getKey(v).m_135827_())).count();
    }

    /** A flat overworld with one player; the type summoned 5 blocks away, ticked and rendered. */
    private static String run(ResourceLocation id, EntityType<?> type, int ticks) {
        StringBuilder line = new StringBuilder(id.toString());
        Entity entity = null;
        ServerPlayer player = null;
        try {
            MinecraftServer server = new MinecraftServer();
            ServerLevel level = server.m_129783_();
            player = new ServerPlayer(level);
            player.m_7678_(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
            server.m_6846_().placeNewPlayer(player);
            entity = type.m_20615_(level);
            entity.m_7678_(5.5D, 64.0D, 0.5D, 90.0F, 0.0F);
            if (entity instanceof Mob mob) {
                mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
            }
            level.m_7967_(entity);
            server.tick(ticks);
            line.append(" alive=").append(entity.m_6084_());
            if (entity instanceof LivingEntity living) line.append(" health=").append(living.m_21223_());
            line.append(" player=").append(player.m_21223_());
            EntityRenderers.Rendered rendered = EntityRenderers.render(entity, 1.0F);
            line.append(" renderer=").append(rendered.renderer().getClass().getSimpleName())
                    .append(" texture=").append(rendered.texture()).append(" vertices=").append(rendered.vertices());
        } catch (Throwable t) {
            if (entity != null) line.append(" alive=").append(entity.m_6084_());
            line.append(" exception=").append(t).append(at(t));
        }
        return line.toString();
    }

    /** The first frame of the mod's own code in the throwable. */
    private static String at(Throwable t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("com.milatra")) return " at " + e;
        }
        return "";
    }
}
