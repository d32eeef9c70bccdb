// Stand-in for Minecraft's InteractionResultHolder (host), only what the mod uses.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T value) {
        return null;
    }

    /** sidedSuccess */
    public static <T> InteractionResultHolder<T> m_19092_(T value, boolean isClientSide) {
        return null;
    }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T value) {
        return null;
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T value) {
        return null;
    }

    /** fail */
    public static <T> InteractionResultHolder<T> m_19100_(T value) {
        return null;
    }
}
