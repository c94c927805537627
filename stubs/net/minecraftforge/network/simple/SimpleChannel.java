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
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    /** Every message sent on this channel, in order (whether or not it reached the client). */
    public final List<Object> sent = new ArrayList<>();
    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (messages.containsKey(type) || messages.values().stream().anyMatch(r -> r.index() == index)) {
            throw new IllegalArgumentException("Message " + type.getName() + " or index " + index + " already registered on " + name);
        }
        messages.put(type, new Registration<>(index, encoder, decoder, handler));
    }

    /**
     * Records the message; when the target reaches the in-process client, encodes it into a FriendlyByteBuf,
     * decodes it and calls the handler with a PLAY_TO_CLIENT context (its enqueueWork runs on the next client tick).
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        @SuppressWarnings("unchecked")
        Registration<M> registration = (Registration<M>) messages.get(message.getClass());
        if (registration == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        sent.add(message);
        if (Minecraft.m_91087_() == null || !target.reachesLocalClient()) {
            return;
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.encoder().accept(message, buffer);
        M decoded = registration.decoder().apply(buffer);
        if (buffer.readableBytes() > 0) {
            System.out.println("[SimpleChannel] " + name + ": " + buffer.readableBytes() + " bytes left after decoding "
                    + message.getClass().getSimpleName());
        }
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT);
        registration.handler().accept(decoded, () -> context);
    }
}
