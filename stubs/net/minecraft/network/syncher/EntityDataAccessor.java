// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataAccessor (plain host replacement).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
    }
}
