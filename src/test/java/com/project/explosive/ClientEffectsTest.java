/*
 * Checks what the in-process client does, tick by tick, when ModNetwork delivers its packets.
 * Shake is measured as the camera's angles away from the player's own rotation, plus the level
 * pose translation. The flash is read as the alpha of the full-screen white fill in the last GUI
 * frame, particles are counted by type in the particle engine, and renderers are checked by
 * counting getBlocks calls on a multi-block entity. Each test samples state only after Host.tick,
 * since effects apply on the client's tick.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.entity.BigBomb;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.entity.MultiBlockEntity;
import com.project.explosive.entity.NuclearBomb;
import com.project.explosive.entity.SmallBomb;
import com.project.explosive.entity.SmokeTrail;
import com.project.explosive.network.FlashEffectPacket;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.NewScreenShakePacket;
import com.project.explosive.network.ParticleSpawnPacket;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Job 15: the client effects reached through ModNetwork and the in-process client, frame by frame.
class ClientEffectsTest {
    // the whole screen: the 854x480 window at GUI scale 2
    private static final Pattern WHITE_FILL = Pattern.compile("fill 0,0\\.\\.427,240 rgb=FFFFFF alpha=(\\d+)");

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    private static Minecraft mc() {
        return Minecraft.m_91087_();
    }

    /** |pitch| + |yaw| + |roll| of the last frame's camera, relative to the player's own view. */
    private static float shake() {
        // Zero means the camera matches the player's pitch and yaw with no roll, which is the
        // no-shake state.
        return Math.abs(mc().lastPitch - Host.player().getXRot()) + Math.abs(mc().lastYaw - Host.player().getYRot())
                + Math.abs(mc().lastRoll);
    }

    @Test
    void screenShakePacketOffsetsCameraAndFadesOverItsDuration() {
        Host.player().setXRot(20.0F);
        Host.player().m_146922_(135.0F);
        Host.tick(1);
        // A baseline of zero before any packet, so later readings come from the shake alone.
        assertEquals(0.0F, shake(), 1e-6F);

        ModNetwork.sendToClient(new NewScreenShakePacket(10.0F, 40, 0.5, 64, 20.5), Host.player());
        assertTrue(ModNetwork.CHANNEL.sent.get(ModNetwork.CHANNEL.sent.size() - 1) instanceof NewScreenShakePacket);
        float early = 0;
        float late = 0;
        boolean poseMoved = false;
        // Ticks 1 to 10 are the early window and 32 to 39 the late one; the tick after the loop is
        // the 40th.
        for (int t = 1; t < 40; t++) {
            Host.tick(1);
            if (t <= 10) {
                early = Math.max(early, shake());
                poseMoved |= mc().lastPose.lastTranslation().length() > 0;
            } else if (t >= 32) {
                late = Math.max(late, shake());
            }
        }
        assertTrue(early > 1.0F, "shake " + early);
        assertTrue(poseMoved, "level pose offset");
        // The late peak must be under a quarter of the early peak, showing the shake fades.
        assertTrue(late < early / 4, early + " then " + late);

        Host.tick(1);
        assertEquals(0.0F, shake(), 1e-6F);
        // On the 40th tick both the angles and the pose translation are back to zero.
        assertEquals(0.0F, mc().lastPose.lastTranslation().length(), 1e-6F);
    }

    @Test
    void flashPacketDrawsWhiteFillThatFades() {
        ModNetwork.sendToAllClients(new FlashEffectPacket());
        Host.tick(1);
        int first = flashAlpha();
        // The first frame is nearly opaque, above 240 of 255.
        assertTrue(first > 240, "alpha " + first);
        // Exactly one full-screen fill is drawn in a frame.
        assertEquals(1, mc().lastGui.drawn.stream().filter(d -> WHITE_FILL.matcher(d).matches()).count(), "one fill a frame");
        Host.tick(40);
        int later = flashAlpha();
        // After 40 more ticks the fill is still drawn but fainter.
        assertTrue(later > 0 && later < first, first + " then " + later);
        Host.tick(160);
        // After 160 more ticks no fill is drawn; the message lists what was drawn.
        assertEquals(-1, flashAlpha(), String.valueOf(mc().lastGui.drawn));
    }

    /** Alpha of the full-screen white fill of the last frame, -1 if none. */
    private static int flashAlpha() {
        // Returns the alpha of the first matching draw, taken from the pattern's one capture
        // group.
        for (String drawn : mc().lastGui.drawn) {
            Matcher m = WHITE_FILL.matcher(drawn);
            if (m.matches()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }

    @Test
    void particlePacketMakesParticlesThroughRegisteredProvidersThatExpire() {
        ModNetwork.sendToClient(new ParticleSpawnPacket(500.5, 70, 0.5, 0, 0.1, 0, "projectexplosive:water_splash"), Host.player());
        ModNetwork.sendToClient(new ParticleSpawnPacket(500.5, 70, 0.5, 0, 0.1, 0, "water_splash"), Host.player());
        ModNetwork.sendToClient(new ParticleSpawnPacket(500.5, 70, 0.5, 0, 0, 0, "projectexplosive:nothing"), Host.player());
        // Nothing appears before a tick, since the packets are handled on the client's tick.
        assertEquals(0, live("projectexplosive:water_splash"));
        Host.tick(1);
        // Both the namespaced id and the bare id make a splash particle; the unknown id makes
        // none.
        assertEquals(2, live("projectexplosive:water_splash"));
        Host.tick(25);
        assertEquals(2, live("projectexplosive:water_splash"));
        Host.tick(30);
        // The particles are still alive after 26 ticks and gone after 56.
        assertEquals(0, live("projectexplosive:water_splash"));
    }

    private static int live(String type) {
        Map<String, Integer> counts = mc().f_91061_.countByType();
        return counts.getOrDefault(type, 0);
    }

    @Test
    void framesCallTheRenderersOfBombsSmokeTrailsAndMultiBlocks() {
        // A one-element array lets the anonymous subclass raise a count that the test reads.
        int[] multiBlockRenders = {0};
        MultiBlockEntity multiBlock = new MultiBlockEntity(ModEntities.MULTI_BLOCK.get(), Host.level()) {
            @Override
            public Map<BlockPos, BlockState> getBlocks() {
                multiBlockRenders[0]++;
                return super.getBlocks();
            }
        };
        multiBlock.m_6034_(-500.5, 250, 0.5);
        // Two blocks, one at the origin and one above it, with the origin as the second argument.
        multiBlock.setBlocks(new HashMap<>(Map.of(BlockPos.f_121853_, Blocks.f_50069_.m_49966_(),
                new BlockPos(0, 1, 0), Blocks.f_50493_.m_49966_())), BlockPos.f_121853_);
        List<Entity> entities = List.of(new SmallBomb(Host.level(), -500.5, 250, 10.5), new BigBomb(Host.level(), -500.5, 250, 20.5, false),
                new NuclearBomb(Host.level(), -500.5, 250, 30.5, false), new SmokeTrail(Host.level(), -500.5, 250, 40.5), multiBlock);
        for (Entity entity : entities) {
            entity.m_20242_(true);
            Host.level().m_7967_(entity);
        }
        Host.tick(5);
        for (Entity entity : entities) {
            assertFalse(entity.isRemoved(), String.valueOf(entity.getType()));
            entity.m_146870_();
        }
        // Five ticks and one getBlocks call each mean the multi-block renderer ran once a frame.
        assertEquals(5, multiBlockRenders[0]);
        assertNotNull(mc().lastGui);
    }
}
