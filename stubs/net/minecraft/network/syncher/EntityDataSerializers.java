// Stand-in for Minecraft's EntityDataSerializers (host), only what the mod uses.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = null;

    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = null;

    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = null;

    /** OPTIONAL_UUID */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = null;
}
