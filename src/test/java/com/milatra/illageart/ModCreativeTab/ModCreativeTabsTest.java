/*
 * Tests the creative tab that ModCreativeTabs builds once the mod has loaded. It checks the tab's
 * icon, its display name key, the item count, and the items in the first, ninth and last places.
 */
package com.milatra.illageart.ModCreativeTab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.milatra.illageart.IllageArt;
import com.milatra.illageart.TestWorld;
import com.milatra.illageart.item.ModItems;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class ModCreativeTabsTest {
    @Test
    void theTabListsTheModsItemsInItsOrderUnderATotemIcon() {
        new TestWorld();
        CreativeModeTab tab = ModCreativeTabs.ARTISTDRAWER.get();
        assertEquals(Items.f_42747_, tab.getIconItem().m_41720_());
        assertEquals("creativetab.illageart", tab.getDisplayName().getString());
        List<ItemStack> items = tab.getDisplayItems();
        // Exactly 114 entries. Adding or removing a tab item changes this count and can shift the
        // indexes checked below.
        assertEquals(114, items.size());
        assertEquals(IllageArt.withermagic.get(), items.get(0).m_41720_());
        assertEquals(IllageArt.chargedoreitem.get(), items.get(8).m_41720_());
        assertEquals(ModItems.ARK_OF_LIMITATION.get(), items.get(items.size() - 1).m_41720_());
    }
}
