/*
 * Boots the mod with its own config files and checks that their values are read at load. The
 * checks cover the quality mode, the biome and radiation switches, and a switch absent from the
 * file that keeps its default. It then compares the ParticleSpawnPacket count from one small bomb
 * under POTATO with the count after the config screen switches the mode to NORMAL, and expects
 * POTATO to send fewer. The second bomb is placed 400 blocks away along x so the two blasts do not
 * overlap.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.environmental.EnvironmentalConfig;
import com.project.explosive.environmental.EnvironmentalTransformer;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ParticleSpawnPacket;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job 14: the config files are read at load, POTATO lightens the bombs, the config screen cycles and keeps the mode.
class SettingsTest {
    /**
     * The files have to exist before ModLoader.boot reads the directory, since the values are
     * checked as loaded, not set afterwards.
     */
    @BeforeAll
    static void bootWithConfigFiles() throws Exception {
        Path dir = Files.createTempDirectory("explosive");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/projectexplosive-common.toml"), "qualityMode = \"POTATO\"\n");
        Files.writeString(dir.resolve("config/projectexplosive-environmental.toml"),
                "[environmental_effects.radiation]\nenable_radiation_effects = false\n"
                + "[environmental_effects.transformation]\nenable_biome_effects = false\n");
        ModLoader.boot(dir);
    }

    /**
     * Counts only the ParticleSpawnPacket entries added to the channel during the 90 ticks after
     * using a bomb aimed 40 blocks away along z; the bomb lands at the given x.
     */
    private static long particlePacketsOfOneSmallBomb(int x) throws Exception {
        int before = ModNetwork.CHANNEL.sent.size();
        Host.run("tp " + x + " 64 -40");
        Host.run("give projectexplosive:small_bomb 1");
        Host.run("look " + x + " 63 0");
        Host.run("use");
        Host.tick(90);
        return ModNetwork.CHANNEL.sent.subList(before, ModNetwork.CHANNEL.sent.size()).stream()
                .filter(p -> p instanceof ParticleSpawnPacket).count();
    }

    @Test
    void filesAreReadAndTheScreenCyclesAndKeepsTheMode() throws Exception {
        assertEquals(Config.QualityMode.POTATO, Config.qualityMode);
        assertFalse(EnvironmentalConfig.areBiomeEffectsEnabled());
        assertTrue(EnvironmentalConfig.isBlockContaminationEnabled()); // not in the file: its default

        // radiation effects off: a contaminated area leaves the player alone
        EnvironmentalTransformer.contaminateArea(new BlockPos(0, 63, -800), Host.level(), 4);
        // Puts the player inside the area just contaminated around (0, 63, -800); with radiation
        // effects switched off in the file, no effect may appear.
        Host.run("tp 0.5 64 -799.5");
        Host.tick(41);
        assertTrue(Host.player().getActiveEffects().isEmpty(), String.valueOf(Host.player().getActiveEffects()));
        long potato = particlePacketsOfOneSmallBomb(0);

        Host.run("config");
        Minecraft mc = Minecraft.m_91087_();
        // Clicking NORMAL alone changes nothing; only Done stores the mode, and Done also leaves
        // mc.f_91080_ null.
        Main.click(mc.f_91080_, "NORMAL");
        assertEquals(Config.QualityMode.POTATO, Config.qualityMode); // only Done keeps it
        Main.click(mc.f_91080_, "Done");
        assertEquals(Config.QualityMode.NORMAL, Config.qualityMode);
        assertNull(mc.f_91080_);

        long normal = particlePacketsOfOneSmallBomb(400);
        // Both counts come from the same bomb setup at different x, so the difference reflects
        // only the quality mode.
        assertTrue(potato > 0 && potato < normal, potato + " POTATO vs " + normal + " NORMAL");
    }
}
