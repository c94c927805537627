// Stand-in for Forge 47 net.minecraftforge.entity.IEntityAdditionalSpawnData (plain host replacement).
package net.minecraftforge.entity;

import net.minecraft.network.FriendlyByteBuf;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(FriendlyByteBuf buffer);

    void readSpawnData(FriendlyByteBuf buffer);
}
