// Stand-in for Minecraft's SynchedEntityData (host), only what the mod uses.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** defineId */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        return null;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return null;
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
    }
}
