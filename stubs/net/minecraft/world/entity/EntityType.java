// Stand-in for Minecraft's EntityType (host), only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.LlamaSpit;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = null;
    public static final EntityType<AreaEffectCloud> f_20476_ = null;
    public static final EntityType<WitherSkull> f_20498_ = null;
    public static final EntityType<SmallFireball> f_20527_ = null;
    public static final EntityType<FireworkRocketEntity> f_20451_ = null;
    public static final EntityType<LargeFireball> f_20463_ = null;
    public static final EntityType<SpectralArrow> f_20478_ = null;
    public static final EntityType<ItemEntity> f_20461_ = null;

    /** HUSK */
    public static final EntityType<Husk> f_20458_ = null;

    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = null;

    /** LLAMA_SPIT */
    public static final EntityType<LlamaSpit> f_20467_ = null;

    /** SPIDER */
    public static final EntityType<Spider> f_20479_ = null;

    /** STRAY */
    public static final EntityType<Stray> f_20481_ = null;

    /** POTION */
    public static final EntityType<ThrownPotion> f_20486_ = null;

    /** VEX */
    public static final EntityType<Vex> f_20491_ = null;

    /** VINDICATOR */
    public static final EntityType<Vindicator> f_20493_ = null;

    /** WITCH */
    public static final EntityType<Witch> f_20495_ = null;

    /** WITHER_SKELETON */
    public static final EntityType<WitherSkeleton> f_20497_ = null;

    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = null;

    /** PIG */
    public static final EntityType<Pig> f_20510_ = null;

    /** PILLAGER */
    public static final EntityType<Pillager> f_20513_ = null;

    /** RAVAGER */
    public static final EntityType<Ravager> f_20518_ = null;

    /** SILVERFISH */
    public static final EntityType<Silverfish> f_20523_ = null;

    /** SKELETON */
    public static final EntityType<Skeleton> f_20524_ = null;

    /** ARMOR_STAND */
    public static final EntityType<ArmorStand> f_20529_ = null;

    /** ZOMBIE_VILLAGER */
    public static final EntityType<ZombieVillager> f_20530_ = null;

    /** ZOMBIFIED_PIGLIN */
    public static final EntityType<ZombifiedPiglin> f_20531_ = null;

    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = null;

    /** BLAZE */
    public static final EntityType<Blaze> f_20551_ = null;

    /** CAVE_SPIDER */
    public static final EntityType<CaveSpider> f_20554_ = null;

    /** DROWNED */
    public static final EntityType<Drowned> f_20562_ = null;

    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = null;

    /** ENDERMITE */
    public static final EntityType<Endermite> f_20567_ = null;

    /** EVOKER */
    public static final EntityType<Evoker> f_20568_ = null;

    /** EVOKER_FANGS */
    public static final EntityType<EvokerFangs> f_20569_ = null;

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return null;
    }

    /** create */
    public T m_20615_(Level level) {
        return null;
    }

    /** getDescriptionId */
    public String m_20675_() {
        return null;
    }

    /** ALLAY */
    public static final EntityType<Allay> f_217014_ = null;

    public static class Builder<T extends Entity> {
        // Forge's builder calls
        public EntityType.Builder<T> setUpdateInterval(int interval) {
            return this;
        }

        public EntityType.Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            return this;
        }

        public EntityType.Builder<T> setTrackingRange(int range) {
            return this;
        }

        /** sized */
        public EntityType.Builder<T> m_20699_(float width, float height) {
            return null;
        }

        /** clientTrackingRange */
        public EntityType.Builder<T> m_20702_(int range) {
            return null;
        }

        /** of */
        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) {
            return null;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return null;
        }

        /** updateInterval */
        public EntityType.Builder<T> m_20717_(int interval) {
            return null;
        }

        /** fireImmune */
        public EntityType.Builder<T> m_20719_() {
            return null;
        }
    }

    public static interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);

    }
}
