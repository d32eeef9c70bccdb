/*
 * Defines a stackable food item (16 per stack, UNCOMMON rarity). When its use completes, it
 * applies f_19606_ at once, then uses a server TickTask to apply it again at a lower amplifier on
 * the server tick 100 past the current one, and hands back a bowl. The follow-up task captures the
 * server, the target tick and the player, and checks m_6084_() on the player before applying. The
 * bowl goes into the inventory through m_36054_, or to m_36176_ when that returns false, and
 * neither happens while the player's m_150110_().f_35937_ is set. The tooltip adds three colored
 * lines, plus a fourth only when flag.m_7050_() is true.
 */
package com.milatra.illageart.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutumnFeast extends Item {
    private static final int MAX_STACK_SIZE = 16;

    /**
     * The no-argument constructor builds every property here, so callers cannot supply their own
     * Properties; MAX_STACK_SIZE goes to m_41487_, and the food builder sets 8 and 1.2F plus two
     * flag calls.
     */
    public AutumnFeast() {
        super(new Item.Properties()
                .m_41487_(MAX_STACK_SIZE)
                .m_41497_(Rarity.UNCOMMON)
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(8)
                        .m_38758_(1.2F)
                        .m_38765_()
                        .m_38767_()));
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level,
                        @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // super's lines are added first, so the lines below always follow them.
        super.m_7373_(stack, level, tooltip, flag);

        // Each line replaces its style with f_131099_ carrying a color parsed from a hex string;
        // the first two lines share #FFAA00, and the bowl line uses #AAAAAA.
        tooltip.add(Component.m_237115_("tooltip.illageart.autumn_feast.effect1")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FFAA00"))));
        tooltip.add(Component.m_237115_("tooltip.illageart.autumn_feast.effect2")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FFAA00"))));
        tooltip.add(Component.m_237115_("tooltip.illageart.autumn_feast.bowl")
                .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#AAAAAA"))));

        if (flag.m_7050_()) {
            tooltip.add(Component.m_237115_("tooltip.illageart.autumn_feast.detailed")
                    .m_6270_(Style.f_131099_.m_131148_(TextColor.m_131268_("#555555"))));
        }
    }

    @Override
    @NotNull
    public ItemStack m_5922_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entity) {
        ItemStack result = super.m_5922_(stack, level, entity);

        if (!level.f_46443_ && entity instanceof Player player) {
            // 4 * 20 + 10 = 90 ticks at amplifier 4, applied immediately.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_,
                    4 * 20 + 10,
                    4,
                    false, true, true
            ));

            // Scheduling happens only when level is a ServerLevel; otherwise the follow-up effect
            // is never queued.
            if (level instanceof ServerLevel serverLevel) {
                MinecraftServer server = serverLevel.m_7654_();
                int delayTicks = 5 * 20;
                // Example: with m_129921_() at 500, targetTick is 600, and the task keeps
                // re-queuing until the server count reaches 600.
                int targetTick = server.m_129921_() + delayTicks;

                server.m_6937_(new TickTask(targetTick, new Runnable() {
                    @Override
                    public void run() {
                        // The server runs a TickTask after the current tick whatever tick it
                        // names, so the task waits for its tick by queuing itself again.
                        if (server.m_129921_() < targetTick) {
                            server.m_6937_(new TickTask(targetTick, this));
                            return;
                        }
                        // The player is checked when the task finally runs, since its state may
                        // differ from when the task was queued; the follow-up is 5 * 20 = 100
                        // ticks at amplifier 3.
                        if (player.m_6084_()) {
                            player.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19606_,
                                    5 * 20,
                                    3,
                                    false, true, true
                            ));
                        }
                    }
                }));
            }

            if (!player.m_150110_().f_35937_) {
                ItemStack bowl = new ItemStack(Items.f_42399_);
                // A new bowl stack is made on each call; when m_36054_ returns false, that same
                // stack is passed to m_36176_ with false.
                if (!player.m_150109_().m_36054_(bowl)) {
                    player.m_36176_(bowl, false);
                }
            }
        }
        return result;
    }

    /**
     * Returns true with no condition.
     */
    @Override
    public boolean m_41472_() {
        return true;
    }
}
