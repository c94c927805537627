/*
 * Runs /radiation and /testmultiblock through the server's Brigadier dispatcher, with the player
 * as source at a chosen permission level, and checks feedback lines, world blocks and entity
 * counts. run sets the level before building the source, so each call uses its own level.
 * solidBlocks counts over a fixed box around a site and count tallies live entities of one type;
 * tests compare these before and after a command. The tests cover status output, source counting
 * and clearing, lifting and landing a block cluster, the client's copy of a multi-block entity,
 * and refused or malformed input.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.project.explosive.entity.ModEntities;
import com.project.explosive.entity.MultiBlockEntity;
import com.project.explosive.environmental.RadiationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Jobs 6 and 7: /radiation and /testmultiblock through the server's dispatcher, as the player.
class CommandsTest {
    @BeforeAll
    static void boot() {
        Host.boot();
    }

    /** Runs a command as the player at that permission level; returns the feedback lines. */
    private static List<String> run(int permission, String command) throws CommandSyntaxException {
        // The level is set before the source is built so that the source carries it.
        Host.player().permissionLevel = permission;
        CommandSourceStack source = Host.player().createCommandSourceStack();
        Host.server().getDispatcher().execute(command, source);
        // Feedback is read from this call's own source, so it holds only this command's lines.
        return source.feedback;
    }

    /**
     * Counts over a 17 by 17 square from y 56 to 75, which is 5780 positions around (x, z).
     */
    private static int solidBlocks(int x, int z) {
        int count = 0;
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                for (int y = 56; y <= 75; y++) {
                    count += Host.level().m_8055_(new BlockPos(x + dx, y, z + dz)).m_60795_() ? 0 : 1;
                }
            }
        }
        return count;
    }

    private static long count(EntityType<?> type) {
        long count = 0;
        for (Entity e : Host.level().m_8583_()) {
            // Removed entities still in the list are not counted.
            count += e.getType() == type && !e.isRemoved() ? 1 : 0;
        }
        return count;
    }

    @Test
    void radiationShowsStatusCountsAndClearsSources() throws Exception {
        // Sources are static and another test adds one, so clearing first keeps the count at 1
        // whatever order the tests run in.
        RadiationManager.clearAllRadiation();
        RadiationManager.addRadiationSource(Host.level(), Host.player().m_20183_(), 40, 1000);
        // Twenty ticks let the player build up the exposure that the status shows.
        Host.tick(20);

        String status = String.join("\n", run(0, "radiation"));
        assertTrue(status.startsWith("=== Radiation Status ==="), status);
        // (?s) lets .* cross line breaks in the joined feedback.
        assertTrue(status.matches("(?s).*Location: \\d+\\.\\d Sv/h \\[Severe].*"), status);
        assertTrue(status.matches("(?s).*Current Exposure: [1-9]\\d*\\.\\d.*"), status);
        assertTrue(status.matches("(?s).*Total Accumulated: \\d+\\.\\d.*"), status);
        assertTrue(status.contains("Status: CONTAMINATED"), status);
        assertTrue(status.matches("(?s).*Radiation Sickness: (Mild|Moderate).*"), status);

        // Subcommands are run at level 2, which they need.
        assertEquals(List.of("Active radiation sources: 1"), run(2, "radiation sources"));
        assertEquals(List.of("Cleared all radiation sources"), run(2, "radiation clear"));
        assertEquals(List.of("Active radiation sources: 0"), run(2, "radiation sources"));
        String clean = String.join("\n", run(2, "radiation"));
        // Once cleared, the location reads zero and Safe, the status is Clean and no sickness line
        // is printed.
        assertTrue(clean.contains("Location: 0.0 Sv/h [Safe]") && clean.contains("Status: Clean")
                && !clean.contains("Sickness"), clean);
    }

    @Test
    void testMultiBlockLiftsConnectedBlocksThatFallAndArePutBack() throws Exception {
        int before = solidBlocks(300, 0);
        assertEquals(List.of("Created MultiBlockEntity with 10 blocks"), run(2, "testmultiblock 300 63 0 10"));
        // Exactly the ten lifted blocks are gone from the site.
        assertEquals(before - 10, solidBlocks(300, 0));
        assertEquals(1, count(ModEntities.MULTI_BLOCK.get()));

        // Ticks in steps of 10, up to 400 ticks, until neither multi-block nor falling-block
        // entities are left.
        for (int i = 0; i < 40 && count(ModEntities.MULTI_BLOCK.get()) + count(EntityType.FALLING_BLOCK) > 0; i++) {
            Host.tick(10);
        }
        assertEquals(0, count(ModEntities.MULTI_BLOCK.get()));
        assertEquals(0, count(EntityType.FALLING_BLOCK));
        int after = solidBlocks(300, 0);
        // each block is put back, or (one in five) broken into particles; at least one always comes back
        assertTrue(after > before - 10 && after <= before, before + " -> " + after);
        assertTrue(Host.level().particles.getOrDefault("minecraft:block", 0) > 0);

        // the client's copy of a multi-block entity lands without putting blocks into the world
        ClientLevel client = Minecraft.m_91087_().f_91073_;
        MultiBlockEntity copy = new MultiBlockEntity(ModEntities.MULTI_BLOCK.get(), client);
        copy.m_6034_(600.5, 66, 0.5);
        copy.setBlocks(new HashMap<>(Map.of(BlockPos.f_121853_, Blocks.f_50069_.m_49966_())), BlockPos.f_121853_);
        int site = solidBlocks(600, 0);
        // The copy is not added to a level, so the test ticks it itself, up to 700 times, until it
        // removes itself.
        for (int i = 0; i < 700 && !copy.isRemoved(); i++) {
            copy.m_8119_();
        }
        assertTrue(copy.isRemoved());
        assertTrue(client.m_45976_(FallingBlockEntity.class, new AABB(590, 50, -10, 610, 80, 10)).isEmpty());
        // The site is unchanged: the client copy placed no blocks and left no falling blocks
        // behind.
        assertEquals(site, solidBlocks(600, 0));
    }

    @Test
    void refusedAndFailingCommands() throws Exception {
        // subcommands and /testmultiblock need permission level 2
        RadiationManager.addRadiationSource(Host.level(), new BlockPos(-300, 64, 0), 40, 1000);
        int sources = RadiationManager.getActiveSourceCount();
        assertThrows(CommandSyntaxException.class, () -> run(0, "radiation sources"));
        assertThrows(CommandSyntaxException.class, () -> run(1, "radiation clear"));
        // Refused calls leave the source count as it was.
        assertEquals(sources, RadiationManager.getActiveSourceCount());
        int site = solidBlocks(-300, 0);
        assertThrows(CommandSyntaxException.class, () -> run(0, "testmultiblock -300 63 0 10"));

        // maxBlocks outside 1..100 is refused by its bounds
        CommandSyntaxException tooMany = assertThrows(CommandSyntaxException.class, () -> run(2, "testmultiblock -300 63 0 500"));
        assertTrue(tooMany.getMessage().contains("100"), tooMany.getMessage());
        CommandSyntaxException none = assertThrows(CommandSyntaxException.class, () -> run(2, "testmultiblock -300 63 0 0"));
        assertTrue(none.getMessage().contains("less than 1"), none.getMessage());
        // None of the refused calls changed the site.
        assertEquals(site, solidBlocks(-300, 0));

        // on air (here relative to the player, five blocks above): no cluster
        assertEquals(List.of("No block cluster found at the specified position"), run(2, "testmultiblock ~ ~5 ~ 10"));
        assertEquals(0, count(ModEntities.MULTI_BLOCK.get()));

        // unknown, incomplete and malformed commands
        for (String bad : List.of("radiation foo", "testmultiblock -300 63", "testmultiblock -300 x 0 10", "nocommand")) {
            CommandSyntaxException e = assertThrows(CommandSyntaxException.class, () -> run(4, bad), bad);
            assertTrue(e.getMessage() != null && !e.getMessage().isEmpty(), bad);
        }
    }
}
