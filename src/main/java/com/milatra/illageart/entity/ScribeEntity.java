/*
 * An illager that keeps away from players and iron golems and fights by casting two timed spells:
 * summoning a Vex near itself and raising an OldLibraryEntity in front of it. Two nested goals
 * decide when a cast begins, by setting a synced flag and resetting a step counter. m_8119_ then
 * advances that counter, fires the spell's effect at a fixed step and clears the flag once the
 * animation length is reached. The same flags choose the GeckoLib clip and the arm pose. A saved
 * judge tag lets matching ThunderJudgeEntity attackers deal no damage, and m_7472_ rolls rare
 * extra drops when recentlyHit is true.
 */
package com.milatra.illageart.entity;

import com.milatra.illageart.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ScribeEntity extends AbstractIllager implements GeoEntity {
    /**
     * The idle and walk clips loop, while summon and library play once; the predicate keeps
     * choosing the cast clip for as long as its flag stays set.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SUMMON_ANIM = RawAnimation.begin().thenPlay("summon");
    private static final RawAnimation LIBRARY_ANIM = RawAnimation.begin().thenPlay("library");

    // 同期データ(クライアントとサーバー間で共有)
    private static final EntityDataAccessor<Boolean> SUMMONING = SynchedEntityData.m_135353_(ScribeEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Both flags live in the synced data so that animationPredicate and m_6768_ can read the cast
     * state. The nested goals raise them, and m_8119_ or the goals' m_8041_ lower them.
     */
    private static final EntityDataAccessor<Boolean> CASTING_LIBRARY = SynchedEntityData.m_135353_(ScribeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Step counters for the current casts. Each goal resets its counter to 0 when a cast starts,
     * and m_8119_ raises it by one per call while the matching flag is set.
     */
    private int summonTick = 0;
    private int libraryTick = 0;
    /**
     * Thresholds counted by summonTick and libraryTick: the Vex appears halfway through the
     * 30-step summon, and the library appears at step 20 of the 50-step cast.
     */
    private static final int SUMMON_ANIMATION_LENGTH = 30;
    private static final int LIBRARY_ANIMATION_LENGTH = 50;
    private static final int SUMMON_VEX_TICK = 15; // Vexを召喚するタイミング
    private static final int LIBRARY_SPAWN_TICK = 20; // OldLibraryEntityを出すタイミング

    // 陣営識別用のタグ(null = 未設定/敵対的)
    private String judgeTag = null;
    // この詠唱で図書館を既に出したかどうか
    private boolean librarySpawnedThisCast = false;


    /**
     * Every scribe starts with Items.f_42517_ in its main hand, with 1.0F passed to m_21409_ for
     * that slot.
     */
    public ScribeEntity(EntityType<? extends AbstractIllager> entityType, Level level) {
        super(entityType, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42517_));
        this.m_21409_(EquipmentSlot.MAINHAND, 1.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both cast flags start false, so a new scribe is idle until one of the goals starts a
        // cast.
        this.f_19804_.m_135372_(SUMMONING, false);
        this.f_19804_.m_135372_(CASTING_LIBRARY, false);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The number given to m_25352_ is the goal priority. Both avoid goals share 1, which ranks
        // them ahead of the spell goals at 2 and 3.
        this.f_21345_.m_25352_(0, new FloatGoal(this));

        // すべてのプレイヤーから逃げる
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, Player.class, 10.0F, 1.2D, 1.5D));

        // アイアンゴーレムから逃げる
        this.f_21345_.m_25352_(1, new AvoidEntityGoal<>(this, IronGolem.class, 10.0F, 1.2D, 1.5D));

        // Each spell goal refuses to start while either cast flag is set, so these goals never run
        // the two casts at once.
        this.f_21345_.m_25352_(2, new ScribeSummonVexGoal(this));
        this.f_21345_.m_25352_(3, new ScribeSummonLibraryGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, Raider.class).m_26044_());

        // すべてのプレイヤーを攻撃
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));

        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the attribute set built by Monster.m_33035_ and replaces five of its values.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 32.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 24.0D)
                .m_22268_(Attributes.f_22284_, 2.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers a single controller whose clip is picked by animationPredicate; 5 is the
        // transition time GeckoLib uses when it switches between clips.
        controllers.add(new AnimationController<>(this, "controller", 5, this::animationPredicate));
    }

    /**
     * The checks run in a fixed order: summon flag, library flag, movement, then idle. The summon
     * clip would win if both flags were set, and every branch returns CONTINUE, so the controller
     * never stops.
     */
    private <T extends GeoAnimatable> PlayState animationPredicate(AnimationState<T> state) {
        if (this.f_19804_.m_135370_(SUMMONING)) {
            state.getController().setAnimation(SUMMON_ANIM);
            return PlayState.CONTINUE;
        }

        if (this.f_19804_.m_135370_(CASTING_LIBRARY)) {
            state.getController().setAnimation(LIBRARY_ANIM);
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(WALK_ANIM);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 召喚アニメーションの処理
        if (this.f_19804_.m_135370_(SUMMONING)) {
            // A cast started by ScribeSummonVexGoal has summonTick at 0. The 15th call here spawns
            // the Vex, and the 30th clears SUMMONING and resets the counter, which makes the
            // goal's m_8045_ return false.
            summonTick++;

            // SUMMON_VEX_TICKでVexを召喚
            if (summonTick == SUMMON_VEX_TICK) {
                // Using == rather than >= spawns exactly one Vex per cast, because summonTick
                // passes 15 only once before it resets.
                performSummonVex();
            }

            // 召喚完了時の処理
            if (summonTick >= SUMMON_ANIMATION_LENGTH) {
                this.f_19804_.m_135381_(SUMMONING, false);
                summonTick = 0;
            }
        }

        // 図書館魔法のアニメーション処理
        if (this.f_19804_.m_135370_(CASTING_LIBRARY)) {
            libraryTick++;

            // LIBRARY_SPAWN_TICKで図書館を召喚(1回の詠唱につき1回のみ)
            if (libraryTick == LIBRARY_SPAWN_TICK && !librarySpawnedThisCast) {
                performSummonLibrary();
                librarySpawnedThisCast = true;
            }

            // アニメーション終了
            if (libraryTick >= LIBRARY_ANIMATION_LENGTH) {
                // Clearing CASTING_LIBRARY here also ends ScribeSummonLibraryGoal, because that
                // goal's m_8045_ returns this flag.
                this.f_19804_.m_135381_(CASTING_LIBRARY, false);
                libraryTick = 0;
                librarySpawnedThisCast = false;
            }
        }
    }

    private void performSummonVex() {
        // Nothing is spawned unless m_9236_ is a ServerLevel; on any other level the method
        // returns before any entity, particle or sound.
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // The target is read before spawning so that the new Vex can be given the same one.
        LivingEntity target = this.m_5448_();

        // Vexを召喚
        Vex vex = EntityType.f_20491_.m_20615_(serverLevel);
        if (vex != null) {
            vex.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42420_));
            vex.m_21409_(EquipmentSlot.MAINHAND, 0.0f);

            vex.m_33987_(600);
            // Worked example: a draw of 0.9 gives offsetX (0.9 - 0.5) * 3.0 = 1.2, and a draw of
            // 0.2 gives offsetY 0.5 + 0.2 * 1.5 = 0.8. For draws between 0 and 1, the Vex lands
            // within 1.5 of the scribe on x and z.
            double offsetX = (this.f_19796_.m_188500_() - 0.5) * 3.0;
            double offsetY = 0.5 + this.f_19796_.m_188500_() * 1.5;
            double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 3.0;
            vex.m_7678_(this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ, this.f_19796_.m_188501_() * 360F, 0);

            // A missing or dead target is not passed on, and in that case the Vex starts with no
            // target.
            if (target != null && target.m_6084_()) {
                vex.m_6710_(target);
            }

            serverLevel.m_7967_(vex);

            serverLevel.m_8767_(ParticleTypes.f_123809_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 20, 0.5, 0.5, 0.5, 0.5);
        }

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    private void performSummonLibrary() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // 自分の前方に図書館を出現させる
        Vec3 lookVec = this.m_20154_().m_82541_();
        // The point lies 3 blocks along the look vector, and the (int) casts truncate toward zero.
        // For example, a scribe at x 10.2 looking along +x gives 13.2, which becomes 13, while
        // -2.7 would become -2.
        BlockPos spawnPos = new BlockPos(
                (int) (this.m_20185_() + lookVec.f_82479_ * 3.0),
                (int) this.m_20186_(),
                (int) (this.m_20189_() + lookVec.f_82481_ * 3.0)
        );

        // スポーン位置が空気ブロックでない場合は上に移動(最大5回)
        int attempts = 0;
        // The position moves up one block while m_46859_ rejects it, at most five times. If the
        // fifth block up is still rejected, the library is placed there anyway.
        while (!this.m_9236_().m_46859_(spawnPos) && attempts < 5) {
            spawnPos = spawnPos.m_7494_();
            attempts++;
        }

        OldLibraryEntity library = ModEntities.OLD_LIBRARY.get().m_20615_(serverLevel);
        if (library != null) {
            // Adding 0.5 centres the library on the block in x and z; its y is the bottom of the
            // block.
            library.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
            library.m_146922_(this.m_146908_());
            // setOwner passes this scribe to the library before the library is added to the level.
            library.setOwner(this);

            serverLevel.m_7967_(library);

            serverLevel.m_8767_(ParticleTypes.f_123809_, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5, 30, 0.5, 0.5, 0.5, 0.5);

            serverLevel.m_5594_(null, spawnPos, SoundEvents.f_11887_, SoundSource.BLOCKS, 1.0F, 0.8F);
        }
    }

    /**
     * Because the override is empty, none of the parent's logic runs for any waveNumber.
     */
    @Override
    public void m_7895_(int waveNumber, boolean unused) {
        // 襲撃のバフを無効化
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }

    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        // An active cast of either kind switches the arm pose to SPELLCASTING; only when both
        // flags are false are the arms CROSSED.
        if (!this.f_19804_.m_135370_(SUMMONING) && !this.f_19804_.m_135370_(CASTING_LIBRARY)) {
            return IllagerArmPose.CROSSED;
        }
        return IllagerArmPose.SPELLCASTING;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12048_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12051_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12050_;
    }

    /**
     * The cache is created once per scribe and returned by getAnimatableInstanceCache, so GeckoLib
     * reads the same instance for this entity each time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    // カスタムゴール: Vexを召喚
    static class ScribeSummonVexGoal extends Goal {
        private final ScribeEntity scribe;
        /**
         * cooldown drops by one on each m_8036_ call after a cast starts. executionChance spaces
         * out the full checks once the cooldown reaches 0.
         */
        private int cooldown = 0;
        private int executionChance = 0;

        public ScribeSummonVexGoal(ScribeEntity scribe) {
            this.scribe = scribe;
        }

        /**
         * Worked example: executionChance starts at 0, so the first call lowers it to -1, resets
         * it to 10 and runs the checks. The next nine calls count it down from 9 to 1 and return
         * false, so the checks then run on every tenth call.
         */
        @Override
        public boolean m_8036_() {
            // クールダウン確認
            if (cooldown > 0) {
                cooldown--;
                return false;
            }

            // 判定は10回に1回だけ行う
            executionChance--;
            if (executionChance > 0) {
                return false;
            }
            executionChance = 10;

            // 生きているターゲットがいる場合のみ
            LivingEntity target = scribe.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }

            if (scribe.f_19804_.m_135370_(SUMMONING) || scribe.f_19804_.m_135370_(CASTING_LIBRARY)) {
                return false;
            }

            // 近すぎる場合は召喚しない(4ブロック以内)
            double distance = target.m_20280_(scribe);
            // The thresholds 16.0 here and 9.0 in the library goal are the squares of the 4 and 3
            // blocks in their notes. A target whose m_20280_ is between 9.0 and 16.0 can therefore
            // trigger only the library.
            if (distance < 16.0) { // 4ブロック
                return false;
            }

            return true;
        }

        @Override
        public boolean m_8045_() {
            // The goal stays active while SUMMONING is set, and m_8119_ clears that flag after
            // SUMMON_ANIMATION_LENGTH steps.
            return scribe.f_19804_.m_135370_(SUMMONING);
        }

        @Override
        public void m_8056_() {
            // The cooldown counts from the start of the cast, so m_8036_ keeps refusing during the
            // cast and afterwards until the cooldown reaches 0.
            scribe.f_19804_.m_135381_(SUMMONING, true);
            scribe.summonTick = 0;
            this.cooldown = 100 + scribe.f_19796_.m_188503_(150); // クールダウンを設定
        }

        @Override
        public void m_8041_() {
            // Lowering the flag ends the summon clip even when the cast is cut short. summonTick
            // is not reset here, but the next m_8056_ sets it to 0.
            scribe.f_19804_.m_135381_(SUMMONING, false);
        }
    }

    // カスタムゴール: 図書館を立てる
    static class ScribeSummonLibraryGoal extends Goal {
        private final ScribeEntity scribe;
        private int cooldown = 0;
        private int executionChance = 0;

        public ScribeSummonLibraryGoal(ScribeEntity scribe) {
            this.scribe = scribe;
        }

        @Override
        public boolean m_8036_() {
            // クールダウン確認
            if (cooldown > 0) {
                cooldown--;
                return false;
            }

            // 判定は20回に1回だけ行う(頻繁には使わない)
            executionChance--;
            if (executionChance > 0) {
                return false;
            }
            // The full checks run on every 20th call, half as often as the Vex goal's checks.
            executionChance = 20;

            // 生きているターゲットがいる場合のみ
            LivingEntity target = scribe.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }

            if (scribe.f_19804_.m_135370_(SUMMONING) || scribe.f_19804_.m_135370_(CASTING_LIBRARY)) {
                return false;
            }

            // 3ブロック以内の場合は使用しない
            double distance = target.m_20280_(scribe);
            if (distance < 9.0) { // 3ブロック
                return false;
            }

            return true;
        }

        @Override
        public boolean m_8045_() {
            return scribe.f_19804_.m_135370_(CASTING_LIBRARY);
        }

        @Override
        public void m_8056_() {
            // Unlike the Vex goal, this start also clears librarySpawnedThisCast so that the new
            // cast can spawn a library. Its cooldown of 400 plus a random offset is well above the
            // Vex goal's 100 plus offset.
            scribe.f_19804_.m_135381_(CASTING_LIBRARY, true);
            scribe.libraryTick = 0;
            scribe.librarySpawnedThisCast = false;
            this.cooldown = 400 + scribe.f_19796_.m_188503_(200); // 長めのクールダウン
        }

        @Override
        public void m_8041_() {
            // Lowering the flag stops the library clip early. The spawn guard and libraryTick are
            // reset by the next m_8056_.
            scribe.f_19804_.m_135381_(CASTING_LIBRARY, false);
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        // The parent's drops always run first; the rare rolls below happen only when recentlyHit
        // is true.
        super.m_7472_(source, looting, recentlyHit);
        if (!recentlyHit) return;

        // 1% でArtistic Golden Apple をドロップ
        if (this.f_19796_.m_188501_() < 0.01f) {
            this.m_19998_(ModItems.ARTISTIC_GOLDEN_APPLE.get());
        }

        // 2.5% でArk of Revenge をドロップ
        if (this.f_19796_.m_188501_() < 0.025f) {
            this.m_19998_(ModItems.ARK_OF_REVENGE.get());
        }
    }

    /**
     * This is the only setter for judgeTag. A scribe that never receives a tag keeps null and
     * takes damage from every ThunderJudgeEntity.
     */
    public void setJudgeTag(String tag) {
        this.judgeTag = tag;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // A null tag writes no JudgeTag key, so the field is still null after a later load.
        if (this.judgeTag != null) {
            tag.m_128359_("JudgeTag", this.judgeTag);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The field is overwritten only when the JudgeTag key is present; otherwise it keeps its
        // value from construction or from setJudgeTag.
        if (tag.m_128441_("JudgeTag")) {
            this.judgeTag = tag.m_128461_("JudgeTag");
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // ThunderJudgeEntityからのダメージをチェック
        Entity attacker = source.m_7639_();
        // A matching ally tag returns false before super is called, so none of the parent's damage
        // handling runs. Any other attacker, or a judge with a different tag, falls through to
        // super.
        if (attacker instanceof ThunderJudgeEntity) {
            ThunderJudgeEntity judge = (ThunderJudgeEntity) attacker;
            // 同じ陣営のタグをチェック
            if (judgeTag != null && judge.getAllyTag().equals(judgeTag)) {
                return false; // 同じ陣営からのダメージは無効
            }
        }

        return super.m_6469_(source, amount);
    }
}
