/*
 * Sends a screen-shake request from the server to the client, optionally tagged with the
 * explosion's position. encode and decode share a variable layout that depends on hasExplosionPos.
 * handle accepts only client-bound packets and queues applyScreenShakeOnClient. That method passes
 * the values to ScreenShakeManager.setScreenShake together with either a Vec3 or null.
 */
package com.project.explosive.network;

import com.project.explosive.client.ScreenShakeManager;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class NewScreenShakePacket {
    private final float intensity;
    private final int duration;
    private final double explosionX;
    private final double explosionY;
    private final double explosionZ;
    /**
     * Decides both the wire layout and whether the client receives a position. It is true only
     * when the five-argument constructor is used.
     */
    private final boolean hasExplosionPos;

    // Конструктор для создания пакета с позицией взрыва
    public NewScreenShakePacket(float intensity, int duration, double explosionX, double explosionY, double explosionZ) {
        this.intensity = intensity;
        this.duration = duration;
        this.explosionX = explosionX;
        this.explosionY = explosionY;
        this.explosionZ = explosionZ;
        this.hasExplosionPos = true;
    }

    // Конструктор для создания пакета без позиции взрыва
    public NewScreenShakePacket(float intensity, int duration) {
        this.intensity = intensity;
        this.duration = duration;
        // These zero coordinates are never written to the buffer, because encode skips them when
        // hasExplosionPos is false.
        this.explosionX = 0;
        this.explosionY = 0;
        this.explosionZ = 0;
        this.hasExplosionPos = false;
    }

    // Кодирование пакета
    public static void encode(NewScreenShakePacket msg, FriendlyByteBuf buffer) {
        buffer.writeFloat(msg.intensity);
        buffer.writeInt(msg.duration);
        // The flag is written before the coordinates so decode knows whether to read them. That
        // gives 4+4+1 = 9 bytes without a position and 9+3×8 = 33 bytes with one.
        buffer.writeBoolean(msg.hasExplosionPos);
        if (msg.hasExplosionPos) {
            buffer.writeDouble(msg.explosionX);
            buffer.writeDouble(msg.explosionY);
            buffer.writeDouble(msg.explosionZ);
        }
    }

    // Декодирование пакета
    public static NewScreenShakePacket decode(FriendlyByteBuf buffer) {
        float intensity = buffer.readFloat();
        int duration = buffer.readInt();
        // Reads must follow encode's order exactly, since a reordered or missing read would
        // misalign every later field.
        boolean hasExplosionPos = buffer.readBoolean();

        if (hasExplosionPos) {
            double explosionX = buffer.readDouble();
            double explosionY = buffer.readDouble();
            double explosionZ = buffer.readDouble();
            return new NewScreenShakePacket(intensity, duration, explosionX, explosionY, explosionZ);
        } else {
            return new NewScreenShakePacket(intensity, duration);
        }
    }

    // Обработка пакета на клиенте
    public static void handle(NewScreenShakePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            // Queued work runs on the client's main thread instead of the network thread, so game
            // state can be read there.
            context.enqueueWork(() -> {
                System.out.println("Received new screen shake packet: intensity=" + msg.intensity +
                        ", duration=" + msg.duration);
                applyScreenShakeOnClient(msg.intensity, msg.duration, msg.hasExplosionPos,
                        msg.explosionX, msg.explosionY, msg.explosionZ);
            });
        }
        // Set in both directions, so server-bound packets are acknowledged but do nothing.
        context.setPacketHandled(true);
    }

    /**
     * The client-only Minecraft and LocalPlayer classes are used only inside this method, which is
     * marked for the client distribution.
     */
    @OnlyIn(Dist.CLIENT)
    private static void applyScreenShakeOnClient(float intensity, int duration, boolean hasExplosionPos,
                                                 double explosionX, double explosionY, double explosionZ) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // When there is no local player, such as before joining a world, the shake is dropped
        // without any message.
        if (player != null) {
            System.out.println("Applying new screen shake on client: intensity=" + intensity +
                    ", duration=" + duration);

            Vec3 explosionPos = hasExplosionPos ? new Vec3(explosionX, explosionY, explosionZ) : null;
            // Передаём позицию взрыва (или null, если её нет)
            ScreenShakeManager.setScreenShake(intensity, duration, explosionPos);
        }
    }
}
