// Stand-in for Minecraft's Mob (host), only what the mod uses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public abstract class Mob extends LivingEntity implements Targeting {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** lookControl */
    protected LookControl f_21365_;
    /** moveControl */
    protected MoveControl f_21342_;
    /** xpReward */
    protected int f_21364_;
    private final PathNavigation navigation;
    private final Sensing sensing;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    private BlockPos restrictCenter = new BlockPos(0, 0, 0);
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.navigation = m_6037_(level);
        this.sensing = new Sensing(this);
        if (level != null && !level.f_46443_) {
            this.m_8099_();
        }
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return f_21342_;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** getSensing */
    public Sensing m_21574_() {
        return sensing;
    }

    /** getTarget */
    @Override
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) {
        // No Forge LivingChangeTargetEvent is posted here, so no listener can veto or change the
        // target.
        this.target = target;
    }

    /** isAggressive */
    public boolean m_5912_() {
        return aggressive;
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** isNoAi */
    public boolean m_21525_() {
        return noAi;
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    /** shouldDespawnInPeaceful */
    protected boolean m_8028_() {
        return false;
    }

    /** checkDespawn: in peaceful the mobs that should go are discarded */
    @Override
    public void m_6043_() {
        // Only the peaceful case is handled here, whereas Minecraft also despawns far or idle mobs
        // that lack persistence.
        if (m_9236_().m_46791_() == net.minecraft.world.Difficulty.PEACEFUL && m_8028_()) {
            m_146870_();
        }
    }

    /** checkSpawnObstruction */
    public boolean m_6914_(LevelReader level) {
        return level.m_45784_(this);
    }

    /** canBeLeashed */
    public boolean m_6935_(Player player) {
        // Minecraft instead refuses leashed mobs and enemies, and persistence plays no part there.
        return !persistenceRequired;
    }

    /** isSunBurnTick: no sky light engine here */
    protected boolean m_21527_() {
        return false;
    }

    /** getMaxHeadXRot */
    public int m_8132_() {
        return 40;
    }

    /** lookAt */
    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.m_20185_() - m_20185_();
        double dz = entity.m_20189_() - m_20189_();
        double dy = entity.m_20188_() - m_20188_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Snaps straight to the entity here and ignores maxYRot and maxXRot, which Minecraft uses
        // to cap each turn.
        m_146922_((float) (Math.atan2(dz, dx) * (180F / Math.PI)) - 90.0F);
        m_146926_((float) -(Math.atan2(dy, dist) * (180F / Math.PI)));
        f_20885_ = m_146908_();
    }

    /** restrictTo */
    public void m_21446_(BlockPos pos, int distance) {
        restrictCenter = pos;
        restrictRadius = distance;
    }

    /** setPathfindingMalus */
    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    /** finalizeSpawn */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
            @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // Returns the data unchanged here, whereas Minecraft also adds a random follow-range bonus
        // and may make the mob left-handed.
        return spawnData;
    }

    /** populateDefaultEquipmentSlots */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** populateDefaultEquipmentEnchantments */
    protected void m_213946_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** getAmbientSound */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    // ---- interaction and combat

    /** interact: the mob's own mobInteract */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Leash and other item interactions are skipped here, unlike Minecraft's interact.
        return m_6084_() ? m_6071_(player, hand) : InteractionResult.PASS;
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** doHurtTarget: the attack-damage attribute as a mob attack, with the knockback attribute */
    @Override
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = m_21051_(Attributes.f_22282_) == null ? 0 : (float) m_21133_(Attributes.f_22282_);
        // No enchantment damage, enchantment knockback or Fire Aspect is applied here, unlike
        // Minecraft's doHurtTarget.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            if (knockback > 0 && target instanceof LivingEntity living) {
                double yaw = m_146908_() * (Math.PI / 180F);
                living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            }
            m_19970_(this, target);
            m_21335_(target);
        }
        return hurt;
    }

    // ---- equipment and drops

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    @Override
    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS),
                m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
        dropChances.put(slot, chance);
    }

    /** dropCustomDeathLoot: equipment drops by its drop chance (default 0.085, above 1 always) */
    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // The looting argument is ignored here, whereas Minecraft lowers the roll by 0.01 per
            // level, damages drops that are not guaranteed and skips Curse of Vanishing items.
            if (!stack.m_41619_() && (chance > 1.0F || recentlyHit && m_217043_().m_188501_() < chance)) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    /** getDefaultLootTable */
    protected ResourceLocation m_7582_() {
        ResourceLocation key = EntityType.m_20613_(m_6095_());
        return key == null ? null : new ResourceLocation(key.m_135827_(), "entities/" + key.m_135815_());
    }

    /** dropFromLootTable: the mob's loot table, from the server's loot data */
    @Override
    protected void m_7625_(DamageSource source, boolean hitByPlayer) {
        ResourceLocation id = m_7582_();
        if (id == null || !(m_9236_() instanceof ServerLevel level)) return;
        LootTable table = level.m_7654_().m_278653_().m_278676_(id);
        LootParams params = new LootParams.Builder(level).m_287286_(LootContextParams.f_81455_, this)
                .m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.f_81457_, source).m_287235_(LootContextParamSets.f_81415_);
        table.m_287195_(params).forEach(this::m_19983_);
    }

    /** getExperienceReward */
    @Override
    public int m_213860_() {
        return f_21364_;
    }

    /** setCanPickUpLoot */
    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** pickUpItem: takes the stack when it beats what the mob holds */
    protected void m_7581_(ItemEntity item) {
        ItemStack stack = item.getItem();
        // Only the main hand and swords are tried here, whereas Minecraft picks the slot the item
        // fits and drops the old item only by its drop chance.
        if (m_7808_(stack, m_21205_())) {
            if (!m_21205_().m_41619_()) m_19983_(m_21205_());
            m_8061_(EquipmentSlot.MAINHAND, stack.m_41777_());
            m_21409_(EquipmentSlot.MAINHAND, 2.0F);
            item.m_146870_();
        }
    }

    /** canReplaceCurrentItem: a sword beats no sword, or a sword of less damage */
    protected boolean m_7808_(ItemStack candidate, ItemStack existing) {
        if (existing.m_41619_()) return true;
        if (!(candidate.m_41720_() instanceof SwordItem sword)) return false;
        if (!(existing.m_41720_() instanceof SwordItem held)) return true;
        return sword.m_43299_() != held.m_43299_() ? sword.m_43299_() > held.m_43299_()
                : candidate.m_41773_() < existing.m_41773_();
    }

    // ---- ticking

    /** serverAiStep: sensing, targets, goals, navigation, customServerAiStep, controls */
    @Override
    protected void m_6140_() {
        if (noAi) return;
        sensing.tick();
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        m_8024_();
        f_21342_.m_8126_();
        f_21365_.m_8128_();
    }

    /** aiStep: a mob that may pick up loot takes the items it touches */
    @Override
    public void m_8107_() {
        super.m_8107_();
        // The mobGriefing rule and Forge's griefing event are not checked here, unlike Minecraft.
        if (m_9236_().f_46443_ || !canPickUpLoot || !m_6084_()) return;
        for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0D, 0.0D, 1.0D))) {
            if (!item.getItem().m_41619_()) m_7581_(item);
        }
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    // ---- saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
        // Equipment is saved under Equipment.<slot> keys here, not as Minecraft's ArmorItems and
        // HandItems lists, and drop chances and CanPickUpLoot are not saved.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) tag.m_128365_("Equipment." + slot.name(), stack.m_41739_(new CompoundTag()));
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (tag.m_128441_("Equipment." + slot.name())) {
                equipment.put(slot, ItemStack.m_41712_(tag.m_128469_("Equipment." + slot.name())));
            }
        }
    }
}
