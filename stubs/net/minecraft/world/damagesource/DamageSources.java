// Stand-in for Minecraft's DamageSources (host), only what the mod uses.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final MappedRegistry<DamageType> damageTypes;
    private final DamageSource fall;
    private final DamageSource onFire;
    private final DamageSource inWall;
    private final DamageSource fellOutOfWorld;
    private final DamageSource generic;
    private final DamageSource magic;
    private final DamageSource wither;
    private final DamageSource dryOut;
    private final DamageSource lightningBolt;
    private final DamageSource lava;
    private final DamageSource genericKill;

    /**
     * Takes the damage-type registry directly, where Minecraft's constructor takes a
     * RegistryAccess and looks the registry up in it.
     */
    public DamageSources(MappedRegistry<DamageType> damageTypes) {
        this.damageTypes = damageTypes;
        this.fall = source(DamageTypes.f_268671_);
        this.onFire = source(DamageTypes.f_268631_);
        this.inWall = source(DamageTypes.f_268612_);
        this.fellOutOfWorld = source(DamageTypes.FELL_OUT_OF_WORLD);
        this.generic = source(DamageTypes.f_268679_);
        this.magic = source(DamageTypes.f_268515_);
        this.wither = source(DamageTypes.f_268585_);
        this.dryOut = source(DamageTypes.f_268469_);
        this.lightningBolt = source(DamageTypes.f_268565_);
        this.lava = source(DamageTypes.f_268546_);
        this.genericKill = source(DamageTypes.GENERIC_KILL);
    }

    private DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    private DamageSource source(ResourceKey<DamageType> key) {
        return source(key, null, null);
    }

    /** fall */
    public DamageSource m_268989_() {
        return fall;
    }

    /** onFire */
    public DamageSource m_269549_() {
        return onFire;
    }

    /** lava */
    public DamageSource m_269233_() {
        return lava;
    }

    /** inWall */
    public DamageSource m_269318_() {
        return inWall;
    }

    /** fellOutOfWorld */
    public DamageSource m_269341_() {
        return fellOutOfWorld;
    }

    /** generic */
    public DamageSource m_269264_() {
        return generic;
    }

    /** genericKill */
    public DamageSource m_287172_() {
        return genericKill;
    }

    /** magic */
    public DamageSource m_269425_() {
        return magic;
    }

    /** wither */
    public DamageSource m_269251_() {
        return wither;
    }

    /** dryOut */
    public DamageSource m_269483_() {
        return dryOut;
    }

    /** lightningBolt */
    public DamageSource m_269548_() {
        return lightningBolt;
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob, mob);
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    /** arrow */
    public DamageSource m_269418_(Entity arrow, @Nullable Entity owner) {
        return source(DamageTypes.f_268739_, arrow, owner);
    }

    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity shooter) {
        return source(DamageTypes.MOB_PROJECTILE, projectile, shooter);
    }

    /** thrown */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity thrower) {
        return source(DamageTypes.THROWN, projectile, thrower);
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity source, @Nullable Entity owner) {
        return source(DamageTypes.INDIRECT_MAGIC, source, owner);
    }

    /** thorns */
    public DamageSource m_269374_(Entity source) {
        return source(DamageTypes.THORNS, source, source);
    }

    /** explosion */
    public DamageSource m_269036_(@Nullable Entity source, @Nullable Entity attacker) {
        // Here only a Player attacker gives PLAYER_EXPLOSION, while Minecraft picks it whenever
        // both source and attacker are non-null, whatever the attacker is.
        return source(attacker instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, source, attacker);
    }
}
