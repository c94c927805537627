/*
 * Carries a flash intensity and duration from the server to the client. On the client it queues
 * FlashEffectManager.triggerFlash() on the main thread. The wire form is a float followed by an
 * int, so decode must read in the same order encode writes.
 */
package com.project.explosive.network;

import com.project.explosive.client.FlashEffectManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class FlashEffectPacket {
    private final float intensity;
    private final int duration;

    public FlashEffectPacket(float intensity, int duration) {
        this.intensity = intensity;
        this.duration = duration;
    }

    public FlashEffectPacket() {
        this(1.0F, 60);
    }

    public static FlashEffectPacket decode(FriendlyByteBuf buffer) {
        float intensity = buffer.readFloat();
        int duration = buffer.readInt();
        return new FlashEffectPacket(intensity, duration);
    }

    public static void encode(FlashEffectPacket msg, FriendlyByteBuf buffer) {
        buffer.writeFloat(msg.intensity);
        buffer.writeInt(msg.duration);
    }

    public static void handle(FlashEffectPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            // triggerFlash takes no arguments, so the decoded intensity and duration are not
            // passed on here.
            context.enqueueWork(() -> FlashEffectManager.triggerFlash());
        }
        // Marked handled in either direction, so server-bound packets are accepted but do nothing.
        context.setPacketHandled(true);
    }
}
