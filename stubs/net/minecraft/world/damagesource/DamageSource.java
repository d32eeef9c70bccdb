// Stand-in for Minecraft's DamageSource (host), only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** getLocalizedDeathMessage */
    public Component m_6157_(LivingEntity killed) {
        return null;
    }

    /** getEntity */
    public Entity m_7639_() {
        return null;
    }

    /** getDirectEntity */
    public Entity m_7640_() {
        return null;
    }

    /** getMsgId */
    public String m_19385_() {
        return null;
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return null;
    }

    /** is */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return false;
    }

    /** is */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return false;
    }
}
