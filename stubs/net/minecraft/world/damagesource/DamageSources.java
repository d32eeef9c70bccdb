// Stand-in for Minecraft's DamageSources (host), only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /** fall */
    public DamageSource m_268989_() {
        return null;
    }

    /** explosion */
    public DamageSource m_269036_(Entity source, Entity attacker) {
        return null;
    }

    /** playerAttack */
    public DamageSource m_269075_(Player player) {
        return null;
    }

    /** indirectMagic */
    public DamageSource m_269104_(Entity source, Entity indirectEntity) {
        return null;
    }

    public DamageSource m_269251_() {
        return null;
    }

    /** generic */
    public DamageSource m_269264_() {
        return null;
    }

    /** mobProjectile */
    public DamageSource m_269299_(Entity projectile, LivingEntity shooter) {
        return null;
    }

    /** inWall */
    public DamageSource m_269318_() {
        return null;
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity mob) {
        return null;
    }

    /** fellOutOfWorld */
    public DamageSource m_269341_() {
        return null;
    }

    /** thorns */
    public DamageSource m_269374_(Entity source) {
        return null;
    }

    /** thrown */
    public DamageSource m_269390_(Entity projectile, Entity thrower) {
        return null;
    }

    /** magic */
    public DamageSource m_269425_() {
        return null;
    }

    /** dryOut */
    public DamageSource m_269483_() {
        return null;
    }

    /** lightningBolt */
    public DamageSource m_269548_() {
        return null;
    }

    /** onFire */
    public DamageSource m_269549_() {
        return null;
    }
}
