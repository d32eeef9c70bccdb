// Stand-in for Minecraft's SpawnEggItem (host), only what the mod uses.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> type;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor,
            Item.Properties properties) {
        super(properties);
        this.type = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** The entity type the egg spawns. */
    public EntityType<? extends Mob> getType() {
        return type;
    }

    /**
     * useOn: on the server, summons the type on the clicked block's top (in its place when it has no
     * collision), finalized as a SPAWN_EGG spawn, and uses up one egg.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos pos = context.m_8083_();
        // Always steps up; vanilla steps out of the clicked face and reconfigures spawners.
        if (level.m_8055_(pos).m_280296_()) pos = pos.m_7494_();
        Mob mob = getType().m_20615_(level);
        if (mob != null) {
            mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
            level.m_7967_(mob);
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }

    /** The egg's colour: the background for layer 0, the spots otherwise. */
    public int getColor(int tintIndex) {
        return tintIndex == 0 ? backgroundColor : highlightColor;
    }
}
