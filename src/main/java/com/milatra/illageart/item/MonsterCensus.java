/*
 * A sword whose hit damage is rebuilt in the hit handler from a fixed base plus 0.8 per Enemy
 * inside a cube around the attacker, with the count capped at 20 and the bonus capped at 15.
 * countNearbyMonsters supplies the count for hits, where the struck target is left out, and for
 * right-click, which reports the count, plays a sound and may cost durability. The constructor
 * builds a main-hand attribute map that replaces the inherited one. The remaining overrides set
 * the tooltip, rarity, repair material and the enchantments allowed at the table.
 */
package com.milatra.illageart.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

// 怪物点名物品类
public class MonsterCensus extends SwordItem {

    // 物品属性
    private static final float BASE_DAMAGE = 6.0F;  // 基础伤害
    /**
     * Used twice: passed to the parent constructor and put into the main-hand attribute map.
     */
    private static final float ATTACK_SPEED = -2.2F; // 攻速
    /**
     * Example: 5 counted monsters add 5 * 0.8 = 4.0, giving 10.0 in total.
     */
    private static final float DAMAGE_PER_MONSTER = 0.8F; // 每个怪物增加伤害
    private static final int MAX_BONUS_MONSTERS = 20; // 最大加成怪物数
    /**
     * This cap is reached before the count cap: 19 monsters give 15.2, clipped to 15, so 19 and 20
     * monsters both add 15 for a total of 21.
     */
    private static final float MAX_BONUS_DAMAGE = 15.0F; // 最大额外伤害

    // 检测范围（格）
    private static final double DETECTION_RADIUS = 12.0;

    // 攻击属性修饰器
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public MonsterCensus() {
        // 使用ToolTier来创建武器（基于下界合金）
        super(
                Tiers.NETHERITE, // 下界合金等级
                5,                // 基础攻击伤害（固定值）
                ATTACK_SPEED,     // 攻速
                new Properties()  // 物品属性
                        .m_41503_(1561) // 耐久度
                        .m_41497_(Rarity.RARE) // 稀有度
                        .m_41486_() // 防火
        );

        // 手动设置攻击伤害和攻击速度
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // The attack modifier is a flat 1.0 under the inherited UUID. BASE_DAMAGE and the monster
        // bonus are not in this map; they are applied in the hit handler.
        builder.put(Attributes.f_22281_, new AttributeModifier(
                f_41374_, "Weapon modifier", 1.0, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(
                f_41375_, "Weapon modifier", ATTACK_SPEED, AttributeModifier.Operation.ADDITION));
        // Built once in the constructor and returned for every main-hand query, so all stacks
        // share this one map.
        this.defaultModifiers = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // Only the main hand gets the custom map; every other slot gets the parent's result.
        return slot == EquipmentSlot.MAINHAND ? this.defaultModifiers : super.m_7167_(slot);
    }

    // 计算周围怪物数量
    private int countNearbyMonsters(LivingEntity attacker) {
        // A null exclusion filters out only the attacker, because no entity equals null.
        return countNearbyMonsters(attacker, null);
    }

    /**
     * The box is a cube 24 blocks on each side, centred on the attacker's exact position rather
     * than its block, not a sphere. A monster 12 blocks away on every axis, about 20.8 blocks
     * diagonally, still counts. The result is capped at 20.
     */
    private int countNearbyMonsters(LivingEntity attacker, @Nullable LivingEntity excluded) {
        // 创建检测区域
        AABB detectionBox = new AABB(
                attacker.m_20185_() - DETECTION_RADIUS,
                attacker.m_20186_() - DETECTION_RADIUS,
                attacker.m_20189_() - DETECTION_RADIUS,
                attacker.m_20185_() + DETECTION_RADIUS,
                attacker.m_20186_() + DETECTION_RADIUS,
                attacker.m_20189_() + DETECTION_RADIUS
        );

        // 获取范围内的怪物
        List<LivingEntity> entities = attacker.m_9236_().m_6443_(
                LivingEntity.class,
                detectionBox,
                entity -> entity instanceof Enemy && entity.m_6084_() && entity != attacker && entity != excluded
        );

        // 返回怪物数量（限制最大20个）
        return Math.min(entities.size(), MAX_BONUS_MONSTERS);
    }

    // 攻击时根据周围怪物数量增加伤害
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Damage is recomputed here from BASE_DAMAGE plus the bonus and applied through a separate
        // damage call below.
        Level level = attacker.m_9236_();

        // 默认伤害
        float damage = BASE_DAMAGE; // 6.0F

        // 只有目标存活时才计算额外伤害
        if (target.m_6084_()) {
            // The struck target is excluded so it cannot raise its own damage: hitting one monster
            // with 3 others nearby counts 3.
            int nearbyMonsters = countNearbyMonsters(attacker, target);

            // With zero monsters the bonus, effects, message and sound are all skipped. This also
            // means spawnCensusParticles never receives a zero count, so its ring never divides by
            // zero.
            if (nearbyMonsters > 0) {
                // 计算额外伤害
                float bonusDamage = Math.min(nearbyMonsters * DAMAGE_PER_MONSTER, MAX_BONUS_DAMAGE);
                damage += bonusDamage;

                // 攻击时的视觉效果 - 根据怪物数量增加粒子效果
                if (!level.m_5776_()) {
                    spawnCensusParticles(attacker, nearbyMonsters);

                    // 如果玩家是攻击者，显示消息
                    if (attacker instanceof Player player) {
                        player.m_5661_(Component.m_237110_(
                                "message.illageart.monster_census.count",
                                nearbyMonsters,
                                String.format("%.1f", bonusDamage)
                        ).m_130940_(ChatFormatting.YELLOW), true);
                    }
                }

                // 根据怪物数量调整音效音调
                float pitch = 0.8F + (nearbyMonsters * 0.05F);
                // Pitch rises 0.05 per monster from 0.8 and is clipped at 1.5, which is reached at
                // 14 monsters; 5 monsters give 1.05.
                level.m_6263_(null, attacker.m_20185_(), attacker.m_20186_(), attacker.m_20189_(),
                        SoundEvents.f_11871_, SoundSource.PLAYERS,
                        0.7F, Math.min(pitch, 1.5F));
            }
        }

        // 应用伤害
        target.f_19802_ = 0;
        // The damage source is built from the attacker, and durability is spent only when this
        // call reports that the hit landed.
        boolean result = target.m_6469_(attacker.m_269291_().m_269333_(attacker), damage);

        // 消耗耐久
        if (result) {
            stack.m_41622_(1, attacker, (entity) -> {
                entity.m_21166_(EquipmentSlot.MAINHAND);
            });
        }

        // Returns the outcome of the custom damage call instead of the parent's.
        return result;
    }

