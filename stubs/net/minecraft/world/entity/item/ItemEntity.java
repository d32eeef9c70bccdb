// Stand-in for Minecraft's ItemEntity (host), only what the mod uses.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity implements TraceableEntity {
    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }


    /** getOwner */
    public Entity m_19749_() {
        return null;
    }
}
