/*
 * Registers a renderer factory for each listed ModEntities type during the client-only
 * EntityRenderersEvent.RegisterRenderers, which Forge posts on the mod event bus as the subscriber
 * annotation selects. Each line resolves the registered EntityType through get(), so it depends on
 * ModEntities having finished registration before this event fires. Each line then hands the
 * renderer's constructor reference to the event as the factory. The raw (EntityType) cast drops
 * the generic link between entity class and renderer, so the compiler does not check that a
 * renderer fits its entity; a mismatch would surface only at run time.
 */
package com.milatra.illageart.event;

import com.milatra.illageart.client.renderer.AngerRenderer;
import com.milatra.illageart.client.renderer.BallisticBulletRenderer;
import com.milatra.illageart.client.renderer.BatDecoyRenderer;
import com.milatra.illageart.client.renderer.BloodMoonProjectileRenderer;
import com.milatra.illageart.client.renderer.BloodProjectileRenderer;
import com.milatra.illageart.client.renderer.BoomCandyRenderer;
import com.milatra.illageart.client.renderer.BotanistRenderer;
import com.milatra.illageart.client.renderer.CalamityNurseRenderer;
import com.milatra.illageart.client.renderer.CallerRenderer;
import com.milatra.illageart.client.renderer.CardRenderer;
import com.milatra.illageart.client.renderer.CharmRenderer;
import com.milatra.illageart.client.renderer.ChurchWizardRenderer;
import com.milatra.illageart.client.renderer.DarkCityRenderer;
import com.milatra.illageart.client.renderer.DarkSpiderRenderer;
import com.milatra.illageart.client.renderer.DestinyologyRenderer;
import com.milatra.illageart.client.renderer.DisasterSpringRenderer;
import com.milatra.illageart.client.renderer.DisguisedVindicatorRenderer;
import com.milatra.illageart.client.renderer.DivineApostleRenderer;
import com.milatra.illageart.client.renderer.DoveTreeFighterRenderer;
import com.milatra.illageart.client.renderer.FeastLordRenderer;
import com.milatra.illageart.client.renderer.FireBowerRenderer;
import com.milatra.illageart.client.renderer.FireMouthRenderer;
import com.milatra.illageart.client.renderer.FirerRenderer;
import com.milatra.illageart.client.renderer.FloatingElderRenderer;
import com.milatra.illageart.client.renderer.GinkgoKillerRenderer;
import com.milatra.illageart.client.renderer.GinkgoNutSpriteRenderer;
import com.milatra.illageart.client.renderer.GlassShurikenRenderer;
import com.milatra.illageart.client.renderer.GrandArchmageRenderer;
import com.milatra.illageart.client.renderer.GuardRenderer;
import com.milatra.illageart.client.renderer.HarvesterRenderer;
import com.milatra.illageart.client.renderer.HolySpiritRenderer;
import com.milatra.illageart.client.renderer.IllagerTacticianRenderer;
import com.milatra.illageart.client.renderer.IronGolemDecoyRenderer;
import com.milatra.illageart.client.renderer.JubuerRenderer;
import com.milatra.illageart.client.renderer.KeyHolderRenderer;
import com.milatra.illageart.client.renderer.LeaveGolemRenderer;
import com.milatra.illageart.client.renderer.LightSpiderRenderer;
import com.milatra.illageart.client.renderer.LightningArrowRenderer;
import com.milatra.illageart.client.renderer.MechanistRenderer;
import com.milatra.illageart.client.renderer.MimicRenderer;
import com.milatra.illageart.client.renderer.MorphIllagerRenderer;
import com.milatra.illageart.client.renderer.NetTrapRenderer;
import com.milatra.illageart.client.renderer.OldLibraryRenderer;
import com.milatra.illageart.client.renderer.PioneerRenderer;
import com.milatra.illageart.client.renderer.PiranhaRenderer;
import com.milatra.illageart.client.renderer.PlagueInfectorRenderer;
import com.milatra.illageart.client.renderer.RabbitDecoyRenderer;
import com.milatra.illageart.client.renderer.RotatingBladeRenderer;
import com.milatra.illageart.client.renderer.SacrificialPillarRenderer;
import com.milatra.illageart.client.renderer.ScribeRenderer;
import com.milatra.illageart.client.renderer.SeaRealmAlgaeRenderer;
import com.milatra.illageart.client.renderer.ShadowHandRenderer;
import com.milatra.illageart.client.renderer.SmokeHazeRenderer;
import com.milatra.illageart.client.renderer.SnowRabbitRenderer;
import com.milatra.illageart.client.renderer.SoulBlazeProjectileRenderer;
import com.milatra.illageart.client.renderer.SpiderSummonerRenderer;
import com.milatra.illageart.client.renderer.SpitterRenderer;
import com.milatra.illageart.client.renderer.SwordAttackerRenderer;
import com.milatra.illageart.client.renderer.SwordWaterBallRenderer;
import com.milatra.illageart.client.renderer.SyringeRenderer;
import com.milatra.illageart.client.renderer.TheBottleOfFireRenderer;
import com.milatra.illageart.client.renderer.TheFireKingRenderer;
import com.milatra.illageart.client.renderer.ThunderJudgeRenderer;
import com.milatra.illageart.client.renderer.VigilantSentryRenderer;
import com.milatra.illageart.client.renderer.VineTrapRenderer;
import com.milatra.illageart.client.renderer.WitherDecoyRenderer;
import com.milatra.illageart.client.renderer.WraithWitherRenderer;
import com.milatra.illageart.client.renderer.ZombieDecoyRenderer;
import com.milatra.illageart.entity.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 注册客户端相关的事件处理，例如实体渲染器的注册。
 */
