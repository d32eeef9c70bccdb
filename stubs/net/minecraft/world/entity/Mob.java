// Stand-in for Minecraft's Mob (host), only what the mod uses.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity implements Targeting {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return null;
    }

    /** isAggressive */
    public boolean m_5912_() {
        return false;
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return null;
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return null;
    }

    /** finalizeSpawn */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
        return null;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /** checkSpawnObstruction */
    public boolean m_6914_(LevelReader level) {
        return false;
    }

    /** canBeLeashed */
    public boolean m_6935_(Player player) {
        return false;
    }

    /** getAmbientSound */
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getDefaultLootTable */
    protected ResourceLocation m_7582_() {
        return null;
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** shouldDespawnInPeaceful */
    protected boolean m_8028_() {
        return false;
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** getMaxHeadXRot */
    public int m_8132_() {
        return 0;
    }

    /** moveControl */
    protected MoveControl f_21342_;

    /** goalSelector */
    public final GoalSelector f_21345_ = null;

    /** targetSelector */
    public final GoalSelector f_21346_ = null;

    /** xpReward */
    protected int f_21364_;

    /** lookControl */
    protected LookControl f_21365_;

    /** rotlerp */
    private float m_21376_(float current, float target, float maxChange) {
        return 0.0F;
    }

    /** lookAt */
    public void m_21391_(Entity entity, float maxYRot, float maxXRot) {
    }

    /** setDropChance */
    public void m_21409_(EquipmentSlot slot, float chance) {
    }

    /** setPathfindingMalus */
    public void m_21441_(BlockPathTypes type, float malus) {
    }

    /** restrictTo */
    public void m_21446_(BlockPos pos, int distance) {
    }

    /** isNoAi */
    public boolean m_21525_() {
        return false;
    }

    /** isSunBurnTick */
    protected boolean m_21527_() {
        return false;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return false;
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return null;
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) {
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return null;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return null;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return null;
    }

    /** getSensing */
    public Sensing m_21574_() {
        return null;
    }

    /** populateDefaultEquipmentSlots */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** populateDefaultEquipmentEnchantments */
    protected void m_213946_(RandomSource random, DifficultyInstance difficulty) {
    }
}