    // 攻击时的粒子效果
    private void spawnCensusParticles(LivingEntity attacker, int monsterCount) {
        if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
            // 根据怪物数量调整粒子效果
            int particleCount = Math.min(monsterCount * 3, 30);

            // 在玩家周围生成环形粒子
            for (int i = 0; i < particleCount; i++) {
                // Points are spaced evenly around the ring: 4 monsters give 12 points, 30 degrees
                // apart, on radius 1.4. From 10 monsters on the point count stays at 30 while the
                // radius keeps growing, up to 3.0 at 20.
                double angle = i * 2 * Math.PI / particleCount;
                double radius = 1.0 + monsterCount * 0.1;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;

                // 根据怪物数量使用不同的粒子类型
                if (monsterCount <= 3) {
                    // 少量怪物：简单粒子
                    serverLevel.m_8767_(
                            ParticleTypes.f_123748_,
                            attacker.m_20185_() + offsetX,
                            attacker.m_20186_() + 1.0,
                            attacker.m_20189_() + offsetZ,
                            1, 0.1, 0.1, 0.1, 0.02
                    );
                } else if (monsterCount <= 6) {
                    // 中等怪物：篝火粒子
                    serverLevel.m_8767_(
                            ParticleTypes.f_175830_,
                            attacker.m_20185_() + offsetX,
                            attacker.m_20186_() + 1.0,
                            attacker.m_20189_() + offsetZ,
                            1, 0.1, 0.1, 0.1, 0.02
                    );
                } else {
                    // 大量怪物：魔法粒子
                    serverLevel.m_8767_(
                            ParticleTypes.f_123798_,
                            attacker.m_20185_() + offsetX,
                            attacker.m_20186_() + 1.0,
                            attacker.m_20189_() + offsetZ,
                            1, 0.1, 0.1, 0.1, 0.02
                    );
                }
            }

            // 达到最大怪物数时在玩家头顶生成特殊粒子
            if (monsterCount >= MAX_BONUS_MONSTERS) {
                // countNearbyMonsters caps the count at 20, so this burst fires only at exactly
                // the cap.
                for (int i = 0; i < 8; i++) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123744_,
                            attacker.m_20185_(),
                            attacker.m_20186_() + 1.5,
                            attacker.m_20189_(),
                            5, 0.5, 0.5, 0.5, 0.1
                    );
                }
            }
        }
    }

    // 工具提示
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level world,
                      @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        // The parent's lines come first and these are appended after them.
        super.m_7373_(stack, world, tooltip, flag);

        // 物品描述
        tooltip.add(Component.m_237115_("tooltip.illageart.monster_census.description")
                .m_130940_(ChatFormatting.GRAY));

        // 检测范围
        tooltip.add(Component.m_237110_("tooltip.illageart.monster_census.range",
                Component.m_237113_(String.format("%.0f", DETECTION_RADIUS)).
                        m_130940_(ChatFormatting.AQUA))
                .m_130940_(ChatFormatting.DARK_GRAY));

        // 伤害信息
        tooltip.add(Component.m_237110_("tooltip.illageart.monster_census.damage_per_monster",
                Component.m_237113_(String.format("%.1f", DAMAGE_PER_MONSTER)).
                        m_130940_(ChatFormatting.RED))
                .m_130940_(ChatFormatting.DARK_GREEN));

        // With the current constants the formats produce "12", "0.8", "20" and "15.0".
        tooltip.add(Component.m_237110_("tooltip.illageart.monster_census.max_monsters",
                Component.m_237113_(String.valueOf(MAX_BONUS_MONSTERS)).
                        m_130940_(ChatFormatting.YELLOW))
                .m_130940_(ChatFormatting.DARK_GRAY));

        tooltip.add(Component.m_237110_("tooltip.illageart.monster_census.max_bonus",
                Component.m_237113_(String.format("%.1f", MAX_BONUS_DAMAGE)).
                        m_130940_(ChatFormatting.RED))
                .m_130940_(ChatFormatting.DARK_PURPLE));
    }

    // 稀有度
    @Override
    public Rarity m_41460_(ItemStack stack) {
        // Always RARE regardless of the stack, matching the rarity passed to Properties.
        return Rarity.RARE;
    }

    // 是否可以修复
    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        // 只能使用指定材料修复
        return repair.m_41720_() == Items.f_42616_;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Weapon-category enchantments pass, plus eight specific ones compared by identity; all
        // others are refused at the table.
        return enchantment.f_44672_ == EnchantmentCategory.WEAPON || enchantment == Enchantments.f_44962_
                || enchantment == Enchantments.f_44986_ || enchantment == Enchantments.f_44977_
                || enchantment == Enchantments.f_44978_ || enchantment == Enchantments.f_44979_
                || enchantment == Enchantments.f_44981_ || enchantment == Enchantments.f_44982_
                || enchantment == Enchantments.f_44983_;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The scan, message, sound and durability loss happen only on the server side; there is no
        // target to exclude, so every counted Enemy near the player is reported.
        if (!level.m_5776_()) {
            // 右键使用：扫描并显示周围怪物数量
            int monsterCount = countNearbyMonsters(player);

            // The maximum shown is MAX_BONUS_MONSTERS.
            player.m_5661_(Component.m_237110_(
                    "message.illageart.monster_census.scan",
                    monsterCount, MAX_BONUS_MONSTERS
            ).m_130940_(ChatFormatting.GREEN), true);

            // 播放扫描音效
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.0F);

            // 消耗耐久
            if (!player.m_150110_().f_35937_) {
                // The ability flag checked above skips this loss. The break callback gets the hand
                // that was used, whereas the hit path always names the main hand.
                stack.m_41622_(1, player, (p) -> {
                    p.m_21190_(hand);
                });
            }
        }

        // The result is built from the stack and the client-side flag. No cooldown is set, so
        // scans can repeat on every use.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}
