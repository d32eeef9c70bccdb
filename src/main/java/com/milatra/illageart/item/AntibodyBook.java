/*
 * Lets a player tie an item stack to one entity type, then adds a flat bonus to damage that player
 * deals to entities of that type. The binding lives in three keys of the stack's CompoundTag.
 * setBinding writes them from m_6880_, and clearBinding removes them from m_7203_. The getters,
 * isBound, the tooltip and m_5812_ read them. The constructor registers the instance on the Forge
 * event bus, so onLivingHurt sees every hurt event and looks in both of the attacking player's
 * hands for a bound book, calling m_41622_ with 1 on each boosted hit.
 */
package com.milatra.illageart.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class AntibodyBook extends Item {
    /**
     * These NBT keys are shared by setBinding, clearBinding and every getter, so renaming one
     * leaves data already written on existing stacks unreadable by this class.
     */
    private static final String TAG_BOUND_ENTITY = "BoundEntity";
    private static final String TAG_BOUND_ENTITY_NAME = "BoundEntityName";
    private static final String TAG_DAMAGE_BOOST = "DamageBoost";
    /**
     * Every new binding writes this boost, and nothing in this class changes TAG_DAMAGE_BOOST
     * afterwards, so a bound book reads 4.0 and its tooltip shows "4.0".
     */
    private static final float BASE_DAMAGE_BOOST = 4.0f;
    private static final int MAX_DAMAGE = 1024;

    public AntibodyBook() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41503_(MAX_DAMAGE)
        );
        // Registering the instance rather than the class is what lets the non-static onLivingHurt
        // receive events, and each AntibodyBook constructed adds another registration.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When m_6047_ is true the call clears the binding, otherwise it only shows a hint; in
        // both branches the stack and messages are touched only when level.f_46443_ is false,
        // while the returned holder is chosen on both sides.
        if (player.m_6047_()) {
            if (!level.f_46443_) {
                clearBinding(stack);
                player.m_5661_(
                        Component.m_237115_("item.illageart.antibody_book.cleared")
                                .m_130940_(ChatFormatting.GREEN),
                        true
                );
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!level.f_46443_) {
            player.m_5661_(
                    Component.m_237115_("item.illageart.antibody_book.hint")
                            .m_130940_(ChatFormatting.GRAY),
                    true
            );
        }
        return InteractionResultHolder.m_19098_(stack);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();
        // When f_46443_ is true the method returns SUCCESS without reading or writing the tag.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        EntityType<?> entityType = target.m_6095_();
        // The registry key turned into a string is what gets stored and compared, so every entity
        // of one type matches whatever its own name; the display name is kept only for messages
        // and the tooltip.
        ResourceLocation entityKey = EntityType.m_20613_(entityType);
        String entityTypeKey = entityKey.toString();
        String entityName = target.m_7755_().getString();
        String currentBound = getBoundEntityType(stack);
        // When nothing is bound, currentBound is null and equals returns false, so the first use
        // binds; a different type overwrites the earlier binding and resets the boost to
        // BASE_DAMAGE_BOOST, while the same type only shows a message.
        if (entityTypeKey.equals(currentBound)) {
            player.m_5661_(
                    Component.m_237110_("item.illageart.antibody_book.already_bound",
                                    entityName)
                            .m_130940_(ChatFormatting.YELLOW),
                    true
            );
            return InteractionResult.SUCCESS;
        }
        setBinding(stack, entityTypeKey, entityName);
        player.m_5661_(
                Component.m_237110_("item.illageart.antibody_book.bound",
                                entityName)
                        .m_130940_(ChatFormatting.GREEN),
                true
        );
        player.m_5496_(
                SoundEvents.f_11887_,
                1.0f,
                1.0f
        );
        return InteractionResult.SUCCESS;
    }

    private void setBinding(ItemStack stack, String entityTypeKey, String entityName) {
        // The tag obtained from m_41784_ is filled and then handed back with m_41751_, so the
        // stack ends up holding all three keys together.
        net.minecraft.nbt.CompoundTag tag = stack.m_41784_();
        tag.m_128359_(TAG_BOUND_ENTITY, entityTypeKey);
        tag.m_128359_(TAG_BOUND_ENTITY_NAME, entityName);
        tag.m_128350_(TAG_DAMAGE_BOOST, BASE_DAMAGE_BOOST);
        stack.m_41751_(tag);
    }

    private void clearBinding(ItemStack stack) {
        // Only the three binding keys are removed, so any other entries survive; if they were the
        // only entries the tag is replaced with null, and a stack without a tag is left as it is.
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            tag.m_128473_(TAG_BOUND_ENTITY);
            tag.m_128473_(TAG_BOUND_ENTITY_NAME);
            tag.m_128473_(TAG_DAMAGE_BOOST);
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            } else {
                stack.m_41751_(tag);
            }
        }
    }

    @Nullable
    public String getBoundEntityType(ItemStack stack) {
        // Returns null when the stack has no tag or no type key; m_6880_ relies on that null never
        // equalling a real key string.
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_BOUND_ENTITY)) {
            return tag.m_128461_(TAG_BOUND_ENTITY);
        }
        return null;
    }

    @Nullable
    public String getBoundEntityName(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_BOUND_ENTITY_NAME)) {
            return tag.m_128461_(TAG_BOUND_ENTITY_NAME);
        }
        return null;
    }

    /**
     * An unbound stack yields 0.0f, so adding the result to damage would change nothing.
     */
    public float getDamageBoost(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_DAMAGE_BOOST)) {
            return tag.m_128457_(TAG_DAMAGE_BOOST);
        }
        return 0.0f;
    }

    /**
     * Only the type key decides bound state; the name and boost keys are not checked, which is why
     * the tooltip tests the name for null separately.
     */
    public boolean isBound(ItemStack stack) {
        net.minecraft.nbt.CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_BOUND_ENTITY);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // The entity from the source's m_7639_ must be a Player; any other value, null included,
        // leaves the event untouched.
        if (!(event.getSource().m_7639_() instanceof Player player)) {
            return;
        }
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        ItemStack book;
        // The main hand wins when both hands hold a bound book, so at most one book is used per
        // hit; instanceof accepts any AntibodyBook, while the getters called below belong to this
        // registered instance.
        if (mainHand.m_41720_() instanceof AntibodyBook && isBound(mainHand)) {
            book = mainHand;
        } else if (offHand.m_41720_() instanceof AntibodyBook && isBound(offHand)) {
            book = offHand;
        } else {
            book = null;
        }
        if (book == null) {
            return;
        }
        String boundType = getBoundEntityType(book);
        if (boundType == null) {
            return;
        }
        LivingEntity target = event.getEntity();
        String targetType = EntityType.m_20613_(target.m_6095_()).toString();
        // Example: a book whose stored key equals the target's key string turns a 6.0 hit into
        // 10.0 with the default boost, while a target of any other type keeps 6.0 and the book is
        // not charged.
        if (boundType.equals(targetType)) {
            float boost = getDamageBoost(book);
            event.setAmount(event.getAmount() + boost);
            // The callback tells the hands apart by reference identity: MAIN_HAND if the book is
            // still the m_21205_ stack, otherwise OFF_HAND, matching the choice made above.
            book.m_41622_(1, player, p -> p.m_21190_(
                    p.m_21205_() == book
                            ? net.minecraft.world.InteractionHand.MAIN_HAND
                            : net.minecraft.world.InteractionHand.OFF_HAND));
            // Particles are spawned only when f_46443_ is true on the player's level, matching the
            // client dist marker on spawnBoostParticles.
            if (player.m_9236_().f_46443_) {
                spawnBoostParticles(target);
            }
        }

    }

    @OnlyIn(Dist.CLIENT)
    private void spawnBoostParticles(LivingEntity target) {
        // Spawns one particle at the target's x and z, raised by half its m_20206_ value above
        // m_20186_, with zero motion.
        target.m_9236_().m_7106_(
                ParticleTypes.f_123809_,
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() / 2.0f,
                target.m_20189_(),
                0.0, 0.0, 0.0
        );
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.illageart.antibody_book.desc1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.illageart.antibody_book.desc2").m_130940_(ChatFormatting.GRAY));
        // A bound stack whose name key is missing adds neither the bound lines nor the not-bound
        // line, so only the fixed lines above and below appear.
        if (isBound(stack)) {
            String boundName = getBoundEntityName(stack);
            if (boundName != null) {
                tooltip.add(
                        Component.m_237110_("item.illageart.antibody_book.bound_to", boundName).m_130940_(ChatFormatting.GREEN)
                );
                // The boost is formatted with String.valueOf, so 4.0f appears as "4.0".
                tooltip.add(
                        Component.m_237110_("item.illageart.antibody_book.boost",
                                        String.valueOf(getDamageBoost(stack)))
                                .m_130940_(ChatFormatting.BLUE)
                );
            }
        } else {
            tooltip.add(
                    Component.m_237115_("item.illageart.antibody_book.not_bound")
                            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
            );
        }
        // This hint is added in every case, after whichever binding lines apply.
        tooltip.add(Component.m_237115_("item.illageart.antibody_book.ctrl_hint").m_130940_(ChatFormatting.YELLOW));
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Returns false for any pair of stacks, so tag changes from binding, clearing or
        // durability use never trigger the re-equip animation.
        return false;
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Follows isBound, so the result flips as soon as the BoundEntity key is written or
        // removed.
        return isBound(stack);
    }
}