@Mod.EventBusSubscriber(modid = "illageart", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * 注册所有实体渲染器。
     * @param event 实体渲染器注册事件
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // 为自定义实体注册渲染器，使游戏能够正确地显示它们
        event.registerEntityRenderer((EntityType) ModEntities.THE_FIRE_KING.get(), TheFireKingRenderer::new);
        // Each renderer class paired here must have a constructor taking
        // EntityRendererProvider.Context, the single argument of the factory interface the ::new
        // reference is bound to.
        event.registerEntityRenderer((EntityType) ModEntities.FIRE_MOUTH.get(), FireMouthRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.FIRE_BOWER.get(), FireBowerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.FIRER.get(), FirerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.ANGER.get(), AngerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SPIDER_SUMMONER.get(), SpiderSummonerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DARK_SPIDER.get(), DarkSpiderRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.LIGHT_SPIDER.get(), LightSpiderRenderer::new);
        // The get() call throws if the registry object has not been filled yet, so this method
        // cannot be moved to code that runs before entity registration.
        event.registerEntityRenderer((EntityType) ModEntities.THE_BOTTLE_OF_FIRE.get(), TheBottleOfFireRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.NET_TRAP.get(), NetTrapRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.BLOOD_PROJECTILE.get(), BloodProjectileRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.CHURCH_WIZARD.get(), ChurchWizardRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.ROTATING_BLADE.get(), RotatingBladeRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.ILLAGER_TACTICIAN.get(), IllagerTacticianRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.CALAMITY_NURSE.get(), CalamityNurseRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.GRAND_ARCHMAGE.get(), GrandArchmageRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SYRINGE.get(), SyringeRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SPITTER.get(), SpitterRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.KEY_HOLDER.get(), KeyHolderRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SHADOW_HAND.get(), ShadowHandRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.FLOATING_ELDER.get(), FloatingElderRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.BLOOD_MOON_PROJECTILE.get(), BloodMoonProjectileRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.HOLY_SPIRIT.get(), HolySpiritRenderer::new);
        // THROWN_BOOM_CANDY pairs with BoomCandyRenderer, one of the few lines where the renderer
        // name does not mirror the entity constant.
        event.registerEntityRenderer((EntityType) ModEntities.THROWN_BOOM_CANDY.get(), BoomCandyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.PIONEER.get(), PioneerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.CALLER.get(), CallerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.HARVESTER.get(), HarvesterRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DARK_CITY.get(), DarkCityRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.PLAGUE_INFECTOR.get(), PlagueInfectorRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DISGUISED_VINDICATOR.get(), DisguisedVindicatorRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.BALLISTIC_BULLET.get(), BallisticBulletRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.PIRANHA.get(), PiranhaRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.LEAVE_GOLEM.get(), LeaveGolemRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.GINKGO_KILLER.get(), GinkgoKillerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.GINKGO_NUT_SPRITE.get(), GinkgoNutSpriteRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DOVE_TREE_FIGHTER.get(), DoveTreeFighterRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SEA_REALM_ALGAE.get(), SeaRealmAlgaeRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SNOW_RABBIT.get(), SnowRabbitRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VINE_TRAP.get(), VineTrapRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.CARD.get(), CardRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.BOTANIST.get(), BotanistRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SMOKE_HAZE.get(), SmokeHazeRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.MORPH_ILLAGER.get(), MorphIllagerRenderer::new);
        // The five decoy types each get a separate renderer class rather than sharing one, so
        // changing one decoy's look does not affect the others.
        event.registerEntityRenderer((EntityType) ModEntities.BAT_DECOY.get(), BatDecoyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.RABBIT_DECOY.get(), RabbitDecoyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.ZOMBIE_DECOY.get(), ZombieDecoyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.IRON_GOLEM_DECOY.get(), IronGolemDecoyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.WITHER_DECOY.get(), WitherDecoyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.WRAITH_WITHER.get(), WraithWitherRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VIGILANT_SENTRY.get(), VigilantSentryRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.MECHANIST.get(), MechanistRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.GUARD.get(), GuardRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SCRIBE.get(), ScribeRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.OLD_LIBRARY.get(), OldLibraryRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.JUBUER.get(), JubuerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.FEAST_LORD.get(), FeastLordRenderer::new);
        // Projectile-like types such as this one are registered the same way as mobs; the event
        // treats every EntityType alike.
        event.registerEntityRenderer((EntityType) ModEntities.SOUL_BLAZE_PROJECTILE.get(), SoulBlazeProjectileRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DIVINE_APOSTLE.get(), DivineApostleRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DISASTER_SPRING.get(), DisasterSpringRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SWORD_ATTACKER.get(), SwordAttackerRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SWORD_WATER_BALL.get(), SwordWaterBallRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.GLASS_SHURIKEN.get(), GlassShurikenRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.CHARM.get(), CharmRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.DESTINYOLOGY.get(), DestinyologyRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.SACRIFICIAL_PILLAR.get(), SacrificialPillarRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.MIMIC.get(), MimicRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.THUNDER_JUDGE.get(), ThunderJudgeRenderer::new);
        // A type added to ModEntities gets no renderer from this method until a matching line is
        // added here, with the same raw cast and a renderer constructor of the right shape.
        event.registerEntityRenderer((EntityType) ModEntities.LIGHTNING_ARROW.get(), LightningArrowRenderer::new);

    }
}
