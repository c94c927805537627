// Stand-in for Minecraft 1.20.1 net.minecraft.world.InteractionResultHolder (plain host replacement).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) {
        this.object = object;
    }

    /**
     * Drops the result and clientSide; keeps only the object.
     */
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean clientSide) {
        return new InteractionResultHolder<>(object);
    }

    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>(object);
    }
}
