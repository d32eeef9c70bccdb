// Stand-in for Minecraft's Player (host), only what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** drop */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        return null;
    }

    /** isCreative */
    public boolean m_7500_() {
        return false;
    }

    /** drop */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return null;
    }

    /** awardStat */
    public void m_36246_(Stat<?> stat) {
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return null;
    }

    /** mayBuild */
    public boolean m_36326_() {
        return false;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return null;
    }

    /** canEat */
    public boolean m_36391_(boolean canAlwaysEat) {
        return false;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return null;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return null;
    }
}
