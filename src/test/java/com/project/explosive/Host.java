/*
 * Gives the test classes one way into the host. boot starts the mod loader on a new temporary
 * directory on each call, the accessors reach the server through the client singleton and then its
 * overworld and player, and tick and run forward to the launcher's Main.
 */
package com.project.explosive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

// Boots the mod in the stand-in host once per test JVM, as the launcher does.
public final class Host {
    private Host() {
    }

    public static Path boot() {
        try {
            Path dir = Files.createTempDirectory("explosive");
            ModLoader.boot(dir);
            return dir;
        } catch (IOException e) {
            // Wrapping the checked exception lets @BeforeAll methods call boot without declaring
            // it.
            throw new UncheckedIOException(e);
        }
    }

    public static MinecraftServer server() {
        return Minecraft.m_91087_().getSingleplayerServer();
    }

    public static ServerLevel level() {
        return server().overworld();
    }

    public static ServerPlayer player() {
        return server().getPlayer();
    }

    public static void tick(int n) {
        Main.tick(n);
    }

    public static void run(String launcherLine) throws Exception {
        Main.run(launcherLine);
    }
}
