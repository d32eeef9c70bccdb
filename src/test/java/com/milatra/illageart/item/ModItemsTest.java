/*
 * Checks item registration and spawn eggs across the mod. The first test walks the public fields
 * of ModItems by reflection and requires each RegistryObject to resolve to the same instance the
 * Forge item registry holds. It counts items whose class lives in ModItems' own package, then
 * checks two plain items, a rarity, two tooltips and two stack values. The second test scans the
 * registry for ForgeSpawnEggItem instances and requires 44 of them, each for a distinct illageart
 * mob. The third uses two eggs on the ground and checks mob height, egg consumption and the
 * harvester's boss bar viewers.
 */
package com.milatra.illageart.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.TestWorld;
import com.milatra.illageart.entity.GuardEntity;
import com.milatra.illageart.entity.HarvesterEntity;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

class ModItemsTest {
    @Test
    void everyItemIsRegisteredWithItsClassAndTheTooltipItemsTellTheirLines() throws Exception {
        TestWorld world = new TestWorld();
        int own = 0;
        for (Field field : ModItems.class.getFields()) {
            // Fields that do not hold a RegistryObject are skipped, and the pattern binding
            // supplies the holder for the registry lookup.
            if (!(field.get(null) instanceof RegistryObject<?> holder)) continue;
            Item item = (Item) holder.get();
            assertSame(item, ForgeRegistries.ITEMS.getValue(holder.getId()), holder.getId().toString());
            // Package identity decides what counts as an own class, so a vanilla Item, or a
            // subclass from another package, adds nothing.
            if (item.getClass().getPackage() == ModItems.class.getPackage()) own++;
        }
        // At least 50 items must use a class from this package; the failure message prints the
        // actual figure.
        assertTrue(own >= 50, "own item classes: " + own);
        // The class must be exactly Item, so any subclass here fails.
        assertSame(Item.class, ModItems.IRON_RING_FRAGMENT.get().getClass());
        assertSame(Item.class, ModItems.GARBLED_CRYSTAL.get().getClass());
        assertEquals(Rarity.UNCOMMON, ModItems.GARBLED_CRYSTAL.get().m_41460_(new ItemStack(ModItems.GARBLED_CRYSTAL.get())));
        // Bottled sky's keys carry no mod prefix, while underground depth's carry illageart and
        // include an empty spacer line; lines compare as raw keys, in order and count.
        assertEquals(List.of("tooltip.bottled_sky.desc1", "tooltip.bottled_sky.how_to_get",
                "tooltip.bottled_sky.crafting", "tooltip.bottled_sky.lore"), tooltip(world, ModItems.BOTTLED_SKY.get()));
        assertEquals(List.of("tooltip.illageart.underground_depth.desc1", "tooltip.illageart.underground_depth.desc2",
                "", "tooltip.illageart.underground_depth.usage"), tooltip(world, ModItems.UNDERGROUND_DEPTH.get()));
        assertEquals(16, ModItems.BOTTLED_SKY.get().m_41459_());
        assertEquals(16, ModItems.UNDERGROUND_DEPTH.get().m_41459_());
    }

    @Test
    void fortyFourSpawnEggsEachMakeTheirOwnModMobInTwoColours() {
        TestWorld world = new TestWorld();
        Set<EntityType<?>> types = new HashSet<>();
        int eggs = 0;
        // Every spawn egg in the whole registry is inspected, not only this mod's, so an egg from
        // another namespace would fail the check below.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (!(item instanceof ForgeSpawnEggItem egg)) continue;
            EntityType<?> type = egg.getType();
            assertEquals("illageart", ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_());
            // Each type is instantiated in the test level only to prove it builds a Mob; the
            // failure message names the type.
            assertTrue(type.m_20615_(world.level) instanceof Mob, type.toString());
            types.add(type);
            eggs++;
        }
        // Equal egg and distinct-type counts mean no two eggs share a mob.
        assertEquals(44, eggs);
        assertEquals(44, types.size());
        ForgeSpawnEggItem king = (ForgeSpawnEggItem) ModItems.THE_FIRE_KING_SPAWN_EGG.get();
        assertSame(ModEntities.THE_FIRE_KING.get(), king.getType());
        // The fire king egg's two colours are checked at indices 0 and 1 as RGB hex values.
        assertEquals(0xDF5122, king.getColor(0));
        assertEquals(0xD3B948, king.getColor(1));
    }

    @Test
    void aSpawnEggClickedOnTheGroundSummonsItsMobAboveTheBlockAndIsUsedUp() throws Exception {
        TestWorld world = new TestWorld();
        // Clicking the block at y 63 should put the mob on top of it at y 64; the search box is
        // that block grown by 3 on each side.
        BlockPos ground = new BlockPos(4, 63, 4);
        ItemStack eggs = world.hold(ModItems.GUARD_SPAWN_EGG.get(), 2);
        world.player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, ground);
        List<GuardEntity> guards = world.level.m_6443_(GuardEntity.class, new AABB(ground).m_82400_(3), e -> true);
        assertEquals(1, guards.size());
        assertEquals(64.0D, guards.get(0).m_20186_(), 1.0E-6);
        // Two eggs minus one use leaves one.
        assertEquals(1, eggs.m_41613_());

        // With a single harvester egg, one use must leave the main hand empty, as the last assert
        // checks.
        world.hold(ModItems.HARVESTER_SPAWN_EGG.get(), 1);
        world.player.f_8941_.useItemOn(InteractionHand.MAIN_HAND, ground);
        HarvesterEntity harvester = world.level.m_6443_(HarvesterEntity.class, new AABB(ground).m_82400_(3), e -> true).get(0);
        // The harvester keeps its boss bar in a private field named bossEvent, read by reflection;
        // the summoning player must be its only viewer straight after the spawn.
        Field bar = HarvesterEntity.class.getDeclaredField("bossEvent");
        bar.setAccessible(true);
        assertEquals(List.of(world.player), ((ServerBossEvent) bar.get(harvester)).m_8324_());
        assertTrue(world.player.m_21205_().m_41619_());
    }

    /**
     * Renders the tooltip of a fresh stack with a non-advanced flag and returns each line's plain
     * string, in the order the item added them.
     */
    private static List<String> tooltip(TestWorld world, Item item) {
        List<Component> lines = new ArrayList<>();
        item.m_7373_(new ItemStack(item), world.level, lines, () -> false);
        return lines.stream().map(Component::getString).toList();
    }
}
