// Stand-in for Minecraft's MobEffectInstance (host), only what the mod uses.
package net.minecraft.world.effect;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    }

    public MobEffectInstance(MobEffectInstance other) {
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return null;
    }

    /** getDuration */
    public int m_19557_() {
        return 0;
    }

    /** getAmplifier */
    public int m_19564_() {
        return 0;
    }

    /** isAmbient */
    public boolean m_19571_() {
        return false;
    }

    /** isVisible */
    public boolean m_19572_() {
        return false;
    }

    /** showIcon */
    public boolean m_19575_() {
        return false;
    }

    /** getDescriptionId */
    public String m_19576_() {
        return null;
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        return 0;
    }
}
