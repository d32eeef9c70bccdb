// Stand-in for Minecraft's DefaultAttributes (host), only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    /**
     * Minecraft's table is fixed, but this map is filled on first use by getSupplier or put, and
     * put can add or replace entries later. It also covers far fewer living types than Minecraft
     * ships.
     */
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** getSupplier: a living type without one cannot be created */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        if (SUPPLIERS.isEmpty()) vanilla();
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return supplier;
    }

    /** The suppliers EntityAttributeCreationEvent handed in, kept by the loader. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (SUPPLIERS.isEmpty()) vanilla();
        SUPPLIERS.put(type, supplier);
    }

    private static void vanilla() {
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        AttributeSupplier monster = net.minecraft.world.entity.monster.Monster.m_33035_().m_22265_();
        AttributeSupplier zombie = Zombie.m_34328_().m_22265_();
        AttributeSupplier skeleton = AbstractSkeleton.m_32166_().m_22265_();
        for (EntityType<?> type : new EntityType<?>[] { EntityType.f_20501_, EntityType.f_20458_, EntityType.f_20562_,
                EntityType.f_20530_, EntityType.f_20531_ }) SUPPLIERS.put(type, zombie);
        for (EntityType<?> type : new EntityType<?>[] { EntityType.f_20524_, EntityType.f_20481_, EntityType.f_20497_ }) {
            SUPPLIERS.put(type, skeleton);
        }
        SUPPLIERS.put(EntityType.f_20479_, Spider.m_33815_().m_22265_());
        SUPPLIERS.put(EntityType.f_20554_, Spider.m_33815_().m_22268_(Attributes.f_22276_, 12.0D).m_22265_());
        SUPPLIERS.put(EntityType.f_20491_, Vex.m_34040_().m_22265_());
        SUPPLIERS.put(EntityType.f_20568_, Evoker.m_32657_().m_22265_());
        SUPPLIERS.put(EntityType.f_20493_, Vindicator.m_34104_().m_22265_());
        SUPPLIERS.put(EntityType.f_20513_, Pillager.m_33307_().m_22265_());
        for (EntityType<?> type : new EntityType<?>[] { EntityType.f_20551_, EntityType.f_20566_, EntityType.f_20567_,
                EntityType.f_20523_, EntityType.f_20495_, EntityType.f_20518_ }) SUPPLIERS.put(type, monster);
        SUPPLIERS.put(EntityType.f_217014_, net.minecraft.world.entity.animal.allay.Allay.m_218388_().m_22265_());
        SUPPLIERS.put(EntityType.f_20510_, Mob.m_21552_().m_22265_());
        SUPPLIERS.put(EntityType.f_20529_, LivingEntity.m_21183_().m_22265_());
    }
}
