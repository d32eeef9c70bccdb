// Stand-in for Minecraft's Player (host), only what the mod uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.Difficulty;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean shiftKeyDown;
    /** The messages shown to the player (chat and action bar). */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    /** mayBuild */
    public boolean m_36326_() {
        // Always true; Minecraft checks the mayBuild ability.
        return true;
    }

    /** canEat */
    public boolean m_36391_(boolean canAlwaysEat) {
        // Minecraft also refuses an invulnerable player, as in creative; this stub does not.
        return canAlwaysEat || foodData.m_38702_() < 20;
    }

    /** setShiftKeyDown: the sneak key; a player holding it crouches. */
    public void m_20260_(boolean down) {
        shiftKeyDown = down;
    }

    /** isCrouching */
    @Override
    public boolean m_6047_() {
        return shiftKeyDown;
    }

    /** displayClientMessage */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    @Override
    public void m_213846_(Component component) {
        messages.add(component);
    }

    /** awardStat: statistics are not kept */
    public void m_36246_(Stat<?> stat) {
    }

    // ---- equipment: the hands and armour live in the inventory

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35974_.get(inventory.f_35977_);
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return inventory.f_35975_;
    }

    // ---- dropping and eating

    /** drop */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return m_7197_(stack, false, includeThrowerName);
    }

    /** drop: the stack as an item entity in front of the player, picked up again after 40 ticks at the soonest */
    @Nullable
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3D));
        m_9236_().m_7967_(item);
        return item;
    }

    /** eat: the food goes into the food data, then one item is used up (none with instabuild) */
    @Override
    public ItemStack m_5584_(Level level, ItemStack food) {
        foodData.m_38712_(food.m_41720_(), food);
        if (abilities.f_35937_) return food;
        return super.m_5584_(level, food);
    }

    // ---- combat

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || m_7500_()
                && !source.m_269533_(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    @Override
    public boolean m_142066_() {
        return !m_7500_() && super.m_142066_();
    }

    /** hurt: mob hits scale with the difficulty */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7986_()) {
            Difficulty difficulty = m_9236_().m_46791_();
            if (difficulty == Difficulty.PEACEFUL) amount = 0.0F;
            if (difficulty == Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            if (difficulty == Difficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    /**
     * attack: Forge's onLeftClickEntity of the held item first (true = no attack); then the
     * attack-damage attribute as a player attack, the held item's hurtEnemy and knockback.
     */
    public void m_5706_(Entity target) {
        ItemStack held = m_21205_();
        if (!held.m_41619_() && held.m_41720_().onLeftClickEntity(held, this, target)) return;
        if (!target.m_6097_()) return;
        // Flat damage, with none of Minecraft's attack-cooldown scaling, critical hits, sweeping
        // or enchantment bonus.
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (!hurt) return;
        m_21335_(target);
        if (target instanceof LivingEntity living && !held.m_41619_()) {
            held.m_41720_().m_7579_(held, living, this);
            if (held.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        m_19970_(this, target);
    }

    /**
     * interactOn: the mob's own interaction first, then the held item's interactLivingEntity.
     */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        if (entity instanceof Mob mob) {
            InteractionResult result = mob.m_6096_(this, hand);
            if (result.m_19077_()) return result;
        }
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && entity instanceof LivingEntity living) {
            InteractionResult result = stack.m_41720_().m_6880_(stack, this, living, hand);
            if (stack.m_41619_()) m_21008_(hand, ItemStack.f_41583_);
            return result;
        }
        return InteractionResult.PASS;
    }

    // ---- ticking

    /** tick: PlayerTickEvent around the living tick; cooldowns and the inventory tick too */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        cooldowns.tick();
        inventory.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** tickDeath: a dead player stays until it respawns */
    @Override
    protected void m_6153_() {
        ++f_20919_;
    }

    @Override
    public int m_213860_() {
        // Always 0; Minecraft drops experience from the player's level.
        return 0;
    }
}
