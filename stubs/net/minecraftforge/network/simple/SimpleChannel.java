// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel (plain host replacement, in-process delivery).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Registration<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** Every message sent on this channel, in order (whether or not it reached the client). */
    public final List<Object> sent = new ArrayList<>();
    private final Map<Class<?>, Registration<?>> messages = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        messages.put(type, new Registration<>(encoder, decoder, handler));
    }

    /**
     * Records the message; when the target reaches the in-process client, encodes it into a FriendlyByteBuf,
     * decodes it and calls the handler with a PLAY_TO_CLIENT context (its enqueueWork runs on the next client tick).
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        @SuppressWarnings("unchecked")
        Registration<M> registration = (Registration<M>) messages.get(message.getClass());
        sent.add(message);
        if (!target.reachesLocalClient()) {
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.encoder().accept(message, buffer);
        M decoded = registration.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context();
        registration.handler().accept(decoded, () -> context);
    }
}
