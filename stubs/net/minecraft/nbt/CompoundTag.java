// Stand-in for Minecraft's CompoundTag (host), only what the mod uses.
package net.minecraft.nbt;

import java.util.UUID;


public class CompoundTag implements Tag {
    /** copy */
    public CompoundTag m_6426_() {
        return null;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return null;
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
    }

    /** putLong */
    public void m_128356_(String key, long value) {
    }

    /** putString */
    public void m_128359_(String key, String value) {
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        return null;
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
    }

    /** putIntArray */
    public void m_128385_(String key, int[] value) {
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return false;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
    }

    /** contains */
    public boolean m_128425_(String key, int tagType) {
        return false;
    }

    /** getList */
    public ListTag m_128437_(String key, int elementType) {
        return null;
    }

    /** contains */
    public boolean m_128441_(String key) {
        return false;
    }

    /** getInt */
    public int m_128451_(String key) {
        return 0;
    }

    /** getLong */
    public long m_128454_(String key) {
        return 0L;
    }

    /** isEmpty */
    public boolean m_128456_() {
        return false;
    }

    /** getFloat */
    public float m_128457_(String key) {
        return 0.0F;
    }

    /** getDouble */
    public double m_128459_(String key) {
        return 0.0D;
    }

    /** getString */
    public String m_128461_(String key) {
        return null;
    }

    /** getCompound */
    public CompoundTag m_128469_(String key) {
        return null;
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return false;
    }

    /** remove */
    public void m_128473_(String key) {
    }
}
