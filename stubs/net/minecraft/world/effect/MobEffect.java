// Stand-in for Minecraft's MobEffect (host), only what the mod uses.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick: the vanilla effects that act each tick. */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Unlike Minecraft, hunger and saturation do nothing here, where Minecraft adds food
        // exhaustion to a player under hunger and feeds a player under saturation.
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        } else if (this == MobEffects.f_19601_ || this == MobEffects.f_19602_) {
            boolean heal = (this == MobEffects.f_19601_) != entity.m_21222_();
            if (heal) {
                entity.m_5634_((float) Math.max(4 << amplifier, 0));
            } else {
                entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << amplifier));
            }
        }
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.f_19605_) {
            interval = 50 >> amplifier;
        } else if (this == MobEffects.f_19614_) {
            interval = 25 >> amplifier;
        } else if (this == MobEffects.f_19615_) {
            interval = 40 >> amplifier;
        } else {
            // Minecraft reports hunger as due on every tick; here it falls through and, not being
            // instant, is never due.
            return m_8093_() && duration >= 1;
        }
        return interval <= 0 || duration % interval == 0;
    }

    /** isInstantenous */
    public boolean m_8093_() {
        // In Minecraft saturation is instantaneous as well; here only instant health and instant
        // damage are.
        return this == MobEffects.f_19601_ || this == MobEffects.f_19602_;
    }

    /** isBeneficial */
    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    /** getDescriptionId */
    public String m_19481_() {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
    }

    /** addAttributeModifier */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), m_19481_(), amount, operation));
        return this;
    }

    /** addAttributeModifiers: amount x (amplifier + 1), as the effect starts. */
    public void m_6385_(LivingEntity entity, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) {
                instance.m_22130_(modifier);
                instance.m_22118_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + amplifier,
                        modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
            }
        });
        if (this == MobEffects.f_19617_) {
            entity.m_7911_(Math.max(entity.m_6103_(), 4 * (amplifier + 1)));
        }
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = entity.m_21051_(attribute);
            if (instance != null) instance.m_22130_(modifier);
        });
        if (this == MobEffects.f_19617_) {
            entity.m_7911_(entity.m_6103_() - 4 * (amplifier + 1));
        }
        // Minecraft clamps health this way only when health boost ends; here it happens after any
        // effect is removed.
        if (entity.m_21223_() > entity.m_21233_()) entity.m_21153_(entity.m_21233_());
    }

    /** Forge: the items that cure this effect (milk by default). */
    public List<ItemStack> getCurativeItems() {
        List<ItemStack> items = new ArrayList<>();
        items.add(new ItemStack(Items.f_42455_));
        return items;
    }
}
