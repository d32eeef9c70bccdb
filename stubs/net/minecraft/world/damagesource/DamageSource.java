// Stand-in for Minecraft's DamageSource (host), only what the mod uses.
package net.minecraft.world.damagesource;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;
    @Nullable
    private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** getEntity: the entity that caused the damage */
    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that hit, such as a projectile */
    @Nullable
    public Entity m_7640_() {
        return directEntity;
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    /** type */
    public DamageType m_269415_() {
        return ((Holder.Reference<DamageType>) type).get();
    }

    /** getMsgId */
    public String m_19385_() {
        return m_269415_().msgId();
    }

    /** is: whether the type is in the tag */
    public boolean m_269533_(TagKey<DamageType> tag) {
        Set<ResourceKey<DamageType>> members = DamageTypeTags.MEMBERS.get(tag);
        return members != null && type.m_203543_().map(members::contains).orElse(false);
    }

    /** is: whether the type is the one of the key */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203543_().map(key::equals).orElse(false);
    }

    /** scalesWithDifficulty: hits from living non-players grow with difficulty. */
    public boolean m_7986_() {
        // Minecraft reads the type's scaling setting instead.
        return causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
    }

    /** getLocalizedDeathMessage */
    public Component m_6157_(LivingEntity killed) {
        String key = "death.attack." + m_19385_();
        // With a causing entity this stub uses the ".player" key. Minecraft then uses the plain
        // key and keeps ".player" for kill credit.
        return causingEntity == null ? Component.m_237110_(key, killed.m_5446_())
                : Component.m_237110_(key + ".player", killed.m_5446_(), causingEntity.m_5446_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + m_19385_() + ")";
    }
}
