/*
 * Builds one versioned network channel and registers three server-to-client packets on it; the two
 * send helpers push a registered message to one player or to every connected client. The ids 0, 1
 * and 2 follow the order of the registerMessage calls, so both sides must run register with the
 * same calls in the same order, or a receiver would decode the wrong packet type.
 */
package com.project.explosive.network;

import com.project.explosive.ProjectExplosive;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Each side accepts the other only when the remote version string equals "1"; the two equals
     * checks test what the client and the server report.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ProjectExplosive.MODID, "main"),
            () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    public static void register() {
        int id = 0;
        CHANNEL.registerMessage(id++, FlashEffectPacket.class, FlashEffectPacket::encode, FlashEffectPacket::decode,
                FlashEffectPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, NewScreenShakePacket.class, NewScreenShakePacket::encode, NewScreenShakePacket::decode,
                NewScreenShakePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ParticleSpawnPacket.class, ParticleSpawnPacket::encode, ParticleSpawnPacket::decode,
                ParticleSpawnPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    public static <MSG> void sendToClient(MSG packet, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static <MSG> void sendToAllClients(MSG packet) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }
}
