/*
 * Gives a player holding this item in either hand two behaviours, both run by static handlers that
 * the annotation registers. onLivingHurt cancels damage that isVoidDamage accepts: a source with
 * no m_7639_ or m_7640_ entity whose type is none of the 21 listed damage types. onLivingDeath
 * runs when the holder dies. It strikes back at a living attacker with 50.0 damage of type
 * DamageTypes.f_268679_, or only plays a sound when there is no attacker. Either way it shrinks
 * the matching stack in each hand by one.
 */
package com.milatra.illageart.item;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "illageart")
public class ArkOfRevenge extends Item {


    public ArkOfRevenge() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    private static boolean isPlayerHoldingArk(Player player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        return mainHand.m_41720_() instanceof ArkOfRevenge || offHand.m_41720_()  instanceof ArkOfRevenge;
    }

    /**
     * 判断是否为无源头的空洞（虚空）伤害
     */
    private static boolean isVoidDamage(DamageSource source) {
        // Both source entities must be null and the type must be outside the list; note that
        // f_268679_ is on this list and is also the type onLivingDeath uses for its retaliation.
        return source.m_7639_() == null && source.m_7640_() == null &&
                !source.m_276093_(DamageTypes.f_268468_) &&
                !source.m_276093_(DamageTypes.f_268631_) &&
                !source.m_276093_(DamageTypes.f_268722_) &&
                !source.m_276093_(DamageTypes.f_268671_) &&
                !source.m_276093_(DamageTypes.f_268493_) &&
                !source.m_276093_(DamageTypes.f_268441_) &&
                !source.m_276093_(DamageTypes.f_268585_) &&
                !source.m_276093_(DamageTypes.f_268450_) &&
                !source.m_276093_(DamageTypes.f_268434_) &&
                !source.m_276093_(DamageTypes.f_268482_) &&
                !source.m_276093_(DamageTypes.f_268679_) &&
                !source.m_276093_(DamageTypes.f_268444_) &&
                !source.m_276093_(DamageTypes.f_268556_) &&
                !source.m_276093_(DamageTypes.f_268530_) &&
                !source.m_276093_(DamageTypes.f_268425_) &&
                !source.m_276093_(DamageTypes.f_268659_) &&
                !source.m_276093_(DamageTypes.f_268576_) &&
                !source.m_276093_(DamageTypes.f_268469_) &&
                !source.m_276093_(DamageTypes.f_268669_) &&
                !source.m_276093_(DamageTypes.f_268613_) &&
                !source.m_276093_(DamageTypes.f_268752_);
    }

    /**
     * 免疫空洞伤害，并播放音效与粒子
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        // Unlike the other arks there is no f_46443_ check, so the cancel and the sound run on
        // whichever side the event fires, and only the particles are limited to a ServerLevel.
        if (entity instanceof Player player) {
            if (isPlayerHoldingArk(player) && isVoidDamage(source)) {
                event.setCanceled(true);
                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_11739_,
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123808_,
                            player.m_20185_(),
                            player.m_20186_() + 1.0,
                            player.m_20189_(),
                            20,
                            0.5, 0.5, 0.5,
                            0.1
                    );
                }
            }
        }
    }

    /**
     * 持有方舟的玩家死亡时：若有攻击者，播放粒子并对其造成 50 点伤害，击杀时播放音效；
     * 否则仅播放音效。随后消耗手中的方舟。
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        DamageSource source = event.getSource();
        // The item must be in a hand when the death event fires, and the source's m_7639_ entity
        // decides between retaliation and the sound-only branch.
        if (entity instanceof Player player && isPlayerHoldingArk(player)) {
            Entity attacker = source.m_7639_();
            if (attacker != null) {
                // Particles mark the dead player and the attacker only when the level is a
                // ServerLevel, while the damage below is applied either way.
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123747_,
                            player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                            1, 0.0, 0.0, 0.0, 0.0
                    );
                    serverLevel.m_8767_(
                            ParticleTypes.f_123745_,
                            attacker.m_20185_(), attacker.m_20186_() + 1.0, attacker.m_20189_(),
                            30, 0.5, 0.5, 0.5, 0.2
                    );
                }
                // Attackers that are not a LivingEntity get particles but no damage.
                if (attacker instanceof LivingEntity livingAttacker) {
                    // The source is built from the level's m_9598_ registry entry for f_268679_;
                    // because isVoidDamage excludes that type, an attacker also holding an
                    // ArkOfRevenge is not shielded from it by onLivingHurt.
                    DamageSource voidDamage = new DamageSource(
                            player.m_9236_().m_9598_()
                                    .m_175515_(Registries.f_268580_)
                                    .m_246971_(DamageTypes.f_268679_)
                    );
                    // The fixed 50.0 goes through the attacker's own m_6469_, so the kill sound is
                    // gated on m_6084_ afterwards rather than assumed.
                    livingAttacker.m_6469_(voidDamage, 50.0f);
                    if (!livingAttacker.m_6084_()) {
                        player.m_9236_().m_5594_(
                                null,
                                attacker.m_20183_(),
                                SoundEvents.f_12556_,
                                SoundSource.PLAYERS,
                                1.0f,
                                1.0f
                        );
                    }
                }
            } else {
                player.m_9236_().m_5594_(
                        null,
                        player.m_20183_(),
                        SoundEvents.f_11738_,
                        SoundSource.PLAYERS,
                        1.0f,
                        1.0f
                );
            }
            // Each hand is checked on its own, so a player holding one in each hand loses one from
            // each.
            ItemStack mainHand = player.m_21205_();
            ItemStack offHand = player.m_21206_();
            if (mainHand.m_41720_() instanceof ArkOfRevenge) {
                mainHand.m_41774_(1);
            }
            if (offHand.m_41720_() instanceof ArkOfRevenge) {
                offHand.m_41774_(1);
            }
        }
    }
}
