// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor (plain host replacement).
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** Reaches the in-process client only when the player is the local one. */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> player.m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_()));
    /** Reaches the in-process client always. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(nothing -> true);

    private final Predicate<T> reachesLocalClient;

    private PacketDistributor(Predicate<T> reachesLocalClient) {
        this.reachesLocalClient = reachesLocalClient;
    }

    public PacketTarget with(Supplier<T> input) {
        // Calls the supplier at once, where Forge defers it until a packet is sent.
        return new PacketTarget(reachesLocalClient.test(input.get()));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    public static final class PacketTarget {
        private final boolean reachesLocalClient;

        private PacketTarget(boolean reachesLocalClient) {
            this.reachesLocalClient = reachesLocalClient;
        }

        /** Whether a message sent to this target reaches the in-process client. */
        public boolean reachesLocalClient() {
            return reachesLocalClient;
        }
    }
}
