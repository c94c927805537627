// Stand-in for Forge 47 net.minecraftforge.network.NetworkEvent (plain host replacement).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;

public class NetworkEvent {
    /** Messages only travel from the in-process server to its client. */
    public static class Context {
        public NetworkDirection getDirection() {
            return NetworkDirection.PLAY_TO_CLIENT;
        }

        public void setPacketHandled(boolean packetHandled) {
        }

        /** Runs the work on the client's next tick. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Minecraft.m_91087_().execute(() -> {
                runnable.run();
                done.complete(null);
            });
            return done;
        }
    }
}
